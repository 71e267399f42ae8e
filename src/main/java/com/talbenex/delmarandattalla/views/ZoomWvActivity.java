/*
 * Dialog that loads an image from the given address into an ImageView through AQuery, showing a
 * dots progress bar while it loads, and closes when the user swipes upward over it.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.talbenex.delmarandattalla.R;

public class ZoomWvActivity extends Dialog {

	/**
	 * Press and release coordinates of one gesture, kept between the down and up events.
	 */
	float x1, x2;
	float y1, y2;
	private DotsProgressBar bar;
	private ImageView imageView;
	
	public ZoomWvActivity(Context context, String imageName) {
		super(context);		 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zooming_wv);
		getWindow().getAttributes().windowAnimations =R.style.fullscreen_dialog;
		try {
			bar = (DotsProgressBar) findViewById(R.id.view_activity_progress);
			imageView=(ImageView) findViewById(R.id.zoomholder_webview);
			// Any failure while binding views or starting the load is caught and logged, so
			// construction still completes.
			new AQuery(context).id(imageView).progress(bar).image(imageName);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("EXCEPTION", "WEB VIEW ZOOM======================");
		}
	}

	private void setDisplay(ZoomWvActivity dialog) 
	{
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();		
		
		lp.horizontalMargin=15;
		lp.verticalMargin=10;
		
		Window window = getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event)
    {    
        super.onTouchEvent(event);
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            x1 = event.getX();
            y1 = event.getY(); 
            break;
                
        // y1 minus y2 is the upward travel: pressing at y=400 and lifting at y=320 gives 80, over
        // 50, so the dialog closes; a 30-pixel swipe leaves it open.
        case MotionEvent.ACTION_UP:
            x2 = event.getX();
            y2 = event.getY();
            if (y1 < y2) {
            }             
           
            // Close on a bottom-to-top swipe
            if (y1-y2>50) {
            	this.dismiss();
            }
             
            break;
            }
        // Returning false reports the event as not consumed by this handler.
        return false;
    }
	
}
