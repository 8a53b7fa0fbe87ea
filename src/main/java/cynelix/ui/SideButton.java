/*
 * Touch handler for the two SideButton pads of a ButtonRow. Index 0 stops via the host and shows
 * an interstitial. Any other index stops playback, reads the current lesson's name and YouTube
 * URL, flags the host for restart, and hands both values to ka_2 after a delay. Each acts only on
 * a down action while its pad's alpha is positive.
 */
package cynelix.ui;

import android.os.Handler;

import app.lesson.TablaActivityBase;
import com.applovin.impl.ka_2;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public final class SideButton extends eq.a_2 {
    public final int index;
    public final ButtonRow owner;

    public SideButton(ButtonRow owner, float x, float width, float height, TextureRegion texture, int index) {
        super(x, 0.0f, width, height, texture);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        switch (this.index) {
            case 0:
                // Unless event.isActionDown() holds and the pad's alpha is positive, the event is not consumed.
                if (!event.isActionDown() || !(this.owner.leftPad.getAlpha() > 0.0f))
                    break;
                this.owner.host.stopAndShowInterstitial();
                return true;
            default:
                if (!event.isActionDown() || !(this.owner.rightPad.getAlpha() > 0.0f))
                    break;
                TablaActivityBase host = this.owner.host;
                // Playback is stopped and needsRestart is set before the delayed task is queued,
                // so both are in place when it runs 700 ms later.
                host.stopPlayback(true);
                String rawTitle = host.lessonController.getCurrentLesson().getName();
                String videoId = host.lessonController.getCurrentLesson().getUrl_youtube();
                host.needsRestart = true;
                // The name and URL are read now, so the task uses the lesson that was current at
                // the time of the tap.
                new Handler().postDelayed(new ka_2(host, rawTitle, videoId, 14), 700L);
                return true;
        }
        return false;

    }
}
