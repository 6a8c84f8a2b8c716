/*
 * Answers dialogs while open: a daemon thread scans all windows every 50 ms for a showing JDialog
 * holding an unanswered JOptionPane, records its message and sets the fixed answer, until close
 * interrupts it.
 */
package classes;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers every dialog the program shows while it is open, as a user would, and keeps the
 * messages they showed.
 */
final class Dialogos implements AutoCloseable {

   final List<String> mensagens = new CopyOnWriteArrayList<String>();
   private final Thread vigia;

   Dialogos(int resposta) {
      vigia = new Thread(() -> {
         try {
            while (true) {
               for (Window janela : Window.getWindows()) {
                  if (janela.isShowing() && janela instanceof JDialog dialogo
                        && dialogo.getContentPane().getComponent(0) instanceof JOptionPane painel
                        && painel.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                     mensagens.add(String.valueOf(painel.getMessage()));
                     // Waited for on the event thread, so the next scan finds the pane already
                     // answered and skips it.
                     SwingUtilities.invokeAndWait(() -> painel.setValue(resposta));
                  }
               }
               Thread.sleep(50);
            }
         } catch (Exception e) {
            // Interrupted by close.
         }
      });
      vigia.setDaemon(true);
      vigia.start();
   }

   @Override
   public void close() {
      // Interrupting sleep or invokeAndWait throws, which ends the loop through the catch.
      vigia.interrupt();
   }
}
