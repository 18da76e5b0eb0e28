package iaik.security.ec.math.field;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base class of the elements of extension fields: what follows from the coefficients alone.
 */
abstract class AbstractExtensionFieldElement implements ExtensionFieldElement {

  /**
   * Returns the coefficients over the prime field, depth first: the coefficients of coefficient 0
   * come first.
   *
   * @return the prime field coefficients
   */
  @Override
  public PrimeFieldElement[] getValuesRecursive() {
    final List<PrimeFieldElement> values = new ArrayList<>();
    for (final GenericFieldElement value : getValues()) {
      if (value instanceof ExtensionFieldElement) {
        Collections.addAll(values, ((ExtensionFieldElement) value).getValuesRecursive());
      } else {
        values.add((PrimeFieldElement) value);
      }
    }
    return values.toArray(new PrimeFieldElement[0]);
  }

  /**
   * Returns the encodings of the coefficients one after the other, coefficient 0 first; the
   * fields' newElement(byte[]) reads this form back.
   *
   * @return the encoding
   */
  @Override
  public byte[] toByteArray() {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (final GenericFieldElement value : getValues()) {
      out.writeBytes(value.toByteArray());
    }
    return out.toByteArray();
  }

  @Override
  public abstract ExtensionFieldElement clone();
}
