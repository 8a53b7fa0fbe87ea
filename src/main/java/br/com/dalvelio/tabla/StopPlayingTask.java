package br.com.dalvelio.tabla;

import org.anddev.andengine.d.c.e;

/**
 * Puts the tanpura button back in the stop button's place (on the engine's update) and gives the recorder the
 * tanpura's stop as its action. TablaActivity.stopPlaying stops the loop itself.
 */
public class StopPlayingTask implements Runnable
{
	private final TablaActivity activity;

	public StopPlayingTask(TablaActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		GameScene scene = activity.gameScene;
		scene.b((e) scene.tanpuraStop);
		scene.tanpuraStop.a(false);
		scene.tanpuraPlay.a(true);
		scene.a((e) scene.tanpuraPlay);

		activity.recorder.startAction = Recorder.TANPURA_OFF;
		activity.recorder.handleAction(Recorder.TANPURA_OFF);
	}
}
