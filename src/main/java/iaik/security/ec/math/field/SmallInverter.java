package iaik.security.ec.math.field;

/**
 * Inverts and divides elements of a binary field with the extended Euclidean algorithm over
 * GF(2)[x] (Hankerson-Menezes-Vanstone Alg. 2.48), started with the dividend in place of 1 so that
 * it yields the quotient directly.
 */
class SmallInverter implements Inverter<BinaryFieldElement> {

  /** The field. */
  private final BinaryField field;

  /**
   * Creates an inverter for the given field.
   *
   * @param field the field
   */
  SmallInverter(final BinaryField field) {
    this.field = field;
  }

  @Override
  public BinaryFieldElement invert(final BinaryFieldElement a) {
    a.value = quotient(Polynomial.one(), a.value.copy());
    return a;
  }

  @Override
  public BinaryFieldElement divide(final BinaryFieldElement a, final BinaryFieldElement b) {
    a.value = quotient(a.value.copy(), b.value);
    return a;
  }

  /**
   * Computes <i>g/u</i> mod <i>f</i>; both arguments are destroyed.
   *
   * @param g the dividend, reduced
   * @param u the non-zero divisor, reduced
   * @return the quotient
   */
  private Polynomial quotient(Polynomial g, Polynomial u) {
    // invariants: b*g = u*a and b*h = v*a (mod f), for the original dividend a and divisor b
    Polynomial v = field.polynomial();
    Polynomial h = Polynomial.zero();
    while (!u.isOne()) {
      int j = u.degree() - v.degree();
      if (j < 0) {
        final Polynomial t = u;
        u = v;
        v = t;
        final Polynomial s = g;
        g = h;
        h = s;
        j = -j;
      }
      u.addShifted(v, j);
      g.addShifted(h, j);
    }
    return field.reduce(g);
  }
}
