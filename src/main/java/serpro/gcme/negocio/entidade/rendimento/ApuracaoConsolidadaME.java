package serpro.gcme.negocio.entidade.rendimento;

import serpro.ppgd.negocio.Colecao;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * The parcels in foreign currency of a sale in installments.
 */
public class ApuracaoConsolidadaME extends ObjetoNegocio {

	private Colecao<ApuracaoME> parcelasApuracaoME = new Colecao<ApuracaoME>();

	public Colecao<ApuracaoME> getParcelasApuracaoME() {
		return parcelasApuracaoME;
	}
}
