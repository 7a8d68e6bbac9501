/*
 * Packs a folder tree into a zip file and unpacks a zip into a folder. getZip walks the archive's
 * entries in stored order, checks each name through getDestinoEntrada so that it resolves inside
 * the target folder, and streams file contents with copyStream. setZip lists the source folder and
 * hands each subfolder to setZipPasta, which recurses and prefixes entry names with the folder
 * path relative to the source.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class CZip {
  /**
   * Extracts origem into destino. Any exception, including an entry rejected by getDestinoEntrada,
   * stops extraction at that entry and is thrown to the caller. Files already written stay.
   */
  public static void getZip(String origem, String destino) throws IOException {
    int nrArquivos = 0;
    int nrDiretorios = 0;
    ZipFile zip = new ZipFile(origem);
    try {
      Enumeration<? extends ZipEntry> arquivos = zip.entries();
      while (arquivos.hasMoreElements()) {
        ZipEntry entrada = arquivos.nextElement();
        // Runs for the first entry only. It creates destino, one level deep, and the top folder of
        // that entry's path, so "Folha/bin/x.exe" makes destino/Folha. A name starting with "/"
        // has its slash at index 0 and is skipped here.
        if (nrDiretorios == 0 && nrArquivos == 0) {
          File b = new File(destino);
          b.mkdir();
          if (entrada.getName().indexOf("/") > 0) {
            String a = entrada.getName().substring(0, entrada.getName().indexOf("/"));
            if (a.length() > 0) {
              File b1 = getDestinoEntrada(destino, a);
              b1.mkdir();
            }
          }
        }
        // mkdir makes a single level, so a file entry needs its parent folder made earlier, either
        // by a directory entry or by the first-entry step. Without it FileOutputStream throws and
        // extraction stops.
        if (entrada.isDirectory()) {
          nrDiretorios++;
          File dir = getDestinoEntrada(destino, entrada.getName());
          dir.mkdir();
        } else {
          nrArquivos++;
          File arquivo = getDestinoEntrada(destino, entrada.getName());
          copyStream(zip.getInputStream(entrada),new BufferedOutputStream(new FileOutputStream(arquivo)));
        }
      }
    }
    finally {
      zip.close();
    }
  }

  private static File getDestinoEntrada(String destino, String nome) throws IOException {
    // Both paths are canonical, so "..", "." and links are resolved before the check.
    // Path.startsWith compares whole name elements: with destino "D:/HLH" the entry "../x"
    // resolves to "D:/x" and is rejected, and "D:/HLHx" would not pass either.
    File base = new File(destino).getCanonicalFile();
    File alvo = new File(destino + "/" + nome).getCanonicalFile();
    if (!alvo.toPath().startsWith(base.toPath())) {
      throw new IOException("Entrada fora do diretório de destino: " + nome);
    }
    return alvo;
  }
  /**
   * Copies until read returns -1, then closes out, also on an error, which is thrown. in is left
   * open.
   */
  public static void copyStream(InputStream in, BufferedOutputStream out) throws IOException {
    try {
      byte[] b = new byte[1024];
      int tamanho = 0;
      while ((tamanho = in.read(b)) >= 0) {
        out.write(b,0,tamanho);
      }
    }
    finally {
      out.close();
    }

  }

// Compacta todos os arquivos de um determinado caminho
  public static void setZip(String origem,String destino) throws Exception {
    byte[] array = new byte[1024];
    File f = new File(origem);
    int len = 0;
    // origem must end with a separator, since names are appended to it directly, as in "C:/src/" +
    // "a.txt". list returns null when origem is not a folder, and lista.length then throws.
    String[] lista = f.list();
    ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destino)));
    zip.setComment("Arquivo gerado pela Empresa Modelo Sistemas.");

    for (int i=0;i<lista.length;i++){
      File file = new File(origem + lista[i]);
      if (file.isFile()) {
        BufferedInputStream entrada = new BufferedInputStream(new FileInputStream(origem + lista[i]));
        ZipEntry es = new ZipEntry(lista[i]);
        zip.putNextEntry(es);
        len = 0;
        while ((len = entrada.read(array)) != -1) {
          zip.write(array,0,len);
        }
        entrada.close();
      }
      else {
        // A trailing slash marks a directory entry, which getZip recreates with mkdir.
        ZipEntry es = new ZipEntry(lista[i] + "/");
        zip.putNextEntry(es);
        setZipPasta(origem + lista[i] + "/",lista[i],zip);
      }
    }
    zip.close();
  }

  /**
   * base is the entry-name prefix. For origem "C:/src/lib/" and base "lib", the file a.jar becomes
   * entry "lib/a.jar", and a subfolder x recurses with base "lib/x". Each putNextEntry closes the
   * entry before it.
   */
  private static void setZipPasta(String origem,String base,ZipOutputStream zip) throws Exception {
     byte[] array = new byte[1024];
     File f = new File(origem);
     int len = 0;
     String[] lista = f.list();
     for (int i=0;i<lista.length;i++){
       File file = new File(origem + lista[i]);
       if (file.isFile()) {
         BufferedInputStream entrada = new BufferedInputStream(new FileInputStream(origem + lista[i]));
         ZipEntry es = new ZipEntry(base +"/"+lista[i]);
         zip.putNextEntry(es);
         len = 0;
         while ((len = entrada.read(array)) != -1) {
           zip.write(array,0,len);
         }
         entrada.close();
       }
       else {
        ZipEntry es = new ZipEntry(base +"/"+lista[i]+"/");
         zip.putNextEntry(es);
         setZipPasta(origem + lista[i] + "/",base + "/" + lista[i],zip);
       }
     }
   }
}
