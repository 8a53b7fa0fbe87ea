// Stand-in for Konfetti 1.x's stream emitter: only its "stream for ever" time.
package nl.dionsegijn.konfetti.emitters;

public final class StreamEmitter {
    public static final long INDEFINITE = -1L;

    private StreamEmitter() {}
}
