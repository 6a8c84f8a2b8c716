/*
 * Holds one apuração's thirteen fields, each created with this object as its owner; every amount
 * is a Valor of 11 integer digits and 2 decimals. Declared in the same order as the columns 1 to
 * 13 that DemonstrativoTxtFile.campos fills from AR, AM, PR and PM records.
 */
package serpro.gcme.negocio.entidade.rendimento;

import serpro.ppgd.negocio.Data;
import serpro.ppgd.negocio.Logico;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.Valor;

/**
 * An apuração in reais: of a cash sale, or of one parcel of a sale in installments. It holds what
 * is imported; the totals are computed by the demonstrativo's observers.
 */
public class Apuracao extends ObjetoNegocio {

	/**
	 * Set from the file's S or N; Rendimento.temUltimaParcela looks for Logico.SIM here among the
	 * parcels in reais.
	 */
	private Logico ultimaParcela = new Logico(this, "Última parcela");
	/**
	 * May stay empty when it comes from an AR or AM record, which allow an empty date.
	 */
	private Data dataRecebimento = new Data(this, "Data de recebimento");
	private Valor custoAquisicaoReais = new Valor(this, "Custo de aquisição em reais", 11, 2);
	private Valor ganhoCapital1Reais = new Valor(this, "Ganho de capital 1 em reais", 11, 2);
	private Valor ganhoCapital2 = new Valor(this, "Ganho de capital 2", 11, 2);
	private Valor ganhoCapital3 = new Valor(this, "Ganho de capital 3", 11, 2);
	private Valor impostoDevido = new Valor(this, "Imposto devido", 11, 2);
	private Valor impostoPago = new Valor(this, "Imposto pago", 11, 2);
	private Valor isencaoCompraImovel = new Valor(this, "Isenção compra de imóvel", 11, 2);
	private Valor valorRecebidoReais = new Valor(this, "Valor recebido em reais", 11, 2);
	private Valor valorReducaoLei7713 = new Valor(this, "Redução Lei 7713", 11, 2);
	private Valor valorReducaoLei11196 = new Valor(this, "Redução Lei 11196", 11, 2);
	/**
	 * The thirteenth and last of the shared columns; ApuracaoME adds its three after it.
	 */
	private Valor valorImpostoPagoExteriorPassivelCompensacao = new Valor(this,
			"Imposto pago no exterior passível de compensação", 11, 2);

	/**
	 * @param dataAlienacao
	 *           The sale date of its rendimento; no rule here depends on it.
	 */
	public Apuracao(Data dataAlienacao) {
		super();
	}

	public Logico getUltimaParcela() {
		return ultimaParcela;
	}

	public Data getDataRecebimento() {
		return dataRecebimento;
	}

	public Valor getCustoAquisicaoReais() {
		return custoAquisicaoReais;
	}

	public Valor getGanhoCapital1Reais() {
		return ganhoCapital1Reais;
	}

	public Valor getGanhoCapital2() {
		return ganhoCapital2;
	}

	public Valor getGanhoCapital3() {
		return ganhoCapital3;
	}

	public Valor getImpostoDevido() {
		return impostoDevido;
	}

	public Valor getImpostoPago() {
		return impostoPago;
	}

	public Valor getIsencaoCompraImovel() {
		return isencaoCompraImovel;
	}

	public Valor getValorRecebidoReais() {
		return valorRecebidoReais;
	}

	public Valor getValorReducaoLei7713() {
		return valorReducaoLei7713;
	}

	public Valor getValorReducaoLei11196() {
		return valorReducaoLei11196;
	}

	public Valor getValorImpostoPagoExteriorPassivelCompensacao() {
		return valorImpostoPagoExteriorPassivelCompensacao;
	}
}
