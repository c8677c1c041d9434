/*
 * Whether a key check passed, along with its check value bytes.
 */
package app.pos;

public final class KeyCheckResult {
  public boolean success;
  public byte[] checkValue;
}
