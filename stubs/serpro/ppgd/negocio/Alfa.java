// Stand-in for the platform the program runs on: a text field.
package serpro.ppgd.negocio;

public class Alfa extends Informacao {

   public Alfa(ObjetoNegocio dono, String nomeCampo) {
      super(dono, nomeCampo);
   }
}
