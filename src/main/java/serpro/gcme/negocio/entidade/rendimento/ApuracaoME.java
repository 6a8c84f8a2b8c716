package serpro.gcme.negocio.entidade.rendimento;

import serpro.ppgd.negocio.Data;
import serpro.ppgd.negocio.Valor;

/**
 * An apuração in foreign currency: the amounts in reais plus those in the currency and its rate.
 */
public class ApuracaoME extends Apuracao {

	private Valor custoAquisicaoME = new Valor(this, "Custo de aquisição em moeda estrangeira", 11, 2);
	private Valor cotacaoME = new Valor(this, "Cotação", 11, 2);
	private Valor valorRecebidoME = new Valor(this, "Valor recebido em moeda estrangeira", 11, 2);

	public ApuracaoME(Data dataAlienacao) {
		super(dataAlienacao);
	}

	public Valor getCustoAquisicaoME() {
		return custoAquisicaoME;
	}

	public Valor getCotacaoME() {
		return cotacaoME;
	}

	public Valor getValorRecebidoME() {
		return valorRecebidoME;
	}
}
