/*
 * Tests the main window against statements kept in a fresh temporary folder. Before each test the
 * data folder is pointed there and MainWindow.main opens the window; after each test the open
 * statement is closed and the window disposed. Statements are created through the GcmeFacade
 * singleton. The window's controls are reached by name through PlataformaPPGD to check enabled
 * state, visibility, the title and the summary labels. Tests call updateComponentStates after
 * creating statements and before checking the buttons.
 */
package classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import serpro.gcme.app.GcmeFacade;
import serpro.gcme.negocio.entidade.IdentificadorDemonstrativo;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class MainWindowTest {

   private static final String TITULO = "Demonstrativo de Ganhos de Capital - Versão 1.00";

   /**
    * A new folder for each test, deleted after it, so statements saved in one test never reach the
    * next.
    */
   @Rule
   public TemporaryFolder pasta = new TemporaryFolder();

   /**
    * Both are singletons that outlive each test, which is why fechaAJanela closes the open
    * statement and disposes the window.
    */
   private final GcmeFacade facade = GcmeFacade.getInstancia();
   private final PlataformaPPGD plataforma = PlataformaPPGD.getPlataforma();

   @Before
   public void abreAJanela() {
      // Set before main runs, so the window starts from this test's empty folder; the first test
      // relies on that, finding every statement control disabled.
      MainWindowHelper.dataDirectory = new File(pasta.getRoot(), "dados").getPath();
      MainWindow.main(new String[0]);
   }

   @After
   public void fechaAJanela() {
      facade.fecharDemonstrativoAberto();
      plataforma.getJanelaPrincipal().dispose();
   }

   private IdentificadorDemonstrativo criar(String cpf, String nome) {
      IdentificadorDemonstrativo identificador = new IdentificadorDemonstrativo();
      identificador.getCpfDeclarante().setConteudo(cpf);
      identificador.getNomeDeclarante().setConteudo(nome);
      facade.criarDemonstrativo(identificador);
      return identificador;
   }

   private boolean habilitado(String nome) {
      return plataforma.getComponent(nome).isEnabled();
   }

   /** The texts that Resumo shows. */
   private List<String> resumo() {
      // The summary is the right side of splitPPGD; its first panel holds labels alternating
      // caption and value, such as "CPF" then "12345678909", and any other component there fails
      // the cast.
      JPanel painel = (JPanel) ((JSplitPane) plataforma.getComponent("splitPPGD")).getRightComponent();
      List<String> textos = new ArrayList<String>();
      for (Component rotulo : ((JPanel) painel.getComponent(0)).getComponents()) {
         textos.add(((JLabel) rotulo).getText());
      }
      return textos;
   }

   @Test
   public void componentesSeguemOsDemonstrativosGuardados() {
      assertFalse(habilitado("buttonAbrir") || habilitado("menuSelecionar") || habilitado("buttonExcluir")
            || habilitado("menuExcluir") || habilitado("buttonFechar") || habilitado("menuFechar"));
      criar("12345678909", "Maria da Silva");
      MainWindowHelper.updateComponentStates();
      assertTrue(habilitado("buttonAbrir") && habilitado("menuSelecionar") && habilitado("buttonExcluir")
            && habilitado("menuExcluir"));
   }

   @Test
   public void abrirMostraODemonstrativoAbertoAgora() {
      IdentificadorDemonstrativo maria = criar("12345678909", "Maria da Silva");
      IdentificadorDemonstrativo joao = criar("98765432100", "João Souza");
      MainWindowHelper.openDemonstrativo(maria, true);
      assertTrue(plataforma.getComponent("splitPPGD").isVisible());
      assertTrue(habilitado("buttonFechar"));
      // A new statement's amounts are all zero, shown as "0,00".
      assertEquals(List.of("CPF", "12345678909", "Nome", "Maria da Silva", "Imposto pago", "0,00",
            "Rendimentos isentos e não-tributáveis", "0,00", "Rendimentos sujeitos à tributação definitiva", "0,00"),
            resumo());

      // Opening a second statement replaces the summary, so its first four labels now show João.
      MainWindowHelper.openDemonstrativo(joao, true);
      assertEquals(List.of("CPF", "98765432100", "Nome", "João Souza"), resumo().subList(0, 4));
   }

   @Test
   public void tituloMostraODeclaranteDoDemonstrativoAberto() {
      assertEquals(TITULO, plataforma.getJanelaPrincipal().getTitle());
      MainWindowHelper.openDemonstrativo(criar("12345678909", "Maria da Silva"), true);
      assertEquals(TITULO + " - 12345678909 - Maria da Silva", plataforma.getJanelaPrincipal().getTitle());
   }

   @Test
   public void excluirOAbertoFechaAJanelaDoDemonstrativo() {
      IdentificadorDemonstrativo maria = criar("12345678909", "Maria da Silva");
      criar("98765432100", "João Souza");
      MainWindowHelper.updateComponentStates();
      // Maria is opened first so that the deletion exercises closing the open statement.
      MainWindowHelper.openDemonstrativo(maria, true);
      // The chooser lists by CPF with the first selected; OK deletes Maria, the open one.
      try (Dialogos dialogos = new Dialogos(JOptionPane.OK_OPTION)) {
         ((AbstractButton) plataforma.getComponent("buttonExcluir")).doClick();
      }
      assertFalse(facade.existeDemonstrativo("12345678909"));
      assertFalse(plataforma.getComponent("splitPPGD").isVisible());
      assertEquals(TITULO, plataforma.getJanelaPrincipal().getTitle());
      // Open stays enabled because João's statement remains.
      assertTrue(habilitado("buttonAbrir"));

      // Deletes the rest without a dialog; once the states are updated, no statement exists and
      // open is disabled.
      MainWindowHelper.deleteDemonstrativos(facade.getIdentificadores());
      MainWindowHelper.updateComponentStates();
      assertFalse(facade.existeDemonstrativos() || habilitado("buttonAbrir"));
   }

   @Test
   public void isValidDateAceitaSoDatasReaisNoFormatoDDMMYYYY() {
      assertTrue(MainWindowHelper.isValidDate("28/02/2009"));
      // February 2009 has 28 days, so 31/02 is refused rather than rolled over; a one-digit day or
      // month, trailing text and null are refused too.
      assertFalse(MainWindowHelper.isValidDate("31/02/2009"));
      assertFalse(MainWindowHelper.isValidDate("1/2/2009"));
      assertFalse(MainWindowHelper.isValidDate("01/02/2009x"));
      assertFalse(MainWindowHelper.isValidDate(null));
   }
}
