package app.pos;

// The reader on the headset jack
public final class AudioDevice {
  // Ends the session that Transport.connect opened.
  public static void stop() {
    AudioRegistry.state.active = false;
  }
}
