package br.com.dalvelio.tabla;

/**
 * Makes the sounds again after onStop released them (on its own thread), then marks the resources loaded.
 */
public class ResourceReloadTask implements Runnable
{
	private final TablaActivity activity;

	public ResourceReloadTask(TablaActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.audio.load();
		activity.resourcesLoaded = true;
	}
}
