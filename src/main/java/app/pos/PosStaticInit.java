package app.pos;

// Runs once when PosController loads: the audio session starts closed.
public final class PosStaticInit {
  public PosStaticInit() {
    AudioRegistry.state = new AudioState();
  }
}
