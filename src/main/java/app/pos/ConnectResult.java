/*
 * Carries whether connecting to the reader succeeded.
 */
package app.pos;

public final class ConnectResult {
  public boolean connected;
}
