/*
 * Runs a program against input files under data/ and checks its output line by line against an
 * expected output file. prepararMedicion points standard input at a file and captures standard
 * output in the shared buffer baos; terminarMedicion or hacerComparacion must then be called to
 * restore the streams saved at class load and to compare baos with the expected lines. calificar
 * does the same for one class's main, called by reflection on its own thread with a 20 second
 * limit, and returns a Resultado holding either counts and time or a message.
 */
package utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DalgoUtils {

  /**
   * The original streams, saved at class load, are put back after every run.
   */
  public static final PrintStream out = System.out;
  public static final InputStream in = System.in;
  /**
   * Shared between calls: reset by prepararMedicion and read by terminarMedicion and
   * hacerComparacion.
   */
  public static final ByteArrayOutputStream baos = new ByteArrayOutputStream();
  /**
   * Holds the start time in milliseconds until terminarMedicion turns it into the elapsed time.
   */
  public static long time;
  static Resultado r;

  public static enum CasoPrueba {
    Small, Medium, Big
  }

  /**
   * For example "caso1" reads data/caso1.in; one of the two closing methods must follow.
   */
  public static void prepararMedicion(String archivoEntrada) throws IOException {
    System.setIn(new FileInputStream(new File("data/", archivoEntrada + ".in")));
    baos.reset();
    System.setOut(new PrintStream(baos));
    time = System.currentTimeMillis();
  }

  public static void terminarMedicion(String archivoSalida) throws IOException {
    time = System.currentTimeMillis() - time;
    // Closing the capturing PrintStream flushes it, so baos is complete before it is read.
    System.out.close();
    System.setOut(out);
    System.in.close();
    System.setIn(in);

    System.out.println("La salida del programa es");
    System.out.println("=========================");
    System.out.println(new String(baos.toByteArray()));
    System.out.println("=========================");

    BufferedReader br1 = new BufferedReader(new FileReader("data/" + archivoSalida + ".out"));
    BufferedReader br2 = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray())));
    boolean resultadoCorrecto = true;
    String h1 = br1.readLine();
    String h2 = br2.readLine();
    while (h1 != null || h2 != null) {
      // A line present on only one side counts as a mismatch, so outputs of different lengths
      // fail; expected 3 lines against 2 produced fails on the third.
      resultadoCorrecto &= h1 != null && h2 != null && h1.equals(h2);
      h1 = br1.readLine();
      h2 = br2.readLine();
    }
    br1.close();

    System.out.println(resultadoCorrecto ? "El programa da la respuesta correcta"
        : "El programa NO DA LA RESPUESTA CORRECTA");
    // Splits milliseconds into seconds and remainder, for example 1234 becomes "1.234" and 26 "0.026".
    System.out.println("El programa tardó " + (time / 1000) + "." + String.format("%03d", time % 1000) + " segundos en dar la respuesta");
    System.out.println();
  }

  /**
   * Reads the same captured buffer as terminarMedicion but reports each line as a numbered case
   * and does not compute the time.
   */
  public static void hacerComparacion(String archivoSalida) throws IOException {
    System.out.close();
    System.setOut(out);
    System.in.close();
    System.setIn(in);

    List<Integer> casosFalla = new LinkedList<Integer>();

    BufferedReader br1 = new BufferedReader(new FileReader("data/" + archivoSalida + ".out"));
    BufferedReader br2 = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray())));
    int caso = 1;
    System.out.println(pad("Caso ", 8) + " | " + pad("Respuesta programa", 20) + " | Respuesta correcta");
    String h1 = br1.readLine();
    String h2 = br2.readLine();

    while (h1 != null || h2 != null) {

      // A missing line prints as "null" through pad, and the program's answer comes before the
      // expected one.
      System.out.println(pad(caso + "", 8) + " | " + pad(h2, 20) + " | " + pad(h1, 20) + " | " + ((h1 != null && h1.equals(h2)) ? "" : "Error"));
      // Extra produced lines (h1 null) and missing ones (h2 null, so equals fails) both count as
      // failures.
      if(h1 == null || !h1.equals(h2)) {
         casosFalla.add(caso);
      }
      h1 = br1.readLine();
      h2 = br2.readLine();
      caso++;
    }
    br1.close();

    System.out.println("Falla en " + casosFalla.size() + " casos:");
    System.out.println(Arrays.toString(casosFalla.toArray()));
  }
  
  /**
   * The character picks the files; 'A' reads data/problemaASmall.in and compares with
   * data/problemaASmall.out.
   */
  public static Resultado calificar(final Class<?> envio, char problema) {
    r = null;
    try {
      final ByteArrayOutputStream bas = new ByteArrayOutputStream();
      final FileInputStream fis = new FileInputStream(new File("data/problema"+problema+"Small.in"));
      final PrintStream ps = new PrintStream(bas);
      // A class without a public main(String[]) throws here, and the outer catch turns that into a
      // message result.
      final Method main = envio.getMethod("main", String[].class);
      System.setIn(fis);
      System.setOut(ps);
      // Kept per call, so a thread still running after its time limit cannot change a later result.
      final long[] tiempo = new long[1];
      final Resultado[] falla = new Resultado[1];
      Thread t = new Thread() {
        @Override
        public void run() {
          tiempo[0] = System.currentTimeMillis();
          try {
            // The target is null because main is static; the empty String array is wrapped so it
            // is passed as the single argument.
            main.invoke(null, new Object[]{new String[0]});
          } catch (Exception e) {
            // Any failure of main is kept as a message, what main threw when it threw; it then skips
            // the output comparison.
            falla[0] = new Resultado(e instanceof InvocationTargetException ? e.getCause().toString() : e.getMessage());
          }
          tiempo[0] = System.currentTimeMillis() - tiempo[0];
        }
      };
      t.start();
      try {
        t.join(20000);
        // join with a timeout returns normally, so a still running thread means it timed out
        if (t.isAlive()) {
          t.interrupt();
          r = new Resultado("El programa no termino");
        }
      } catch (Exception ex) {
        t.interrupt();
        // If the wait itself is interrupted, this waits with no limit for the thread to end.
        t.join();
        r = new Resultado("El programa no termino");
      }
      fis.close();
      // A timeout takes precedence over a failure recorded by the thread.
      if (r == null) r = falla[0];
      if (r == null) {
        int total = 0, incorrectos = 0;
        BufferedReader br1 = new BufferedReader(new FileReader("data/problema"+problema+"Small.out"));
        BufferedReader br2 = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bas.toByteArray())));
        String h1 = br1.readLine();
        String h2 = br2.readLine();
        while (h1 != null || h2 != null) {
          // total ends at the longer of the two line counts.
          total++;
          if (h1 == null || h2 == null || !h1.equals(h2)) incorrectos++;
          h1 = br1.readLine();
          h2 = br2.readLine();
        }
        br1.close();
        r = new Resultado(total, incorrectos, tiempo[0]);
      }
    } catch (Exception ex) {
      r = new Resultado(ex.getMessage());
    }
    // Reached after both normal and failed runs, since every exception is caught above.
    System.setOut(out);
    System.setIn(in);
    return r;
  }
  
  /**
   * Pads with trailing spaces and never truncates; pad("12", 8) gives "12" plus six spaces, and
   * null becomes "null".
   */
  private static String pad(String h, int size) {
    h = h + "";
    while (h.length() < size) {
      h += " ";
    }
    return h;
  }
}
