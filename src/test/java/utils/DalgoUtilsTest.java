/*
 * These are JUnit tests of how DalgoUtils measures, compares and grades a program's output. The
 * escribir helper writes each case's .in and .out files. The medir helper prints a program's
 * output between prepararMedicion and terminarMedicion. The nested classes are submissions given
 * to calificar: Eco echoes its input, Falla divides by zero, Eterno loops until interrupted, and
 * Siguiente releases Eterno. The consola buffer is static, so every case resets it before reading
 * what DalgoUtils prints.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

// Runs in target/ (see pom.xml), so the data files each case writes go to target/data.
public class DalgoUtilsTest {

  // Must replace the console before DalgoUtils keeps it in DalgoUtils.out.
  static final ByteArrayOutputStream consola = new ByteArrayOutputStream();
  static {
    // Autoflush makes each println reach consola right away, so the buffer holds the text as soon
    // as a call returns.
    System.setOut(new PrintStream(consola, true));
  }

  public static class Eco {
    public static void main(String[] args) throws IOException {
      // The output is exactly the .in file, so it is graded by how far the .in file differs from
      // the .out file.
      System.in.transferTo(System.out);
    }
  }

  public static class Falla {
    public static void main(String[] args) {
      // Graded with no arguments, args.length is 0, so this throws ArithmeticException.
      System.out.println(1 / args.length);
    }
  }

  public static class Eterno {
    static final CountDownLatch siguiente = new CountDownLatch(1);
    static volatile Thread hilo;

    public static void main(String[] args) throws InterruptedException {
      // The thread is recorded so that Siguiente can wait for this run to end.
      hilo = Thread.currentThread();
      // The loop exits only on interrupt, and the test expects calificar to report "El programa no
      // termino".
      while (!Thread.interrupted()) {
      }
      // Ignores the time limit and fails while the next submission is graded.
      siguiente.await();
      throw new IllegalStateException("tarde");
    }
  }

  public static class Siguiente {
    public static void main(String[] args) throws InterruptedException {
      // Siguiente releases the waiting Eterno and joins it. The late exception is thrown while
      // Siguiente is being graded, and the test still expects "0/0".
      Eterno.siguiente.countDown();
      Eterno.hilo.join();
    }
  }

  static void escribir(String nombre, String entrada, String salida) throws IOException {
    new File("data").mkdirs();
    Files.write(new File("data", nombre + ".in").toPath(), entrada.getBytes());
    Files.write(new File("data", nombre + ".out").toPath(), salida.getBytes());
  }

  static String medir(String nombre, String salidaPrograma) throws IOException {
    DalgoUtils.prepararMedicion(nombre);
    System.out.print(salidaPrograma);
    // Clearing here keeps only what terminarMedicion prints in the returned text.
    consola.reset();
    DalgoUtils.terminarMedicion(nombre);
    return consola.toString();
  }

  @Test
  public void medicionDeUnaSolucionCorrecta() throws IOException {
    escribir("eco", "3\n7\n", "3\n7\n");
    DalgoUtils.prepararMedicion("eco");
    Eco.main(new String[0]);
    consola.reset();
    DalgoUtils.terminarMedicion("eco");
    String impreso = consola.toString();
    assertTrue(impreso, impreso.contains("=========================\n3\n7\n"));
    assertTrue(impreso, impreso.contains("El programa da la respuesta correcta"));
    assertTrue(impreso, impreso.matches("(?s).*El programa tardó 0\\.\\d{3} segundos.*"));
  }

  @Test
  public void medicionConLineaErradaSobranteOFaltante() throws IOException {
    escribir("doble", "", "1\n2\n");
    // The three outputs cover a wrong second line, an extra third line and a missing second line.
    for (String salida : new String[] { "1\n3\n", "1\n2\n3\n", "1\n" }) {
      assertTrue(salida, medir("doble", salida).contains("El programa NO DA LA RESPUESTA CORRECTA"));
    }
  }

  @Test
  public void segundaMedicionSoloVeSuSalida() throws IOException {
    escribir("primera", "", "uno\n");
    escribir("segunda", "", "dos\n");
    medir("primera", "uno\n");
    String impreso = medir("segunda", "dos\n");
    // This checks that output printed during the first measurement does not show up in the second
    // report.
    assertFalse(impreso, impreso.contains("uno"));
    assertTrue(impreso, impreso.contains("El programa da la respuesta correcta"));
  }

  @Test
  public void comparacionMarcaLosCasosQueFallan() throws IOException {
    escribir("tabla", "", "3\n7\n11\n");
    DalgoUtils.prepararMedicion("tabla");
    System.out.print("3\n8\n");
    consola.reset();
    DalgoUtils.hacerComparacion("tabla");
    String[] lineas = consola.toString().split("\n");
    // The columns are case number, program line, expected line and mark. The program has no third
    // line, so it shows null.
    assertEquals("1        | 3                    | 3                    | ", lineas[1]);
    assertEquals("2        | 8                    | 7                    | Error", lineas[2]);
    assertEquals("3        | null                 | 11                   | Error", lineas[3]);
    assertEquals("Falla en 2 casos:", lineas[4]);
    assertEquals("[2, 3]", lineas[5]);
  }

  @Test
  public void calificarCuentaErradosSobreTotal() throws IOException {
    escribir("problemaASmall", "3\n7\n", "3\n8\n");
    // With input "3\n7\n" against expected "3\n8\n", one of two lines is wrong, giving "1/2".
    assertTrue(DalgoUtils.calificar(Eco.class, 'A').toString().startsWith("1/2\t"));
  }

  @Test
  public void calificarGuardaLaFallaComoMensaje() throws IOException {
    escribir("problemaFSmall", "", "1\n");
    assertEquals("java.lang.ArithmeticException: / by zero", DalgoUtils.calificar(Falla.class, 'F').toString());
    // No problemaXSmall files exist, so the result names the missing input file.
    assertTrue(DalgoUtils.calificar(Eco.class, 'X').toString().contains("problemaXSmall.in"));
  }

  @Test
  public void calificarSeRindeALos20Segundos() throws IOException {
    escribir("problemaESmall", "", "1\n");
    assertEquals("El programa no termino", DalgoUtils.calificar(Eterno.class, 'E').toString());
    escribir("problemaSSmall", "", "");
    // An empty expected file gives zero cases, so the result is "0/0".
    assertTrue(DalgoUtils.calificar(Siguiente.class, 'S').toString().startsWith("0/0\t"));
  }
}
