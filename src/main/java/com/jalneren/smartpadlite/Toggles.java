/*
 * Lists the triggers attached to the current launch profile as checkable rows and flips a
 * trigger's enabled flag in profile_trigger when its row is tapped. onCreate first runs the
 * database upgrade if the installed version code is above the one stored in preferences. It then
 * reads the profile id from the settings table into Launch_id, which every later query is filtered
 * by. The adapter sets each row's icon from the picture column and its check mark from a separate
 * query per row. Enabling is refused once four triggers in the profile are enabled, and Reset
 * clears all flags after confirmation and then restarts the screen.
 */
package com.jalneren.smartpadlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class Toggles extends ListActivity {
	/**
	 * Each handler opens its own database from this helper and closes it before returning.
	 */
	DatabaseHelper mOpenHelper;
	/**
	 * Profile id read from the settings table in onCreate; all profile_trigger reads and writes
	 * are scoped to it.
	 */
	int Launch_id;
	private static final int MENU_SELECTALL = 2;
	private static final int MENU_RESET = 3;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    mOpenHelper = new DatabaseHelper(this);
	    setContentView(R.layout.toggles);
		
		/* Preference Settings
		 * Version Code
		 */
		SharedPreferences mPrefs = getSharedPreferences("Preferences", MODE_PRIVATE);
		SharedPreferences.Editor ed = mPrefs.edit();
		
		// Reads -1 when never stored, so a first run with any version code of 0 or more upgrades;
		// e.g. stored 3 and installed 4 calls onUpgrade(db, 3, 4) and stores 4.
		int VersionCode = mPrefs.getInt("VersionCode", -1);
		int newvc = 0;
		// If the lookup fails, newvc stays 0, which only passes the check on a first run (0 > -1).
		try {newvc = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;}
		catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
		if(newvc > VersionCode) {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		    // The new code is saved only after onUpgrade returns, so a throw here leaves the
		    // stored code unchanged and the upgrade is tried again next time.
		    mOpenHelper.onUpgrade(db,VersionCode,newvc);
			db.close();
		    VersionCode = newvc;
		    ed.putInt("VersionCode", VersionCode);
			ed.commit();
		}
		
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		
		Cursor cur = db.rawQuery("SELECT Launch_id FROM settings",null);
		// Only the first settings row is read.
		cur.moveToFirst();
		Launch_id = cur.getInt(0);
		cur.close();
		
		// Trigger id 0 is left out, rows follow ordernum, and trigger._id comes back as the _id
		// column that the cursor adapter needs.
		Cursor c = db.rawQuery("SELECT trigger._id, enabled, name, description, picture FROM trigger," +
				"profile_trigger where profile_trigger.trigger_id = trigger._id and profile_id = " +
				Launch_id + " and trigger_id <> 0 order by trigger.ordernum",null);
		startManagingCursor(c);
		// The base adapter binds only name and description; the icon and check state are set in
		// getView.
		ListAdapter adapter = new IconicAdapter(this, R.layout.toggles_layout, c, new String[] { "name", "description" }, new int[] { R.id.toggle_name, R.id.description});
		setListAdapter(adapter);
		db.close();
		
		// Each row fades in over 50 ms while sliding down from one row height above over 150 ms.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(150);
		set.addAnimation(animation);
	    
		ListView toggleList = getListView();
	

	    // The 0.5 delay is a fraction of the 150 ms set, so row n starts about n × 75 ms after the
	    // first.
	    LayoutAnimationController controller =  new LayoutAnimationController(set, 0.5f);
	    toggleList.setLayoutAnimation(controller);
	    // Multiple choice lets the CheckedTextView rows show checks, and unfocusable items keep
	    // row taps reaching onListItemClick.
	    toggleList.setItemsCanFocus(false);
	    toggleList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	    
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// id is the row's _id, which is trigger._id, so this reads the tapped trigger's stored
		// flag for this profile.
		Cursor c = db.rawQuery("SELECT enabled FROM profile_trigger where " +
				"profile_id = " + Launch_id + " and trigger_id = " + id,null);
		c.moveToFirst();
		boolean enabled = false;
		// Any nonzero stored value counts as enabled.
		if (c.getInt(0)!=0) enabled = true;
		c.close();

		enabled = !enabled;
		int ien = 0;
		if (enabled) ien = 1;
		
		// Counts the profile's enabled triggers before this tap is applied.
		c = db.rawQuery("SELECT count(*) FROM profile_trigger where profile_id = " + Launch_id + " and enabled = 1",null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		db.close();
		
		// limit reached: offer the full version
		if (enabled&&count>=4) Methods.showBuyMessage(this);
		else 
		{
			// Reached when disabling, or when enabling with fewer than four enabled; e.g. with 3
			// enabled a tap enables a fourth, and the next tap on an unchecked row shows the
			// message instead.
			db = mOpenHelper.getWritableDatabase();
			db.execSQL("UPDATE profile_trigger SET enabled = " + ien + " where profile_id = " + Launch_id + " and trigger_id = " + id + ";");
			db.close();
			// The check is updated by hand because the list is not requeried after the write.
			CheckedTextView cb = (CheckedTextView) v.findViewById(R.id.toggle_name);
			cb.setChecked(enabled);
		}
		super.onListItemClick(l, v, position, id);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Finishing on stop means the next visit creates the screen again and rereads Launch_id.
		finish();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_RESET, 0, "Reset").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}
 	
    public boolean onOptionsItemSelected(MenuItem item) {    	
		super.onOptionsItemSelected(item);
		boolean handled=false;
        // Only Reset sets handled; the select-all branch returns true itself.
        switch (item.getItemId()) {
		case MENU_SELECTALL:
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			db.execSQL("UPDATE profile_trigger SET enabled = 1 where trigger_id <> 0 and profile_id = " + Launch_id + ";");
			db.close();
			finish();
			startActivity(getIntent());
			return true;	
		case MENU_RESET:
			// The update runs only in the Ok callback, and this method returns before the user
			// answers.
			new AlertDialog.Builder(this)
        	.setTitle("Reset Options")
        	.setMessage("Are you sure you wish to reset all options?")
        	.setPositiveButton("Ok", new  DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int whichButton) {
        			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        			db.execSQL("UPDATE profile_trigger SET enabled = 0 where trigger_id <> 0 and profile_id = " + Launch_id + ";");
        			db.close();
        			// finish plus startActivity with the same intent rebuilds the screen so every
        			// row rebinds with the cleared flags.
        			finish();
        			startActivity(getIntent());
        		}
        	})
        	.setNegativeButton("Cancel", new  DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int whichButton) {
        			//leave empty
        		}
        	})
        	.show();
			handled = true;
			break;
    	}
        return handled;
}
/**
 * Inner class so getView can reach the activity's mOpenHelper, Launch_id and resources.
 */
class IconicAdapter extends SimpleCursorAdapter 
{
	Activity context;
	/**
	 * The same cursor the base adapter binds from, kept to read picture and _id per row.
	 */
	private Cursor cur;
	public IconicAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
	     cur = c;
	      
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
	    // The base call binds name and description and reuses convertView when one is given.
	    View main_row_layout = super.getView(position, convertView, parent);

	    if (main_row_layout == null) {
	    	//New view needs to be created
	    	main_row_layout = context.getLayoutInflater().inflate(R.layout.toggles_layout, null);
	    }
	    
	    // Repositions the shared cursor on this row before reading its extra columns.
	    cur.moveToPosition(position);
	    // picture holds a drawable resource id that is passed straight to getDrawable below.
	    int picture = cur.getInt(cur.getColumnIndex("picture"));
	    int trigger_id = cur.getInt(cur.getColumnIndex("_id"));
	    
	    CheckedTextView checkbox = (CheckedTextView) main_row_layout.findViewById(R.id.toggle_name);
	    
	    ImageView icon = (ImageView) main_row_layout.findViewById(R.id.toggleIcon);
	    
        icon.setImageDrawable((Toggles.this.getResources().getDrawable(picture)));

        	
        // One query per bound row, reading the flag from profile_trigger for this profile and
        // trigger.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT enabled FROM profile_trigger " +
					"where profile_id = " + Launch_id + " and trigger_id = " + trigger_id,null);
		c.moveToFirst();
		boolean enabled = false;
		if (c.getInt(0)!=0) enabled = true;
		c.close();	            			
		db.close();
        // Set on every bind because recycled rows would otherwise keep the previous row's check.
        checkbox.setChecked(enabled);
	    return(main_row_layout);
	}
}

}
