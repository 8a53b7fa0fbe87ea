/*
 * Provides a full-screen, dialog-styled base activity: onCreate inflates the dialog layout, binds
 * the title, the edit and close buttons, the two layouts and the list into protected fields, and
 * wires dismissal. Subclasses call super.onCreate first, then fill the title, edit button and list
 * through those fields. Tapping the close button or the transparent surround finishes the
 * activity, while touches on the white panel are consumed so they never reach the surround.
 */
package br.com.dalvelio.tabla;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogActivity extends Activity
{
	protected  TextView titleView;
	protected  Button editButton;
	protected  Button closeButton;
	
	protected  RelativeLayout transparentLayout;
	protected  LinearLayout whiteLayout;
	
	protected  ListView listView;
	
	@Override 
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    setContentView(R.layout.dialog);	    
	    // On API 11 and above the window is fixed at 390 dp wide, converted to pixels for the
	    // screen density (for example 780 px at density 2.0), with the height wrapping the
	    // content.
	    if (Build.VERSION.SDK_INT >=11)
	    {	//get pixels
	        float dip = 390f;
	        Resources r = getResources();
	        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
	        getWindow().setLayout((int) px, LayoutParams.WRAP_CONTENT);
	    }	   	   
	    
	    titleView = findViewById(R.id.textTitle);
	    closeButton = findViewById(R.id.buttonClose);
	    editButton = findViewById(R.id.buttonEdit);
		transparentLayout = findViewById(R.id.transparentLayout);
		whiteLayout = findViewById(R.id.whiteLayout);
		listView = findViewById(R.id.listView);
		
		closeButton.setOnClickListener(new OnClickListener() 
		{
		    public void onClick(View v) 
		    {
		    	DialogActivity.this.finish();
		    }
		});	   	   
		transparentLayout.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				DialogActivity.this.finish();
				return true;
			}
		});
		whiteLayout.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
	}
}
