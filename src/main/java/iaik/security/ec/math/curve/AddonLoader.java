package iaik.security.ec.math.curve;

/**
 * Loads the simultaneous multiplier of the optional ECCelerate addon.
 */
final class AddonLoader {

  private AddonLoader() {
  }

  /**
   * Asks the addon for a simultaneous multiplier for the given curve, through its static method
   * {@code getSimultaneousMultiplier(EllipticCurve)}.
   *
   * @param curve the curve
   * @return the addon's multiplier
   * @throws Exception if the addon or its multiplier cannot be had
   */
  static SimultaneousMultiplier load(final EllipticCurve curve) throws Exception {
    return (SimultaneousMultiplier) Class.forName("iaik.security.ec.provider.ECCelerateAddon")
        .getMethod("getSimultaneousMultiplier", EllipticCurve.class).invoke(null, curve);
  }
}
