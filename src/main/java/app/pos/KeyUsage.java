package app.pos;

// What a work key is for (PIN, MAC, data); the code is the byte the reader's firmware gives it
public final class KeyUsage {
  public final int code;

  public KeyUsage(int code) {
    this.code = code;
  }
}
