/*
 * Adds nothing; its class alone marks a rendimento of kind M.
 */
package serpro.gcme.negocio.entidade.rendimento;

public class RendimentoME extends Rendimento {
}
