/*
 * Declares a public interface with no constants or methods.
 */
package iaik.security.ec.math.curve;

public interface CoordinateTypes {
}
