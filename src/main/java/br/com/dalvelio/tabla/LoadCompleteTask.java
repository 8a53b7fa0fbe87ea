package br.com.dalvelio.tabla;

import org.anddev.andengine.c.b.b.a;
import org.anddev.andengine.c.b.b.b;

/**
 * Runs once the splash scene shows: loads the game's resources, makes the recorder and puts the tabla scene in the
 * splash's place.
 */
public class LoadCompleteTask implements a
{
	private final TablaActivity activity;

	public LoadCompleteTask(TablaActivity activity)
	{
		this.activity = activity;
	}

	public void a(b timer)
	{
		activity.e_3.b(timer);
		activity.loadGameResources();
		activity.recorder = new Recorder(activity, activity.gameScene);
		activity.scene = activity.gameScene;
		activity.e_3.setScene(activity.gameScene);
	}
}
