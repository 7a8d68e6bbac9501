import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Ajudante dos testes de tela: inicia o instalador por FPrimTela.main e age como um usuário, um
 * passo por argumento. "ver" escreve o que as janelas abertas mostram, "unidade=X" digita X na
 * unidade, "fim" encerra, e outro texto clica no botão com esse texto. Cada mensagem que aparece
 * é escrita como "mensagem: ..." e fechada.
 */
public class Usuario {
  public static void main(String args[]) throws Exception {
    Thread mensagens = new Thread(new Runnable() {
      public void run() {
        fecharMensagens();
      }
    });
    mensagens.setDaemon(true);
    mensagens.start();
    FPrimTela.main(new String[0]);
    for (int i=0;i<args.length;i++) {
      esperar();
      if (args[i].equals("fim")) System.exit(0);
      final String passo = args[i];
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          Window[] janelas = Window.getWindows();
          for (int j=0;j<janelas.length;j++) {
            if (janelas[j] instanceof JFrame && janelas[j].isShowing()) {
              if (passo.equals("ver")) System.out.println("tela: " + janelas[j].getClass().getName());
              percorrer(((JFrame)janelas[j]).getContentPane(), passo);
            }
          }
        }
      });
    }
    esperar();
  }

  private static void esperar() throws Exception {
    Thread.sleep(700);
    EventQueue.invokeAndWait(new Runnable() {
      public void run() {}
    });
  }

  private static void percorrer(Container pai, String passo) {
    Component[] filhos = pai.getComponents();
    for (int i=0;i<filhos.length;i++) {
      Component f = filhos[i];
      if (passo.equals("ver")) {
        if (f instanceof JLabel) {
          System.out.println("rótulo: " + ((JLabel)f).getText());
          if (((JLabel)f).getBorder() instanceof TitledBorder) {
            System.out.println("título: " + ((TitledBorder)((JLabel)f).getBorder()).getTitle());
          }
        }
        if (f instanceof JRadioButton && ((JRadioButton)f).isSelected()) {
          System.out.println("escolhido: " + ((JRadioButton)f).getText());
        }
        if (f instanceof JComboBox) {
          JComboBox u = (JComboBox)f;
          String itens = "";
          for (int j=0;j<u.getItemCount();j++) itens += u.getItemAt(j) + " ";
          System.out.println("unidades: " + itens + (u.isEditable() ? "(editável)" : ""));
        }
      }
      else if (passo.startsWith("unidade=") && f instanceof JComboBox) {
        ((JComboBox)f).setSelectedItem(passo.substring(8));
      }
      else if (f instanceof AbstractButton && ((AbstractButton)f).getText().equals(passo)) {
        ((AbstractButton)f).doClick();
      }
    }
  }

  /**
   * Procura as mensagens fora da fila de eventos, para não mantê-la ocupada quando a última janela
   * fecha e o programa deve terminar sozinho.
   */
  private static void fecharMensagens() {
    while (true) {
      try {
        Thread.sleep(100);
        Window[] janelas = Window.getWindows();
        for (int i=0;i<janelas.length;i++) {
          if (janelas[i] instanceof JDialog && janelas[i].isShowing()) {
            final JDialog d = (JDialog)janelas[i];
            EventQueue.invokeAndWait(new Runnable() {
              public void run() {
                JOptionPane p = (JOptionPane)d.getContentPane().getComponent(0);
                System.out.println("mensagem: " + p.getMessage());
                d.dispose();
              }
            });
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
