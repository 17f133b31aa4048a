import java.util.Scanner;

import utils.DalgoUtils;

/**
 * Runs the three jobs of DalgoUtils on data/problemaASmall with the sample solution Suma.
 */
public class Ejemplo {

  /**
   * Sample solution: reads n pairs of integers and prints the sum of each.
   */
  public static class Suma {
    public static void main(String[] args) {
      Scanner sc = new Scanner(System.in);
      int n = sc.nextInt();
      for (int i = 0; i < n; i++) {
        System.out.println(sc.nextLong() + sc.nextLong());
      }
    }
  }

  public static void main(String[] args) throws Exception {
    DalgoUtils.prepararMedicion("problemaASmall");
    Suma.main(args);
    DalgoUtils.terminarMedicion("problemaASmall");

    DalgoUtils.prepararMedicion("problemaASmall");
    Suma.main(args);
    DalgoUtils.hacerComparacion("problemaASmall");

    System.out.println("Calificacion: " + DalgoUtils.calificar(Suma.class, 'A'));
  }
}
