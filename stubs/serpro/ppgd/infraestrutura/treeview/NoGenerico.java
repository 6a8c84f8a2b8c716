// Stand-in for the platform the program runs on: a named node of the navigation tree.
package serpro.ppgd.infraestrutura.treeview;

import javax.swing.tree.DefaultMutableTreeNode;

public class NoGenerico extends DefaultMutableTreeNode {

   public NoGenerico(String nome) {
      super(nome);
   }

   public String getNome() {
      return (String) getUserObject();
   }
}
