package app.pos;

// Channel a transparent command passes to (e.g. the card's chip); the code is the byte the reader's firmware gives it
public final class TransparentCommandType {
  public final int code;

  public TransparentCommandType(int code) {
    this.code = code;
  }
}
