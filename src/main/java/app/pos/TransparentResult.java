/*
 * Outcome of a transparent command: result code and the bytes passed back.
 */
package app.pos;

public final class TransparentResult {
  public ErrorCode result;
  public byte[] data;
}
