package app.pos;

// Operation the reader's crypto unit performs; the code is the byte the reader's firmware gives it
public final class CryptoCommand {
  public final int code;

  public CryptoCommand(int code) {
    this.code = code;
  }
}
