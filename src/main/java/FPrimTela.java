/*
 * Shows the welcome screen and detects which system is being installed. The constructor first runs
 * getSistema, which sets the static ns from the first executable found in the working directory,
 * and only then builds the labels, whose texts come from CParametro. CParametro captures ns when
 * it is first touched, so this order decides every name the installer uses. Próximo replaces this
 * frame with the options screen.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class FPrimTela extends JFrame {
  public FPrimTela() {
    getSistema();
    initComponents();
    getContentPane().setBackground(new Color(0,102,153));
  }
  /**
   * The paths are relative, so the check looks in the working directory. The first match in this
   * order wins; if none matches, ns keeps its previous value, which is 0 at start.
   */
  private void getSistema() {
    if(new File("Patrimonio.exe").exists()) {
      ns = 1;
    }
    else if (new File("Folha.exe").exists()) {
      ns = 2;
    }
    else if (new File("Tributos.exe").exists()) {
      ns = 3;
    }
    else if (new File("Contabil.exe").exists()) {
      ns = 4;
    }
    else if (new File("Frota.exe").exists()) {
      ns = 5;
    }
    else if (new File("PrevPropria.exe").exists()) {
      ns = 6;
    }
    else if (new File("Tesouraria.exe").exists()) {
      ns = 20;
    }
    else if (new File("HLH-SICL.exe").exists()) {
      ns = 21;
    }
    else if (new File("Almoxarifado.exe").exists()) {
      ns = 22;
    }
    // Reading CParametro.i here is the first use of that class, so it initializes now, after ns is
    // set. Moving this above the checks would lock every name to the invalid-number text.
    System.out.println("ns = "+ns+"\nCParametro.i = "+CParametro.i);
  }
  /**
   * Uses the same null layout and centering as the options screen: a 400 by 300 frame on a 1280 by
   * 1024 screen starts at x 440, y 362.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
        jButton1 = new JButton();
        jButton2 = new JButton();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();

        getContentPane().setLayout(null);

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBackground(new Color(0, 102, 153));
        setUndecorated(true);

        jButton1.setText("Próximo");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        getContentPane().add(jButton1);
        jButton1.setBounds(281, 260, 100, 26);

        jButton2.setText("Sair");
        jButton2.setFocusable(false);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        getContentPane().add(jButton2);
        jButton2.setBounds(20, 260, 70, 26);

        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(0, 250, 400, 10);

        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText("Empresa Modelo Sistemas");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 140, 330, 20);

        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setText("Av. Exemplo, 100, Bairro Modelo");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(10, 160, 284, 20);

        jLabel3.setForeground(new Color(255, 255, 255));
        jLabel3.setText("Telefax: (00) 0000 0000");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(10, 200, 200, 20);

        jLabel4.setForeground(new Color(255, 255, 255));
        jLabel4.setText("E-mail: contato@empresa-modelo.example");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(10, 220, 200, 20);

        jLabel5.setFont(new Font("Arial", Font.BOLD, 24));
        jLabel5.setForeground(new Color(150, 150, 150));
        jLabel5.setHorizontalAlignment(JLabel.CENTER);
        // When no system is detected, this label shows the invalid-number text.
        jLabel5.setText(CParametro.nomeProgramaVersao);
        getContentPane().add(jLabel5);
        jLabel5.setBounds(20, 60, 360, 40);

        jLabel6.setBackground(new Color(9, 217, 149));
        jLabel6.setFont(new Font("Arial", Font.BOLD, 30));
        jLabel6.setForeground(new Color(255, 255, 125));
        jLabel6.setHorizontalAlignment(JLabel.CENTER);
        jLabel6.setText(CParametro.nomePrograma);
        jLabel6.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        jLabel6.setOpaque(true);
        getContentPane().add(jLabel6);
        jLabel6.setBounds(0, 0, 400, 50);

        jLabel7.setForeground(new Color(255, 255, 255));
        jLabel7.setText("Cidade Modelo-UF.");
        getContentPane().add(jLabel7);
        jLabel7.setBounds(10, 180, 107, 20);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-400)/2, (screenSize.height-300)/2, 400, 300);
    }//GEN-END:initComponents

  /**
   * Sair only disposes the frame; it makes no System.exit call.
   */
  private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
    this.dispose();
  }//GEN-LAST:event_jButton2ActionPerformed

  private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    // The options frame is shown before this one is disposed, so a window stays open throughout.
    new FOpcoes().setVisible(true);
    this.dispose();
  }//GEN-LAST:event_jButton1ActionPerformed

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        new FPrimTela().setVisible(true);
      }
    });
  }
  /**
   * Read by CParametro during its initialization; later changes to ns do not reach CParametro's
   * fields.
   */
  public static int getNs() {
    return ns;
  }
  private JButton jButton1;
  private JButton jButton2;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JSeparator jSeparator1;
  /**
   * Static so that CParametro can read it without an instance. A second FPrimTela reruns
   * getSistema, but CParametro keeps the first value.
   */
  private static int ns = 0;
}
