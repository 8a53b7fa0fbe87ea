// Stand-in for Konfetti 1.x's ParticleSystem: the builder keeps what it is given; a stream starts it on its view.
package nl.dionsegijn.konfetti;

import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class ParticleSystem {
    private final KonfettiView view;
    public int[] colors = new int[0];
    public Shape[] shapes = new Shape[0];
    public Size[] sizes = new Size[0];
    public double minDegrees, maxDegrees;
    public float minSpeed, maxSpeed, x, y;
    public boolean fadeOut;
    public int particlesPerSecond;
    public long emittingTime;

    ParticleSystem(KonfettiView view) { this.view = view; }

    public ParticleSystem addColors(int... colors) { this.colors = colors; return this; }

    public ParticleSystem setDirection(double minDegrees, double maxDegrees) {
        this.minDegrees = minDegrees;
        this.maxDegrees = maxDegrees;
        return this;
    }

    public ParticleSystem setSpeed(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        return this;
    }

    public ParticleSystem setFadeOutEnabled(boolean fadeOut) { this.fadeOut = fadeOut; return this; }

    public ParticleSystem addShapes(Shape... shapes) { this.shapes = shapes; return this; }

    public ParticleSystem addSizes(Size... sizes) { this.sizes = sizes; return this; }

    public ParticleSystem setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public void streamFor(int particlesPerSecond, long emittingTime) {
        this.particlesPerSecond = particlesPerSecond;
        this.emittingTime = emittingTime;
        view.start(this);
    }
}
