/*
 * Recomputes the statement's income subject to definitive taxation whenever one of its income
 * collections reports an insertion or removal. notifica ignores its arguments, starts from 0,00
 * and walks the reais, foreign-currency and both-currency lists. Per item it adds net gain: a
 * single sale adds gain minus tax when positive, and an installment sale goes through
 * somarTotalApuracoes. After each item, tax paid abroad is subtracted from the running total
 * whenever that total covers it. The statement's field is then overwritten.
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

class ObservadorCalculoRendTribExclusiva extends Observador {

	/**
	 * Statement whose collections are read and whose definitive-taxation field is overwritten on
	 * each notification.
	 */
	private Demonstrativo demonstrativo;

	ObservadorCalculoRendTribExclusiva(Demonstrativo demonstrativo) {
		super();
		this.demonstrativo = demonstrativo;
	}

	/**
	 * The running total spans all three lists, so each foreign-tax check below sees the sum of
	 * every item processed so far.
	 */
	public void notifica(Object objeto, String evento, Object antes, Object depois) {
		Valor rendSujeitosTributExclusiva = new Valor();
		rendSujeitosTributExclusiva.setMaximoDigitosParteInteira(11);
		rendSujeitosTributExclusiva.setCasasDecimais(2);
		rendSujeitosTributExclusiva.setConteudo("0,00");
		List colecaoReais = demonstrativo.getRendimentosReais().recuperarLista();
		Iterator it = colecaoReais.iterator();
		while (it.hasNext()) {
			RendimentoReais rendimentoReais = (RendimentoReais) it.next();
			if (rendimentoReais.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.SIM)) {
				ApuracaoConsolidadaAjusteReais apuracaoConsolidadaReais = rendimentoReais.getApuracaoConsolidadaAjusteReais();
				Valor totalApuracoes;
				// With the last installment present, the consolidated gain and tax are used;
				// otherwise null makes the helper work from the parcels alone.
				if (rendimentoReais.temUltimaParcela()) {
					totalApuracoes = somarTotalApuracoes(apuracaoConsolidadaReais.getParcelasApuracaoReais()
													.recuperarLista(), apuracaoConsolidadaReais);
				} else {
					totalApuracoes = somarTotalApuracoes(apuracaoConsolidadaReais.getParcelasApuracaoReais()
													.recuperarLista(), null);
				}
				rendSujeitosTributExclusiva.append('+', totalApuracoes);
			} else if (rendimentoReais.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.NAO)) {
				Valor valor = new Valor();
				valor.setMaximoDigitosParteInteira(11);
				valor.setCasasDecimais(2);
				valor.setConteudo("0,00");
				ApuracaoReais apuracaoReais = rendimentoReais.getApuracaoReais();
				valor.append('+', apuracaoReais.getGanhoCapital3());
				valor.append('-', apuracaoReais.getImpostoPago());
				if (valor.comparacao(">", "0,00")) {
					rendSujeitosTributExclusiva.append('+', valor);
				}
			}
			// Runs for every item whatever its flag, against the running total rather than the
			// item's own gain. The amount is subtracted whole or not at all. Example: with a
			// running total of 400,00 and 100,00 paid abroad, the total becomes 300,00; with
			// 50,00, it stays 50,00.
			if (rendSujeitosTributExclusiva.comparacao(">=", rendimentoReais.getValorImpostoPagoExterior())) {
				rendSujeitosTributExclusiva.append('-', rendimentoReais.getValorImpostoPagoExterior());
			}
		}
		List colecaoME = demonstrativo.getRendimentosME().recuperarLista();
		it = colecaoME.iterator();
		while (it.hasNext()) {
			RendimentoME rendimentoME = (RendimentoME) it.next();
			if (rendimentoME.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.SIM)) {
				ApuracaoConsolidadaME apuracaoConsolidadaME = rendimentoME.getApuracaoConsolidadaME();
				// Foreign-currency installments always pass null, so no consolidated figure is
				// used.
				rendSujeitosTributExclusiva.append('+', somarTotalApuracoes(apuracaoConsolidadaME.getParcelasApuracaoME().recuperarLista(), null));
			} else if (rendimentoME.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.NAO)) {
				Valor valor = new Valor();
				valor.setMaximoDigitosParteInteira(11);
				valor.setCasasDecimais(2);
				valor.setConteudo("0,00");
				ApuracaoME apuracaoME = rendimentoME.getApuracaoME();
				valor.append('+', apuracaoME.getGanhoCapital3());
				valor.append('-', apuracaoME.getImpostoPago());
				if (valor.comparacao(">", "0,00")) {
					rendSujeitosTributExclusiva.append('+', valor);
				}
			}
			if (rendSujeitosTributExclusiva.comparacao(">=", rendimentoME.getValorImpostoPagoExterior())) {
				rendSujeitosTributExclusiva.append('-', rendimentoME.getValorImpostoPagoExterior());
			}
		}
		List colecaoAmbasMoedas = demonstrativo.getRendimentosAmbasMoedas().recuperarLista();
		it = colecaoAmbasMoedas.iterator();
		while (it.hasNext()) {
			RendimentoAmbasMoedas rendimentoAmbasMoedas = (RendimentoAmbasMoedas) it.next();
			if (rendimentoAmbasMoedas.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.SIM)) {
				ApuracaoConsolidadaAjusteReais apuracaoConsolidadaReais = rendimentoAmbasMoedas.getApuracaoConsolidadaAjusteReais();
				Valor totalApuracoes;
				if (rendimentoAmbasMoedas.temUltimaParcela()) {
					totalApuracoes = somarTotalApuracoes(apuracaoConsolidadaReais.getParcelasApuracaoReais().recuperarLista(), apuracaoConsolidadaReais);
				} else {
					totalApuracoes = somarTotalApuracoes(apuracaoConsolidadaReais.getParcelasApuracaoReais().recuperarLista(), null);
				}
				rendSujeitosTributExclusiva.append('+', totalApuracoes);
				ApuracaoConsolidadaME apuracaoConsolidadaME = rendimentoAmbasMoedas.getApuracaoConsolidadaME();
				rendSujeitosTributExclusiva.append('+', somarTotalApuracoes(apuracaoConsolidadaME.getParcelasApuracaoME().recuperarLista(), null));
			} else if (rendimentoAmbasMoedas.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.NAO)) {
				Valor valor = new Valor();
				valor.setMaximoDigitosParteInteira(11);
				valor.setCasasDecimais(2);
				valor.setConteudo("0,00");
				ApuracaoReais apuracaoReais = rendimentoAmbasMoedas.getApuracaoReais();
				valor.append('+', apuracaoReais.getGanhoCapital3());
				valor.append('-', apuracaoReais.getImpostoPago());
				if (valor.comparacao(">", "0,00")) {
					rendSujeitosTributExclusiva.append('+', valor);
				}
				// Reset needed so the reais difference is not carried into the foreign-currency
				// difference.
				valor.setConteudo("0,00");
				ApuracaoME apuracaoME = rendimentoAmbasMoedas.getApuracaoME();
				valor.append('+', apuracaoME.getGanhoCapital3());
				valor.append('-', apuracaoME.getImpostoPago());
				if (valor.comparacao(">", "0,00")) {
					rendSujeitosTributExclusiva.append('+', valor);
				}
			}
			if (rendSujeitosTributExclusiva.comparacao(">=", rendimentoAmbasMoedas.getValorImpostoPagoExterior())) {
				rendSujeitosTributExclusiva.append('-', rendimentoAmbasMoedas.getValorImpostoPagoExterior());
			}
		}
		demonstrativo.getRendSujeitosTributExclusiva().setConteudo(rendSujeitosTributExclusiva);
	}

	/**
	 * Nets installment gains by receipt year against the parsed exercise year. Without a
	 * consolidated assessment, all parcel gains minus earlier-year gains leaves the
	 * current-or-later gains, minus current-or-later parcel tax. Example: earlier parcel gain
	 * 200,00; current parcel gain 500,00 with tax 75,00; null gives 700,00 - 200,00 - 75,00 =
	 * 425,00. With a consolidated gain of 1000,00 and tax of 150,00, the result is 1000,00 -
	 * 150,00 - 200,00 - 75,00 = 575,00.
	 */
	private Valor somarTotalApuracoes(List colecao, ApuracaoConsolidadaAjusteReais apuracaoConsolidadaReais) {
		Valor totalApuracoes = new Valor();
		GregorianCalendar calendario = new GregorianCalendar();
		totalApuracoes.setMaximoDigitosParteInteira(11);
		totalApuracoes.setCasasDecimais(2);
		totalApuracoes.setConteudo("0,00");
		Valor ganhoCapital6 = new Valor();
		ganhoCapital6.setMaximoDigitosParteInteira(11);
		ganhoCapital6.setCasasDecimais(2);
		ganhoCapital6.setConteudo("0,00");
		Valor ganhoCapital3ExAnterior = new Valor();
		ganhoCapital3ExAnterior.setMaximoDigitosParteInteira(11);
		ganhoCapital3ExAnterior.setCasasDecimais(2);
		ganhoCapital3ExAnterior.setConteudo("0,00");
		Valor impostoPagoExAtual = new Valor();
		impostoPagoExAtual.setMaximoDigitosParteInteira(11);
		impostoPagoExAtual.setCasasDecimais(2);
		impostoPagoExAtual.setConteudo("0,00");
		Iterator it = colecao.iterator();
		while (it.hasNext()) {
			Apuracao elementoApuracao = (Apuracao) it.next();
			calendario.setTime(elementoApuracao.getDataRecebimento().asDate());
			// Earlier-year parcels contribute only their gain; parcels from the exercise year or
			// later contribute only their tax.
			if (calendario.get(Calendar.YEAR) < Integer.parseInt(ConstantesGlobais.EXERCICIO)) {
				ganhoCapital3ExAnterior.append('+', elementoApuracao.getGanhoCapital3());
			} else {
				impostoPagoExAtual.append('+', elementoApuracao.getImpostoPago());
			}
			// Every parcel's gain goes here regardless of year, so the earlier-year gains are
			// removed again further down.
			ganhoCapital6.append('+', elementoApuracao.getGanhoCapital3());
		}
		// The consolidated branch replaces the parcel gain sum with the consolidated gain and also
		// subtracts the consolidated tax.
		if (apuracaoConsolidadaReais != null) {
			totalApuracoes.append('+', apuracaoConsolidadaReais.getGanhoCapital6());
			totalApuracoes.append('-', apuracaoConsolidadaReais.getImpostoPago());
		} else {
			totalApuracoes.append('+', ganhoCapital6);
		}
		// Both branches then remove earlier-year gains and current-or-later parcel tax.
		totalApuracoes.append('-', ganhoCapital3ExAnterior);
		totalApuracoes.append('-', impostoPagoExAtual);
		// A negative result becomes 0,00, so an installment sale never lowers the statement total;
		// an empty list with null gives 0,00.
		if (totalApuracoes.comparacao("<", "0,00")) {
			totalApuracoes.setConteudo("0,00");
		}
		return totalApuracoes;
	}
}
