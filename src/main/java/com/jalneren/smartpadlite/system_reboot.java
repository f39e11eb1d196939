/*
 * Posts an ongoing status-bar notification after boot that opens Launchpad when tapped. The
 * notification is built on every broadcast received but is posted only for BOOT_COMPLETED, and
 * only when the "statBar" default preference is on.
 */
package com.jalneren.smartpadlite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class system_reboot extends BroadcastReceiver {
	final static String ACTION="android.intent.action.BOOT_COMPLETED";
	NotificationManager nm;
	Notification smartPad;
	 public SharedPreferences prefs;
	 public boolean statBarMonitor;
	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		  // A missing key counts as enabled.
		  statBarMonitor = prefs.getBoolean("statBar", true);	
		  
		  String ns = Context.NOTIFICATION_SERVICE;
		  nm = (NotificationManager) context.getSystemService(ns);


			int icon = R.drawable.icon;
			CharSequence tickerText = "SmartPad satus bar shortcut enabled.";
			smartPad = new Notification(icon, tickerText, 0);
			// An ongoing notification stays in the status bar and is not removed by clearing
			// notifications.
			smartPad.flags = Notification.FLAG_ONGOING_EVENT;

			CharSequence contentTitle = "SmartPad Launcher";
			CharSequence contentText = "      Click here to launch SmartPad.";
			Intent buildUpdate = new Intent(context, com.jalneren.smartpadlite.Launchpad.class);
			// NEW_TASK is required to start an activity from a receiver's context; MULTIPLE_TASK
			// lets a further task open even if one exists.
			buildUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

			PendingIntent launchIntent = PendingIntent.getActivity(context, 0,
					buildUpdate, 0);

			smartPad.setLatestEventInfo(context, contentTitle, contentText,
					launchIntent);

		  
		  
        if ( (  intent.getAction().equals(ACTION)) && (statBarMonitor)) { 
        		// The fixed id 1 makes a later notify replace this notification instead of adding
        		// another.
        		nm.notify(1, smartPad);
   
        
        } 
		
	}
}
