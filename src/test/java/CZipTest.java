/*
 * Checks CZip in both directions. The first test zips a three-level folder with setZip and checks
 * the entry list and its order. It then extracts the archive with getZip into a folder the test
 * never creates and compares each file byte for byte. The second test builds an archive whose
 * middle entry climbs out with "../" and expects getZip to stop there with an IOException.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CZipTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void compactarEDescompactarDevolveAPasta() throws Exception {
    File origem = tmp.newFolder("origem");
    escrever(new File(origem, "a.txt"), "raiz");
    escrever(new File(origem, "sub/b.txt"), "nível 1");
    escrever(new File(origem, "sub/mais/c.txt"), "nível 2");
    File zip = new File(tmp.getRoot(), "pacote.zip");
    CZip.setZip(origem.getPath() + "/", zip.getPath());

    List<String> nomes = new ArrayList<>();
    ZipFile z = new ZipFile(zip);
    Enumeration<? extends ZipEntry> e = z.entries();
    while (e.hasMoreElements()) nomes.add(e.nextElement().getName());
    z.close();
    // Five entries fit the three files plus the directory entries sub/ and sub/mais/, which the
    // parent check below requires.
    assertEquals(5, nomes.size());
    for (int i=0;i<nomes.size();i++) {
      String nome = nomes.get(i);
      // Searching from length - 2 skips a directory's own trailing slash: "sub/mais/" gives
      // "sub/", "sub/mais/c.txt" gives "sub/mais/", and "a.txt" finds no slash, so -1 + 1 gives
      // "".
      String pai = nome.substring(0, nome.lastIndexOf("/", nome.length() - 2) + 1);
      // && binds tighter than ||, so a top-level entry passes, and any other entry needs its
      // parent at a lower index.
      assertTrue(nomes.toString(), pai.isEmpty() || nomes.indexOf(pai) >= 0 && nomes.indexOf(pai) < i);
    }

    File destino = new File(tmp.getRoot(), "destino");
    CZip.getZip(zip.getPath(), destino.getPath());
    String[] arquivos = { "a.txt", "sub/b.txt", "sub/mais/c.txt" };
    for (int i=0;i<arquivos.length;i++) {
      assertArrayEquals(arquivos[i], Files.readAllBytes(new File(origem, arquivos[i]).toPath()), Files.readAllBytes(new File(destino, arquivos[i]).toPath()));
    }
  }

  @Test
  public void descompactarRecusaEntradaForaDoDestino() throws Exception {
    File zip = new File(tmp.getRoot(), "mau.zip");
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
    String[] nomes = { "dentro.txt", "../fora.txt", "depois.txt" };
    for (int i=0;i<nomes.length;i++) {
      out.putNextEntry(new ZipEntry(nomes[i]));
      out.write(nomes[i].getBytes(StandardCharsets.UTF_8));
    }
    out.close();
    File destino = new File(tmp.getRoot(), "destino");
    try {
      CZip.getZip(zip.getPath(), destino.getPath());
      fail();
    }
    catch (IOException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("../fora.txt"));
    }
    // The entry before the bad one is extracted, nothing lands beside the destination, and the
    // entry after it is never reached.
    assertTrue(new File(destino, "dentro.txt").exists());
    assertFalse(new File(tmp.getRoot(), "fora.txt").exists());
    assertFalse(new File(destino, "depois.txt").exists());
  }

  private void escrever(File arquivo, String texto) throws Exception {
    // Creates missing subfolders so nested paths such as sub/mais/c.txt can be written.
    arquivo.getParentFile().mkdirs();
    Files.write(arquivo.toPath(), texto.getBytes(StandardCharsets.UTF_8));
  }
}
