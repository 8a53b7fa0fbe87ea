package br.com.dalvelio.tabla;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * The rate dialog's later answer: the launches count again from 0, so the dialog comes back after five more.
 */
public class RateLaterListener implements DialogInterface.OnClickListener
{
	private final SharedPreferences.Editor editor;

	public RateLaterListener(SharedPreferences.Editor editor)
	{
		this.editor = editor;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		editor.putLong("launch_count", 0);
		editor.commit();
	}
}
