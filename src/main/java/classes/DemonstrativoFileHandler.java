/*
 * Imports a demonstrativo from a text file into the application's store and can then recalculate
 * its installments. exportDemonstrativo reads the file's header to learn whether a demonstrativo
 * for that declarant's CPF is already stored. If one is, it asks the user before replacing it. It
 * then validates and imports the file through the shared txtFile and deletes the demonstrativo
 * again if the import fails. refreshApuracoes opens the demonstrativo if needed and replaces each
 * installment of a deferred sale with a copy through the facade. demonstrativoExists must run
 * first in each call, because it is what points txtFile at the current file.
 */
package classes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import serpro.gcme.app.GcmeFacade;
import serpro.gcme.gui.util.DialogUtil;
import serpro.gcme.negocio.entidade.Demonstrativo;
import serpro.gcme.negocio.entidade.IdentificadorDemonstrativo;
import serpro.gcme.negocio.entidade.rendimento.Apuracao;
import serpro.gcme.negocio.entidade.rendimento.ApuracaoME;
import serpro.gcme.negocio.entidade.rendimento.RendimentoAmbasMoedas;
import serpro.ppgd.formatosexternos.txt.excecao.GeracaoTxtException;
import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.ppgd.negocio.Logico;
import serpro.ppgd.negocio.util.TabelaMensagens;

public final class DemonstrativoFileHandler {

   /**
    * Created for the file that each call of exportDemonstrativo is given.
    */
   private DemonstrativoTxtFile txtFile;

   /**
    * Processa o arquivo texto do demonstrativo, perguntando antes de
    * sobrescrever um demonstrativo já existente.
    * 
    * @param demonstrativoFile
    *           Arquivo do demonstrativo no formato texto.
    * @param isVisibleInterface
    *           Se as apurações devem ser recalculadas ao final (true ou false).
    * @return Retorna verdadeiro se a operação foi realizada ou falso caso
    *         tenha sido cancelada ou tenha falhado.
    */
   public final boolean exportDemonstrativo(File demonstrativoFile, boolean isVisibleInterface) {

      IdentificadorDemonstrativo identificadorDemonstrativo = null;
      // Becomes false only when the user declines the overwrite prompt, which skips the import and
      // leads to the final return false.
      boolean podeEscrever = true;

      try {
         // Throws GeracaoTxtException for an unreadable header or a failed store lookup, which the
         // catch below turns into an error dialog.
         if (demonstrativoExists(demonstrativoFile)) {
            /*
             * Se o demonstrativo já existe no sistema verifica com relação as
             * informações do cpf do declarante para saber se deve ser
             * sobrescrito ou não.
             */
            identificadorDemonstrativo = readDemonstrativo(demonstrativoFile);
            // Shows message 00014 with the formatted CPF of the stored declarant and returns the
            // user's answer.
            podeEscrever = DialogUtil.confirm("00014", new String[]
                  { identificadorDemonstrativo.getCpfDeclarante().getConteudoFormatado() });
            if (podeEscrever) {
               // The file is validated first, so a bad file leaves the stored demonstrativo as it
               // was. Then it is deleted and recreated empty under the same identifier before the
               // import fills it.
               txtFile.validateFile();
               GcmeFacade.getInstancia().excluirDemonstrativo(identificadorDemonstrativo);
               GcmeFacade.getInstancia().criarDemonstrativo(identificadorDemonstrativo);
            }
         } else {
            // Only GeracaoTxtException is caught around this block, so any other exception from
            // this read reaches the caller.
            identificadorDemonstrativo = txtFile.readIdentificador();
         }
      } catch (GeracaoTxtException e) {
         // Errors from the read helpers arrive here as GeracaoTxtException carrying message 00002,
         // and those of the validation above carrying message 00003.
         DialogUtil.showError(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), e.getMessage());
         return false;
      }

      // At this point an identifier has been read and either nothing was stored for this CPF or
      // the user agreed to replace it.
      if (podeEscrever) {
         try {
            // demonstrativoExists has normally set txtFile earlier in this call; this creates it
            // only if that did not happen.
            if (txtFile == null) {
               txtFile = new DemonstrativoTxtFile("ARQ_GCME", demonstrativoFile);
            }
            // On the overwrite path the file is validated a second time here. For a new
            // demonstrativo this is its only validation, and it runs before any data is written.
            txtFile.validateFile();
            txtFile.importDemonstrativo(identificadorDemonstrativo);
            // The recalculation runs only when the caller asks for it. The result is true whether
            // or not it ran.
            if (isVisibleInterface) {
               this.refreshApuracoes(identificadorDemonstrativo);
            }
            return true;
         } catch (GeracaoTxtException e) {
             // Any failed import deletes the demonstrativo. After a confirmed overwrite the file
             // was already validated above, before the previous copy was deleted.
             DialogUtil.showError(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), e.getMessage());
            // For a new demonstrativo this removes a partial import. After an overwrite the
            // previous copy is already gone, so a failure leaves nothing stored for that
            // identifier.
            GcmeFacade.getInstancia().excluirDemonstrativo(identificadorDemonstrativo);
            return false;
         } catch (Exception e) {
             // Failures other than GeracaoTxtException show message 00013 with the unformatted CPF
             // rather than the exception's own text.
             DialogUtil.showError(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TabelaMensagens.getTabelaMensagens().msg(
                  "00013", new String[]
                     { identificadorDemonstrativo.getCpfDeclarante().asString() }));
            GcmeFacade.getInstancia().excluirDemonstrativo(identificadorDemonstrativo);
            return false;
         }
      }
      // Reached only when the user declined the overwrite, so the stored demonstrativo is
      // unchanged.
      return false;

   }

   /**
    * Recalcula as apurações.
    * 
    * @param idDemonstrativo
    *           Identificador do demonstrativo.
    */

   public final void refreshApuracoes(IdentificadorDemonstrativo idDemonstrativo) {

      // Starts as true so that, if isDemonstrativoAberto itself throws, the finally block does not
      // close a demonstrativo this method never opened.
      boolean isAberto = true;

      try {
         Demonstrativo demonstrativo;
         boolean isAlienacaoDiferida;
         boolean isParcelamento;
         List<RendimentoAmbasMoedas> listaRendimentos;
         List<ApuracaoME> listaApuracoesME;
         List<Apuracao> listaApuracoesReais;

         // Whether a demonstrativo was already open decides both which one is used and whether it
         // is closed at the end.
         isAberto = GcmeFacade.getInstancia().isDemonstrativoAberto();

         if (isAberto) {
            demonstrativo = GcmeFacade.getInstancia().getDemonstrativoAberto();
         } else {
            // Opened here by idDemonstrativo and closed again in the finally block. An already
            // open demonstrativo is used as it is, whatever idDemonstrativo names.
            demonstrativo = GcmeFacade.getInstancia().abrirDemonstrativo(idDemonstrativo);
         }

         listaRendimentos = demonstrativo.getRendimentosAmbasMoedas().recuperarLista();
         for (RendimentoAmbasMoedas rendimentoAmbasMoedas : listaRendimentos) {

            // A deferred sale is one whose alienacaoPrazo formatted text equals Logico.SIM. When
            // it also has its last installment, the observers of the reais consolidation's
            // ganhoCapital6 are fired.
            isAlienacaoDiferida = rendimentoAmbasMoedas.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.SIM);
            if (isAlienacaoDiferida && rendimentoAmbasMoedas.temUltimaParcela()) {
               rendimentoAmbasMoedas.getApuracaoConsolidadaAjusteReais().getGanhoCapital6().disparaObservadores();
            }

            // Tests the same field as isAlienacaoDiferida. The installment rewrite below therefore
            // runs for every rendimento whose alienacaoPrazo is SIM, whether or not it has a last
            // installment.
            isParcelamento = rendimentoAmbasMoedas.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.SIM);
            if (isParcelamento) {

               /* Recalcula as parcelas de apuração em Reais */

               listaApuracoesReais = rendimentoAmbasMoedas.getApuracaoConsolidadaAjusteReais().getParcelasApuracaoReais()
                     .recuperarLista();
               // The loop runs over a separate list, so changes that alterarParcelaApuracaoReais
               // may make to the stored list do not affect the iteration.
               ArrayList<Apuracao> listaOrdenadaApuracoesReais = new ArrayList<Apuracao>();
               ApuracaoME novaApuracaoME;
               Apuracao novaApuracao;
               for (Apuracao apuracaoReais : listaApuracoesReais) {
                  listaOrdenadaApuracoesReais.add(apuracaoReais);
               }
               for (Apuracao apuracaoReais : listaOrdenadaApuracoesReais) {
                  // Each new installment is built with the sale date, receives every field of the
                  // old one as formatted text, and then replaces the old one through the facade.
                  novaApuracao = new Apuracao(rendimentoAmbasMoedas.getDataAlienacao());
                  novaApuracao.getUltimaParcela().setConteudo(apuracaoReais.getUltimaParcela().getConteudoFormatado());
                  novaApuracao.getDataRecebimento().setConteudo(
                        apuracaoReais.getDataRecebimento().getConteudoFormatado());
                  novaApuracao.getCustoAquisicaoReais().setConteudo(
                        apuracaoReais.getCustoAquisicaoReais().getConteudoFormatado());
                  novaApuracao.getGanhoCapital1Reais().setConteudo(
                        apuracaoReais.getGanhoCapital1Reais().getConteudoFormatado());
                  novaApuracao.getGanhoCapital2().setConteudo(apuracaoReais.getGanhoCapital2().getConteudoFormatado());
                  novaApuracao.getGanhoCapital3().setConteudo(apuracaoReais.getGanhoCapital3().getConteudoFormatado());
                  novaApuracao.getImpostoDevido().setConteudo(apuracaoReais.getImpostoDevido().getConteudoFormatado());
                  novaApuracao.getImpostoPago().setConteudo(apuracaoReais.getImpostoPago().getConteudoFormatado());
                  novaApuracao.getIsencaoCompraImovel().setConteudo(
                        apuracaoReais.getIsencaoCompraImovel().getConteudoFormatado());
                  novaApuracao.getValorRecebidoReais().setConteudo(
                        apuracaoReais.getValorRecebidoReais().getConteudoFormatado());
                  novaApuracao.getValorReducaoLei7713().setConteudo(
                        apuracaoReais.getValorReducaoLei7713().getConteudoFormatado());
                  novaApuracao.getValorReducaoLei11196().setConteudo(
                        apuracaoReais.getValorReducaoLei11196().getConteudoFormatado());
                  try {
                     // A failure on one installment is printed and the loop moves on, so the
                     // remaining installments are still replaced.
                     GcmeFacade.getInstancia().alterarParcelaApuracaoReais(rendimentoAmbasMoedas, novaApuracao, apuracaoReais);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               /* Recalcula as parcelas de apuração em Moeda Estrangeira */

               listaApuracoesME = rendimentoAmbasMoedas.getApuracaoConsolidadaME().getParcelasApuracaoME().recuperarLista();
               // Same approach for the foreign-currency installments: iterate a copy while the
               // facade replaces the originals.
               ArrayList<ApuracaoME> listaOrdenadaApuracoesME = new ArrayList<ApuracaoME>();

               for (ApuracaoME apuracaoME : listaApuracoesME) {
                  listaOrdenadaApuracoesME.add(apuracaoME);
               }

               for (ApuracaoME apuracaoME : listaOrdenadaApuracoesME) {
                  // Besides the fields copied for reais, the foreign-currency copy also carries
                  // custo ME, cotação ME and valor recebido ME.
                  novaApuracaoME = new ApuracaoME(rendimentoAmbasMoedas.getDataAlienacao());
                  novaApuracaoME.getUltimaParcela().setConteudo(apuracaoME.getUltimaParcela().getConteudoFormatado());
                  novaApuracaoME.getDataRecebimento().setConteudo(
                        apuracaoME.getDataRecebimento().getConteudoFormatado());
                  novaApuracaoME.getCustoAquisicaoReais().setConteudo(
                        apuracaoME.getCustoAquisicaoReais().getConteudoFormatado());
                  novaApuracaoME.getCustoAquisicaoME().setConteudo(
                        apuracaoME.getCustoAquisicaoME().getConteudoFormatado());
                  novaApuracaoME.getGanhoCapital1Reais().setConteudo(
                        apuracaoME.getGanhoCapital1Reais().getConteudoFormatado());
                  novaApuracaoME.getGanhoCapital1Reais().setConteudo(
                        apuracaoME.getGanhoCapital1Reais().getConteudoFormatado());
                  novaApuracaoME.getGanhoCapital2().setConteudo(apuracaoME.getGanhoCapital2().getConteudoFormatado());
                  novaApuracaoME.getGanhoCapital3().setConteudo(apuracaoME.getGanhoCapital3().getConteudoFormatado());
                  novaApuracaoME.getImpostoDevido().setConteudo(apuracaoME.getImpostoDevido().getConteudoFormatado());
                  novaApuracaoME.getImpostoPago().setConteudo(apuracaoME.getImpostoPago().getConteudoFormatado());
                  novaApuracaoME.getIsencaoCompraImovel().setConteudo(
                        apuracaoME.getIsencaoCompraImovel().getConteudoFormatado());
                  novaApuracaoME.getCotacaoME().setConteudo(apuracaoME.getCotacaoME().getConteudoFormatado());
                  novaApuracaoME.getValorRecebidoReais().setConteudo(
                        apuracaoME.getValorRecebidoReais().getConteudoFormatado());
                  novaApuracaoME.getValorRecebidoME().setConteudo(apuracaoME.getValorRecebidoME().getConteudoFormatado());
                  novaApuracaoME.getValorReducaoLei7713().setConteudo(
                        apuracaoME.getValorReducaoLei7713().getConteudoFormatado());
                  novaApuracaoME.getValorReducaoLei11196().setConteudo(
                        apuracaoME.getValorReducaoLei11196().getConteudoFormatado());
                  try {
                     // As above, a failed replacement is only printed, and the next installment is
                     // still processed.
                     GcmeFacade.getInstancia().alterarParcelaApuracaoME(rendimentoAmbasMoedas, novaApuracaoME, apuracaoME);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
         }
      } catch (Exception e) {
         // Any other failure, including one while opening, is printed and swallowed. The caller
         // gets no signal, and exportDemonstrativo still returns true.
         e.printStackTrace();
      } finally {
         // Closes the demonstrativo only when this method opened it, so one the user already had
         // open stays open.
         if (!isAberto) {
            try {
               GcmeFacade.getInstancia().fecharDemonstrativoAberto();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * Lê o demonstrativo através de um arquivo texto.
    * 
    * @param file
    *           Arquivo texto.
    * @return Um objeto IdentificadorDemonstrativo.
    */

   private IdentificadorDemonstrativo readDemonstrativo(File file) {

      try {
         // In exportDemonstrativo, demonstrativoExists has already created txtFile for this file.
         // The guard only covers the case where it was never set.
         if (txtFile == null) {
            txtFile = new DemonstrativoTxtFile("ARQ_GCME", file);
         }
         return txtFile.readIdentificador();
      } catch (Exception e) {
         // Any failure, a GeracaoTxtException included, is replaced by message 00002, so the
         // original detail does not reach the dialog.
         throw new GeracaoTxtException(TabelaMensagens.getTabelaMensagens().msg("00002"));
      }

   }

   /**
    * Verifica se o demonstrativo já existe em banco de dados.
    * 
    * @param demonstrativoFile
    *           Arquivo texto.
    * @return Retorna verdadeiro se o demonstrativo já existe ou falso se for um
    *         demonstrativo novo.
    */

   private boolean demonstrativoExists(File demonstrativoFile) {

      IdentificadorDemonstrativo identificadorDemonstrativo;

      // Always replaces txtFile, so the later reads, validation and import in the same
      // exportDemonstrativo call work on this file and not on one from an earlier call.
      txtFile = new DemonstrativoTxtFile("ARQ_GCME", demonstrativoFile);
      try {
         // Only the header is read here; the full identifier is read later by readIdentificador.
         identificadorDemonstrativo = txtFile.readHeaderIdentificador();
         // Existence is judged by the declarant's CPF alone, in its unformatted form.
         return GcmeFacade.getInstancia().existeDemonstrativo(identificadorDemonstrativo.getCpfDeclarante().asString());
      } catch (Exception e) {
         // A failing store lookup is reported with the same message 00002 as an unreadable file.
         throw new GeracaoTxtException(TabelaMensagens.getTabelaMensagens().msg("00002"));
      }
   }
}
