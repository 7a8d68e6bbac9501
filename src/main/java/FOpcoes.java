/*
 * Runs the install or update chosen on the options screen. Processar reads the drive from the
 * combo box into c. An update only replaces the program executable. An install creates the default
 * folder, extracts the program's zip from the installer's folder, copies the executable, and then
 * extracts UsrMy.zip into the MYSQL data folder. Both copiar and getOrigem find the installer's
 * folder by parsing the URL of FPrimTela.class inside Instalador.jar. Folder and file names come
 * from CParametro when the frame is built, so the system number must already be detected by then.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

public class FOpcoes extends JFrame {
  public FOpcoes() {
    initComponents();
    getContentPane().setBackground(new Color(0,102,153));
  }
  /**
   * With a null layout manager every component needs setBounds. The frame is 400 by 300 and
   * centered, so on a 1920 by 1080 screen it sits at x 760, y 390.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
        grupo = new ButtonGroup();
        jLabel2 = new JLabel();
        jButton1 = new JButton();
        jSeparator1 = new JSeparator();
        atualizar = new JRadioButton();
        instalar = new JRadioButton();
        jButton3 = new JButton();
        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        jLabel6 = new JLabel();
        unidade = new JComboBox<>();
        jLabel3 = new JLabel();

        getContentPane().setLayout(null);

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setUndecorated(true);
        jLabel2.setBorder(BorderFactory.createTitledBorder(null, CParametro.nomeProgramaCompleto, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 11), new Color(255, 255, 255)));
        getContentPane().add(jLabel2);
  jLabel2.setBounds(10, 60, 370, 130);

        jButton1.setText("Processar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        getContentPane().add(jButton1);
        jButton1.setBounds(280, 260, 100, 26);

        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(0, 250, 400, 10);

        atualizar.setBackground(new Color(0, 0, 0));
        grupo.add(atualizar);
        atualizar.setFont(new Font("Arial", Font.BOLD, 16));
        atualizar.setForeground(new Color(150, 150, 150));
        atualizar.setText("Atualizar");
        atualizar.setOpaque(false);
        getContentPane().add(atualizar);
        atualizar.setBounds(30, 110, 140, 30);

        instalar.setBackground(new Color(0, 0, 0));
        grupo.add(instalar);
        instalar.setFont(new Font("Arial", Font.BOLD, 16));
        instalar.setForeground(new Color(150, 150, 150));
        // Install is preselected, and the button group lets only one option be selected at a time.
        instalar.setSelected(true);
        instalar.setText("Instalar");
        instalar.setOpaque(false);
        getContentPane().add(instalar);
        instalar.setBounds(30, 80, 130, 30);

        jButton3.setText("Sair");
        jButton3.setFocusable(false);
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        getContentPane().add(jButton3);
        jButton3.setBounds(20, 260, 70, 26);

        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText("Empresa Modelo Sistemas");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 210, 310, 20);

        jLabel4.setForeground(new Color(255, 255, 255));
        jLabel4.setText("E-mail: contato@empresa-modelo.example");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(10, 230, 200, 20);

        jLabel6.setBackground(new Color(9, 217, 149));
        jLabel6.setFont(new Font("Arial", Font.BOLD, 30));
        jLabel6.setForeground(new Color(255, 255, 125));
        jLabel6.setHorizontalAlignment(JLabel.CENTER);
        jLabel6.setText(CParametro.nomePrograma);
        jLabel6.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        jLabel6.setOpaque(true);
        getContentPane().add(jLabel6);
        jLabel6.setBounds(0, 0, 400, 50);

        // Editable, so a drive that is not listed can be typed in; the text becomes the prefix of
        // every target path.
        unidade.setEditable(true);
        unidade.setModel(new DefaultComboBoxModel<>(new String[] { "C:", "D:", "E:", "F:", "G:", "H:", "I:", "J:" }));
        getContentPane().add(unidade);
        unidade.setBounds(170, 150, 50, 20);

        jLabel3.setForeground(new Color(255, 255, 255));
        jLabel3.setText("Unidade para Instalação:");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(20, 150, 150, 20);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-400)/2, (screenSize.height-300)/2, 400, 300);
    }//GEN-END:initComponents

  private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
    this.dispose();
  }//GEN-LAST:event_jButton3ActionPerformed

  /**
   * Both branches end with System.exit(0). A failure inside copiar shows its own dialog, and a
   * failed extraction shows one here; the success message then does not follow.
   */
  private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    // Overwrites the default "C:" before any path is built. toString also returns typed text, such
    // as "D:".
    c = unidade.getSelectedItem().toString();
    // An update extracts nothing, so c + caminho, e.g. "D:/HLH/Folha/", must already exist from an
    // earlier install.
    if (atualizar.isSelected()) {
      if (copiar(true)) JOptionPane.showMessageDialog(this,"Atualização realizada com sucesso.");
    }
    else if (instalar.isSelected()) {
      // Instalar sistema
      // copiar writes into c + caminho without creating folders, so the package must be extracted
      // first.
      File f = new File(c+dirPadrao);
      // mkdirs builds every missing level of "D:/HLH/", unlike getZip's one-level mkdir.
      f.mkdirs();
      try {
        // Substituir arquivos no diretório padrão
        CZip.getZip(getOrigem(nomeInternoProgramaZip),c+dirPadrao);
        // The executable is written into c + caminho, a folder that exists here only if the
        // package created it. A missing folder makes copiar fail with its own dialog.
        if (copiar(false)) {
          setArqJar();
          // Its IOException, like getZip's above, reaches the catch below, so the success message
          // is skipped.
          setUsrMy();
          JOptionPane.showMessageDialog(this,"Instalação realizada com sucesso.");
        }
      }
      catch (Exception e) {
        JOptionPane.showMessageDialog(this, "Descompactar\n" + e);
        e.printStackTrace();
      }
    }
    // Reached after each handled outcome of either branch, so the program ends here.
    System.exit(0);
  }//GEN-LAST:event_jButton1ActionPerformed

  /**
   * Copies the executable from the folder holding Instalador.jar to this.c + caminho, deleting any
   * old copy first. Returns false after an error dialog.
   */
  private boolean copiar(boolean atualizacao) {
    String arquivoOrigem = "";
    try {
      try {
        // File.delete returns false rather than throwing when the file is missing, so a first
        // install gets past this step.
        new File(c +caminho + nomeInternoPrograma).delete();
      }
      catch (Exception e) {}
      // Inside the jar the path, with escapes such as "%20" decoded, reads like
      // "file:/C:/inst/Instalador.jar!/FPrimTela.class". From that, the drive is "C:" and the loop
      // cuts out "C:/inst/". With no drive letter, as in
      // "file:/tmp/inst/Instalador.jar!/FPrimTela.class", c is "/t" and the loop cuts out "/tmp/inst/".
      URL file = this.getClass().getClassLoader().getResource("FPrimTela.class");
      String caminhoJar = file.toURI().getSchemeSpecificPart();
      // Unidade onde o instalador está sendo executado
      String c = caminhoJar.replace("file:/","").substring(0,2);
      if (c.charAt(1) != ':') c = "/" + c.charAt(0);
      boolean alternar = true;
      int inicio = 0;
      int fim = 0;
      // First finds the earliest spot that matches the drive, ignoring case, then the first
      // "Instalador.jar" after it. The loop bound keeps substring(i, i + 14) in range. If the name
      // never appears, fim stays 0 and substring(inicio, 0) throws, which ends in the dialog
      // below.
      for (int i=0;i<(caminhoJar.length()-14);i++) {
        if (alternar) {
          if (caminhoJar.substring(i,i+2).equalsIgnoreCase(c)) {
            inicio = i;
            alternar = false;
          }
        }
        else {
          if (fim == 0 && caminhoJar.substring(i,i+14).equals("Instalador.jar")) fim = i;
        }
      }
      arquivoOrigem = caminhoJar.substring(inicio,fim)+nomeInternoPrograma;
      // try-with-resources closes both streams, including when a read or write fails.
      try (FileInputStream in = new FileInputStream(arquivoOrigem);
          FileOutputStream out = new FileOutputStream(this.c + caminho + nomeInternoPrograma)) {
        byte[] b = new byte[1024];
        int tamanho = 0;
        while ((tamanho = in.read(b)) >= 0) {
          out.write(b,0,tamanho);
        }
      }
      return true;
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this, "Copiar\n" + e + "\n" + arquivoOrigem);
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Same path search as copiar. Returns the installer folder plus arq, or "" after an error
   * dialog, and getZip then throws on "".
   */
  private String getOrigem(String arq) {
    String caminhoO = "";
    try {
      URL file = this.getClass().getClassLoader().getResource("FPrimTela.class");
      String caminhoJar = file.toURI().getSchemeSpecificPart();
      String c = caminhoJar.replace("file:/","").substring(0,2);
      if (c.charAt(1) != ':') c = "/" + c.charAt(0);
      boolean alternar = true;
      int inicio = 0;
      int fim = 0;
      for (int i=0;i<(caminhoJar.length()-14);i++) {
        if (alternar) {
          // Compared case-sensitively, while copiar ignores case. Because c is cut from caminhoJar
          // itself, both searches reach the same first match.
          if (caminhoJar.substring(i,i+2).equals(c)) {
            inicio = i;
            alternar = false;
          }
        }
        else {
          if (fim == 0 && caminhoJar.substring(i,i+14).equals("Instalador.jar")) { fim = i;}
        }
      }
      // For arq "Folha.zip" and the jar at "C:/inst/Instalador.jar", this gives
      // "C:/inst/Folha.zip".
      caminhoO = caminhoJar.substring(inicio,fim) + arq;
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this, e);
      e.printStackTrace();
    }
    return caminhoO;
  }

  private void setArqJar() {
    try {
      String versaoJava = "jre1.6.0";
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Extracts UsrMy.zip into the MYSQL data folder on the chosen drive. getZip's mkdir makes only
   * the last folder, so c + "/MYSQL/data/" must already exist; if not, getZip throws.
   */
  private void setUsrMy() throws IOException {
    CZip.getZip(getOrigem("UsrMy.zip"), c+"/MYSQL/data/mysql/");
  }


  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    // Starts at FPrimTela rather than this frame, so the system number is detected before
    // CParametro and this class's fields read it.
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        new FPrimTela().setVisible(true);
      }
    });
  }

  private ButtonGroup grupo;
  private JButton jButton1;
  private JButton jButton3;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel6;
  private JSeparator jSeparator1;
  private JComboBox unidade;
  private JRadioButton atualizar;
  private JRadioButton instalar;

  /**
   * Default drive, replaced by the combo box value on Processar; copiar writes under this value.
   */
  private String c = "C:";
  private String dirPadrao = "/HLH/";
  /**
   * Read when the frame is built. With system 2 these are "/HLH/Folha/" and "Folha.exe", and the
   * zip name below becomes "Folha.zip". With no system detected both are empty, so the zip name is
   * empty too.
   */
  private String caminho = CParametro.enderecoPrograma;
  private String nomeInternoPrograma = CParametro.nomeInternoPrograma;
  // Nome do pacote ".zip" do programa, localizado junto ao "Instalador.jar".
  private String nomeInternoProgramaZip = nomeInternoPrograma.replace(".exe",".zip");
}
