package br.com.dalvelio.tabla;

import org.anddev.andengine.d.c.e;

/**
 * Starts the tanpura loop (on the engine's update): the stop button takes the tanpura button's place, the loop
 * plays at a quarter of full volume, and the recorder takes the tanpura's start as its action.
 */
public class StartPlayingTask implements Runnable
{
	private final TablaActivity activity;

	public StartPlayingTask(TablaActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		GameScene scene = activity.gameScene;
		scene.b((e) scene.tanpuraPlay);
		scene.tanpuraPlay.a(false);
		scene.tanpuraStop.a(true);
		scene.a((e) scene.tanpuraStop);

		activity.audio.loop.a(true);
		activity.audio.loop.a(0.25f, 0.25f);
		activity.audio.loop.e();

		activity.recorder.startAction = Recorder.TANPURA_ON;
		activity.recorder.handleAction(Recorder.TANPURA_ON);
		activity.playing = true;
	}
}
