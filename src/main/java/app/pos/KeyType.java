package app.pos;

// Kind of key (algorithm) loaded into the reader; the code is the byte the reader's firmware gives it
public final class KeyType {
  public final int code;

  public KeyType(int code) {
    this.code = code;
  }
}
