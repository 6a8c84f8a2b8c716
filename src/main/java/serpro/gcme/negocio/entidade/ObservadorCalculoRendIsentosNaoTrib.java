/*
 * Recomputes the statement's exempt and non-taxable income total whenever one of its income
 * collections reports an insertion or removal. notifica ignores its arguments, starts from 0,00
 * and walks the reais, foreign-currency and both-currency lists. It then overwrites the
 * statement's exempt-income field. Single sales add their three reduction or exemption amounts
 * directly, while installment sales go through somarTotalIsencoes. That helper splits parcels by
 * receipt year and either nets a consolidated assessment against earlier years or sums the later
 * parcels. Only reais installments with a last parcel pass a consolidated assessment.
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

class ObservadorCalculoRendIsentosNaoTrib extends Observador {

	/**
	 * Statement whose collections are read and whose exempt-income field is overwritten on each
	 * notification.
	 */
	private Demonstrativo demonstrativo;

	ObservadorCalculoRendIsentosNaoTrib(Demonstrativo demonstrativo) {
		super();
		this.demonstrativo = demonstrativo;
	}

	/**
	 * The result is rebuilt from zero on every event, so the event arguments play no part. Items
	 * whose installment flag is neither SIM nor NAO contribute nothing.
	 */
	public void notifica(Object objeto, String evento, Object antes, Object depois) {
		Valor rendIsentosNaoTribut = new Valor();
		rendIsentosNaoTribut.setMaximoDigitosParteInteira(11);
		rendIsentosNaoTribut.setCasasDecimais(2);
		rendIsentosNaoTribut.setConteudo("0,00");
		List colecaoReais = demonstrativo.getRendimentosReais().recuperarLista();
		Iterator it = colecaoReais.iterator();
		while (it.hasNext()) {
			RendimentoReais rendimentoReais = (RendimentoReais) it.next();
			if (rendimentoReais.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.SIM)) {
				ApuracaoConsolidadaAjusteReais apuracaoConsolidadaReais = rendimentoReais.getApuracaoConsolidadaAjusteReais();
				Valor totalIsencoes;
				// With the last installment present, the consolidated totals are netted against
				// earlier-year parcels; otherwise null makes the helper sum only current-year and
				// later parcels.
				if (rendimentoReais.temUltimaParcela()) {
					totalIsencoes = somarTotalIsencoes(apuracaoConsolidadaReais.getParcelasApuracaoReais().recuperarLista(), apuracaoConsolidadaReais);
				} else {
					totalIsencoes = somarTotalIsencoes(apuracaoConsolidadaReais.getParcelasApuracaoReais().recuperarLista(), null);
				}
				rendIsentosNaoTribut.append('+', totalIsencoes);
			} else if (rendimentoReais.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.NAO)) {
				ApuracaoReais apuracaoReais = rendimentoReais.getApuracaoReais();
				rendIsentosNaoTribut.append('+', apuracaoReais.getValorReducaoLei7713());
				rendIsentosNaoTribut.append('+', apuracaoReais.getValorReducaoLei11196());
				rendIsentosNaoTribut.append('+', apuracaoReais.getIsencaoCompraImovel());
			}
		}
		List colecaoME = demonstrativo.getRendimentosME().recuperarLista();
		it = colecaoME.iterator();
		while (it.hasNext()) {
			RendimentoME rendimentoME = (RendimentoME) it.next();
			if (rendimentoME.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.SIM)) {
				ApuracaoConsolidadaME apuracaoConsolidadaME = rendimentoME.getApuracaoConsolidadaME();
				// Foreign-currency installments always pass null, so only parcels received in the
				// exercise year or later count.
				rendIsentosNaoTribut.append('+', somarTotalIsencoes(apuracaoConsolidadaME.getParcelasApuracaoME().recuperarLista(), null));
			} else if (rendimentoME.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.NAO)) {
				ApuracaoME apuracaoME = rendimentoME.getApuracaoME();
				rendIsentosNaoTribut.append('+', apuracaoME.getValorReducaoLei7713());
				rendIsentosNaoTribut.append('+', apuracaoME.getValorReducaoLei11196());
				rendIsentosNaoTribut.append('+', apuracaoME.getIsencaoCompraImovel());
			}
		}
		List colecaoAmbasMoedas = demonstrativo.getRendimentosAmbasMoedas().recuperarLista();
		it = colecaoAmbasMoedas.iterator();
		while (it.hasNext()) {
			RendimentoAmbasMoedas rendimentoAmbasMoedas = (RendimentoAmbasMoedas) it.next();
			// Both-currency installments treat the reais side like a reais item and the
			// foreign-currency side like a foreign-currency item, adding both results.
			if (rendimentoAmbasMoedas.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.SIM)) {
				ApuracaoConsolidadaAjusteReais apuracaoConsolidadaReais = rendimentoAmbasMoedas.getApuracaoConsolidadaAjusteReais();
				Valor totalIsencoes;
				if (rendimentoAmbasMoedas.temUltimaParcela()) {
					totalIsencoes = somarTotalIsencoes(apuracaoConsolidadaReais.getParcelasApuracaoReais().recuperarLista(),	apuracaoConsolidadaReais);
				} else {
					totalIsencoes = somarTotalIsencoes(apuracaoConsolidadaReais.getParcelasApuracaoReais().recuperarLista(), null);
				}
				rendIsentosNaoTribut.append('+', totalIsencoes);
				ApuracaoConsolidadaME apuracaoConsolidadaME = rendimentoAmbasMoedas.getApuracaoConsolidadaME();
				rendIsentosNaoTribut.append('+', somarTotalIsencoes(apuracaoConsolidadaME.getParcelasApuracaoME().recuperarLista(), null));
			} else if (rendimentoAmbasMoedas.getAlienacaoPrazo().getConteudoFormatado().equals(Logico.NAO)) {
				ApuracaoReais apuracaoReais = rendimentoAmbasMoedas.getApuracaoReais();
				rendIsentosNaoTribut.append('+', apuracaoReais.getValorReducaoLei7713());
				rendIsentosNaoTribut.append('+', apuracaoReais.getValorReducaoLei11196());
				rendIsentosNaoTribut.append('+', apuracaoReais.getIsencaoCompraImovel());
				ApuracaoME apuracaoME = rendimentoAmbasMoedas.getApuracaoME();
				rendIsentosNaoTribut.append('+', apuracaoME.getValorReducaoLei7713());
				rendIsentosNaoTribut.append('+', apuracaoME.getValorReducaoLei11196());
				rendIsentosNaoTribut.append('+', apuracaoME.getIsencaoCompraImovel());
			}
		}
		// Overwrites the field rather than adding to its previous content.
		demonstrativo.getRendIsentosNaoTribut().setConteudo(rendIsentosNaoTribut);
	}

	/**
	 * Splits the parcels by receipt year against the parsed exercise year into earlier-year and
	 * current-or-later accumulators for each of the three amounts. With a consolidated assessment,
	 * the result is the consolidated amounts minus the earlier-year parcels, floored at zero. With
	 * null, the result is the current-or-later parcels. Example: consolidated 7713 reduction
	 * 300,00, earlier-year parcel 100,00, current-year parcel 150,00, other amounts zero. With the
	 * assessment this gives 200,00; with null it gives 150,00.
	 */
	private Valor somarTotalIsencoes(List colecao, ApuracaoConsolidadaAjusteReais apuracaoConsolidadaReais) {
		Valor totalIsencoes = new Valor();
		GregorianCalendar calendario = new GregorianCalendar();
		totalIsencoes.setMaximoDigitosParteInteira(11);
		totalIsencoes.setCasasDecimais(2);
		totalIsencoes.setConteudo("0,00");
		// All six accumulators start at 0,00 with the field's 11-digit, 2-decimal limits, so an
		// empty list yields 0,00 with null or the plain consolidated amounts otherwise.
		Valor reducaoLei7713ExAnterior = new Valor();
		reducaoLei7713ExAnterior.setMaximoDigitosParteInteira(11);
		reducaoLei7713ExAnterior.setCasasDecimais(2);
		reducaoLei7713ExAnterior.setConteudo("0,00");
		Valor reducaoLei11196ExAnterior = new Valor();
		reducaoLei11196ExAnterior.setMaximoDigitosParteInteira(11);
		reducaoLei11196ExAnterior.setCasasDecimais(2);
		reducaoLei11196ExAnterior.setConteudo("0,00");
		Valor reducaoLei9250ExAnterior = new Valor();
		reducaoLei9250ExAnterior.setMaximoDigitosParteInteira(11);
		reducaoLei9250ExAnterior.setCasasDecimais(2);
		reducaoLei9250ExAnterior.setConteudo("0,00");
		Valor reducaoLei7713ExAtual = new Valor();
		reducaoLei7713ExAtual.setMaximoDigitosParteInteira(11);
		reducaoLei7713ExAtual.setCasasDecimais(2);
		reducaoLei7713ExAtual.setConteudo("0,00");
		Valor reducaoLei11196ExAtual = new Valor();
		reducaoLei11196ExAtual.setMaximoDigitosParteInteira(11);
		reducaoLei11196ExAtual.setCasasDecimais(2);
		reducaoLei11196ExAtual.setConteudo("0,00");
		Valor reducaoLei9250ExAtual = new Valor();
		reducaoLei9250ExAtual.setMaximoDigitosParteInteira(11);
		reducaoLei9250ExAtual.setCasasDecimais(2);
		reducaoLei9250ExAtual.setConteudo("0,00");
		Iterator it = colecao.iterator();
		while (it.hasNext()) {
			Apuracao elementoApuracao = (Apuracao) it.next();
			calendario.setTime(elementoApuracao.getDataRecebimento().asDate());
			// Only strictly earlier years go to ExAnterior; the else branch puts the exercise year
			// and any later year into ExAtual.
			if (calendario.get(Calendar.YEAR) < Integer.parseInt(ConstantesGlobais.EXERCICIO)) {
				reducaoLei7713ExAnterior.append('+', elementoApuracao.getValorReducaoLei7713());
				reducaoLei11196ExAnterior.append('+', elementoApuracao.getValorReducaoLei11196());
				reducaoLei9250ExAnterior.append('+', elementoApuracao.getIsencaoCompraImovel());
			} else {
				reducaoLei7713ExAtual.append('+', elementoApuracao.getValorReducaoLei7713());
				reducaoLei11196ExAtual.append('+', elementoApuracao.getValorReducaoLei11196());
				reducaoLei9250ExAtual.append('+', elementoApuracao.getIsencaoCompraImovel());
			}
		}
		// The subtractions are interleaved per amount, but only the combined sum is checked below.
		if (apuracaoConsolidadaReais != null) {
			totalIsencoes.append('+', apuracaoConsolidadaReais.getValorReducaoLei7713());
			totalIsencoes.append('-', reducaoLei7713ExAnterior);
			totalIsencoes.append('+', apuracaoConsolidadaReais.getValorReducaoLei11196());
			totalIsencoes.append('-', reducaoLei11196ExAnterior);
			totalIsencoes.append('+', apuracaoConsolidadaReais.getIsencaoCompraImovel());
			totalIsencoes.append('-', reducaoLei9250ExAnterior);
			// The floor applies to the combined result, not to each amount. Example: consolidated
			// 7713 of 50,00 minus earlier 80,00, plus 11196 of 20,00 with nothing earlier, gives
			// -10,00, which becomes 0,00.
			if (totalIsencoes.comparacao("<", "0,00")) {
				totalIsencoes.setConteudo("0,00");
			}
		} else {
			totalIsencoes.append('+', reducaoLei7713ExAtual);
			totalIsencoes.append('+', reducaoLei11196ExAtual);
			totalIsencoes.append('+', reducaoLei9250ExAtual);
		}
		return totalIsencoes;
	}
}
