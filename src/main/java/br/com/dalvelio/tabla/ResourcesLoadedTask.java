package br.com.dalvelio.tabla;

import android.view.View;

/**
 * On the UI thread once the game's resources are loaded: hides the loading bar, makes the exit handler and reports
 * the screen to analytics.
 */
public class ResourcesLoadedTask implements Runnable
{
	private final TablaActivity activity;

	public ResourcesLoadedTask(TablaActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.loadingBar.setVisibility(View.GONE);
		activity.createExitHandler();
		activity.trackAppView();
	}
}
