package iaik.security.ec.provider;

/**
 * Levels for ECCelerate Optimization.
 * 
 * @see ECCelerate#setOptimizationLevel(iaik.security.ec.provider.OptimizationLevel)
 * @see ECCelerate#getOptimizationLevel()
 */
public enum OptimizationLevel {
  //
  // The enumeration values are specified from the lowest optimization level through the best optimization level.
  //
  LIMITED_MEMORY(4),
  MEMORY(5),
  DEFAULT(7),
  SPEED(9),
  IMPROVED_SPEED(11),
  FULL_SPEED(13);

  /** Window width of this level. */
  private final int windowWidth;

  /**
   * Get the window width value.
   */
  @Deprecated
  public int getW() {
    // The width grows with the level, from 4 for LIMITED_MEMORY up to 13 for FULL_SPEED.
    // Declaration order follows that growth, so ordinal() ranks the levels.
    return windowWidth;
  }

  /**
   * Create optimization level with specified window width.
   * 
   * @param windowWidth
   *          the window width of this level
   */
  private OptimizationLevel(final int windowWidth) {
    this.windowWidth = windowWidth;
  }
}
