package app.pos;

// Whether a session over the headset jack is open
public final class AudioState {
  public boolean active;
}
