// Stand-in for the platform the program runs on: a yes/no field, holding SIM or NAO.
package serpro.ppgd.negocio;

public class Logico extends Informacao {

   public static final String SIM = "S";
   public static final String NAO = "N";

   public Logico(ObjetoNegocio dono, String nomeCampo) {
      super(dono, nomeCampo);
   }
}
