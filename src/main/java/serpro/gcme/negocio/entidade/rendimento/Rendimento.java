package serpro.gcme.negocio.entidade.rendimento;

import serpro.ppgd.negocio.Data;
import serpro.ppgd.negocio.Logico;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.Valor;

/**
 * A sale of one rendimento: for cash (alienação a prazo NAO) its apurações in reais and in foreign
 * currency, for installments (SIM) its consolidated apurações with their parcels. Its kind
 * (RendimentoReais, RendimentoME, RendimentoAmbasMoedas) tells which of them it uses.
 */
public abstract class Rendimento extends ObjetoNegocio {

	private Logico alienacaoPrazo = new Logico(this, "Alienação a prazo");
	private Data dataAlienacao = new Data(this, "Data da alienação");
	private Valor valorImpostoPagoExterior = new Valor(this, "Imposto pago no exterior", 11, 2);
	private ApuracaoReais apuracaoReais = new ApuracaoReais(dataAlienacao);
	private ApuracaoME apuracaoME = new ApuracaoME(dataAlienacao);
	private ApuracaoConsolidadaAjusteReais apuracaoConsolidadaAjusteReais = new ApuracaoConsolidadaAjusteReais();
	private ApuracaoConsolidadaME apuracaoConsolidadaME = new ApuracaoConsolidadaME();

	public Logico getAlienacaoPrazo() {
		return alienacaoPrazo;
	}

	public Data getDataAlienacao() {
		return dataAlienacao;
	}

	public Valor getValorImpostoPagoExterior() {
		return valorImpostoPagoExterior;
	}

	public ApuracaoReais getApuracaoReais() {
		return apuracaoReais;
	}

	public ApuracaoME getApuracaoME() {
		return apuracaoME;
	}

	public ApuracaoConsolidadaAjusteReais getApuracaoConsolidadaAjusteReais() {
		return apuracaoConsolidadaAjusteReais;
	}

	public ApuracaoConsolidadaME getApuracaoConsolidadaME() {
		return apuracaoConsolidadaME;
	}

	/** Whether one of its parcels in reais is marked as the last one. */
	public boolean temUltimaParcela() {
		for (Apuracao parcela : apuracaoConsolidadaAjusteReais.getParcelasApuracaoReais().recuperarLista()) {
			if (parcela.getUltimaParcela().getConteudoFormatado().equals(Logico.SIM)) {
				return true;
			}
		}
		return false;
	}
}
