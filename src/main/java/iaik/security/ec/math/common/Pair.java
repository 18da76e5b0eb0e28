package iaik.security.ec.math.common;

import java.util.Objects;

/**
 * An immutable pair of two values with value equality, usable as a map key.
 *
 * @param <A> the type of the first value
 * @param <B> the type of the second value
 */
public final class Pair<A, B> {

  private final A first;

  private final B second;

  private Pair(final A first, final B second) {
    this.first = first;
    this.second = second;
  }

  /**
   * Creates a new pair of the given values.
   *
   * @param first the first value
   * @param second the second value
   * @param <A> the type of the first value
   * @param <B> the type of the second value
   * @return the pair (first, second)
   */
  public static <A, B> Pair<A, B> newInstance(final A first, final B second) {
    return new Pair<A, B>(first, second);
  }

  /**
   * Two pairs are equal if both their first and their second values are equal.
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Pair)) {
      return false;
    }
    final Pair<?, ?> other = (Pair<?, ?>) obj;
    return Objects.equals(first, other.first) && Objects.equals(second, other.second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }

}
