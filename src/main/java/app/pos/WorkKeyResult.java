/*
 * Outcome of a work-key exchange: result code plus a success flag.
 */
package app.pos;

public final class WorkKeyResult {
  public ErrorCode result;
  public boolean success;
}
