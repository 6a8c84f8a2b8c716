// Stand-in for the platform the program runs on: its global constants.
package serpro.ppgd.negocio;

public final class ConstantesGlobais {

   /** The exercise year the statements are made for. */
   public static final String EXERCICIO = "2009";
}
