/*
 * Runs the app's main menu screen: a list of five entries that each open another screen. On create
 * it builds an ongoing status-bar notification that opens Launchpad, and posts it under id 1 only
 * when the saved "statBar" preference is true. Settings reposts and cancels the notification under
 * the same id 1. A click's list position picks one of five prepared Intents. The "loading" label
 * is shown when Applications is opened and hidden again in every onStart, so it stays up only
 * until this screen returns.
 */
package com.jalneren.smartpadlite;

import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class Main extends ListActivity {
	
	/**
	 * The order matters: onListItemClick maps positions 0 to 4 to these entries, and the adapter
	 * picks each description by matching these exact strings.
	 */
	public final String[] mainMenuItems = {"Contacts","Applications",
		  "Toggles", "Websites","Settings"};
	
	public ArrayAdapter<String> aa;
	public ListView mainMenu;
	
	/* loading indicator shown while the Applications screen opens */
	TextView loading;
	
	/**
	 * Each Intent gets its target class in onCreate; until then they name no component.
	 */
	Intent contacts = new Intent();
	Intent applications = new Intent();
	Intent toggles = new Intent();
	Intent websites = new Intent();
	Intent settings = new Intent();
	
	/*** persistent status bar shortcut to SmartPad ****/
	NotificationManager nm;
	Notification  smartPad;
	
	public  SharedPreferences prefs;
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
         /******* status bar shortcut for SmartPad *******/
	     nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
         // A "when" of 0L gives no event time, and FLAG_ONGOING_EVENT marks the entry as ongoing
         // rather than a one-off alert.
         smartPad = new Notification (R.drawable.icon,
				"SmartPad satus bar shortcut enabled.", 0L);
         smartPad.flags = Notification.FLAG_ONGOING_EVENT;
         
		 Context context = getApplicationContext();
		 CharSequence contentTitle = "SmartPad Launcher";
		 CharSequence contentText = "      Click here to launch SmartPad.";
		 // FLAG_ACTIVITY_NEW_TASK is needed because the notification starts Launchpad from outside
		 // any activity; adding MULTIPLE_TASK lets it open a new task even if one already exists.
		 Intent notificatnIntent = new Intent(context,Launchpad.class);
		 notificatnIntent.setFlags(
				 Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		 PendingIntent contentIntent = PendingIntent.getActivity(
				 context,0, notificatnIntent, 0);
		 smartPad.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

	    /******* get default shared preferences ********/
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true when the preference was never saved, so a first launch posts the
		// shortcut. Posting again with id 1 replaces the existing entry instead of adding a second
		// one.
		statBarMonitor = prefs.getBoolean("statBar", true);
		 
		if (statBarMonitor==true)
		nm.notify(1,smartPad);
		
        // Must be looked up here because onStart, which runs after onCreate, hides it.
        loading = (TextView) findViewById(R.id.loading);
        
	   	mainMenu  = getListView();
        
	    aa = new IconicAdapter(this);
        mainMenu.setAdapter(aa);
        
        contacts.setClass(this, Contacts.class);
        applications.setClass(this, Applications.class);
        toggles.setClass(this, Toggles.class);
        websites.setClass(this, Websites.class);
        settings.setClass(this, Settings.class);
		
		
        /**** fade and slide in the menu rows ******/
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		animation = new TranslateAnimation(
		    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		animation.setDuration(150);
		set.addAnimation(animation);
		LayoutAnimationController controller =
		    new LayoutAnimationController(set, 0.5f);
		mainMenu.setLayoutAnimation(controller);
		
	
	}
    

    @Override 
    public void onStart(){
    	// onStart also runs when returning from any sub-screen, so this is where the loading label
    	// from an Applications click gets cleared.
    	super.onStart();
           
        /* hide the loading indicator */
        loading.setVisibility(View.INVISIBLE);
        
		/*** fade and slide in the menu rows ****/
		AnimationSet set = new AnimationSet(true);
		// Repeats the onCreate animation setup, installing a fresh controller on each start.
		Animation animation2 = new AlphaAnimation(0.0f, 1.0f);
		animation2.setDuration(50);
		set.addAnimation(animation2);
		animation2 = new TranslateAnimation(
		    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		animation2.setDuration(150);
		set.addAnimation(animation2);
		LayoutAnimationController controller =
		    new LayoutAnimationController(set, 0.5f);
		mainMenu.setLayoutAnimation(controller); 
		
	}

	     /* Opens the activity for the clicked menu item */
	    @Override
	    protected void onListItemClick(ListView l, View v,int position,long id) {
	      super.onListItemClick(l, v, position, id);
	      // The ifs are independent, but only one can match because each position is tested once.
	      if(position == 0){
	    	  
	    	  // start contacts activity
	    	  startActivity(contacts);
	      }
	      if(position == 1) {
	   		  // The label is made visible after the launch and stays up until this activity's next
	   		  // onStart.
	   		  startActivity(applications);
	   		    
	   		  /* show the loading indicator until this screen starts again */
	   		  loading.setVisibility(View.VISIBLE);
	   		    		    
	      }
	      if(position == 2){
	    		    	  

	    	  startActivity(toggles);
	      }
	      if(position == 3){
	    	  
	    	  // start websites activity
	    	  startActivity(websites);
	      }
	      if(position == 4){
	    	  
	    	  // start settings activity
	    	  startActivity(settings);
	      } 
	    }
	    
	    /**
	     * Holds the preference as read in onCreate only; later changes made in Settings do not
	     * update it.
	     */
	    public boolean statBarMonitor;
	    /**
	     * Feeds the menu rows from mainMenuItems using the main_layout row, with a title and a
	     * one-line description.
	     */
	    class IconicAdapter extends ArrayAdapter<String>{
		    
	  
		  ListActivity context;
	 	  IconicAdapter(ListActivity context) {
	 		
	 	      super(context, R.layout.main_layout, R.id.menuItem, mainMenuItems);
	 	      this.context = context;
	 	  }

	 	  @Override
	 	  public View getView(int position, View convertView, ViewGroup parent) {
	 		  // A new row is inflated on every call and convertView is never reused. The
	 		  // description comes from comparing the title text, so a renamed menu entry needs its
	 		  // matching string here changed too, or its description stays unset.
	 		  View row = context.getLayoutInflater().inflate(R.layout.main_layout, null);
	 		  TextView label = (TextView)row.findViewById(R.id.menuItem);
	 		  TextView desc = (TextView)row.findViewById(R.id.description);
	  		  label.setText(mainMenuItems[position]);
	 		  if (mainMenuItems[position].equals("Contacts"))
	 			 desc.setText("Pick contacts from Address book.");
	 		  if (mainMenuItems[position].equals("Applications"))
	 			 desc.setText("Applications currently installed.");
	 		  if (mainMenuItems[position].equals("Toggles"))
	 			 desc.setText("Select your system Toggles.");
	 		  if (mainMenuItems[position].equals("Websites"))
	 			 desc.setText("Pick from your saved Bookmarks.");
	 		  if (mainMenuItems[position].equals("Settings"))
	 			 desc.setText("Customize your SmartPad settings.");
	 	      return(row);
	 	   }
    }
}
