/*
 * A Colecao whose type argument admits only RendimentoReais elements.
 */
package serpro.gcme.negocio.entidade.rendimento;

import serpro.ppgd.negocio.Colecao;

public class ColecaoRendimentoReais extends Colecao<RendimentoReais> {
}
