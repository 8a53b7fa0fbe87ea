package br.com.dalvelio.tabla;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.io.IOException;

import org.anddev.andengine.a.b.a;
import org.anddev.andengine.a.b.b;
import org.anddev.andengine.a.b.c;

/**
 * The tabla screen's sounds, from the sound factory's base path ("sfx/"): one per pad, 1 to 12 (the left drum's
 * rings 1 to 3 from the rim in, the right drum's 4 to 6, then the edge buttons top left, top right, top centre,
 * bottom left, bottom right, bottom centre) and the tanpura loop.
 */
public class AudioPlayer
{
	static final String[] PAD_FILES = { "tablal1.wav", "tablal2.wav", "tablal3.wav", "tablar1.wav", "tablar2.wav",
			"tablar3.wav", "btl.wav", "btr.wav", "btc.wav", "bbl.wav", "bbr.wav", "bbc.wav" };

	private final Context context;
	c soundBank;
	a loop;
	final a[] pads = new a[PAD_FILES.length];

	public AudioPlayer(Context context, Activity activity)
	{
		this.context = context;
		// The volume keys set the media volume while the screen is shown.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		load();
	}

	/*** Makes the sound bank and its sounds; onStart calls it again after onStop released them ***/
	void load()
	{
		soundBank = new c(16);
		try
		{
			loop = b.a(soundBank, context, "tanpura.wav");
			for (int i = 0; i < PAD_FILES.length; i++)
				pads[i] = b.a(soundBank, context, PAD_FILES[i]);
		}catch (IOException e)
		{
			Log.e("AudioPlayer", "Sound missing", e);
		}
	}

	/*** Plays the sound of pad 1 to 12 ***/
	public void play(int id)
	{
		if (id >= 1 && id <= pads.length) pads[id - 1].e();
	}
}
