package br.com.dalvelio.tabla;

import android.view.View;

/**
 * Shows the loading bar while ResourceReloadTask runs (on its own thread) and hides it when the resources are
 * loaded again.
 */
public class ReloadWaitTask implements Runnable
{
	private final TablaActivity activity;

	public ReloadWaitTask(TablaActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				activity.loadingBar.setVisibility(View.VISIBLE);
			}
		});
		while (!activity.resourcesLoaded)
		{
			try
			{
				Thread.sleep(50);
			}catch (InterruptedException e)
			{
				return;
			}
		}
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				activity.loadingBar.setVisibility(View.GONE);
			}
		});
	}
}
