/*
 * Holds a rendimento's parcels in reais and five consolidated values. The importer fills the
 * values from a CR record, in the order ganhoCapital6, impostoPago, the two reductions and
 * isencaoCompraImovel, and adds one parcel per PR record.
 */
package serpro.gcme.negocio.entidade.rendimento;

import serpro.ppgd.negocio.Colecao;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.Valor;

/**
 * The parcels in reais of a sale in installments and its consolidated result.
 */
public class ApuracaoConsolidadaAjusteReais extends ObjetoNegocio {

	/**
	 * Parcels arrive already filled, in the order of the PR records.
	 */
	private Colecao<Apuracao> parcelasApuracaoReais = new Colecao<Apuracao>();
	private Valor ganhoCapital6 = new Valor(this, "Ganho de capital 6", 11, 2);
	private Valor impostoPago = new Valor(this, "Imposto pago", 11, 2);
	private Valor valorReducaoLei7713 = new Valor(this, "Redução Lei 7713", 11, 2);
	private Valor valorReducaoLei11196 = new Valor(this, "Redução Lei 11196", 11, 2);
	private Valor isencaoCompraImovel = new Valor(this, "Isenção compra de imóvel", 11, 2);

	public Colecao<Apuracao> getParcelasApuracaoReais() {
		return parcelasApuracaoReais;
	}

	public Valor getGanhoCapital6() {
		return ganhoCapital6;
	}

	public Valor getImpostoPago() {
		return impostoPago;
	}

	public Valor getValorReducaoLei7713() {
		return valorReducaoLei7713;
	}

	public Valor getValorReducaoLei11196() {
		return valorReducaoLei11196;
	}

	public Valor getIsencaoCompraImovel() {
		return isencaoCompraImovel;
	}
}
