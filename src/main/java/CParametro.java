/**
 * Maps the system number taken from FPrimTela to the display titles, install folder and executable
 * name that the installer screens use. Each static field is set once, when the class is first
 * initialized: i is read first, then the five string fields call the lookup methods in textual
 * order, so they all see the same i. FPrimTela.getSistema must set the number before anything
 * touches this class, or i stays 0 and every field takes its default. Cases 4 and 6 share one
 * install folder.
 */
public class CParametro {
  /**
   * Copied once, so later changes to FPrimTela's number never reach this class. With no executable
   * detected the copy is 0, which matches no case.
   */
  public static int i = FPrimTela.getNs();
  private static String getNomePrograma() {
    switch (i) {
      case 1:
        return "<html><center>Controle de Patrimônios";
      case 2:
        return "<html><center>Administração de Pessoal";
      case 3:
        return "<html><center>Tributos Municipais";
      case 4:
        return "<html><center>Gerenciamento da Contabilidade";
      case 5:
        return "<html><center>Controle de Frota";
      case 6:
        return "<html><center>Contabilidade com Previdencia Própria";
      case 20:
        return "<html><center>Controle de Tesouraria";
      case 21:
        return "<html><center>Gerenciamento de Compras e Licitações";
      case 22:
        return "<html><center>Controle de Almoxarifado";
      default:
        return "<html><center>Número do Sistema inválido";
    }
  }
  private static String getNomeProgramaVersao() {
    switch (i) {
      case 1:
        return "Patrimônio ";
      case 2:
        return "Folha de Pagamento ";
      case 3:
        return "Tributos Municipais ";
      case 4:
        return "Contabilidade";
      case 5:
        return "Frota ";
      case 6:
        return "Previdencia Própria ";
      case 20:
        return "Tesouraria ";
      case 21:
        return "Compras e Licitações ";
      case 22:
        return "Almoxarifado ";
      default:
        return "Número do Sistema inválido";
    }
  }
  private static String getNomeProgramaCompleto() {
    switch (i) {
      case 1:
        return "Sistema de Controle de Patrimônios";
      case 2:
        return "Sistema de Administração de Pessoal";
      case 3:
        return "Sistema de Tributos Municipais";
      case 4:
        return "Sistema de Gerenciamento Contabil";
      case 5:
        return "Sistema de Controle de Frotas ";
      case 6:
        return "Sistema de Gerenciamento Contábil - Previdencia Própria";
      case 20:
        return "Sistema de Tesouraria ";
      case 21:
        return "Sistema de Compras e Licitações";
      case 22:
        return "Sistema de Almoxarifado";
      default:
        return "Número do Sistema inválido";
    }
  }
  /**
   * The folder is appended to the drive chosen in FOpcoes: i = 2 gives "/HLH/Folha/", which on
   * drive "D:" becomes "D:/HLH/Folha/".
   */
  private static String getEnderecoPrograma() {
    switch (i) {
      case 1:
        return "/HLH/Patrimonio/";
      case 2:
        return "/HLH/Folha/";
      case 3:
        return "/HLH/Tributos/";
      case 4:
        return "/HLH/Contabil/";
      case 5:
        return "/HLH/Frota/";
      case 6:
        return "/HLH/Contabil/";
      case 20:
        return "/HLH/Tesouraria/";
      case 21:
        return "/HLH/SICL/";
      case 22:
        return "/HLH/Almoxarifado/";
    }
    // An unknown number yields an empty folder here, unlike the display methods, which return the
    // invalid-number text.
    return "";
  }

  private static String getNomeInternoPrograma() {
    switch (i) {
      case 1:
        return "Patrimonio.exe";
      case 2:
        return "Folha.exe";
      case 3:
        return "Tributos.exe";
      case 4:
        return "Contabil.exe";
      case 5:
        return "Frota.exe";
      case 6:
        return "PrevPropria.exe";
      case 20:
        return "Tesouraria.exe";
      case 21:
        return "HLH-SICL.exe";
      case 22:
        return "Almoxarifado.exe";
    }
    return "";
  }

  /**
   * These initializers must stay below the declaration of i, because static fields initialize in
   * textual order and placed above it they would read i while it is still 0.
   */
  public static String nomePrograma = getNomePrograma();
  public static String nomeProgramaVersao = getNomeProgramaVersao();
  public static String nomeProgramaCompleto = getNomeProgramaCompleto();
  public static String enderecoPrograma = getEnderecoPrograma();
  public static String nomeInternoPrograma = getNomeInternoPrograma();

}
