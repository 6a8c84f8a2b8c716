// Stand-in for the platform the program runs on: an ordered collection of business objects that
// notifies its "ObjetoInserido" observers of each item added.
package serpro.ppgd.negocio;

import java.util.ArrayList;
import java.util.List;

public class Colecao<T> extends ObjetoNegocio {

   private final List<T> itens = new ArrayList<>();

   public void add(T item) {
      itens.add(item);
      notificaObservadores("ObjetoInserido", null, item);
   }

   /** The items themselves, in order: changes to this list change the collection. */
   public List<T> recuperarLista() {
      return itens;
   }
}
