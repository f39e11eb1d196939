/*
 * Lists the browser's bookmarks, newest first, and lets the user tick which belong to the current
 * launch profile, stored as rows in profile_website. onCreate runs the same version-code upgrade
 * check as the other screens and reads Launch_id from the settings table. A tap inserts the
 * (profile, bookmark id) row if it is missing or deletes it if present, but refuses a new one once
 * the profile already has four. The adapter checks each row by looking up its bookmark id, and
 * Reset deletes the profile's rows with positive ids after confirmation, then restarts the screen.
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
import android.provider.Browser;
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

public class Websites extends ListActivity {
	DatabaseHelper mOpenHelper;
	/**
	 * Profile id from the settings table; every profile_website query is scoped to it.
	 */
	int Launch_id;
	private static final int MENU_RESET = 3;
	private ListView websiteList;
    public ImageView header;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    mOpenHelper = new DatabaseHelper(this);
	    
	    setContentView(R.layout.websites);
		
		/* Preference Settings
		 * Version Code
		 */
		SharedPreferences mPrefs = getSharedPreferences("Preferences", MODE_PRIVATE);
		SharedPreferences.Editor ed = mPrefs.edit();
		
		// Reads -1 when never stored, so a first run upgrades; e.g. stored 3 and installed 4 calls
		// onUpgrade(db, 3, 4) and stores 4.
		int VersionCode = mPrefs.getInt("VersionCode", -1);
		int newvc = 0;
		// If the lookup fails, newvc stays 0, which only passes the check on a first run.
		try {newvc = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;}
		catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
		if(newvc > VersionCode) {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		    mOpenHelper.onUpgrade(db,VersionCode,newvc);
			db.close();
		    VersionCode = newvc;
		    ed.putInt("VersionCode", VersionCode);
			ed.commit();
		}
		
		// This database is closed right after the profile id is read, since the list's rows come
		// from the browser provider rather than from it.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT Launch_id FROM settings",null);
		cur.moveToFirst();
		Launch_id = cur.getInt(0);
		cur.close();
		db.close();
		// _ID is needed by the cursor adapter and is the id later stored as website_id.
		String projection[] = {Browser.BookmarkColumns._ID,Browser.BookmarkColumns.BOOKMARK,Browser.BookmarkColumns.URL,Browser.BookmarkColumns.TITLE};
		// Keeps rows whose bookmark flag is 1, dropping plain history entries that the same
		// provider returns.
		String selection = Browser.BookmarkColumns.BOOKMARK + " == " + 1;
		String sortOrder = Browser.BookmarkColumns.CREATED + " DESC";
		Cursor c = getContentResolver().query(Browser.BOOKMARKS_URI,projection,selection,null,sortOrder);
		startManagingCursor(c);
		// Title and URL are bound by the base adapter; the check mark is set in getView.
		ListAdapter adapter = new IconicAdapter(this, R.layout.websites_layout, c, new String[] {Browser.BookmarkColumns.TITLE, Browser.BookmarkColumns.URL }, new int[] { R.id.website_name, R.id.website_url});
		
		
		websiteList = getListView();
		 setListAdapter(adapter);
		   
		    websiteList.setItemsCanFocus(false);
		    websiteList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		    AnimationSet set = new AnimationSet(true);
		    Animation animation = new AlphaAnimation(0.0f, 1.0f);
		    animation.setDuration(50);
		    set.addAnimation(animation);
		    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		    animation.setDuration(150);
		    set.addAnimation(animation);
		    LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		    websiteList.setLayoutAnimation(controller);

		    

	
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		//check if selection exists
		Cursor c = db.rawQuery ("SELECT website_id FROM profile_website " +
				"WHERE profile_id = " + Launch_id + " and website_id = " + id,null);
		// moveToFirst succeeds only when a row exists, so shouldAdd is true when this bookmark is
		// not yet selected for the profile.
		boolean shouldAdd = !c.moveToFirst(); 
		c.close();
		// Counts all of the profile's selections before this tap is applied.
		c = db.rawQuery ("SELECT count(*) FROM profile_website " +
				"WHERE profile_id = " + Launch_id,null);
		c.moveToFirst(); 
		int count = c.getInt(0);
		c.close();
		db.close();
		
		// limit reached: offer the full version
		if (shouldAdd&&count>=4) Methods.showBuyMessage(this);
		else
		{
		// Reached when removing, or when adding with fewer than four selected; e.g. with 3
		// selected a tap adds a fourth, and the next new tap shows the message instead.
		db = mOpenHelper.getWritableDatabase();
		if (shouldAdd){
			// id is the bookmark's _ID from the provider.
			db.execSQL("INSERT INTO profile_website (profile_id,website_id) VALUES (" + Launch_id + ", " + id + ");");
		} else {
			db.execSQL("DELETE FROM profile_website WHERE profile_id = " + Launch_id + " and website_id = " + id + ";");
		}
		db.close();
	    
		CheckedTextView cb = (CheckedTextView) v.findViewById(R.id.website_name);
		// Checked after an insert, unchecked after a delete.
		cb.setChecked(shouldAdd);
		}
		super.onListItemClick(l, v, position, id);
	    
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Finishing on stop means the next visit rebuilds the list and rereads Launch_id.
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
	        // Only Reset is handled; any other item returns false.
	        switch (item.getItemId()) {
			case MENU_RESET:
				
					new AlertDialog.Builder(this)
		        	.setTitle("Reset Websites")
		        	.setMessage("Are you sure you wish to clear all selections?")
		        	.setPositiveButton("Ok", new  DialogInterface.OnClickListener() {
		        		public void onClick(DialogInterface dialog, int whichButton) {
		        			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		        			
							// Only rows with website_id above 0 are removed.
							db.execSQL("DELETE FROM profile_website where profile_id = " + Launch_id + " and website_id > 0;");
		        			db.close();
		        			finish();
		        			// Restarting with the same intent rebinds every row with the cleared
		        			// selections.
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
	    	}
	        return handled;
	    }
	    
	    class IconicAdapter extends SimpleCursorAdapter 
	    {
	    	Activity context;
	    	/**
	    	 * Bookmark cursor shared with the base adapter.
	    	 */
	    	Cursor cur;
	    	public IconicAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
	    		super(context, layout, c, from, to);
	    	     cur = c;
	    	      
	    	}

	    	public View getView(int position, View convertView, ViewGroup parent) {
	    	    View profile_row_layout = super.getView(position, convertView, parent);

	    	    if (profile_row_layout == null) profile_row_layout = context.getLayoutInflater().inflate(R.layout.websites_layout, null);
	    	    
	    	    cur.moveToPosition(position);
	    	    // Bookmark id compared against website_id below.
	    	    int id = cur.getInt(cur.getColumnIndex(Browser.BookmarkColumns._ID));
	    	    
	    	    SQLiteDatabase db = mOpenHelper.getReadableDatabase();
	    	    //check if selection exists
	    		Cursor c = db.rawQuery ("SELECT website_id FROM profile_website " +
	    				"WHERE profile_id = " + Launch_id + " and website_id = " + id,null);
	    		boolean shouldAdd = !c.moveToFirst(); 
	    		c.close();
	    		db.close();
	    		
	    		CheckedTextView checkbox = (CheckedTextView) profile_row_layout.findViewById(R.id.website_name);

	    		// Checked exactly when a row exists, and set on every bind because rows are
	    		// recycled.
	    		checkbox.setChecked(!shouldAdd);

	    	    return(profile_row_layout);
	    	}
	    }
}
