/*
 * Holds only the ErrorCode of an exchange that carries no data.
 */
package app.pos;

public final class StatusResult {
  public ErrorCode result;
}
