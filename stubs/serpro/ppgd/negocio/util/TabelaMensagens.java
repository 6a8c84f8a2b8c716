// Stand-in for the platform the program runs on: the program's message catalogue, read from the
// resource mensagens.properties (UTF-8).
package serpro.ppgd.negocio.util;

import java.text.MessageFormat;
import java.util.Properties;

public final class TabelaMensagens {

   private static final TabelaMensagens tabela = new TabelaMensagens();

   private final Properties mensagens = FabricaUtilitarios.carrega("/mensagens.properties");

   public static TabelaMensagens getTabelaMensagens() {
      return tabela;
   }

   public String msg(String codigo) {
      return msg(codigo, new String[0]);
   }

   /** The message of that code, with {0}, {1}... filled with the arguments. */
   public String msg(String codigo, String[] argumentos) {
      return MessageFormat.format(mensagens.getProperty(codigo, codigo), (Object[]) argumentos);
   }
}
