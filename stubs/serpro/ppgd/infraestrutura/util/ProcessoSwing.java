// Stand-in for the platform the program runs on: runs a task of the interface.
package serpro.ppgd.infraestrutura.util;

public final class ProcessoSwing {

   /** Runs the task to its end before returning. */
   public static void executa(Runnable tarefa) {
      tarefa.run();
   }
}
