package app.pos;

// Slot of a key in the reader; the code is the byte the reader's firmware gives it
public final class KeyIndex {
  public final int code;

  public KeyIndex(int code) {
    this.code = code;
  }
}
