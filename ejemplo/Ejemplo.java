import java.util.Scanner;

import utils.DalgoUtils;

/**
 * Ejemplo de uso de DalgoUtils: corre los tres trabajos sobre data/problemaASmall con la solucion Suma.
 */
public class Ejemplo {

  /**
   * Solucion de ejemplo: lee n parejas de enteros e imprime la suma de cada una.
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
