// Stand-in for Konfetti 1.x's confetti shapes.
package nl.dionsegijn.konfetti.models;

public final class Shape {
    public static final Shape Square = new Shape();
    public static final Shape Circle = new Shape();

    private Shape() {}
}
