/*
 * Outcome of a crypto operation: result code plus its output bytes.
 */
package app.pos;

public final class CryptoResult {
  public ErrorCode result;
  public byte[] data;
}
