/*
 * Adds nothing; its class alone marks a rendimento of kind A.
 */
package serpro.gcme.negocio.entidade.rendimento;

public class RendimentoAmbasMoedas extends Rendimento {
}
