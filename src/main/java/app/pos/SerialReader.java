package app.pos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// The serial link to a reader: the device file that the address names (a query after it is left
// out), read and written as a byte stream.
public class SerialReader {
  public boolean connected;
  private final String address;
  private FileInputStream input;
  private FileOutputStream output;

  public SerialReader() {
    this("");
  }

  public SerialReader(String address) {
    this.address = address;
  }

  // Waits up to timeout ms for the device to appear.
  public boolean connect(long timeout) {
    File device = new File(address.split("\\?")[0]);
    long deadline = System.currentTimeMillis() + timeout;
    while(!device.exists() && System.currentTimeMillis() < deadline && pause()) {
    }

    try {
      input = new FileInputStream(device);
      output = new FileOutputStream(device);
      connected = true;
    } catch(IOException e) {
      close();
      connected = false;
    }

    return connected;
  }

  public void close() {
    connected = false;
    try {
      if(input != null) {
        input.close();
      }
      if(output != null) {
        output.close();
      }
    } catch(IOException e) {
      // already closed
    }
  }

  public void write(byte[] data, int length) throws IOException {
    output.write(data, 0, length);
    output.flush();
  }

  // The next byte, or -1 when none comes within timeout ms.
  public int read(long timeout) throws IOException {
    long deadline = System.currentTimeMillis() + timeout;
    while(input.available() == 0) {
      if(System.currentTimeMillis() >= deadline || !pause()) {
        return -1;
      }
    }

    return input.read();
  }

  private static boolean pause() {
    try {
      Thread.sleep(10);
      return true;
    } catch(InterruptedException e) {
      return false;
    }
  }
}
