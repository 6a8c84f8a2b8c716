// Stand-in for the platform the program runs on: a date field, holding "dd/mm/yyyy".
package serpro.ppgd.negocio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Data extends Informacao {

   public Data(ObjetoNegocio dono, String nomeCampo) {
      super(dono, nomeCampo);
   }

   /** The date held, or null when the field is empty. */
   public Date asDate() {
      try {
         return getConteudoFormatado().isEmpty() ? null : new SimpleDateFormat("dd/MM/yyyy").parse(getConteudoFormatado());
      } catch (ParseException e) {
         throw new IllegalStateException(e);
      }
   }
}
