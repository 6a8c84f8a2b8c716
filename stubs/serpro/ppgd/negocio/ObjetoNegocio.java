// Stand-in for the platform the program runs on: the base of every business object, which
// notifies the observers registered on it for an event.
package serpro.ppgd.negocio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.negocio.util.TabelaMensagens;

public class ObjetoNegocio implements Serializable {

   protected transient TabelaMensagens tab = TabelaMensagens.getTabelaMensagens();

   private final Map<String, List<Observador>> observadores = new HashMap<>();

   public void addObservador(String evento, Observador observador) {
      observadores.computeIfAbsent(evento, e -> new ArrayList<>()).add(observador);
   }

   /** Notifies the observers of one event, or of every event when evento is null. */
   protected void notificaObservadores(String evento, Object antes, Object depois) {
      observadores.forEach((nome, lista) -> {
         if (evento == null || evento.equals(nome)) {
            lista.forEach(observador -> observador.notifica(this, nome, antes, depois));
         }
      });
   }
}
