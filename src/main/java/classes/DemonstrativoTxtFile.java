/*
 * Reads a demonstrativo's text file in two passes that share no state. validateFile checks every
 * record's field count, its place in the record order and the form of its fields.
 * importDemonstrativo then walks the same records to build rendimentos and their apurações inside
 * the facade's stored demonstrativo. Both passes reread the file through registros, which splits
 * each line on '|'. identificador reads the header alone and applies the same check as
 * validateFile's first line. Each read or check failure becomes a GeracaoTxtException with a
 * catalogue message, such as code 00003 with the one-based line number.
 */
package classes;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import serpro.gcme.app.GcmeFacade;
import serpro.gcme.negocio.entidade.Demonstrativo;
import serpro.gcme.negocio.entidade.IdentificadorDemonstrativo;
import serpro.gcme.negocio.entidade.rendimento.Apuracao;
import serpro.gcme.negocio.entidade.rendimento.ApuracaoConsolidadaAjusteReais;
import serpro.gcme.negocio.entidade.rendimento.ApuracaoME;
import serpro.gcme.negocio.entidade.rendimento.Rendimento;
import serpro.gcme.negocio.entidade.rendimento.RendimentoAmbasMoedas;
import serpro.gcme.negocio.entidade.rendimento.RendimentoME;
import serpro.gcme.negocio.entidade.rendimento.RendimentoReais;
import serpro.ppgd.formatosexternos.txt.excecao.GeracaoTxtException;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Valor;
import serpro.ppgd.negocio.util.TabelaMensagens;

/**
 * A demonstrativo's text file (UTF-8): one record a line, fields split by "|", as the README
 * describes. The file is read on each call.
 */
final class DemonstrativoTxtFile {

   /** The field count of each record. */
   private static final Map<String, Integer> CAMPOS = Map.of("H", 3, "R", 5, "AR", 14, "AM", 17, "CR", 6, "PR", 14,
         "PM", 17);
   /** The rendimento kinds (R reais, M foreign currency, A both) that hold each record after an R. */
   private static final Map<String, String> TIPOS = Map.of("AR", "RA", "CR", "RA", "PR", "RA", "AM", "MA", "PM", "MA");
   /**
    * A value with a comma and exactly two decimals, optionally negative, whose integer part is
    * plain digits or dot-grouped in threes: '1.500,00', '1500,00' and '-0,50' match, while '12',
    * '1.50,00' and '1,5' do not.
    */
   private static final String VALOR = "-?(\\d{1,3}(\\.\\d{3})*|\\d+),\\d{2}";

   private final File file;

   DemonstrativoTxtFile(String layout, File file) {
      this.file = file;
   }

   /** The CPF of the header, reading the first line only. */
   IdentificadorDemonstrativo readHeaderIdentificador() {
      return identificador(false);
   }

   /** The CPF and name of the header. */
   IdentificadorDemonstrativo readIdentificador() {
      return identificador(true);
   }

   /** Checks every line, and names the first wrong one. */
   void validateFile() {
      List<String[]> registros = registros();
      // Starts empty, so an AR, AM, CR, PR or PM before the first R fails the check.
      String tipo = "";
      for (int i = 0; i < registros.size(); i++) {
         // i == 0 marks the first record, which must be the header, and only it.
         if (!valido(registros.get(i), tipo, i == 0)) {
            throw erro("00003", String.valueOf(i + 1));
         }
         if (registros.get(i)[0].equals("R")) {
            // Taken only after the R passed, so it is R, M or A, and it governs the records up to
            // the next R.
            tipo = registros.get(i)[1];
         }
      }
   }

   /**
    * Fills the stored demonstrativo of that identifier, created when missing, and stores it. Each
    * rendimento joins its collection once its apurações are filled, so the observers see it whole.
    */
   void importDemonstrativo(IdentificadorDemonstrativo identificador) {
      GcmeFacade facade = GcmeFacade.getInstancia();
      if (!facade.existeDemonstrativo(identificador.getCpfDeclarante().asString())) {
         // A file is created only for a new CPF; an existing demonstrativo is opened, and the
         // rendimentos read here are added to those it already holds.
         facade.criarDemonstrativo(identificador);
      }
      // abrirDemonstrativo saves and closes any open demonstrativo first, then returns the copy
      // read from disk, which is the object filled below.
      Demonstrativo demonstrativo = facade.abrirDemonstrativo(identificador);
      // Null until the first R, so this method expects the record order that validateFile checks:
      // an AR before any R would dereference null.
      Rendimento rendimento = null;
      for (String[] registro : registros()) {
         switch (registro[0]) {
            case "R" -> {
               // Stores the previous rendimento, now complete, before starting the next; on the
               // first R it is null and adicionar skips it.
               adicionar(demonstrativo, rendimento);
               rendimento = switch (registro[1]) {
                  case "R" -> new RendimentoReais();
                  case "M" -> new RendimentoME();
                  // Any kind other than R and M, which after validation can only be A.
                  default -> new RendimentoAmbasMoedas();
               };
               // Fields 2 to 4 of R: for 'R|R|N|10/03/2009|0,00', N goes to alienação a prazo,
               // 10/03/2009 to the sale date and 0,00 to the tax paid abroad.
               preencher(List.of(rendimento.getAlienacaoPrazo(), rendimento.getDataAlienacao(),
                     rendimento.getValorImpostoPagoExterior()), registro, 2);
            }
            // AR has 14 fields, so its 13 values from field 1 fill campos in order; AM's 16 values
            // also reach the three in foreign currency.
            case "AR" -> preencher(campos(rendimento.getApuracaoReais()), registro, 1);
            case "AM" -> preencher(campos(rendimento.getApuracaoME()), registro, 1);
            case "CR" -> {
               ApuracaoConsolidadaAjusteReais consolidada = rendimento.getApuracaoConsolidadaAjusteReais();
               preencher(List.of(consolidada.getGanhoCapital6(), consolidada.getImpostoPago(),
                     consolidada.getValorReducaoLei7713(), consolidada.getValorReducaoLei11196(),
                     consolidada.getIsencaoCompraImovel()), registro, 1);
            }
            case "PR" -> {
               // Each PR or PM makes a new parcel and fills it before it joins the collection,
               // just as a rendimento is stored only when complete.
               Apuracao parcela = new Apuracao(rendimento.getDataAlienacao());
               preencher(campos(parcela), registro, 1);
               rendimento.getApuracaoConsolidadaAjusteReais().getParcelasApuracaoReais().add(parcela);
            }
            case "PM" -> {
               ApuracaoME parcela = new ApuracaoME(rendimento.getDataAlienacao());
               preencher(campos(parcela), registro, 1);
               rendimento.getApuracaoConsolidadaME().getParcelasApuracaoME().add(parcela);
            }
            default -> {
            }
         }
      }
      // The last rendimento has no following R to store it.
      adicionar(demonstrativo, rendimento);
      facade.fecharDemonstrativoAberto();
   }

   private IdentificadorDemonstrativo identificador(boolean comNome) {
      String[] cabecalho;
      try (BufferedReader leitor = Files.newBufferedReader(file.toPath())) {
         cabecalho = String.valueOf(leitor.readLine()).split("\\|", -1);
      } catch (IOException e) {
         throw erro("00002");
      }
      if (!valido(cabecalho, "", true)) {
         throw erro("00003", "1");
      }
      IdentificadorDemonstrativo identificador = new IdentificadorDemonstrativo();
      identificador.getCpfDeclarante().setConteudo(cabecalho[1]);
      if (comNome) {
         identificador.getNomeDeclarante().setConteudo(cabecalho[2]);
      }
      return identificador;
   }

   private List<String[]> registros() {
      try {
         List<String[]> registros = new ArrayList<String[]>();
         for (String linha : Files.readAllLines(file.toPath())) {
            // The -1 limit keeps trailing empty fields: 'H|1|' splits into three fields, not two,
            // so the count check sees them.
            registros.add(linha.split("\\|", -1));
         }
         return registros;
      } catch (IOException e) {
         throw erro("00002");
      }
   }

   /**
    * A known record with its field count, the header first and only there, a record that its
    * rendimento's kind holds, and fields of their form. AR and AM may leave the first two empty.
    */
   private static boolean valido(String[] registro, String tipo, boolean primeiro) {
      String nome = registro[0];
      // An unknown name maps to the count 0, which no split line can have, since a split always
      // yields at least one field.
      if (registro.length != CAMPOS.getOrDefault(nome, 0) || primeiro != nome.equals("H")
            || TIPOS.containsKey(nome) && (tipo.isEmpty() || !TIPOS.get(nome).contains(tipo))) {
         return false;
      }
      // Only AR and AM begin with A, so only they may leave the S/N and the date empty, as in
      // 'AM|||...'.
      boolean vazioPermitido = nome.startsWith("A");
      return switch (nome) {
         case "H" -> registro[1].matches("\\d{11}");
         case "R" -> registro[1].matches("[RMA]") && registro[2].matches("[SN]")
               && MainWindowHelper.isValidDate(registro[3]) && valores(registro, 4);
         case "CR" -> valores(registro, 1);
         default -> (registro[1].matches("[SN]") || vazioPermitido && registro[1].isEmpty())
               && (MainWindowHelper.isValidDate(registro[2]) || vazioPermitido && registro[2].isEmpty())
               && valores(registro, 3);
      };
   }

   /** Whether the fields from that one on are values that fit 11 integer digits. */
   private static boolean valores(String[] registro, int primeiro) {
      try {
         for (int i = primeiro; i < registro.length; i++) {
            if (!registro[i].matches(VALOR)) {
               return false;
            }
            // A throwaway Valor tests the size, and its IllegalArgumentException turns into false.
            new Valor().setConteudo(registro[i]);
         }
         return true;
      } catch (IllegalArgumentException e) {
         return false;
      }
   }

   /** The fields of an apuração in the file's order, those in foreign currency last. */
   private static List<Informacao> campos(Apuracao apuracao) {
      // Positions match the record's fields 1 to 13, so reordering this list changes which column
      // fills which field.
      List<Informacao> campos = new ArrayList<Informacao>(List.of(apuracao.getUltimaParcela(),
            apuracao.getDataRecebimento(), apuracao.getCustoAquisicaoReais(), apuracao.getGanhoCapital1Reais(),
            apuracao.getGanhoCapital2(), apuracao.getGanhoCapital3(), apuracao.getImpostoDevido(),
            apuracao.getImpostoPago(), apuracao.getIsencaoCompraImovel(), apuracao.getValorRecebidoReais(),
            apuracao.getValorReducaoLei7713(), apuracao.getValorReducaoLei11196(),
            apuracao.getValorImpostoPagoExteriorPassivelCompensacao()));
      // For AM and PM the three foreign-currency values are fields 14 to 16:
      // '...|150,00|2,00|250,00' sets cost 150,00, rate 2,00 and amount received 250,00.
      if (apuracao instanceof ApuracaoME apuracaoME) {
         campos.addAll(List.of(apuracaoME.getCustoAquisicaoME(), apuracaoME.getCotacaoME(),
               apuracaoME.getValorRecebidoME()));
      }
      return campos;
   }

   private static void preencher(List<? extends Informacao> campos, String[] registro, int primeiro) {
      for (int i = 0; i < campos.size(); i++) {
         // The record must hold at least primeiro + campos.size() fields; the counts in CAMPOS
         // give exactly that many.
         campos.get(i).setConteudo(registro[primeiro + i]);
      }
   }

   private static void adicionar(Demonstrativo demonstrativo, Rendimento rendimento) {
      // A null rendimento matches no branch and is skipped.
      if (rendimento instanceof RendimentoReais reais) {
         demonstrativo.getRendimentosReais().add(reais);
      } else if (rendimento instanceof RendimentoME me) {
         demonstrativo.getRendimentosME().add(me);
      } else if (rendimento instanceof RendimentoAmbasMoedas ambas) {
         demonstrativo.getRendimentosAmbasMoedas().add(ambas);
      }
   }

   private static GeracaoTxtException erro(String codigo, String... argumentos) {
      // Returned rather than thrown, so callers write throw erro(...) and the compiler sees the
      // path end.
      return new GeracaoTxtException(TabelaMensagens.getTabelaMensagens().msg(codigo, argumentos));
   }
}
