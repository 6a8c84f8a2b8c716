// Stand-in for the platform the program runs on: an exact decimal field in the "1.234,56" form.
package serpro.ppgd.negocio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Valor extends Informacao {

   private BigDecimal valor = BigDecimal.ZERO;
   private int maximoDigitosParteInteira = 11;
   private int casasDecimais = 2;
   private String msgErroEstouroDigitos;

   public Valor() {
      this(null, "", 11, 2);
   }

   public Valor(ObjetoNegocio dono, String nomeCampo, int digitosInteiros, int casasDecimais) {
      super(dono, nomeCampo);
      this.maximoDigitosParteInteira = digitosInteiros;
      this.casasDecimais = casasDecimais;
   }

   public void setMaximoDigitosParteInteira(int maximoDigitosParteInteira) {
      this.maximoDigitosParteInteira = maximoDigitosParteInteira;
   }

   public void setCasasDecimais(int casasDecimais) {
      this.casasDecimais = casasDecimais;
   }

   public void setMsgErroEstourodigitos(String msgErroEstouroDigitos) {
      this.msgErroEstouroDigitos = msgErroEstouroDigitos;
   }

   /** Takes "1.234,56" or "1234,56"; a number with too many integer digits is refused. */
   @Override
   public void setConteudo(String conteudo) {
      atribui(new BigDecimal(conteudo.replace(".", "").replace(',', '.')));
   }

   public void setConteudo(Valor outro) {
      atribui(outro.valor);
   }

   /** Adds ('+') or subtracts ('-') the other value. */
   public void append(char operacao, Valor outro) {
      atribui(operacao == '-' ? valor.subtract(outro.valor) : valor.add(outro.valor));
   }

   public boolean comparacao(String operador, String outro) {
      Valor valorOutro = new Valor();
      valorOutro.setConteudo(outro);
      return comparacao(operador, valorOutro);
   }

   /** Compares with "<", ">" or ">=". */
   public boolean comparacao(String operador, Valor outro) {
      int resultado = valor.compareTo(outro.valor);
      return switch (operador) {
         case "<" -> resultado < 0;
         case ">" -> resultado > 0;
         case ">=" -> resultado >= 0;
         default -> throw new IllegalArgumentException(operador);
      };
   }

   @Override
   public String getConteudoFormatado() {
      DecimalFormat formato = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));
      formato.setMinimumFractionDigits(casasDecimais);
      formato.setMaximumFractionDigits(casasDecimais);
      return formato.format(valor);
   }

   private void atribui(BigDecimal novo) {
      BigDecimal arredondado = novo.setScale(casasDecimais, RoundingMode.HALF_UP);
      if (arredondado.abs().toBigInteger().toString().length() > maximoDigitosParteInteira) {
         throw new IllegalArgumentException(msgErroEstouroDigitos);
      }
      valor = arredondado;
   }
}
