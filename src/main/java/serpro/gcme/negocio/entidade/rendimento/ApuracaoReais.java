package serpro.gcme.negocio.entidade.rendimento;

import serpro.ppgd.negocio.Data;

/**
 * The apuração of a cash sale in reais.
 */
public class ApuracaoReais extends Apuracao {

	public ApuracaoReais(Data dataAlienacao) {
		super(dataAlienacao);
	}
}
