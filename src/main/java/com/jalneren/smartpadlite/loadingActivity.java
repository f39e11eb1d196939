package com.jalneren.smartpadlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the main layout, then opens Applications after 200 ms.
 */
public class loadingActivity extends Activity{
	
	
    Intent applications = new Intent();
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
       
    	applications.setClass(loadingActivity.this, Applications.class);
    
    	final Timer timer = new Timer();
		timer.schedule(new TimerTask() { 
			public void run() { 
	      		// This runs on the Timer's background thread, 200 ms after onCreate, then ends it.
	      		startActivity(applications);
	      		timer.cancel();
			}
		}, 200);
        
    }
	
	@Override
	public void onStop(){
		super.onStop();
		// Finishing on stop keeps this screen off the back stack once Applications covers it.
		finish();
	}
	
}
