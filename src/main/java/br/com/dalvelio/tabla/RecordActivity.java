/*
 * Shows the shared Recorder instance's saved records in the dialog, either as a browse list with
 * clickable rows or as an edit list with no item listener, the edit button's label marking the
 * mode. Either view finishes the activity once the record array is empty.
 */
package br.com.dalvelio.tabla;

import android.os.Bundle;

public class RecordActivity extends DialogActivity
{
	String[] records; 
	boolean editMode = false;
	Recorder recordStore;
	
	void showRecords()
	{
		editButton.setText(R.string.dialog_edit);
		listView.setAdapter(new RecordListAdapter(this, this, records));
		listView.setOnItemClickListener(new RecordItemClickListener(this));
		
		if(records.length==0) finish();
	}
	
	void showEditList()
	{
		editButton.setText(R.string.dialog_ok);
		listView.setAdapter(new RecordEditAdapter(this, this, records));
		listView.setOnItemClickListener(null);
		
		if(records.length==0) finish();
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		titleView.setText(R.string.record_records);
		
		editButton.setOnClickListener(new EditClickListener(this));
		
		recordStore = Recorder.instance;
		records = recordStore.getRecords();
		
		showRecords();
	}
}
