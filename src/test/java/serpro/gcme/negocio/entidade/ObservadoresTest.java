/*
 * Checks the three totals a Demonstrativo keeps for its rendimentos: imposto pago, rendimentos
 * isentos and rendimentos sujeitos à tributação exclusiva. Each test fills a rendimento through
 * the helpers and only then adds it to one of the statement's collections, since the add is what
 * notifies the observers. totais reads the three results as formatted text.
 */
package serpro.gcme.negocio.entidade;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import serpro.gcme.negocio.entidade.rendimento.Apuracao;
import serpro.gcme.negocio.entidade.rendimento.Rendimento;
import serpro.gcme.negocio.entidade.rendimento.RendimentoAmbasMoedas;
import serpro.gcme.negocio.entidade.rendimento.RendimentoME;
import serpro.gcme.negocio.entidade.rendimento.RendimentoReais;

/**
 * The three observers' branches, with figures worked out by hand for the exercise 2009.
 */
public class ObservadoresTest {

   /**
    * JUnit makes a new instance per test, so each test starts from a statement with zero totals.
    */
   private final Demonstrativo demonstrativo = new Demonstrativo(new IdentificadorDemonstrativo());

   private static <T extends Rendimento> T rendimento(T rendimento, String prazo, String impostoExterior) {
      rendimento.getAlienacaoPrazo().setConteudo(prazo);
      rendimento.getValorImpostoPagoExterior().setConteudo(impostoExterior);
      return rendimento;
   }

   /** Fills ganho de capital 3, imposto pago and redução Lei 7713. */
   private static <T extends Apuracao> T apuracao(T apuracao, String ganho3, String impostoPago, String reducao7713) {
      apuracao.getGanhoCapital3().setConteudo(ganho3);
      apuracao.getImpostoPago().setConteudo(impostoPago);
      apuracao.getValorReducaoLei7713().setConteudo(reducao7713);
      return apuracao;
   }

   /**
    * Adds an installment to the consolidated adjustment in reais. The installment is tied to the
    * rendimento's alienation date, marked last ("S") or not ("N"), and carries a receipt date
    * whose year the tests set against the exercise 2009.
    */
   private static void parcela(Rendimento rendimento, String ultima, String recebimento, String ganho3,
         String impostoPago, String reducao7713) {
      Apuracao parcela = apuracao(new Apuracao(rendimento.getDataAlienacao()), ganho3, impostoPago, reducao7713);
      parcela.getUltimaParcela().setConteudo(ultima);
      parcela.getDataRecebimento().setConteudo(recebimento);
      rendimento.getApuracaoConsolidadaAjusteReais().getParcelasApuracaoReais().add(parcela);
   }

   private String totais() {
      return demonstrativo.getImpostoPago().getConteudoFormatado() + " "
            + demonstrativo.getRendIsentosNaoTribut().getConteudoFormatado() + " "
            + demonstrativo.getRendSujeitosTributExclusiva().getConteudoFormatado();
   }

   @Test
   public void prazoNemSimNemNaoNadaSoma() {
      // A deadline of "" is neither "S" nor "N", so the 500,00 gain, 75,00 tax and 100,00
      // reduction all count for nothing.
      RendimentoReais rendimento = rendimento(new RendimentoReais(), "", "0,00");
      apuracao(rendimento.getApuracaoReais(), "500,00", "75,00", "100,00");
      demonstrativo.getRendimentosReais().add(rendimento);
      assertEquals("0,00 0,00 0,00", totais());
   }

   @Test
   public void semUltimaParcelaContaOAnoDoRecebimento() {
      RendimentoReais rendimento = rendimento(new RendimentoReais(), "S", "5,00");
      // Only the 2009 installment's tax and reduction count, and the 2008 gain is taken back off
      // the exclusive total.
      parcela(rendimento, "N", "20/05/2008", "400,00", "60,00", "10,00");
      parcela(rendimento, "N", "20/05/2009", "600,00", "90,00", "20,00");
      // Ignored without a last parcel.
      rendimento.getApuracaoConsolidadaAjusteReais().getGanhoCapital6().setConteudo("9.999,00");
      rendimento.getApuracaoConsolidadaAjusteReais().getImpostoPago().setConteudo("999,00");
      demonstrativo.getRendimentosReais().add(rendimento);
      // Imposto pago 90 + 5; isentos 20 of 2009; exclusiva 1.000 - 400 (2008) - 90 (2009) - 5.
      assertEquals("95,00 20,00 505,00", totais());
   }

   @Test
   public void totaisNegativosFicamEmZero() {
      RendimentoReais reais = rendimento(new RendimentoReais(), "S", "0,00");
      parcela(reais, "N", "20/05/2008", "400,00", "60,00", "10,00");
      // Marked last, so the consolidated 300,00, 50,00 and 5,00 set below are used alongside the
      // installments.
      parcela(reais, "S", "20/05/2009", "100,00", "15,00", "0,00");
      reais.getApuracaoConsolidadaAjusteReais().getGanhoCapital6().setConteudo("300,00");
      reais.getApuracaoConsolidadaAjusteReais().getImpostoPago().setConteudo("50,00");
      reais.getApuracaoConsolidadaAjusteReais().getValorReducaoLei7713().setConteudo("5,00");
      demonstrativo.getRendimentosReais().add(reais);
      // Imposto pago 15 + 50; isentos 5 - 10 floored; exclusiva 300 - 50 - 400 - 15 floored.
      assertEquals("65,00 0,00 0,00", totais());

      // The 200,00 tax of the reais apuração still counts, 65 + 200 = 265. The exclusive total
      // goes from its floored 0 to 300, not from -165 to 135.
      RendimentoAmbasMoedas ambas = rendimento(new RendimentoAmbasMoedas(), "N", "0,00");
      apuracao(ambas.getApuracaoReais(), "100,00", "200,00", "0,00");
      apuracao(ambas.getApuracaoME(), "300,00", "0,00", "0,00");
      demonstrativo.getRendimentosAmbasMoedas().add(ambas);
      // Reais -100 is not added, ME 300 is.
      assertEquals("265,00 0,00 300,00", totais());
   }

   @Test
   public void impostoExteriorSoSaiQuandoOTotalCorrenteComporta() {
      // With deadline "N" the foreign tax is not added to imposto pago, which stays 0,00 even
      // though 100,00 of it is deducted.
      RendimentoReais reais = rendimento(new RendimentoReais(), "N", "600,00");
      apuracao(reais.getApuracaoReais(), "500,00", "0,00", "0,00");
      demonstrativo.getRendimentosReais().add(reais);
      RendimentoME me = rendimento(new RendimentoME(), "N", "100,00");
      apuracao(me.getApuracaoME(), "200,00", "0,00", "0,00");
      demonstrativo.getRendimentosME().add(me);
      // 500 stays, as 600 does not fit; then 500 + 200 - 100.
      assertEquals("0,00 0,00 600,00", totais());
   }
}
