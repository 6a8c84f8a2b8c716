/*
 * Tests the import of demonstrativo text files end to end against the facade singleton, with each
 * test storing its files in its own temporary data directory. MARIA holds one rendimento of each
 * kind, and its first three lines alone form a valid file with only the rendimento in reais.
 * Stored results are checked by reopening them through the facade and comparing the three
 * formatted totals. The @After step closes any open demonstrativo so that the singleton carries no
 * open state into the next test.
 */
package classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import serpro.gcme.app.GcmeFacade;
import serpro.gcme.negocio.entidade.Demonstrativo;
import serpro.gcme.negocio.entidade.IdentificadorDemonstrativo;
import serpro.gcme.negocio.entidade.rendimento.Apuracao;
import serpro.gcme.negocio.entidade.rendimento.ApuracaoME;
import serpro.gcme.negocio.entidade.rendimento.RendimentoAmbasMoedas;
import serpro.ppgd.formatosexternos.txt.excecao.GeracaoTxtException;

public class DemonstrativoFileHandlerTest {

   /**
    * One rendimento of each kind. By hand, for 2009: imposto pago 75 + 20 (reais, cash), 60 + 10
    * (ME, cash), 90 + 30 (2009 parcels) + 135 (consolidated, last parcel) = 420,00; isentos
    * 100 + 50, 30, (40 - 10) + 5 = 215,00; tributação exclusiva 500 - 75, 400 - 60,
    * (900 - 135 - 300 - 90) + (200 - 30) = 1.310,00.
    */
   static final String MARIA = """
         H|12345678909|Maria da Silva
         R|R|N|10/03/2009|0,00
         AR|N|10/03/2009|1.000,00|500,00|500,00|500,00|75,00|75,00|0,00|1.500,00|100,00|50,00|20,00
         R|M|N|15/04/2009|0,00
         AM|||2.000,00|400,00|400,00|400,00|60,00|60,00|0,00|2.400,00|30,00|0,00|10,00|1.000,00|2,00|1.200,00
         R|A|S|20/05/2008|0,00
         CR|900,00|135,00|40,00|0,00|0,00
         PR|N|20/05/2008|500,00|300,00|300,00|300,00|45,00|45,00|0,00|800,00|10,00|0,00|0,00
         PR|S|20/05/2009|500,00|600,00|600,00|600,00|90,00|90,00|0,00|1.100,00|20,00|0,00|0,00
         PM|N|20/06/2009|300,00|200,00|200,00|200,00|30,00|30,00|0,00|500,00|5,00|0,00|0,00|150,00|2,00|250,00
         """;
   /** Its header and its rendimento in reais alone: 95,00, 150,00 and 425,00. */
   static final String MARIA_SO_REAIS = String.join("\n", MARIA.lines().limit(3).toList()) + "\n";

   @Rule
   public TemporaryFolder pasta = new TemporaryFolder();

   private final GcmeFacade facade = GcmeFacade.getInstancia();
   /** One handler for all the files of a test. */
   private final DemonstrativoFileHandler handler = new DemonstrativoFileHandler();

   @Before
   public void usaPastaTemporaria() {
      // Points storage at a 'dados' folder that does not exist yet; the facade lists no files
      // until its first save creates it.
      MainWindowHelper.dataDirectory = new File(pasta.getRoot(), "dados").getPath();
   }

   @After
   public void fecha() {
      // Saves the open demonstrativo into the temporary folder and clears the singleton's open
      // state.
      facade.fecharDemonstrativoAberto();
   }

   private File arquivo(String conteudo) throws IOException {
      File arquivo = pasta.newFile();
      // writeString writes UTF-8, the encoding the text file is read with.
      Files.writeString(arquivo.toPath(), conteudo);
      return arquivo;
   }

   private List<String> exporta(String conteudo, int resposta) throws IOException {
      // The messages are taken before Dialogos is closed, and it is closed even when the import
      // throws.
      try (Dialogos dialogos = new Dialogos(resposta)) {
         handler.exportDemonstrativo(arquivo(conteudo), true);
         return dialogos.mensagens;
      }
   }

   private static IdentificadorDemonstrativo maria() {
      IdentificadorDemonstrativo identificador = new IdentificadorDemonstrativo();
      // The facade finds files by CPF alone, so no name is set.
      identificador.getCpfDeclarante().setConteudo("12345678909");
      return identificador;
   }

   private static String totais(Demonstrativo demonstrativo) {
      return demonstrativo.getImpostoPago().getConteudoFormatado() + " "
            + demonstrativo.getRendIsentosNaoTribut().getConteudoFormatado() + " "
            + demonstrativo.getRendSujeitosTributExclusiva().getConteudoFormatado();
   }

   @Test
   public void importaNovoDemonstrativoComSeusTotais() throws IOException {
      // A new CPF imports without any dialog and leaves nothing open.
      assertEquals(List.of(), exporta(MARIA, JOptionPane.YES_OPTION));
      assertFalse(facade.isDemonstrativoAberto());

      Demonstrativo demonstrativo = facade.abrirDemonstrativo(maria());
      assertEquals("Maria da Silva", demonstrativo.getIdDemonstrativo().getNomeDeclarante().getConteudoFormatado());
      assertEquals("420,00 215,00 1.310,00", totais(demonstrativo));
      ApuracaoME parcela = demonstrativo.getRendimentosAmbasMoedas().recuperarLista().get(0).getApuracaoConsolidadaME()
            .getParcelasApuracaoME().recuperarLista().get(0);
      // The PM record gives the date in its field 2 and, in its last three columns
      // 150,00|2,00|250,00, the rate 2,00 and the amount 250,00.
      assertEquals("20/06/2009 2,00 250,00", parcela.getDataRecebimento().getConteudoFormatado() + " "
            + parcela.getCotacaoME().getConteudoFormatado() + " " + parcela.getValorRecebidoME().getConteudoFormatado());
   }

   @Test
   public void perguntaAntesDeSubstituir() throws IOException {
      exporta(MARIA, JOptionPane.YES_OPTION);

      // Answering No keeps the stored totals, and the single question names the CPF.
      List<String> mensagens = exporta(MARIA_SO_REAIS, JOptionPane.NO_OPTION);
      assertEquals(1, mensagens.size());
      assertTrue(mensagens.get(0), mensagens.get(0).contains("12345678909"));
      assertEquals("420,00 215,00 1.310,00", totais(facade.abrirDemonstrativo(maria())));
      facade.fecharDemonstrativoAberto();

      // A bad file leaves the stored one as it was, though the replace was confirmed.
      mensagens = exporta(MARIA_SO_REAIS.replace("10/03/2009|0,00", "31/02/2009|0,00"), JOptionPane.YES_OPTION);
      // Two dialogs this time, yet the stored totals stay those of the full file.
      assertEquals(2, mensagens.size());
      assertEquals("420,00 215,00 1.310,00", totais(facade.abrirDemonstrativo(maria())));
      facade.fecharDemonstrativoAberto();

      exporta(MARIA_SO_REAIS, JOptionPane.YES_OPTION);
      // The replacement now takes effect: 75 + 20 = 95,00 tax paid, 100 + 50 = 150,00 exempt, 500
      // - 75 = 425,00 exclusive.
      assertEquals("95,00 150,00 425,00", totais(facade.abrirDemonstrativo(maria())));
   }

   @Test
   public void arquivoInvalidoMostraOErroENadaGuarda() throws IOException {
      List<String> mensagens = exporta(MARIA.replace("10/03/2009|0,00", "31/02/2009|0,00"), JOptionPane.OK_OPTION);
      assertEquals(List.of("O arquivo do demonstrativo tem um registro inválido na linha 2."), mensagens);
      assertFalse(facade.existeDemonstrativo("12345678909"));

      // A first record other than H yields the read-failure message instead.
      assertEquals(List.of("Não foi possível ler o arquivo do demonstrativo."),
            exporta("X|12345678909|Maria", JOptionPane.OK_OPTION));
   }

   @Test
   public void validacaoApontaALinhaDeCadaRegistroErrado() throws IOException {
      String[] erradas = { "Z|1", // unknown record
            "R|R|N|10/03/2009", // too few fields
            "R|X|N|10/03/2009|0,00", // unknown kind
            "R|R|talvez|10/03/2009|0,00", // not S or N
            "R|R|N|10/03/2009|12", // not a value
            "R|R|N|10/03/2009|123.456.789.012,00", // more than 11 integer digits
            "AM|||1,00|1,00|1,00|1,00|1,00|1,00|1,00|1,00|1,00|1,00|1,00|1,00|1,00|1,00", // ME under kind R
            "PR||10/03/2009|1,00|1,00|1,00|1,00|1,00|1,00|1,00|1,00|1,00|1,00|1,00", // parcel without S/N
            "H|12345678909|Maria da Silva" }; // a second header
      for (String errada : erradas) {
         String conteudo = MARIA_SO_REAIS + errada;
         try {
            new DemonstrativoTxtFile("ARQ_GCME", arquivo(conteudo)).validateFile();
            fail(errada);
         } catch (GeracaoTxtException e) {
            // Only the reported line is checked, not the reason.
            assertTrue(errada, e.getMessage().endsWith("linha 4."));
         }
      }
   }

   @Test
   public void refreshApuracoesTrocaCadaParcelaPorUmaCopia() throws IOException {
      // Imports straight through the text reader, which saves and closes the demonstrativo, and
      // then reopens it.
      new DemonstrativoTxtFile("ARQ_GCME", arquivo(MARIA)).importDemonstrativo(maria());
      RendimentoAmbasMoedas rendimento = facade.abrirDemonstrativo(maria()).getRendimentosAmbasMoedas().recuperarLista().get(0);
      // Copied so the old parcel references survive the refresh.
      List<Apuracao> parcelas = List.copyOf(rendimento.getApuracaoConsolidadaAjusteReais().getParcelasApuracaoReais()
            .recuperarLista());
      ApuracaoME parcelaME = rendimento.getApuracaoConsolidadaME().getParcelasApuracaoME().recuperarLista().get(0);

      new DemonstrativoFileHandler().refreshApuracoes(maria());

      // refreshApuracoes leaves the demonstrativo open.
      assertTrue(facade.isDemonstrativoAberto());
      List<Apuracao> novas = rendimento.getApuracaoConsolidadaAjusteReais().getParcelasApuracaoReais().recuperarLista();
      assertEquals(2, novas.size());
      for (int i = 0; i < 2; i++) {
         // A different object with the same contents, compared through formatted values.
         assertNotSame(parcelas.get(i), novas.get(i));
         assertEquals(parcelas.get(i).getDataRecebimento().getConteudoFormatado(),
               novas.get(i).getDataRecebimento().getConteudoFormatado());
         assertEquals(parcelas.get(i).getGanhoCapital3().getConteudoFormatado(),
               novas.get(i).getGanhoCapital3().getConteudoFormatado());
      }
      ApuracaoME novaME = rendimento.getApuracaoConsolidadaME().getParcelasApuracaoME().recuperarLista().get(0);
      assertNotSame(parcelaME, novaME);
      assertEquals("2,00 250,00", novaME.getCotacaoME().getConteudoFormatado() + " "
            + novaME.getValorRecebidoME().getConteudoFormatado());
   }
}
