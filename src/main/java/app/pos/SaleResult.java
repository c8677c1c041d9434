package app.pos;

public final class SaleResult {
  public ErrorCode result;
  // The reader's status for the transaction: 0 done, 2 no card in time, 6 cancelled.
  public int code;

  public void parse(Response response) {
    code = response.readByte();
  }
}
