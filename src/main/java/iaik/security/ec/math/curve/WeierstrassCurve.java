package iaik.security.ec.math.curve;

/**
 * Marks curves in Weierstrass form, over prime and over binary fields.
 */
interface WeierstrassCurve {
}
