// Stand-in for the platform the program runs on: the program's folders.
package serpro.ppgd.negocio.util;

import java.io.File;

public final class UtilitariosArquivo {

   /** The working directory, ending with a separator. */
   public static String getPathAplicacao() {
      return System.getProperty("user.dir") + File.separator;
   }

   /** The property aplicacao.diretorio.dados, else the folder "dados" of the application. */
   public static String getPathDados() {
      return FabricaUtilitarios.getProperties().getProperty("aplicacao.diretorio.dados", getPathAplicacao() + "dados");
   }
}
