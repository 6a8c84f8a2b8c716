// Stand-in for the platform the program runs on: an error in a text file, carrying its message.
package serpro.ppgd.formatosexternos.txt.excecao;

public class GeracaoTxtException extends RuntimeException {

   public GeracaoTxtException(String message) {
      super(message);
   }
}
