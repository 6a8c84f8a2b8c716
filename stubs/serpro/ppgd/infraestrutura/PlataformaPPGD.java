// Stand-in for the platform the program runs on: holds the main window and its components by name.
package serpro.ppgd.infraestrutura;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;

public final class PlataformaPPGD {

   private static final PlataformaPPGD plataforma = new PlataformaPPGD();

   private final Map<String, JComponent> componentes = new HashMap<>();
   private JFrame janelaPrincipal;

   public static PlataformaPPGD getPlataforma() {
      return plataforma;
   }

   public JFrame getJanelaPrincipal() {
      return janelaPrincipal;
   }

   public void setJanelaPrincipal(JFrame janelaPrincipal) {
      this.janelaPrincipal = janelaPrincipal;
   }

   public void adicionaComponente(String nome, JComponent componente) {
      componentes.put(nome, componente);
   }

   public JComponent getComponent(String nome) {
      return componentes.get(nome);
   }

   public void habilitaComponentes(String[] nomes) {
      altera(nomes, true);
   }

   public void desabilitaComponentes(String[] nomes) {
      altera(nomes, false);
   }

   /** Names it does not hold are skipped. */
   private void altera(String[] nomes, boolean habilitado) {
      for (String nome : nomes) {
         if (componentes.containsKey(nome)) {
            componentes.get(nome).setEnabled(habilitado);
         }
      }
   }
}
