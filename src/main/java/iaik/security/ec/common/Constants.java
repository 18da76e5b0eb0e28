package iaik.security.ec.common;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Provides constants frequently used in elliptic curve calculations.
 */
public final class Constants {

  // Constants related to keys

  /** The number of Miller-Rabin tests performed during primality testing. */
  public final static int MILLER_RABIN_CERTAINTY = 100;

  // Constants related to BigInteger arithmetic

  /** The big integer constant -1. */
  public final static BigInteger BIG_M1 = BigInteger.valueOf(-1);
  /** The big integer constant -2. */
  public final static BigInteger BIG_M2 = BigInteger.valueOf(-2);
  /** The big integer constant -3. */
  public final static BigInteger BIG_M3 = BigInteger.valueOf(-3);
  /** The big integer constant -4. */
  public final static BigInteger BIG_M4 = BigInteger.valueOf(-4);
  /** The big integer constant -5. */
  public final static BigInteger BIG_M5 = BigInteger.valueOf(-5);
  /** The big integer constant 0. */
  public final static BigInteger BIG_0 = BigInteger.ZERO;
  /** The big integer constant 1. */
  public final static BigInteger BIG_1 = BigInteger.ONE;
  /** The big integer constant 2. */
  public final static BigInteger BIG_2 = BigInteger.valueOf(2);
  /** The big integer constant 3. */
  public final static BigInteger BIG_3 = BigInteger.valueOf(3);
  /** The big integer constant 4. */
  public final static BigInteger BIG_4 = BigInteger.valueOf(4);
  /** The big integer constant 5. */
  public final static BigInteger BIG_5 = BigInteger.valueOf(5);
  /** The big integer constant 6. */
  public final static BigInteger BIG_6 = BigInteger.valueOf(6);
  /** The big integer constant 7. */
  public final static BigInteger BIG_7 = BigInteger.valueOf(7);
  /** The big integer constant 8. */
  public final static BigInteger BIG_8 = BigInteger.valueOf(8);
  /** The big integer constant 9. */
  public final static BigInteger BIG_9 = BigInteger.valueOf(9);

  // Constants related to BigDecimal arithmetic

  /** The big decimal constant 0. */
  final static BigDecimal DECIMAL_0 = BigDecimal.ZERO;
  /** The big decimal constant 1. */
  final static BigDecimal DECIMAL_1 = BigDecimal.ONE;
  /** The big decimal constant 2. */
  final static BigDecimal DECIMAL_2 = BigDecimal.valueOf (2);

  /**
   * Make this constant class not instantiable.
   */
  private Constants() {
  }

}
