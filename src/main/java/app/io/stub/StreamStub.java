package app.io.stub;

import java.io.OutputStream;

public class StreamStub {
  /**
   * Not implemented; always throws.
   */
  public void writeTo(OutputStream s) {
    // throw null raises a NullPointerException, since the thrown reference is null.
    throw null;
  }
}
