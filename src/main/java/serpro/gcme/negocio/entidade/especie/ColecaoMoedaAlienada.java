package serpro.gcme.negocio.entidade.especie;

import serpro.ppgd.negocio.Colecao;

/**
 * Coleção de Moedas Alienadas do demonstrativo.
 */
public class ColecaoMoedaAlienada extends Colecao<Object> {
}
