/*
 * Holds the outcome of grading one run: either the counts of total and wrong cases with the
 * elapsed milliseconds, or only a message when the run failed.
 */
package utils;

public class Resultado {
  public int casosTotales;
  public int casosErrados;
  public long tiempo;
  public String message;
  /**
   * Set only by the message constructor; toString uses it to choose the output form.
   */
  boolean excepcion = false;

  public Resultado(int casosTotales, int casosErrados, long tiempo) {
    this.casosTotales = casosTotales;
    this.casosErrados = casosErrados;
    this.tiempo = tiempo;
  }

  public Resultado(String message) {
    this.excepcion = true;
    this.message = message;
  }

  public String toString() {
    if(excepcion) return this.message;
    else return this.casosErrados + "/" + this.casosTotales + "\t" + this.tiempo;
  }

}
