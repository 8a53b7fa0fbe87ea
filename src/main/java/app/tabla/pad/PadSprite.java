package app.tabla.pad;

import android.graphics.Bitmap;

import br.com.dalvelio.tabla.MainActivity;
import sound.Sound;
import sprites.SpriteNode;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A pad of the tabla: its image, the sound it plays (its pad number) and, for its touch test, the
 * image at the pad's size. A pad may stand for another (linkedPad), whose sound it then plays.
 */
public class PadSprite extends SpriteNode {
    /** The screen the pads play on. */
    public static MainActivity screen;

    public final int sound;
    public final Bitmap bitmap;
    public PadSprite linkedPad;

    public PadSprite(TextureRegion texture, int sound, float x, float y, float width, float height) {
        super(x, y, width, height, texture);
        this.sound = sound;
        this.bitmap = texture == null ? null
                : Bitmap.createScaledBitmap(texture.getBitmap(), Math.max(1, (int) width), Math.max(1, (int) height), false);
    }

    /** Plays the pad's sound (its linked pad's, if any) and scores it in a running lesson. */
    public void press() {
        PadSprite pad = linkedPad != null ? linkedPad : this;
        Sound played = Sound.fromId(pad.sound);
        if (screen == null || played == null) return;
        screen.playPadSound(played, 1.0);
        if (screen.getGameSession() != null && screen.getGameSession().getActive()) screen.registerBeatHit(played.getId());
    }
}
