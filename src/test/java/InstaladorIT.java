/*
 * Runs the packaged installer in a child JVM for each test, driven by the Usuario helper, and
 * asserts on the text it prints and the files it leaves. A test prepares either a bare folder,
 * holding the jar and a three-byte file whose name picks the system, or a full one built by
 * stubs/pasta.sh. It passes click steps to usar, which returns the captured output ending in the
 * exit status. Installation tests point the drive field at a temporary folder and compare the
 * copied files with the stubs.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Roda o Instalador.jar empacotado numa pasta de instalador própria, como um usuário (sob Xvfb
 * onde não há tela), com Usuario fazendo os cliques.
 */
public class InstaladorIT {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void inicioMostraOSistemaDoExe() throws Exception {
    String saida = usar(pasta("Folha.exe"), "ver", "fim");
    // Both lines must be adjacent, so the number read from Folha.exe is 2 in each.
    assertTrue(saida, saida.contains("ns = 2\nCParametro.i = 2"));
    assertTrue(saida, saida.contains("rótulo: <html><center>Administração de Pessoal\n"));
    assertTrue(saida, saida.contains("rótulo: Folha de Pagamento \n"));
  }

  @Test
  public void inicioSemExeConhecido() throws Exception {
    String saida = usar(pasta("Outro.exe"), "ver", "fim");
    assertTrue(saida, saida.contains("ns = 0"));
    assertTrue(saida, saida.contains("rótulo: <html><center>Número do Sistema inválido\n"));
  }

  @Test
  public void proximoAbreAsOpcoes() throws Exception {
    String saida = usar(pasta("Patrimonio.exe"), "Próximo", "ver", "fim");
    // "ver" lists only showing frames, so the absence of FPrimTela shows the first screen is no
    // longer visible.
    assertFalse(saida, saida.contains("tela: FPrimTela"));
    assertTrue(saida, saida.contains("tela: FOpcoes\n"));
    assertTrue(saida, saida.contains("rótulo: <html><center>Controle de Patrimônios\n"));
    assertTrue(saida, saida.contains("título: Sistema de Controle de Patrimônios\n"));
    assertTrue(saida, saida.contains("escolhido: Instalar\n"));
    // The drive list runs from C: to J: and accepts typed text, which the unidade= step relies on.
    assertTrue(saida, saida.contains("unidades: C: D: E: F: G: H: I: J: (editável)\n"));
  }

  @Test
  public void sairEncerraNasDuasTelas() throws Exception {
    // Ending in "saída 0" shows the process exited on its own with status 0 from either screen,
    // rather than timing out.
    assertTrue(usar(pasta("Patrimonio.exe"), "Sair").endsWith("saída 0"));
    assertTrue(usar(pasta("Patrimonio.exe"), "Próximo", "Sair").endsWith("saída 0"));
  }

  @Test
  public void instalar() throws Exception {
    File inst = pastaPatrimonio();
    File d = tmp.newFolder("d");
    new File(d, "MYSQL/data").mkdirs();
    // MYSQL/data is prepared beforehand because the database users are unpacked under it; the last
    // test shows the failure without it.
    String saida = usar(inst, "Próximo", "unidade=" + d, "Processar");
    assertFalse(saida, saida.contains("Copiar"));
    assertTrue(saida, saida.endsWith("mensagem: Instalação realizada com sucesso.\nsaída 0"));
    igual(new File("stubs/Patrimonio/Patrimonio/Patrimonio.ini"), new File(d, "HLH/Patrimonio/Patrimonio.ini"));
    igual(new File(inst, "Patrimonio.exe"), new File(d, "HLH/Patrimonio/Patrimonio.exe"));
    igual(new File("stubs/UsrMy/user.txt"), new File(d, "MYSQL/data/mysql/user.txt"));
  }

  @Test
  public void atualizarTrocaSoOExe() throws Exception {
    File d = tmp.newFolder("d");
    File pasta = new File(d, "HLH/Patrimonio");
    pasta.mkdirs();
    // Because the old content is longer than the new file, the byte comparison also catches a copy
    // that overwrites without truncating.
    Files.write(new File(pasta, "Patrimonio.exe").toPath(), "versão antiga, mais longa que a nova".getBytes(StandardCharsets.UTF_8));
    Files.write(new File(pasta, "dados.txt").toPath(), "fica".getBytes(StandardCharsets.UTF_8));
    File inst = pastaPatrimonio();
    String saida = usar(inst, "Próximo", "unidade=" + d, "Atualizar", "Processar");
    assertFalse(saida, saida.contains("Copiar"));
    assertTrue(saida, saida.endsWith("mensagem: Atualização realizada com sucesso.\nsaída 0"));
    igual(new File(inst, "Patrimonio.exe"), new File(pasta, "Patrimonio.exe"));
    assertEquals("fica", new String(Files.readAllBytes(new File(pasta, "dados.txt").toPath()), StandardCharsets.UTF_8));
    // Updating creates nothing beside HLH and leaves exactly the executable and dados.txt in the
    // system folder.
    assertEquals(Arrays.asList("HLH"), Arrays.asList(d.list()));
    assertEquals(2, pasta.list().length);
  }

  @Test
  public void atualizarSemAPastaMostraOErroDeCopiar() throws Exception {
    File d = tmp.newFolder("d");
    String saida = usar(pastaPatrimonio(), "Próximo", "unidade=" + d, "Atualizar", "Processar");
    // The message is the failing step's name followed by the exception, and the drive stays empty.
    assertTrue(saida, saida.contains("mensagem: Copiar\njava.io.FileNotFoundException"));
    assertFalse(saida, saida.contains("sucesso"));
    assertEquals(0, d.list().length);
  }

  @Test
  public void instalarSemAPastaDoBancoMostraOErroSemSucesso() throws Exception {
    File d = tmp.newFolder("d");
    String saida = usar(pastaPatrimonio(), "Próximo", "unidade=" + d, "Processar");
    assertTrue(saida, saida.contains("mensagem: Descompactar\njava.io.FileNotFoundException"));
    assertFalse(saida, saida.contains("sucesso"));
  }

  private File pasta(String exe) throws Exception {
    File p = tmp.newFolder();
    Files.copy(new File("target/Instalador.jar").toPath(), new File(p, "Instalador.jar").toPath());
    Files.write(new File(p, exe).toPath(), "exe".getBytes(StandardCharsets.UTF_8));
    return p;
  }

  private File pastaPatrimonio() throws Exception {
    File p = new File(tmp.getRoot(), "meu instalação");
    // The path is fixed under tmp, so a second call in one test would rerun the script on the same
    // folder.
    assertEquals(0, new ProcessBuilder("bash", "stubs/pasta.sh", p.getPath()).inheritIO().start().waitFor());
    return p;
  }

  /**
   * Roda os passos de Usuario na pasta, com Instalador.jar à frente no classpath, e devolve o que
   * foi escrito seguido de "saída N", ou de "não terminou".
   */
  private String usar(File pasta, String... passos) throws Exception {
    // Uses the test's own JVM and forces UTF-8 so accented output decodes correctly below.
    // Instalador.jar is relative and resolves against the working folder set next, while
    // test-classes is made absolute because that folder changes.
    List<String> comando = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
        "-Dfile.encoding=UTF-8", "-cp", "Instalador.jar" + File.pathSeparator + new File("target/test-classes").getAbsolutePath(), "Usuario"));
    comando.addAll(Arrays.asList(passos));
    File log = tmp.newFile();
    // Stderr is merged into the log, so exception traces appear in the returned text.
    Process p = new ProcessBuilder(comando).directory(pasta).redirectErrorStream(true).redirectOutput(log).start();
    boolean terminou = p.waitFor(30, TimeUnit.SECONDS);
    // A timed-out process is killed and awaited before the log is read, and exitValue is only
    // asked for when it finished.
    if (!terminou) p.destroyForcibly().waitFor();
    String saida = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    return saida + (terminou ? "saída " + p.exitValue() : "não terminou");
  }

  private void igual(File esperado, File arquivo) throws Exception {
    assertArrayEquals(arquivo.getPath(), Files.readAllBytes(esperado.toPath()), Files.readAllBytes(arquivo.toPath()));
  }
}
