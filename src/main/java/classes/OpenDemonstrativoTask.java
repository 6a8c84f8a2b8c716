/*
 * Opens one demonstrativo through the facade as a Runnable, after the facade saves and closes any
 * open one; any exception, such as an unreadable file, is shown as an error dialog instead of
 * propagating.
 */
package classes;

import serpro.gcme.app.GcmeFacade;
import serpro.gcme.gui.util.DialogUtil;
import serpro.gcme.negocio.entidade.IdentificadorDemonstrativo;

/**
 * Opens a demonstrativo through the facade; a failure is shown to the user.
 */
final class OpenDemonstrativoTask implements Runnable {

   private final IdentificadorDemonstrativo identificadorDemonstrativo;

   OpenDemonstrativoTask(IdentificadorDemonstrativo identificadorDemonstrativo) {
      this.identificadorDemonstrativo = identificadorDemonstrativo;
   }

   public void run() {
      try {
         GcmeFacade.getInstancia().abrirDemonstrativo(identificadorDemonstrativo);
      } catch (Exception e) {
         DialogUtil.handleException(e);
      }
   }
}
