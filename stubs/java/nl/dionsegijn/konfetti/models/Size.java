// Stand-in for Konfetti 1.x's confetti size (dp).
package nl.dionsegijn.konfetti.models;

public final class Size {
    public final int sizeInDp;

    public Size(int sizeInDp) { this.sizeInDp = sizeInDp; }
}
