/*
 * Recomputes the statement's paid-tax total whenever one of its income collections reports an
 * insertion or removal. notifica ignores its arguments, starts from 0,00 and walks the reais,
 * foreign-currency and both-currency lists in turn. For each item it adds either installment
 * amounts or single-assessment amounts, chosen by the item's installment flag, and finally
 * overwrites the statement's paid-tax field. somarTotalImpostoPago supplies the installment part,
 * counting only parcels received in the exercise year.
 */
package serpro.gcme.negocio.entidade;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import serpro.gcme.negocio.entidade.rendimento.Apuracao;
import serpro.gcme.negocio.entidade.rendimento.ApuracaoConsolidadaAjusteReais;
import serpro.gcme.negocio.entidade.rendimento.ApuracaoConsolidadaME;
import serpro.gcme.negocio.entidade.rendimento.ApuracaoME;
import serpro.gcme.negocio.entidade.rendimento.ApuracaoReais;
import serpro.gcme.negocio.entidade.rendimento.RendimentoAmbasMoedas;
import serpro.gcme.negocio.entidade.rendimento.RendimentoME;
import serpro.gcme.negocio.entidade.rendimento.RendimentoReais;
import serpro.ppgd.negocio.ConstantesGlobais;
import serpro.ppgd.negocio.Logico;
import serpro.ppgd.negocio.Observador;
import serpro.ppgd.negocio.Valor;

class ObservadorCalculoImpostoPago extends Observador {

	/**
	 * Statement whose collections are read and whose paid-tax field is overwritten on each
	 * notification.
	 */
	private Demonstrativo demonstrativo;

	ObservadorCalculoImpostoPago(Demonstrativo demonstrativo) {
		super();
		this.demonstrativo = demonstrativo;
	}

	/**
	 * The total is rebuilt from zero each time, so a repeated notification gives the same result
	 * as one. An item whose flag is neither SIM nor NAO adds nothing.
	 */
	public void notifica(Object objeto, String evento, Object antes, Object depois) {
		Valor valorImpostoPago = new Valor();
		valorImpostoPago.setMaximoDigitosParteInteira(11);
		valorImpostoPago.setCasasDecimais(2);
		valorImpostoPago.setConteudo("0,00");
		List colecaoReais = demonstrativo.getRendimentosReais().recuperarLista();
		Iterator it = colecaoReais.iterator();
		while (it.hasNext()) {
			RendimentoReais rendimentoReais = (RendimentoReais) it.next();
			// Installment sale in reais: this year's parcel tax plus tax paid abroad, and the
			// consolidated assessment's tax only once the last installment exists.
			if (rendimentoReais.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.SIM)) {
				ApuracaoConsolidadaAjusteReais apuracaoConsolidadaReais = rendimentoReais.getApuracaoConsolidadaAjusteReais();
				valorImpostoPago.append('+', somarTotalImpostoPago(apuracaoConsolidadaReais.getParcelasApuracaoReais().recuperarLista()));
				if (rendimentoReais.temUltimaParcela()) {
					valorImpostoPago.append('+', apuracaoConsolidadaReais.getImpostoPago());
				}
				valorImpostoPago.append('+', rendimentoReais.getValorImpostoPagoExterior());
			} else if (rendimentoReais.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.NAO)) {
				ApuracaoReais apuracaoReais = rendimentoReais.getApuracaoReais();
				valorImpostoPago.append('+', apuracaoReais.getImpostoPago());
				valorImpostoPago.append('+', apuracaoReais.getValorImpostoPagoExteriorPassivelCompensacao());
			}
		}
		List colecaoME = demonstrativo.getRendimentosME().recuperarLista();
		it = colecaoME.iterator();
		while (it.hasNext()) {
			RendimentoME rendimentoME = (RendimentoME) it.next();
			// Foreign-currency installment sales have no consolidated tax term; only this year's
			// parcels and the tax paid abroad are added.
			if (rendimentoME.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.SIM)) {
				ApuracaoConsolidadaME apuracaoConsolidadaME = rendimentoME.getApuracaoConsolidadaME();
				valorImpostoPago.append('+', somarTotalImpostoPago(apuracaoConsolidadaME.getParcelasApuracaoME().recuperarLista()));
				valorImpostoPago.append('+', rendimentoME.getValorImpostoPagoExterior());
			} else if (rendimentoME.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.NAO)) {
				ApuracaoME apuracaoME = rendimentoME.getApuracaoME();
				valorImpostoPago.append('+', apuracaoME.getImpostoPago());
				valorImpostoPago.append('+', apuracaoME.getValorImpostoPagoExteriorPassivelCompensacao());
			}
		}
		List colecaoAmbasMoedas = demonstrativo.getRendimentosAmbasMoedas().recuperarLista();
		it = colecaoAmbasMoedas.iterator();
		while (it.hasNext()) {
			RendimentoAmbasMoedas rendimentoAmbasMoedas = (RendimentoAmbasMoedas) it.next();
			// Both-currency installments add this year's parcels from both parcel lists, but take
			// the consolidated tax only from the reais side.
			if (rendimentoAmbasMoedas.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.SIM)) {
				ApuracaoConsolidadaAjusteReais apuracaoConsolidadaReais = rendimentoAmbasMoedas.getApuracaoConsolidadaAjusteReais();
				valorImpostoPago.append('+', somarTotalImpostoPago(apuracaoConsolidadaReais.getParcelasApuracaoReais().recuperarLista()));
				ApuracaoConsolidadaME apuracaoConsolidadaME = rendimentoAmbasMoedas.getApuracaoConsolidadaME();
				valorImpostoPago.append('+', somarTotalImpostoPago(apuracaoConsolidadaME.getParcelasApuracaoME().recuperarLista()));
				if (rendimentoAmbasMoedas.temUltimaParcela()) {
					valorImpostoPago.append('+', apuracaoConsolidadaReais.getImpostoPago());
				}
				valorImpostoPago.append('+', rendimentoAmbasMoedas.getValorImpostoPagoExterior());
			} else if (rendimentoAmbasMoedas.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.NAO)) {
				ApuracaoReais apuracaoReais = rendimentoAmbasMoedas.getApuracaoReais();
				valorImpostoPago.append('+', apuracaoReais.getImpostoPago());
				ApuracaoME apuracaoME = rendimentoAmbasMoedas.getApuracaoME();
				valorImpostoPago.append('+', apuracaoME.getImpostoPago());
				valorImpostoPago.append('+', apuracaoReais.getValorImpostoPagoExteriorPassivelCompensacao());
				valorImpostoPago.append('+', apuracaoME.getValorImpostoPagoExteriorPassivelCompensacao());
			}
		}
		// Overwrites the field rather than adding to its previous content.
		demonstrativo.getImpostoPago().setConteudo(valorImpostoPago);
	}

	/**
	 * Sums parcel tax for parcels whose receipt year, read with a default-time-zone calendar,
	 * equals the exercise year. Example: with the exercise parsed as year Y, parcels of 100,00
	 * received in Y and 40,00 received in Y-1 give 100,00. An empty list gives 0,00. A non-numeric
	 * exercise string makes Integer.parseInt throw.
	 */
	private Valor somarTotalImpostoPago(List colecao) {
		Valor impostoPago = new Valor();
		GregorianCalendar calendario = new GregorianCalendar();
		impostoPago.setMaximoDigitosParteInteira(11);
		impostoPago.setCasasDecimais(2);
		impostoPago.setConteudo("0,00");
		Iterator it = colecao.iterator();
		while (it.hasNext()) {
			Apuracao elementoApuracao = (Apuracao) it.next();
			// One calendar is reused for every parcel; setTime replaces its previous date, so no
			// state carries between parcels.
			calendario.setTime(elementoApuracao.getDataRecebimento().asDate());
			if (calendario.get(Calendar.YEAR) == Integer.parseInt(ConstantesGlobais.EXERCICIO)) {
				impostoPago.append('+', elementoApuracao.getImpostoPago());
			}
		}
		return impostoPago;
	}
}
