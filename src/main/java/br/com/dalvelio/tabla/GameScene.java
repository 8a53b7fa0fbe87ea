package br.com.dalvelio.tabla;

import org.anddev.andengine.d.c.b;
import org.anddev.andengine.d.c.e;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The tabla scene: the header (logo and buttons), the background, the two drums and the six edge pads. A touch on
 * a pad plays it and passes it to the recorder; the header buttons toggle the tanpura, record, open the records,
 * and open the play menu and the main menu. The bottom keeps the banner's height free.
 */
public class GameScene extends b
{
	/*** Header buttons ***/
	static final int TANPURA = 0, RECORDS = 1, RECORD = 2, RECORDING = 3, PLAY_MENU = 4, MAIN_MENU = 5;

	/*** A pad: the sprite that shows it and its hit. A drum's three rings share one. ***/
	public static class Pad
	{
		public final org.anddev.andengine.d.e.b sprite;

		Pad(org.anddev.andengine.d.e.b sprite)
		{
			this.sprite = sprite;
		}
	}

	private final GameListener listener;
	private final float width;
	public final Pad pads1to3, pads4to6, pad7, pad8, pad9, pad10, pad11, pad12;
	final org.anddev.andengine.d.e.b tanpuraPlay, tanpuraStop, recordButton, recordingButton;

	public GameScene(float width, float height, float density, TextureRegions textures, GameListener listener, int adWidth, int adHeight)
	{
		this.listener = listener;
		this.width = width;
		float header = 50 * density;
		float bottom = height - adHeight * density;

		b((c_2) new org.anddev.andengine.d.e.b(0, 0, width, header, textures.header));
		b((c_2) new org.anddev.andengine.d.e.b(0, 0, 150 * density, header, textures.logo));
		b((c_2) new org.anddev.andengine.d.e.b(0, header, width, height - header, textures.background));

		// The drums: the rings are 1, 0.7 and 0.4 of the drum's size, centred in the room under the header.
		float size = 0.9f * Math.min(width / 2, bottom - header);
		float centreY = header + (bottom - header) / 2;
		pads1to3 = drum(width / 4, centreY, size, textures, 1);
		pads4to6 = drum(width * 3 / 4, centreY, size, textures, 4);

		float side = 0.1f * width;
		pad7 = pad(new PadSprite(0, header, side, side, textures.topLeft, 7));
		pad8 = pad(new PadSprite(width - side, header, side, side, textures.topRight, 8));
		pad9 = pad(new PadSprite(width / 2 - side, header, side * 2, side * 0.625f, textures.topCenter, 9));
		pad10 = pad(new PadSprite(0, bottom - side, side, side, textures.bottomLeft, 10));
		pad11 = pad(new PadSprite(width - side, bottom - side, side, side, textures.bottomRight, 11));
		pad12 = pad(new PadSprite(width / 2 - side, bottom - side * 0.625f, side * 2, side * 0.625f, textures.bottomCenter, 12));

		// Header buttons from the right: main menu, play menu, record, records, tanpura. The stop and recording
		// buttons take the place of the tanpura and record buttons while those run.
		button(textures.config, 1, header, MAIN_MENU, true);
		button(textures.plus, 2, header, PLAY_MENU, true);
		recordButton = button(textures.recordInactive, 3, header, RECORD, true);
		recordingButton = button(textures.recordActive, 3, header, RECORDING, false);
		button(textures.play, 4, header, RECORDS, true);
		tanpuraPlay = button(textures.tanpuraPlay, 5, header, TANPURA, true);
		tanpuraStop = button(textures.tanpuraStop, 5, header, TANPURA, false);
	}

	private Pad drum(float centreX, float centreY, float size, TextureRegions textures, int firstId)
	{
		Pad drum = pad(new PadSprite(centreX - size / 2, centreY - size / 2, size, size, textures.tabla1, firstId));
		b((c_2) new org.anddev.andengine.d.e.b(centreX - size * 0.35f, centreY - size * 0.35f, size * 0.7f, size * 0.7f, textures.tabla2));
		b((c_2) new org.anddev.andengine.d.e.b(centreX - size * 0.2f, centreY - size * 0.2f, size * 0.4f, size * 0.4f, textures.tabla3));
		return drum;
	}

	private Pad pad(PadSprite sprite)
	{
		b((c_2) sprite);
		a((e) sprite);
		return new Pad(sprite);
	}

	private org.anddev.andengine.d.e.b button(TextureRegion region, int slot, float size, final int action, boolean shown)
	{
		org.anddev.andengine.d.e.b button = new org.anddev.andengine.d.e.b(width - slot * size, 0, size, size, region)
		{
			@Override
			public boolean a(TouchEvent event, float x, float y)
			{
				if (event.isActionDown()) press(action);
				return true;
			}
		};
		button.a(shown);
		b((c_2) button);
		if (shown) a((e) button);
		return button;
	}

	private void press(int action)
	{
		switch (action)
		{
			case TANPURA:	listener.togglePlay(); break;
			case RECORDS:	listener.openRecords(); break;
			case RECORD:	listener.startRecording(); break;
			case RECORDING:	listener.stopRecorder(); break;
			case PLAY_MENU:	listener.showPlayMenu(); break;
			case MAIN_MENU:	listener.showMainMenu(); break;
		}
	}

	/*** A pad's sprite: a touch going down plays the pad and passes it to the recorder ***/
	private class PadSprite extends org.anddev.andengine.d.e.b
	{
		private final int id;

		PadSprite(float x, float y, float width, float height, TextureRegion region, int id)
		{
			super(x, y, width, height, region);
			this.id = id;
		}

		@Override
		public boolean a(TouchEvent event, float x, float y)
		{
			int pad = id;
			// A drum (1 or 4) is hit on one of its three rings, from the rim in; outside the rim is no hit.
			if (id == 1 || id == 4)
			{
				float r = (float) Math.hypot(x - getWidth() / 2, y - getHeight() / 2) / getWidth();
				if (r > 0.5f) return false;
				pad = r > 0.35f ? id : r > 0.2f ? id + 1 : id + 2;
			}
			if (!event.isActionDown()) return true;
			listener.playPad(pad);
			listener.onRecorderAction(pad);
			return true;
		}
	}
}
