/*
 * Declares a single public int constant, _all, fixed at 0.
 */
package belrenex.hearts;

public class BR {
  public static final int _all = 0;
}
