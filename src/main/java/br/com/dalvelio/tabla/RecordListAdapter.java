package br.com.dalvelio.tabla;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The recordings list: a row with each recording's name.
 */
public class RecordListAdapter extends ArrayAdapter<String>
{
	public RecordListAdapter(Context context, RecordActivity activity, String[] records)
	{
		super(context, R.layout.record_item, R.id.recordName, records);
	}
}
