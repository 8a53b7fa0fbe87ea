// Stand-in for Konfetti 1.x's view (nl.dionsegijn:konfetti, not on the build's class path): it keeps the particle
// systems started on it and draws nothing.
package nl.dionsegijn.konfetti;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class KonfettiView extends View {
    private final List<ParticleSystem> systems = new ArrayList<>();

    public KonfettiView(Context context) { super(context); }

    public KonfettiView(Context context, AttributeSet attrs) { super(context, attrs); }

    public ParticleSystem build() { return new ParticleSystem(this); }

    public void start(ParticleSystem system) {
        systems.add(system);
        invalidate();
    }

    public List<ParticleSystem> getActiveSystems() { return systems; }
}
