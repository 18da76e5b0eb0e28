package iaik.asn1;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * Stand-in for the outside base library's ASN.1 INTEGER, which cannot be had here.
 */
public class INTEGER extends ASN1Object {

  /** The value. */
  private final BigInteger value;

  /**
   * Creates an INTEGER.
   *
   * @param value the value
   */
  public INTEGER(final int value) {
    this(BigInteger.valueOf(value));
  }

  /**
   * Creates an INTEGER.
   *
   * @param value the value
   */
  public INTEGER(final BigInteger value) {
    super(ASN.INTEGER);
    this.value = value;
  }

  /**
   * Returns the value.
   *
   * @return the value as BigInteger
   */
  @Override
  public Object getValue() {
    return value;
  }

  @Override
  ASN1Primitive toPrimitive() {
    return new ASN1Integer(value);
  }
}
