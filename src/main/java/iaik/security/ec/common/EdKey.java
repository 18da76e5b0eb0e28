/*
 * Narrows an EC key so its parameters come back as EdParameterSpec.
 */
package iaik.security.ec.common;

public interface EdKey extends ECKey
{
  EdParameterSpec getParams();
}
