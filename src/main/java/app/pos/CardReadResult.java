/*
 * Outcome of a card read: exchange result, read status and returned bytes.
 */
package app.pos;

public final class CardReadResult {
  public ErrorCode result;
  public ReadCardStatus status;
  public byte[] data;
  public byte[] extraData;
}
