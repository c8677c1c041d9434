package app.pos;

public final class TransactionRequest {
  public FunctionType functionType = FunctionType.FUNC_SALE;
  // In the smallest unit of the currency; 0 on a sale lets the cardholder key it in on the reader.
  public long amount;
  // Seconds: the amount prompt, the wait for a card, the wait for the cardholder's input.
  public int timeout = 60;
  public int readCardTimeout = 30;
  public int inputTimeout = 60;
  public TransactionCallback callback;

  // Hex: the function type's ordinal in one byte, then the amount as 12 BCD digits.
  public String getRequestData() {
    return String.format("%02X%012d", functionType.ordinal(), amount);
  }

  // Card and input timeouts, the request data, then the EMV tags that the reader is to return.
  public void writeTo(CommandPacket packet) {
    packet.appendByte((byte) readCardTimeout);
    packet.appendByte((byte) inputTimeout);
    packet.appendHex(getRequestData());
    packet.appendBytes(PacketUtils.concat(PosController.commandsFor(functionType)));
  }

  public interface TransactionCallback {
  }
}
