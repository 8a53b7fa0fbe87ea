package br.com.dalvelio.tabla;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The rate dialog's rate answer: the dialog is not shown again, and the app's store page opens.
 */
public class RateClickListener implements DialogInterface.OnClickListener
{
	private final SharedPreferences.Editor editor;
	private final TablaActivity activity;

	public RateClickListener(SharedPreferences.Editor editor, TablaActivity activity)
	{
		this.editor = editor;
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		editor.putBoolean("rateclicked", true);
		editor.commit();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
