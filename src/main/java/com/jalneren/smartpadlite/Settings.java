/*
 * Preference screen built from R.xml.preferences. It builds the same Launchpad shortcut
 * notification as Main. A click on the "statBar" checkbox cancels or reposts it under id 1, the
 * same id Main posts with.
 */
package com.jalneren.smartpadlite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class Settings extends PreferenceActivity {
	
	NotificationManager nm;
	Notification  smartPad;
	CheckBoxPreference statBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        
        nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        smartPad = new Notification (R.drawable.icon,
				"SmartPad satus bar shortcut enabled.", 0L);
        smartPad.flags = Notification.FLAG_ONGOING_EVENT;
        
		 Context context = getApplicationContext();
		 CharSequence contentTitle = "SmartPad Launcher";
		 CharSequence contentText = "      Click here to launch SmartPad.";
		 Intent notificatnIntent = new Intent(context,Launchpad.class);
		 notificatnIntent.setFlags(
				 Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		 PendingIntent contentIntent = PendingIntent.getActivity(
				 context,0, notificatnIntent, 0);
		 smartPad.setLatestEventInfo(
				 context, contentTitle, contentText, contentIntent);

        // This key must match both the key in the preferences XML and the key Main reads, or the
        // two screens would not share the setting.
        statBar = (CheckBoxPreference) findPreference("statBar");
        
        statBar.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        	@Override
        	public boolean onPreferenceClick(Preference preference) {
        		// The checkbox has toggled and stored its new state before this listener runs, so
        		// the value read here is the state just chosen. Its default of true matches
        		// Main's.
        		Boolean checker = preference.getSharedPreferences().getBoolean("statBar",true);
        		if (checker==false) {
        			nm.cancel(1);
        		}
        		if (checker==true)
        			nm.notify(1,smartPad);
        		
            // Returning false marks the click as not fully handled, so the preference system still
            // does its normal click handling.
            return false;
	    
        }
        });
   
	}
}
