/*
 * Outcome of starting a transaction: result code, status number and amount text.
 */
package app.pos;

public final class TransactionStartResult {
  public ErrorCode result;
  public int status;
  public String amount;
}
