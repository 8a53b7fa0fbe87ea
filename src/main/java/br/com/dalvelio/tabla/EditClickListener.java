package br.com.dalvelio.tabla;

import android.view.View;

/**
 * The Edit button: switches the recordings list between playing (normal) and editing.
 */
public class EditClickListener implements View.OnClickListener
{
	private final RecordActivity activity;

	public EditClickListener(RecordActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.editMode = !activity.editMode;
		if (activity.editMode) activity.showEditList();
		else activity.showRecords();
	}
}
