/*
 * Builds each edit row from the record_edit_item layout, with the recording's name in recordName.
 * It wires the row's delete and rename buttons to the RecordActivity's recordStore. After either
 * change, refresh reads the names again into activity.records and has the activity rebuild the
 * edit list, so this adapter never changes its own array.
 */
package br.com.dalvelio.tabla;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

/**
 * The recordings list in edit mode: each row deletes its recording or renames it (a dialog asks the new name);
 * the list then shows the recordings as they are.
 */
public class RecordEditAdapter extends ArrayAdapter<String>
{
	private final RecordActivity activity;

	public RecordEditAdapter(Context context, RecordActivity activity, String[] records)
	{
		super(context, R.layout.record_edit_item, R.id.recordName, records);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = super.getView(position, convertView, parent);
		// Each getView sets the listeners again, and they capture this row's name, so a reused row
		// view acts on the recording it shows now.
		final String name = getItem(position);
		row.findViewById(R.id.buttonDelete).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// refresh shows what the store lists afterwards, whether the delete succeeded or
				// not.
				activity.recordStore.delete(name);
				refresh();
			}
		});
		row.findViewById(R.id.buttonRename).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				final EditText input = new EditText(activity);
				input.setText(name);
				new AlertDialog.Builder(activity)
					.setTitle(R.string.record_rename)
					.setView(input)
					.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							// The text goes to rename as typed, and the list then shows the
							// store's names after the attempt.
							activity.recordStore.rename(name, input.getText().toString());
							refresh();
						}
					})
					.show();
			}
		});
		return row;
	}

	private void refresh()
	{
		activity.records = activity.recordStore.getRecords();
		activity.showEditList();
	}
}
