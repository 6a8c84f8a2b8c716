/*
 * Shows error and yes/no dialogs over the platform's main window, titled by the 'titulo' property
 * and worded from the message catalogue or from an exception.
 */
package serpro.gcme.gui.util;

import java.awt.Component;

import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.ppgd.negocio.util.FabricaUtilitarios;
import serpro.ppgd.negocio.util.TabelaMensagens;

/**
 * The program's dialogs, over its main window.
 */
public final class DialogUtil {

   public static void handleException(Exception e) {
      // The exception's own message becomes the dialog text.
      showError(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), e.getMessage());
   }

   /** Asks Yes or No with the catalogue's message; true for Yes. */
   public static boolean confirm(String codigo, String[] argumentos) {
      // Closing the dialog counts as No.
      return JOptionPane.showConfirmDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
            TabelaMensagens.getTabelaMensagens().msg(codigo, argumentos),
            FabricaUtilitarios.getProperties().getProperty("titulo"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
   }

   public static void showError(Component pai, String mensagem) {
      JOptionPane.showMessageDialog(pai, mensagem, FabricaUtilitarios.getProperties().getProperty("titulo"),
            JOptionPane.ERROR_MESSAGE);
   }
}
