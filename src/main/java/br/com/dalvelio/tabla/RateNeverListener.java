package br.com.dalvelio.tabla;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * The rate dialog's never answer: the dialog is not shown again.
 */
public class RateNeverListener implements DialogInterface.OnClickListener
{
	private final SharedPreferences.Editor editor;

	public RateNeverListener(SharedPreferences.Editor editor)
	{
		this.editor = editor;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		editor.putBoolean("dontshow", true);
		editor.commit();
	}
}
