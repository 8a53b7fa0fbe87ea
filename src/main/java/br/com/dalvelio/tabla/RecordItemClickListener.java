package br.com.dalvelio.tabla;

import android.view.View;
import android.widget.AdapterView;

/**
 * A recording picked from the list plays back on the tabla screen, and the list closes.
 */
public class RecordItemClickListener implements AdapterView.OnItemClickListener
{
	private final RecordActivity activity;

	public RecordItemClickListener(RecordActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.recordStore.play(activity.records[position]);
		activity.finish();
	}
}
