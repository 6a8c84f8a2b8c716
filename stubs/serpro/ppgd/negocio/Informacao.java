// Stand-in for the platform the program runs on: the base of a business object's fields, holding
// the field's name and its content as text.
package serpro.ppgd.negocio;

public class Informacao extends ObjetoNegocio {

   private final String nomeCampo;
   private String conteudo = "";

   public Informacao(ObjetoNegocio dono, String nomeCampo) {
      this.nomeCampo = nomeCampo;
   }

   public String getNomeCampo() {
      return nomeCampo;
   }

   public void setConteudo(String conteudo) {
      this.conteudo = conteudo;
   }

   public String getConteudoFormatado() {
      return conteudo;
   }

   public String asString() {
      return getConteudoFormatado();
   }

   /** Notifies every observer registered on this field. */
   public void disparaObservadores() {
      notificaObservadores(null, null, this);
   }
}
