/*
 * Stores each demonstrativo by Java serialization in a file named after its CPF with a '.dem'
 * suffix under MainWindowHelper.dataDirectory, and keeps at most one of them open in memory.
 * Opening reads a fresh copy from disk. Changes reach the file only when that copy is closed,
 * either directly or because another is opened. Read and write failures surface as
 * IllegalStateException.
 */
package serpro.gcme.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import classes.MainWindowHelper;
import serpro.gcme.negocio.entidade.Demonstrativo;
import serpro.gcme.negocio.entidade.IdentificadorDemonstrativo;
import serpro.gcme.negocio.entidade.rendimento.Apuracao;
import serpro.gcme.negocio.entidade.rendimento.ApuracaoME;
import serpro.gcme.negocio.entidade.rendimento.Rendimento;

/**
 * Keeps the demonstrativos, one per CPF, each in its own file under MainWindowHelper.dataDirectory,
 * and the one that is open.
 */
public final class GcmeFacade {

   /**
    * Created eagerly, so every caller shares this instance and its open demonstrativo.
    */
   private static final GcmeFacade instancia = new GcmeFacade();

   private Demonstrativo demonstrativoAberto;

   public static GcmeFacade getInstancia() {
      return instancia;
   }

   public boolean existeDemonstrativos() {
      // Also false when the data directory does not exist yet.
      return arquivos().length > 0;
   }

   public boolean existeDemonstrativo(String cpf) {
      return arquivo(cpf).exists();
   }

   /** The identifiers of the stored demonstrativos, in CPF order. */
   public List<IdentificadorDemonstrativo> getIdentificadores() {
      List<IdentificadorDemonstrativo> identificadores = new ArrayList<IdentificadorDemonstrativo>();
      for (File arquivo : arquivos()) {
         // Each file is deserialized whole just to get its identifier.
         identificadores.add(ler(arquivo).getIdDemonstrativo());
      }
      return identificadores;
   }

   /** Stores an empty demonstrativo under that identifier. */
   public void criarDemonstrativo(IdentificadorDemonstrativo identificador) {
      // Overwrites any file already stored for that CPF.
      gravar(new Demonstrativo(identificador));
   }

   /** Saves and closes the open one, if any, then opens this one. */
   public Demonstrativo abrirDemonstrativo(IdentificadorDemonstrativo identificador) {
      fecharDemonstrativoAberto();
      // A CPF with no file makes ler throw IllegalStateException, after the previous demonstrativo
      // has already been closed.
      demonstrativoAberto = ler(arquivo(identificador.getCpfDeclarante().asString()));
      return demonstrativoAberto;
   }

   public boolean isDemonstrativoAberto() {
      return demonstrativoAberto != null;
   }

   public Demonstrativo getDemonstrativoAberto() {
      return demonstrativoAberto;
   }

   public void fecharDemonstrativoAberto() {
      if (demonstrativoAberto != null) {
         gravar(demonstrativoAberto);
         demonstrativoAberto = null;
      }
   }

   /** Removes it from disk, and drops it if it is the open one. */
   public void excluirDemonstrativo(IdentificadorDemonstrativo identificador) {
      String cpf = identificador.getCpfDeclarante().asString();
      // The open copy is dropped below without saving, so a later close cannot write the file
      // back.
      arquivo(cpf).delete();
      if (demonstrativoAberto != null && demonstrativoAberto.getIdDemonstrativo().getCpfDeclarante().asString().equals(cpf)) {
         demonstrativoAberto = null;
      }
   }

   public void alterarParcelaApuracaoReais(Rendimento rendimento, Apuracao nova, Apuracao antiga) {
      substituir(rendimento.getApuracaoConsolidadaAjusteReais().getParcelasApuracaoReais().recuperarLista(), nova, antiga);
   }

   public void alterarParcelaApuracaoME(Rendimento rendimento, ApuracaoME nova, ApuracaoME antiga) {
      substituir(rendimento.getApuracaoConsolidadaME().getParcelasApuracaoME().recuperarLista(), nova, antiga);
   }

   /** Puts the new parcel at the old one's place. */
   private static <T> void substituir(List<T> parcelas, T nova, T antiga) {
      // Finds the old parcel by equals; if it is absent, indexOf gives -1 and set throws
      // IndexOutOfBoundsException.
      parcelas.set(parcelas.indexOf(antiga), nova);
   }

   private static File[] arquivos() {
      File[] arquivos = new File(MainWindowHelper.dataDirectory).listFiles((pasta, nome) -> nome.endsWith(".dem"));
      // listFiles returns null when the directory is missing or unreadable.
      if (arquivos == null) {
         return new File[0];
      }
      // Sorting by path orders the files by name, which is the CPF compared as text.
      Arrays.sort(arquivos);
      return arquivos;
   }

   private static File arquivo(String cpf) {
      return new File(MainWindowHelper.dataDirectory, cpf + ".dem");
   }

   private static Demonstrativo ler(File arquivo) {
      try (ObjectInputStream entrada = new ObjectInputStream(new FileInputStream(arquivo))) {
         return (Demonstrativo) entrada.readObject();
      } catch (IOException | ClassNotFoundException e) {
         throw new IllegalStateException(e);
      }
   }

   private static void gravar(Demonstrativo demonstrativo) {
      File arquivo = arquivo(demonstrativo.getIdDemonstrativo().getCpfDeclarante().asString());
      // Creates the data directory on the first save.
      arquivo.getParentFile().mkdirs();
      try (ObjectOutputStream saida = new ObjectOutputStream(new FileOutputStream(arquivo))) {
         saida.writeObject(demonstrativo);
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
   }
}
