/*
 * Outcome of a set-time exchange: result code plus a status number.
 */
package app.pos;

public final class SetTimeResult {
  public ErrorCode result;
  public int status;
}
