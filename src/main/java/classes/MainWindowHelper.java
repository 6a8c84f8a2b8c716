package classes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Properties;

import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

import serpro.gcme.app.GcmeFacade;
import serpro.gcme.gui.util.DialogUtil;
import serpro.gcme.negocio.entidade.IdentificadorDemonstrativo;
import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.ppgd.infraestrutura.treeview.ArvoreGenerica;
import serpro.ppgd.infraestrutura.treeview.NoGenerico;
import serpro.ppgd.infraestrutura.util.ProcessoSwing;
import serpro.ppgd.negocio.ConstantesGlobais;
import serpro.ppgd.negocio.util.FabricaUtilitarios;
import serpro.ppgd.negocio.util.UtilitariosArquivo;

public final class MainWindowHelper {

   /**
    * Components enabled once a demonstrativo has been opened.
    */
   private static String[] closeComponents =
      { "buttonFechar", "menuFechar" };
   /**
    * Components that require at least one stored demonstrativo.
    */
   private static final String[] demonstrativoActionComponents =
   { "buttonAbrir", "buttonExcluir", "buttonImprimir", "menuSelecionar", "menuExcluir", "menuImprimir",
         "buttonGravarCopiaSeg", "buttonGravarEntregaSRF", "menuGravar", "menuExportar" };

   public static String dataDirectory;

   static {
      // When ppgd.jws is "true" (surrounding spaces ignored), the data live in a per-exercise
      // folder under the user's home, and the INI file is not read.
      String ppgdJws = System.getProperty("ppgd.jws");
      if (ppgdJws != null && ppgdJws.trim().equals("true")) {
         dataDirectory = System.getProperty("user.home") + "/GCME" + ConstantesGlobais.EXERCICIO + "/aplicacao/dados";
      } else {
         String iniPath = UtilitariosArquivo.getPathAplicacao() + "GCME2009.INI";
         if (new File(iniPath).exists()) {
            try (FileInputStream entrada = new FileInputStream(iniPath)) {
               Properties properties = new Properties();
               properties.load(entrada);
               String dados = (String) properties.get("aplicacao.diretorio.dados");
               if (dados != null && !dados.trim().equals("")) {
                  // The INI override is stored before getPathDados is called below. A blank value
                  // is ignored.
                  FabricaUtilitarios.getProperties().setProperty("aplicacao.diretorio.dados", dados);
               }
            } catch (IOException e) {
               // A read error is only printed, and the path from getPathDados is still used.
               e.printStackTrace();
            }

         }
         dataDirectory = UtilitariosArquivo.getPathDados();
      }
   }

   /**
    * Atualiza o estado de cada componente com relação a existência de um
    * demonstrativo em banco de dados.
    */

   public static void updateComponentStates() {

      try {
         // Errors are ignored, leaving the components in their current state.
         if (GcmeFacade.getInstancia().existeDemonstrativos()) {
            PlataformaPPGD.getPlataforma().habilitaComponentes(demonstrativoActionComponents);
         } else {
            PlataformaPPGD.getPlataforma().desabilitaComponentes(demonstrativoActionComponents);
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Desabilita alguns componentes relacionados ao fechamento ou saída do
    * sistema.
    */

   public static void disableCloseComponents() {

      try {
         PlataformaPPGD.getPlataforma().desabilitaComponentes(closeComponents);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Carrega o demonstrativo composto com os seus respectivos rendimentos.
    * 
    * @param identificadorDemonstrativo
    *           O objeto identificador do demonstrativo.
    * @param isVisibleInterface
    *           Se a interface está visível ou não (true ou false).
    */

   public static void openDemonstrativo(IdentificadorDemonstrativo identificadorDemonstrativo, boolean isVisibleInterface) {

      JSplitPane splitPane;
      ArvoreGenerica ppgdArvore;
      NoGenerico selectedNode = null;

      // The opening runs as a Swing task before the split pane is shown and the title is updated.
      ProcessoSwing.executa(new OpenDemonstrativoTask(identificadorDemonstrativo));

      splitPane = (JSplitPane) PlataformaPPGD.getPlataforma().getComponent("splitPPGD");
      splitPane.setVisible(true);
      PlataformaPPGD.getPlataforma().getJanelaPrincipal().validate();
      PlataformaPPGD.getPlataforma().habilitaComponentes(closeComponents);
      updateWindowTitle();
      ppgdArvore = (ArvoreGenerica) PlataformaPPGD.getPlataforma().getComponent("ppgdarvore");
      // The current selection is captured here, then reselected by name and its path expanded.
      if (ppgdArvore.getSelectionPath() != null && ppgdArvore.getSelectionPath().getLastPathComponent() != null) {
         selectedNode = (NoGenerico) ppgdArvore.getSelectionPath().getLastPathComponent();
      }
      if (selectedNode != null) {
         ppgdArvore.selecionarNodo(selectedNode.getNome());
         TreePath selecao = ppgdArvore.encontrarObjetoNaTree(ppgdArvore.getVctNos().get(selectedNode.getNome()));
         ppgdArvore.expandPath(selecao);
      }
      ppgdArvore.selecionaNodoInicial();

   }

   /**
    * Altera o título da tela principal de acordo com a versão do produto e
    * exibe o CPF e nome do declarante do demonstrativo associado à interface,
    * caso exista.
    */

   public static void updateWindowTitle() {

      // A dot goes after the first character of versao, so the default "000" shows as "0.00" and
      // "102" as "1.02".
      StringBuffer buffer = new StringBuffer(FabricaUtilitarios.getProperties().getProperty("versao", "000"));
      // The test suffix is added only when versao_testes is non-empty.
      String testes = FabricaUtilitarios.getProperties().getProperty("versao_testes", "");
      String titulo;

      buffer.insert(1, ".");
      titulo = FabricaUtilitarios.getProperties().getProperty("titulo")
            + " - Versão "
            + buffer.toString()
            + (testes.length() > 0 ? " - Testes " + testes : "");

      // Ok, se o demonstrativo não está aberto não deve exibir as informações
      // referente ao cpf e o nome do contribuinte.
      try {
         titulo += (GcmeFacade.getInstancia().isDemonstrativoAberto()) ? " - "
               + GcmeFacade.getInstancia().getDemonstrativoAberto().getIdDemonstrativo().getCpfDeclarante()
                     .getConteudoFormatado()
               + " - "
               + GcmeFacade.getInstancia().getDemonstrativoAberto().getIdDemonstrativo().getNomeDeclarante()
                     .getConteudoFormatado() : "";
      } catch (Exception e) {
         // If reading the open demonstrativo fails, the title is still set, without the CPF and
         // name.
         DialogUtil.handleException(e);
      }
      PlataformaPPGD.getPlataforma().getJanelaPrincipal().setTitle(titulo);

   }

   /**
    * Exclui os demonstrativos indicados
    * 
    * @param lista
    *           Lista de IdentificadorDemonstrativo a excluir.
    */

   @SuppressWarnings("unchecked")
   public static void deleteDemonstrativos(List lista) {

      try {
         // The cast is unchecked, so an element of another type fails here. The first failure
         // stops the loop, and earlier deletions stay done.
         for (IdentificadorDemonstrativo identificadorDemonstrativo : (List<IdentificadorDemonstrativo>) lista) {
            GcmeFacade.getInstancia().excluirDemonstrativo(identificadorDemonstrativo);
         }
      } catch (Exception e) {
         DialogUtil.handleException(e);
      }

   }

   /**
    * Verifica se a data informada é uma data válida no formato (DD/MM/YYYY)
    * 
    * @param date
    *           Data em texto.
    * @return Verdadeiro se a data for válida.
    */

   public static boolean isValidDate(String date) {

      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

      // Strict parsing rejects impossible dates such as 31/02/2009.
      simpleDateFormat.setLenient(false);

      try {
         // Exactly two, two and four digits are required because parse accepts single-digit fields
         // and ignores trailing text. For example, "1/2/2009" and "01/02/2009x" fail here.
         if (!date.matches("(\\d){2}/(\\d){2}/(\\d){4}")) {
            return false;
         }
         simpleDateFormat.parse(date);
         return true;
      } catch (ParseException e) {
         return false;
      } catch (IllegalArgumentException e) {
         return false;
      } catch (Exception e) {
         // A null date ends here and yields false.
         return false;
      }

   }

}
