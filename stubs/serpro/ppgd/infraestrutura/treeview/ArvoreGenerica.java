// Stand-in for the platform the program runs on: the navigation tree, its nodes found by name.
package serpro.ppgd.infraestrutura.treeview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ArvoreGenerica extends JTree {

   private final Map<String, NoGenerico> vctNos = new HashMap<>();

   public ArvoreGenerica(NoGenerico raiz) {
      super(raiz);
      for (TreeNode no : Collections.list(raiz.preorderEnumeration())) {
         vctNos.put(((NoGenerico) no).getNome(), (NoGenerico) no);
      }
   }

   public Map<String, NoGenerico> getVctNos() {
      return vctNos;
   }

   public void selecionarNodo(String nome) {
      setSelectionPath(encontrarObjetoNaTree(vctNos.get(nome)));
   }

   public TreePath encontrarObjetoNaTree(Object no) {
      return new TreePath(((NoGenerico) no).getPath());
   }

   /** Selects the first node anew, so its panel is shown again. */
   public void selecionaNodoInicial() {
      clearSelection();
      setSelectionRow(0);
   }
}
