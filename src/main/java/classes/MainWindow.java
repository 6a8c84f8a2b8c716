/*
 * Builds the program's window and wires its menu and toolbar to the facade and MainWindowHelper.
 * Each control is registered with the platform under a name, and fechar finds the split pane again
 * by the name 'splitPPGD'. The Resumo panel is rebuilt on every tree selection from whichever
 * demonstrativo the facade has open at that moment. All the actions work on the facade's single
 * open demonstrativo and then refresh the controls through MainWindowHelper.
 */
package classes;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

import serpro.gcme.app.GcmeFacade;
import serpro.gcme.negocio.entidade.Demonstrativo;
import serpro.gcme.negocio.entidade.IdentificadorDemonstrativo;
import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.ppgd.infraestrutura.treeview.ArvoreGenerica;
import serpro.ppgd.infraestrutura.treeview.NoGenerico;
import serpro.ppgd.negocio.Valor;

/**
 * The start: builds the main window that MainWindowHelper serves and hands it to the platform.
 */
public final class MainWindow {

   public static void main(String[] args) {
      PlataformaPPGD plataforma = PlataformaPPGD.getPlataforma();
      JFrame janela = new JFrame();
      // Set before anything else, because the dialogs here and in DialogUtil use it as their
      // parent.
      plataforma.setJanelaPrincipal(janela);

      // The tree's one node, Resumo, shows the totals of the statement open when it is selected.
      ArvoreGenerica arvore = new ArvoreGenerica(new NoGenerico("Resumo"));
      // Zero rows lets the grid grow as needed, with each entry adding a label and its value
      // across the two columns.
      JPanel resumo = new JPanel(new GridLayout(0, 2, 8, 4));
      arvore.addTreeSelectionListener(e -> mostrarResumo(resumo));
      JPanel painel = new JPanel(new BorderLayout());
      painel.add(resumo, BorderLayout.NORTH);
      JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(arvore), painel);
      // Hidden at start; fechar hides it again whenever the open demonstrativo goes away.
      splitPane.setVisible(false);
      plataforma.adicionaComponente("splitPPGD", splitPane);
      plataforma.adicionaComponente("ppgdarvore", arvore);

      JMenu menu = new JMenu("Demonstrativo");
      JToolBar barra = new JToolBar();
      // Selecionar and the Abrir button run the same action, and each Fechar and Excluir pair does
      // the same.
      adicionar(menu, new JMenuItem("Importar..."), "menuImportar", MainWindow::importar);
      adicionar(menu, new JMenuItem("Selecionar..."), "menuSelecionar", MainWindow::abrir);
      adicionar(barra, new JButton("Abrir"), "buttonAbrir", MainWindow::abrir);
      adicionar(menu, new JMenuItem("Fechar"), "menuFechar", MainWindow::fechar);
      adicionar(barra, new JButton("Fechar"), "buttonFechar", MainWindow::fechar);
      adicionar(menu, new JMenuItem("Excluir..."), "menuExcluir", MainWindow::excluir);
      adicionar(barra, new JButton("Excluir"), "buttonExcluir", MainWindow::excluir);
      JMenuBar menuBar = new JMenuBar();
      menuBar.add(menu);
      janela.setJMenuBar(menuBar);
      janela.add(barra, BorderLayout.NORTH);
      janela.add(splitPane, BorderLayout.CENTER);

      MainWindowHelper.updateComponentStates();
      MainWindowHelper.disableCloseComponents();
      MainWindowHelper.updateWindowTitle();
      janela.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      janela.setSize(800, 500);
      janela.setVisible(true);
   }

   private static void adicionar(JComponent pai, AbstractButton botao, String nome, Runnable acao) {
      // The event itself is dropped, because each action reads its state from the facade.
      botao.addActionListener(e -> acao.run());
      pai.add(botao);
      PlataformaPPGD.getPlataforma().adicionaComponente(nome, botao);
   }

   private static void mostrarResumo(JPanel resumo) {
      // Cleared first, so repeated selections do not stack labels.
      resumo.removeAll();
      Demonstrativo demonstrativo = GcmeFacade.getInstancia().getDemonstrativoAberto();
      // With none open, the panel stays empty.
      if (demonstrativo != null) {
         IdentificadorDemonstrativo identificador = demonstrativo.getIdDemonstrativo();
         resumo.add(new JLabel("CPF"));
         resumo.add(new JLabel(identificador.getCpfDeclarante().getConteudoFormatado()));
         resumo.add(new JLabel("Nome"));
         resumo.add(new JLabel(identificador.getNomeDeclarante().getConteudoFormatado()));
         for (Valor total : new Valor[] { demonstrativo.getImpostoPago(), demonstrativo.getRendIsentosNaoTribut(),
               demonstrativo.getRendSujeitosTributExclusiva() }) {
            resumo.add(new JLabel(total.getNomeCampo()));
            resumo.add(new JLabel(total.getConteudoFormatado(), JLabel.RIGHT));
         }
      }
      // Needed after changing the children of a shown container, or the old layout stays on
      // screen.
      resumo.revalidate();
      resumo.repaint();
   }

   /** The stored statements that the user chooses, none when cancelled. */
   private static List<IdentificadorDemonstrativo> escolher(String titulo, int modoSelecao) {
      JList<IdentificadorDemonstrativo> lista = new JList<IdentificadorDemonstrativo>(
            new Vector<IdentificadorDemonstrativo>(GcmeFacade.getInstancia().getIdentificadores()));
      lista.setSelectionMode(modoSelecao);
      // Preselects the first entry; with nothing stored, nothing is selected and OK returns an
      // empty list.
      lista.setSelectedIndex(0);
      int resposta = JOptionPane.showConfirmDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
            new JScrollPane(lista), titulo, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
      // Closing the dialog gives CLOSED_OPTION, which counts as cancel.
      return resposta == JOptionPane.OK_OPTION ? lista.getSelectedValuesList() : List.of();
   }

   private static void abrir() {
      // Single selection, so this loop runs at most once.
      for (IdentificadorDemonstrativo identificador : escolher("Abrir", ListSelectionModel.SINGLE_SELECTION)) {
         MainWindowHelper.openDemonstrativo(identificador, true);
      }
   }

   private static void excluir() {
      MainWindowHelper.deleteDemonstrativos(escolher("Excluir", ListSelectionModel.MULTIPLE_INTERVAL_SELECTION));
      MainWindowHelper.updateComponentStates();
      // When nothing is open after the deletion, fechar hides the panel and resets the controls,
      // and its close step has nothing to save.
      if (!GcmeFacade.getInstancia().isDemonstrativoAberto()) {
         fechar();
      }
   }

   private static void fechar() {
      GcmeFacade.getInstancia().fecharDemonstrativoAberto();
      PlataformaPPGD.getPlataforma().getComponent("splitPPGD").setVisible(false);
      MainWindowHelper.disableCloseComponents();
      MainWindowHelper.updateWindowTitle();
   }

   private static void importar() {
      // Saves and closes the open demonstrativo and hides its panel before another file is read.
      fechar();
      JFileChooser chooser = new JFileChooser(new File("."));
      if (chooser.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal()) == JFileChooser.APPROVE_OPTION) {
         new DemonstrativoFileHandler().exportDemonstrativo(chooser.getSelectedFile(), true);
      }
      // Runs even when the chooser is cancelled.
      MainWindowHelper.updateComponentStates();
   }
}
