package app.pos;

// Result of an exchange with the reader. The reader sends NOERROR, PARAMSERR or CANCEL as the
// first byte of its reply; Transport gives the others when no good reply arrives.
public enum ErrorCode {
  NOERROR(0), PARAMSERR(1), CANCEL(2),
  TIMEOUT(3), FRAMEERR(4), COMMERR(5);

  public final int code;

  ErrorCode(int code) {
    this.code = code;
  }

  // A code the table lacks counts as a bad frame.
  public static ErrorCode of(int code) {
    for(ErrorCode value : values()) {
      if(value.code == code) {
        return value;
      }
    }

    return FRAMEERR;
  }
}
