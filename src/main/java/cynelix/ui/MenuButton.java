/*
 * Touch handler for one DrumKitPanel pad. Its index picks the action, and the pad it checks is
 * read from the owner's fields. Most indexes call into the owner's activity. Indexes 0, 6, 7, 8
 * and the default case set SoundManager.enabled to false. Only the down action of a touch does
 * anything.
 */
package cynelix.ui;

import android.content.Intent;

import app.lesson.TablaActivityBase;
import br.com.dalvelio.tabla.MainActivity;
import callbacks.RunnableCallback;
import com.ralvaria.kolb_general.menu.MenuActivity;
import sound.SoundManager;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public final class MenuButton extends eq.a_2 {
    public final DrumKitPanel owner;
    /**
     * Chooses both the case in onAreaTouched and which owner field that case checks. Any index
     * above 9 falls to the default case, which checks pad7.
     */
    public final int index;

    public MenuButton(DrumKitPanel owner, float x, float width, float height, TextureRegion texture, int index) {
        super(x, 0.0F, width, height, texture);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float x, float y) {
        // Every case also checks its own pad's alpha. An unhandled event returns false, so it is not
        // consumed.
        switch (index) {
            case 0:
                if (event.isActionDown() && owner.pad0.getAlpha() > 0.0F) {
                    SoundManager.enabled = false;
                    return true;
                }
                return false;

            case 1:
                // The pad must also have its a flag set before it reacts.
                if (event.isActionDown() && owner.pad1.getAlpha() > 0.0F && owner.pad1.a) {
                    owner.activity.showDelayedPrompt();
                    return true;
                }
                return false;

            // Before opening MenuActivity, the activity releases its resources and sets a on the
            // main entity if one exists.
            case 2:
                if (event.isActionDown() && owner.playPad.getAlpha() > 0.0F) {
                    TablaActivityBase going = owner.activity;
                    going.releaseResources();
                    Intent intent = new Intent(going, MenuActivity.class);
                    if (going.views != null && going.views.mainEntity != null) {
                        going.views.mainEntity.a = true;
                    }
                    going.menuLauncher.launch(intent);
                    return true;
                }
                return false;

            case 3:
                if (event.isActionDown() && owner.stopPad.getAlpha() > 0.0F) {
                    owner.activity.finishStartupTip();
                    return true;
                }
                return false;

            case 4:
                if (event.isActionDown() && owner.recordPad.getAlpha() > 0.0F) {
                    owner.activity.startRecording();
                    return true;
                }
                return false;

            case 5:
                if (event.isActionDown() && owner.clearPad.getAlpha() > 0.0F) {
                    // The work is deferred to a zero-delay timer registered on clearPad, so it
                    // runs on the next engine update instead of inside the touch callback.
                    TimerHandler state = new TimerHandler(0.0F, false, new RunnableCallback(this, 1));
                    owner.clearPad.registerUpdateHandler(state);
                    return true;
                }
                return false;

            case 6:
                if (event.isActionDown() && owner.pad6.getAlpha() > 0.0F) {
                    TablaActivityBase ctx = owner.activity;
                    SoundManager.enabled = false;
                    ctx.hideTutorial();
                    return true;
                }
                return false;

            case 7:
                if (event.isActionDown() && owner.undoPad.getAlpha() > 0.0F) {
                    SoundManager.enabled = false;
                    return true;
                }
                return false;

            case 8:
                if (event.isActionDown() && owner.undoPad.getAlpha() > 0.0F) {
                    SoundManager.enabled = false;
                    return true;
                }
                return false;

            // This is the only case that animates its own pad. The owner's activity is cast to
            // MainActivity here.
            case 9:
                if (event.isActionDown() && this.owner.pad9.getAlpha() > 0.0F) {
                    CyneLixBase.playPulse(this.owner.pad9);
                    ((MainActivity) this.owner.activity).onExtraButtonPressed();
                    return true;
                }
                return false;

            default:
                if (event.isActionDown() && owner.pad7.getAlpha() > 0.0F) {
                    SoundManager.enabled = false;
                    return true;
                }
                return false;
        }
    }
}
