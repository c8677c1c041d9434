package app.pos;

/**
 * Holds the current SerialReader and a 5000-byte buffer. openSession closes a connected reader
 * before connecting a new one, and reading records whether that connect succeeded.
 */
public final class SerialReaderThread extends Thread {
  public boolean reading = false;
  public SerialReader parser = new SerialReader();
  public byte[] buffer = new byte[5000];

  public final void openSession(String address, long timeout) {
    SerialReader current = this.parser;
    // reading first takes the old reader's connected state, and is then overwritten by the new
    // connect result.
    if(this.reading = current.connected) {
      current.close();
    }

    this.parser = new SerialReader(address);
    // connect is given the caller's timeout, and its boolean result becomes the new value of
    // reading.
    this.reading = this.parser.connect(timeout);
  }
}
