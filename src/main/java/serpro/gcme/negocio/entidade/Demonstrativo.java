/*
 * Holds one statement's totals together with its collections of sold currency and of income in
 * reais, in foreign currency and in both currencies. The constructor builds every collection and
 * amount field and gives each amount an overflow message. It then attaches three calculators to
 * the three income collections, so that each insertion or removal recomputes the paid-tax,
 * exempt-income and definitive-taxation totals. The calculators read the collections back through
 * the getters and overwrite the amount fields, so both are state shared with them. The
 * sold-currency collection and the two "Especie" amounts are never read or written by those
 * calculators.
 */
package serpro.gcme.negocio.entidade;

import serpro.gcme.negocio.entidade.especie.ColecaoMoedaAlienada;
import serpro.gcme.negocio.entidade.rendimento.ColecaoRendimentoAmbasMoedas;
import serpro.gcme.negocio.entidade.rendimento.ColecaoRendimentoME;
import serpro.gcme.negocio.entidade.rendimento.ColecaoRendimentoReais;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.Valor;

public class Demonstrativo extends ObjetoNegocio {

	/**
	 * Created with no owning object, unlike the amount fields, and exposed only through a getter
	 * with no setter.
	 */
	private Alfa GCME2016OK;

	public Alfa getGCME2016OK() {
		return GCME2016OK;
	}

	/**
	 * Imposto Pago
	 */
	private Valor impostoPago;
	/**
	 * Rendimentos Isentos e Não-Tribut.
	 */
	private Valor rendIsentosNaoTribut;
	/**
	 * Rendimentos Sujeitos Tribut. Exclusiva
	 */
	private Valor rendSujeitosTributExclusiva;

	/**
	 * Campos de espécie: Imposto Devido e Rendimentos sujeitos à tributação
	 * definitiva
	 */
	private Valor impostoDevidoEspecie;
	/**
	 * Uses the same field name as rendSujeitosTributExclusiva, so messages built from getNomeCampo
	 * read the same for both amounts.
	 */
	private Valor rendSujeitoTributExclusivaEspecie;

	// IdentificadorDemonstrativo
	private IdentificadorDemonstrativo idDemonstrativo;

	/**
	 * Coleção de Moedas Alienadas do demonstrativo
	 */
	private ColecaoMoedaAlienada moedasAlienadas;

	/**
	 * Coleção de Rendimentos em Reais do demonstrativo
	 */
	private ColecaoRendimentoReais rendimentosReais;

	/**
	 * Coleção de Rendimentos Moeda Estrangeira do demonstrativo
	 */
	private ColecaoRendimentoME rendimentosME;

	/**
	 * Coleção de Rendimento em Ambas Moedas
	 */
	private ColecaoRendimentoAmbasMoedas rendimentosAmbasMoedas;
	
	/**
	 * The identifier is stored as given; no null check is made here or in its setter.
	 */
	public Demonstrativo(IdentificadorDemonstrativo identificador) {
		super();
		this.idDemonstrativo = identificador;
		this.GCME2016OK      = new Alfa(null, "GCME2016OK");
		// The collections must exist before the observer registrations below, which reach them
		// through the getters and would dereference null otherwise.
		this.moedasAlienadas = new ColecaoMoedaAlienada();
		this.rendimentosReais = new ColecaoRendimentoReais();
		this.rendimentosME = new ColecaoRendimentoME();
		this.rendimentosAmbasMoedas = new ColecaoRendimentoAmbasMoedas();

		// Every amount allows 11 integer digits and 2 decimal places; the calculators build their
		// working sums with the same limits before copying them in here.
		this.impostoPago = new Valor(this, "Imposto pago", 11, 2);
		this.rendIsentosNaoTribut = new Valor(this,	"Rendimentos isentos e não-tributáveis", 11, 2);
		this.rendSujeitosTributExclusiva = new Valor(this, "Rendimentos sujeitos à tributação definitiva", 11, 2);
		
		this.rendSujeitoTributExclusivaEspecie = new Valor(this, "Rendimentos sujeitos à tributação definitiva", 11, 2);
		this.impostoDevidoEspecie = new Valor(this, "Imposto devido", 11, 2);

		// Message "00077" is looked up with the field's own name as its argument and set as that
		// amount's digit-overflow message, so each amount gets its own text.
		this.impostoPago.setMsgErroEstourodigitos(tab.msg("00077", new String[]{this.impostoPago.getNomeCampo()}));
		this.rendIsentosNaoTribut.setMsgErroEstourodigitos(tab.msg("00077", new String[]{this.rendIsentosNaoTribut.getNomeCampo()}));
		this.rendSujeitosTributExclusiva.setMsgErroEstourodigitos(tab.msg("00077", new String[]{this.rendSujeitosTributExclusiva.getNomeCampo()}));
		this.impostoDevidoEspecie.setMsgErroEstourodigitos(tab.msg("00077",	new String[]{this.impostoDevidoEspecie.getNomeCampo()}));
		this.rendSujeitoTributExclusivaEspecie.setMsgErroEstourodigitos(tab.msg("00077", new String[]{this.rendSujeitoTributExclusivaEspecie.getNomeCampo()}));

		// One calculator instance serves all three income collections. Only the "ObjetoRemovido"
		// and "ObjetoInserido" events are registered, so changing a value inside an item already
		// in a list does not trigger a recalculation from here.
		ObservadorCalculoImpostoPago observadorImpostoPago = new ObservadorCalculoImpostoPago(this);
		getRendimentosReais().addObservador("ObjetoRemovido", observadorImpostoPago);
		getRendimentosReais().addObservador("ObjetoInserido", observadorImpostoPago);
		getRendimentosME().addObservador("ObjetoRemovido", observadorImpostoPago);
		getRendimentosME().addObservador("ObjetoInserido", observadorImpostoPago);
		getRendimentosAmbasMoedas().addObservador("ObjetoRemovido", observadorImpostoPago);
		getRendimentosAmbasMoedas().addObservador("ObjetoInserido", observadorImpostoPago);

		// Same registration pattern for the exempt-income calculator.
		ObservadorCalculoRendIsentosNaoTrib observadorRendIsentosNaoTrib = new ObservadorCalculoRendIsentosNaoTrib(this);
		getRendimentosReais().addObservador("ObjetoRemovido", observadorRendIsentosNaoTrib);
		getRendimentosReais().addObservador("ObjetoInserido", observadorRendIsentosNaoTrib);
		getRendimentosME().addObservador("ObjetoRemovido", observadorRendIsentosNaoTrib);
		getRendimentosME().addObservador("ObjetoInserido", observadorRendIsentosNaoTrib);
		getRendimentosAmbasMoedas().addObservador("ObjetoRemovido", observadorRendIsentosNaoTrib);
		getRendimentosAmbasMoedas().addObservador("ObjetoInserido", observadorRendIsentosNaoTrib);

		// Each calculator reads only the collections and writes a different field, so the order in
		// which the three are registered and notified does not change any result.
		ObservadorCalculoRendTribExclusiva observadorRendTribExclusiva = new ObservadorCalculoRendTribExclusiva(this);
		getRendimentosReais().addObservador("ObjetoRemovido", observadorRendTribExclusiva);
		getRendimentosReais().addObservador("ObjetoInserido", observadorRendTribExclusiva);
		getRendimentosME().addObservador("ObjetoRemovido", observadorRendTribExclusiva);
		getRendimentosME().addObservador("ObjetoInserido", observadorRendTribExclusiva);
		getRendimentosAmbasMoedas().addObservador("ObjetoRemovido", observadorRendTribExclusiva);
		getRendimentosAmbasMoedas().addObservador("ObjetoInserido", observadorRendTribExclusiva);
	}

	public IdentificadorDemonstrativo getIdDemonstrativo() {
		return idDemonstrativo;
	}

	public void setIdDemonstrativo(IdentificadorDemonstrativo identificador) {
		this.idDemonstrativo = identificador;
	}

	public Valor getImpostoDevidoEspecie() {
		return impostoDevidoEspecie;
	}

	public void setImpostoDevidoEspecie(Valor impostoDevidoEspecie) {
		this.impostoDevidoEspecie = impostoDevidoEspecie;
	}

	public Valor getImpostoPago() {
		return impostoPago;
	}

	/**
	 * The calculators fetch this field through the getter on every notification, so a Valor set
	 * here is the one they overwrite from then on.
	 */
	public void setImpostoPago(Valor impostoPago) {
		this.impostoPago = impostoPago;
	}

	public ColecaoMoedaAlienada getMoedasAlienadas() {
		return moedasAlienadas;
	}

	/**
	 * The sold-currency collection has no calculators attached, so replacing it changes no total.
	 */
	public void setMoedasAlienadas(ColecaoMoedaAlienada moedasAlienadas) {
		this.moedasAlienadas = moedasAlienadas;
	}

	public ColecaoRendimentoAmbasMoedas getRendimentosAmbasMoedas() {
		return rendimentosAmbasMoedas;
	}

	/**
	 * The constructor's calculators stay attached to the collection it created; a collection set
	 * here gets none from this class, though the calculators still read it through the getter
	 * whenever another attached collection fires.
	 */
	public void setRendimentosAmbasMoedas(
			ColecaoRendimentoAmbasMoedas rendimentosAmbasMoedas) {
		this.rendimentosAmbasMoedas = rendimentosAmbasMoedas;
	}

	public ColecaoRendimentoME getRendimentosME() {
		return rendimentosME;
	}

	/**
	 * Same rule as the both-currency setter: the new collection carries no calculators from this
	 * class.
	 */
	public void setRendimentosME(ColecaoRendimentoME rendimentosME) {
		this.rendimentosME = rendimentosME;
	}

	public ColecaoRendimentoReais getRendimentosReais() {
		return rendimentosReais;
	}

	/**
	 * Same rule as the both-currency setter: the new collection carries no calculators from this
	 * class.
	 */
	public void setRendimentosReais(ColecaoRendimentoReais rendimentosReais) {
		this.rendimentosReais = rendimentosReais;
	}

	public Valor getRendIsentosNaoTribut() {
		return rendIsentosNaoTribut;
	}

	/**
	 * The exempt-income calculator writes into whatever Valor this getter returns at notification
	 * time.
	 */
	public void setRendIsentosNaoTribut(Valor rendIsentosNaoTribut) {
		this.rendIsentosNaoTribut = rendIsentosNaoTribut;
	}

	public Valor getRendSujeitosTributExclusiva() {
		return rendSujeitosTributExclusiva;
	}

	/**
	 * The definitive-taxation calculator writes into whatever Valor this getter returns at
	 * notification time.
	 */
	public void setRendSujeitosTributExclusiva(Valor rendSujeitosTributExclusiva) {
		this.rendSujeitosTributExclusiva = rendSujeitosTributExclusiva;
	}

	public Valor getRendSujeitoTributExclusivaEspecie() {
		return rendSujeitoTributExclusivaEspecie;
	}

	public void setRendSujeitoTributExclusivaEspecie(Valor rendSujeitoTributExclusivaEspecie) {
		this.rendSujeitoTributExclusivaEspecie = rendSujeitoTributExclusivaEspecie;
	}


}
