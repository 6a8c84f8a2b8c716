package serpro.gcme.negocio.entidade;

import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Identifies a demonstrativo by its declarant: one demonstrativo per CPF.
 */
public class IdentificadorDemonstrativo extends ObjetoNegocio {

	private Alfa cpfDeclarante = new Alfa(this, "CPF");
	private Alfa nomeDeclarante = new Alfa(this, "Nome");

	public Alfa getCpfDeclarante() {
		return cpfDeclarante;
	}

	public Alfa getNomeDeclarante() {
		return nomeDeclarante;
	}

	/** As the choosers list it: CPF and name. */
	public String toString() {
		return cpfDeclarante.getConteudoFormatado() + " - " + nomeDeclarante.getConteudoFormatado();
	}
}
