// Stand-in for the platform the program runs on: an observer of a business object's events.
package serpro.ppgd.negocio;

import java.io.Serializable;

public abstract class Observador implements Serializable {

   public abstract void notifica(Object objeto, String evento, Object antes, Object depois);
}
