package br.com.dalvelio.tabla;

import br.com.dalvelio.tabla.menu.ActionMenu;

/**
 * The play menu: play (the recordings), stop (a recording or a playback) and record.
 */
public class PlayMenuListener implements ActionMenu.OnActionItemClickListener
{
	private final TablaActivity activity;

	public PlayMenuListener(TablaActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(ActionMenu source, int pos, int actionId)
	{
		switch (actionId)
		{
			case 0: activity.openRecords(); break;
			case 1: activity.stopRecorder(); break;
			case 2: activity.startRecording(); break;
		}
	}
}
