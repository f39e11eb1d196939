/*
 * Lets the user pick which launcher activities belong to the current profile, storing each pick as
 * a (profile_id, package, class) row in profile_application. onCreate first brings the database up
 * to the installed version code kept in preferences, then reads Launch_id from settings, which
 * scopes every later query and write. The list shows every launcher activity with its label and
 * icon; each row reads its check state from the database when drawn, and a tap toggles both the
 * stored row and the check mark. When PAID is false, adding a fifth app shows a buy message
 * instead. Reset deletes the profile's rows except this app's own package and restarts the
 * activity.
 */
package com.jalneren.smartpadlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Applications extends ListActivity {
	/**
	 * Menu item id for Reset, matched again in onOptionsItemSelected.
	 */
	private static final int MENU_RESET	= 3;
	/**
	 * Launcher activities in list order; list positions index straight into it in onListItemClick
	 * and getView.
	 */
	List<ResolveInfo> myApps;
	DatabaseHelper mOpenHelper;
	/**
	 * Profile id from the first settings row; every profile_application query and write in this
	 * class is limited to it.
	 */
	int Launch_id;
	/**
	 * Read by Reset so rows for this app's own package survive the clear.
	 */
	String ownPackageName;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        mOpenHelper = new DatabaseHelper(this);
        setContentView(R.layout.applications);
        
		SharedPreferences mPrefs = getSharedPreferences("Preferences", MODE_PRIVATE);
		SharedPreferences.Editor ed = mPrefs.edit();
		// With nothing stored the default -1 makes any non-negative installed code trigger the
		// upgrade, e.g. a first run with version code 5 calls onUpgrade(db, -1, 5).
		int VersionCode = mPrefs.getInt("VersionCode",-1);
		// If the package lookup fails, newvc stays 0, so the upgrade then runs only when no
		// version was stored yet.
		int newvc = 0;
		try {
			newvc = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		if(newvc > VersionCode){
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			mOpenHelper.onUpgrade(db, VersionCode, newvc);
			db.close();
			
			// The new code is saved only after onUpgrade returns, so if it throws the same upgrade
			// is attempted on the next start.
			VersionCode = newvc;
			ed.putInt("VersionCode", VersionCode);
			ed.commit();
		}
        
		// Only the first row of settings is read; its Launch_id chooses the profile edited on this
		// screen.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
    	Cursor cur = db.rawQuery
		("SELECT Launch_id FROM settings", null);
		cur.moveToFirst();
		Launch_id = cur.getInt(0);
		cur.close();
		db.close();
        
        ListView appList = getListView();
        
        ownPackageName = this.getPackageName();
        
		// get a list of installed apps.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		myApps = getPackageManager().queryIntentActivities(mainIntent, 0);

		final ArrayList<String> arrApps = new ArrayList<String>();
		for(int i=0; i<myApps.size(); i++){
			// Labels are added at the same indices as myApps, so label i and ResolveInfo i always
			// describe the same row.
			arrApps.add(i,myApps.get(i).activityInfo.loadLabel(getPackageManager()).toString());
		}
		
		IconicAdapter aa = new IconicAdapter(this,arrApps,myApps);
		appList.setAdapter(aa);
               
        // Rows fade in over 50 ms while sliding down from one own height above over 150 ms; with
        // delay .5 of the 150 ms set, each row starts 75 ms after the previous one.
        AnimationSet set = new AnimationSet(true);
        
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		
		animation = new TranslateAnimation(
		    Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f, 
		        Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(150);
		set.addAnimation(animation);

	    LayoutAnimationController controller = new LayoutAnimationController(set, .5f);
	    appList.setLayoutAnimation(controller);
	    
	    // Rows take no focus so a tap reaches onListItemClick.
	    appList.setItemsCanFocus(false);
	    appList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }
    
    @Override
    public void onStop(){
       super.onStop();
       // Leaving the screen ends the activity, so coming back rebuilds the list and rereads
       // Launch_id.
       finish();
    }
    
    /**
     * Toggles the tapped activity in the current profile: the first query tells whether its row
     * exists, the second counts all rows of the profile.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
		String packageName = myApps.get(position).activityInfo.packageName; 
		String targetClass = myApps.get(position).activityInfo.name;
		
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery
		("SELECT * FROM profile_application " +
		 "WHERE profile_id = "+ Launch_id +" and package = ? and class = ?",
		 new String[] {packageName, targetClass});
		boolean empty = true;
		if (c.moveToFirst()){empty=false;}
		c.close();
		
		c = db.rawQuery
		("SELECT count(*) FROM profile_application WHERE profile_id = "+ Launch_id +"", null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		db.close();
		
		// Example: with 4 rows stored and PAID false, tapping an unselected app shows the buy
		// message and stores nothing, while tapping a selected one still deletes it because empty
		// is false.
		if(empty && count >= 4 && !CompileTimeConfig.PAID){
			Methods.showBuyMessage(this);
		}else{
			db = mOpenHelper.getWritableDatabase();
			if(empty){
				db.execSQL("INSERT INTO profile_application " +
					"(profile_id,package,class) VALUES "+
					"("+ Launch_id +", ?, ?);", new Object[] {packageName, targetClass});
			}else{
				db.execSQL("DELETE FROM profile_application " +
						"WHERE profile_id = "+ Launch_id +" and package = ? and class = ?;", new Object[] {packageName, targetClass});
			}
			db.close();
			CheckedTextView c1 = (CheckedTextView)v.findViewById(R.id.app_name);
			// A newly inserted row becomes checked and a deleted one unchecked.
			c1.setChecked(empty);
		}
		super.onListItemClick(l, v, position, id);
   }
    
    @Override 
	public boolean onCreateOptionsMenu(Menu menu) {
    	 super.onCreateOptionsMenu(menu);
	     menu.add(0, MENU_RESET, 0, "Reset").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
	     return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
	    boolean result = true;
	    
	    switch (item.getItemId()) {
	    	case MENU_RESET:
	    		// Only the Ok button changes data; Cancel just closes the dialog.
	    		new AlertDialog.Builder(Applications.this)
	   	 		.setTitle("Reset Applications")
	   	 		.setMessage("Are you sure you wish to clear all selections?")
	   	 		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	   	 			public void onClick(DialogInterface dialog, int whichButton) {
	   	 				SQLiteDatabase db = mOpenHelper.getWritableDatabase();
	   	 				// Deletes all selections of the profile except those whose package equals
	   	 				// this app's own.
	   	 				db.execSQL("DELETE FROM profile_application where profile_id = "+ Launch_id +" and package != '"+ ownPackageName +"';");
	   	 				db.close();
	   	 				finish();
	   	 				// Restarting with the same intent redraws every row from the database,
	   	 				// showing the cleared checks.
	   	 				startActivity(getIntent());
	   	 			}
	   	 		})
	   		 	.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	   		 		public void onClick(DialogInterface dialog, int whichButton) {
	   		 			/* User clicked Cancel */
	   		 		}
	   		 	})
	   		 	.show();
	    		break;
	    		
			default:
				result = false;
				break;
	    }
		return result;
	}
	
	/**
	 * Supplies labels from arrApps and icons from myApps by the same position; the ArrayAdapter
	 * base supplies count and items while getView builds each row.
	 */
	class IconicAdapter extends ArrayAdapter<String> {
	    
		Activity context;
		List<ResolveInfo> myApps;
		ArrayList<String> arrApps;
		
		IconicAdapter(Activity context, ArrayList<String> arrApps, List<ResolveInfo> myApps) {
			super(context, R.layout.main_layout, R.id.menuItem, arrApps);
			this.context = context;
			this.myApps = myApps;
			this.arrApps = arrApps;
	    }

		public View getView(int position, View convertView, ViewGroup parent) {
			View main_row_layout = convertView; 
			// A recycled convertView is reused; only a null one causes a fresh inflate.
			if(main_row_layout == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				main_row_layout = inflater.inflate(R.layout.applications_layout, null);
			}
			
			CheckedTextView app = (CheckedTextView)main_row_layout.findViewById(R.id.app_name);
			ImageView icon = (ImageView)main_row_layout.findViewById(R.id.appIcon);
			ResolveInfo info = myApps.get(position);
		
			// Each drawn row queries its own check state, so it always matches the latest toggle
			// without any in-memory cache.
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			Cursor c = db.rawQuery
			("SELECT * FROM profile_application " +
			 "WHERE profile_id = "+ Launch_id +" and package = ? and class = ?",
			 new String[] {info.activityInfo.packageName, info.activityInfo.name});
			boolean empty = true;
			if (c.moveToFirst()){empty=false;}
			c.close();

			db.close();
			app.setChecked(!empty);
		
			app.setText(arrApps.get(position));
			icon.setImageDrawable(info.activityInfo.loadIcon(getPackageManager()));
					
			return(main_row_layout);		     
		}		
	}
}
