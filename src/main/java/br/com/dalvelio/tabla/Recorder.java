package br.com.dalvelio.tabla;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Records what is played on the tabla screen: each action (a pad 1 to 12, or the tanpura going on or off) with its
 * time since the recording began, as "time:action;" in recordData. Stopping saves it as a file of the recordings
 * folder; a saved recording plays back through the screen (Globals.activity).
 */
public class Recorder
{
	/*** Actions besides the pads ***/
	static final int TANPURA_ON = 13, TANPURA_OFF = 14;

	public static Recorder instance;

	boolean recording = false;
	boolean playing = false;
	String recordData = "";
	/*** When the recording's first action came (uptime ms); 0 until then ***/
	long recordTime = 0L;
	/*** The action a new recording begins with: the tanpura's state ***/
	int startAction = TANPURA_OFF;

	final Context context;
	final GameScene scene;
	final org.anddev.andengine.d.e.b recordButton, recordingButton;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Recorder(Context context, GameScene scene)
	{
		this.context = context;
		this.scene = scene;
		recordButton = scene.recordButton;
		recordingButton = scene.recordingButton;
		instance = this;
	}

	File folder()
	{
		File folder = new File(context.getFilesDir(), "records");
		folder.mkdirs();
		return folder;
	}

	/*** Adds the action to the recording, if one runs ***/
	void handleAction(int action)
	{
		if (!recording) return;
		long now = SystemClock.uptimeMillis();
		if (recordTime == 0L) recordTime = now;
		recordData += (now - recordTime) + ":" + action + ";";
	}

	/*** Ends a recording (saving it and putting the record button back) and a playback ***/
	void stop()
	{
		if (recording)
		{
			recording = false;
			save();
			if (recordingButton.isVisible())
			{
				recordingButton.a(false);
				scene.b((org.anddev.andengine.d.c.e) recordingButton);
				recordButton.a(true);
				scene.a((org.anddev.andengine.d.c.e) recordButton);
			}
		}
		if (playing)
		{
			handler.removeCallbacksAndMessages(null);
			playing = false;
		}
	}

	private void save()
	{
		String name = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date());
		try (FileOutputStream out = new FileOutputStream(new File(folder(), name)))
		{
			out.write(recordData.getBytes(StandardCharsets.UTF_8));
		}catch (IOException e)
		{
			Log.e("Recorder", "Recording not saved", e);
		}
	}

	/*** The names of the saved recordings, in order ***/
	String[] getRecords()
	{
		String[] names = folder().list();
		Arrays.sort(names);
		return names;
	}

	/*** Plays a saved recording back through the screen, each action at its time ***/
	void play(String name)
	{
		stop();
		File file = new File(folder(), name);
		byte[] data = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file))
		{
			in.read(data);
		}catch (IOException e)
		{
			Log.e("Recorder", "Recording not read", e);
			return;
		}
		playing = true;
		long end = 0;
		for (String entry : new String(data, StandardCharsets.UTF_8).split(";"))
		{
			if (entry.isEmpty()) continue;
			String[] parts = entry.split(":");
			final int action = Integer.parseInt(parts[1]);
			end = Long.parseLong(parts[0]);
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					perform(action);
				}
			}, end);
		}
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				playing = false;
			}
		}, end);
	}

	private void perform(int action)
	{
		TablaActivity activity = Globals.activity;
		if (action == TANPURA_ON)
		{
			if (!activity.playing) activity.togglePlay();
		}
		else if (action == TANPURA_OFF)
		{
			if (activity.playing) activity.stopPlaying();
		}
		else activity.playPad(action);
	}

	boolean delete(String name)
	{
		return new File(folder(), name).delete();
	}

	boolean rename(String name, String newName)
	{
		return new File(folder(), name).renameTo(new File(folder(), newName));
	}
}
