/*
 * Carries a seed and Ed parameters into EdKeyFactory and EdPrivateKey; the seed array is held by
 * reference, not copied.
 */
package iaik.security.ec.common;

import java.security.spec.KeySpec;
import java.util.Arrays;

public final class EdPrivateKeySpec implements KeySpec
{
  private final transient byte[] seed;
  private final EdParameterSpec params;

  public EdPrivateKeySpec(byte[] seed, EdParameterSpec params)
  {
    this.seed = seed;
    this.params = params;
  }

  public byte[] getSeed()
  {
    return seed;
  }

  public EdParameterSpec getParams()
  {
    return params;
  }

  /**
   * Because the seed is shared, this also wipes the array the caller passed in.
   */
  @Override
  protected void finalize() throws Throwable
  {
    if (null != this.seed)
    {
      Arrays.fill(this.seed, (byte) 0);
    }
    super.finalize();
  }

}
