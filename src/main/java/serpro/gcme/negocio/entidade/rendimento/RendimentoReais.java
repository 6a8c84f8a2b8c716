package serpro.gcme.negocio.entidade.rendimento;

/**
 * Adds nothing; its class alone marks a rendimento of kind R.
 */
public class RendimentoReais extends Rendimento {
}
