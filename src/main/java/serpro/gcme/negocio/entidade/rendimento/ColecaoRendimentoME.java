/*
 * A Colecao whose type argument admits only RendimentoME elements.
 */
package serpro.gcme.negocio.entidade.rendimento;

import serpro.ppgd.negocio.Colecao;

public class ColecaoRendimentoME extends Colecao<RendimentoME> {
}
