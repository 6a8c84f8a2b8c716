// Stand-in for the platform the program runs on: the program's properties, read from the resource
// aplicacao.properties (UTF-8).
package serpro.ppgd.negocio.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class FabricaUtilitarios {

   private static final Properties properties = carrega("/aplicacao.properties");

   public static Properties getProperties() {
      return properties;
   }

   static Properties carrega(String recurso) {
      Properties lidas = new Properties();
      try (Reader leitor = new InputStreamReader(FabricaUtilitarios.class.getResourceAsStream(recurso), StandardCharsets.UTF_8)) {
         lidas.load(leitor);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      return lidas;
   }
}
