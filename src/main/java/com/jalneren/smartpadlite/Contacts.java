/*
 * Lets the user choose which contacts with a primary phone belong to the current profile, storing
 * each choice as a (profile_id, people_id) row in profile_contact. onCreate brings the database up
 * to the installed version code, reads Launch_id from settings, then queries the Contacts provider
 * sorted by name and binds it through IconicAdapter. The adapter loads the profile's saved ids
 * once when built and fills a per-position cache of check states, which onListItemClick updates
 * after each insert or delete so later bindings show the new state. When PAID is false a fifth
 * selection shows a buy message; Reset deletes the profile's rows with positive people_id and
 * restarts the activity.
 */
package com.jalneren.smartpadlite;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseArray;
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
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class Contacts extends ListActivity {
	/**
	 * The adapter looks columns up by name, so it does not depend on the positions noted beside
	 * them.
	 */
	public static final String[] CONTACTS_PROJECTION = new String[] {
		"_id", // 0
		"name", // 1
		"number", // 2
		"type", // 3
		"label", // 4
		"starred", // 5
		"primary_phone", // 6
		"primary_email", // 7
	}; 
	
	private ListView contactList;
	public ImageView header;
	private static final int MENU_RESET	= 3;
	int Launch_id;
	DatabaseHelper mOpenHelper;
	/**
	 * Keyed by cursor position, not contact id; it is created in the adapter constructor, so it
	 * stays null until startQuery has run.
	 */
	private SparseArray<SoftReference<Boolean>> mCheckBoxCache = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts);
		mOpenHelper = new DatabaseHelper(this);
		
		SharedPreferences mPrefs = getSharedPreferences("Preferences", MODE_PRIVATE);
		SharedPreferences.Editor ed = mPrefs.edit();
		// With nothing stored the default -1 makes any non-negative installed code run onUpgrade;
		// the new code is saved only after it returns.
		int VersionCode = mPrefs.getInt("VersionCode",-1);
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
			
			VersionCode = newvc;
			ed.putInt("VersionCode", VersionCode);
			ed.commit();
		}
		
		// Only the first settings row is read; its Launch_id picks the profile edited here.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
    	Cursor cur = db.rawQuery
		("SELECT Launch_id FROM settings", null);
		cur.moveToFirst();
		Launch_id = cur.getInt(0);
		cur.close();
		db.close();
		
		contactList = getListView();
		
		contactList.setItemsCanFocus(false);
		contactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		// Must follow the settings read, because the adapter constructor uses Launch_id to load
		// the saved selections.
		startQuery();
		
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(150);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, .5f);
		contactList.setLayoutAnimation(controller);
	}
	
	/**
	 * Keeps only contacts with a primary phone, sorted by name; startManagingCursor ties the
	 * cursor to the activity's lifecycle.
	 */
	void startQuery(){
		// Run query
		Cursor c = getContentResolver().query(android.provider.Contacts.People.CONTENT_URI, CONTACTS_PROJECTION,
				"primary_phone IS NOT NULL", null, "name ASC");
		startManagingCursor(c);
		
		ListAdapter adapter = new IconicAdapter(this, R.layout.contacts_layout, c);
		setListAdapter(adapter);
	}
	
	@Override
    public void onStop(){
       super.onStop();
       // Leaving the screen ends the activity, so returning reruns the query and reloads the saved
       // selections.
       finish();
    }

	/**
	 * id comes from the cursor's _id column and is stored directly as people_id.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT people_id FROM profile_contact WHERE profile_id = "+ Launch_id +" and people_id = "+ id +"", null);

		boolean empty = true;
		if (c.moveToFirst()) {
			empty = false;
		}
		c.close();
		c = db.rawQuery("SELECT count(*) FROM profile_contact WHERE profile_id = "+ Launch_id +"", null);

		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		db.close();
		
		// Example: with 4 contacts stored and PAID false, tapping an unchecked contact shows the
		// buy message and changes nothing; tapping a checked one still removes it.
		if(empty && count >= 4 && !CompileTimeConfig.PAID){
			Methods.showBuyMessage(this);
		}else{
			db = mOpenHelper.getWritableDatabase();
			if (empty) {
				db.execSQL("INSERT INTO profile_contact " +
						   "(profile_id,people_id) VALUES "+
						   "("+ Launch_id +", "+ id +");");
			} else {
				db.execSQL("DELETE FROM profile_contact " +
						   "WHERE profile_id = "+ Launch_id +" and people_id = "+ id +";");
			}
			db.close();
			// checkBoxes is loaded only once, in the adapter constructor. Caching the new state
			// here lets a later bindView show the toggle without reloading; the tapped row, which
			// the list does not bind again, is set directly.
			mCheckBoxCache.put(position, new SoftReference<Boolean>(empty));
			((CheckedTextView) v.findViewById(R.id.name)).setChecked(empty);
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
			new AlertDialog.Builder(Contacts.this)
			.setTitle("Reset Contacts")
			.setMessage("Are you sure you wish to clear all selections?")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					SQLiteDatabase db = mOpenHelper.getWritableDatabase();
					// Removes every selection of the profile whose people_id is positive; rows
					// with zero or negative ids stay.
					db.execSQL("DELETE FROM profile_contact where profile_id = "+ Launch_id +" and people_id > 0;");
					db.close();
					finish();
					// Restarting with the same intent rebuilds the adapter, whose constructor
					// reloads the now smaller set of ids.
					startActivity(getIntent());
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					/* User clicked Cancel */
				}
			}).show();
			break;

		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Row holder stored as each view's tag: the buffers are refilled by copyStringToBuffer on
	 * every bind, and the child views are looked up once in newView.
	 */
	static final class ContactListItemCache {
		public CharArrayBuffer nameBuffer = new CharArrayBuffer(128);
		public CharArrayBuffer labelBuffer = new CharArrayBuffer(128);
		public CharArrayBuffer numberBuffer = new CharArrayBuffer(128);
		public CheckedTextView name;
		public TextView label;
		public TextView number;
	}

	class IconicAdapter extends ResourceCursorAdapter {
		Context context;
		/**
		 * Column indices are resolved once from the constructor's cursor and reused for every
		 * bind.
		 */
		int People_id_index,People_Name_index,People_Type_index,People_Number_index,People_Label_index;

		private CharSequence[] mLocalizedLabels;
		private List<Integer> checkBoxes;

		public IconicAdapter(Context contxt, int layout, Cursor c) {
			super(contxt, layout, c);
			context = contxt;

			People_id_index = c.getColumnIndex("_id");
			People_Name_index = c.getColumnIndex("name");
			People_Type_index = c.getColumnIndex("type");
			People_Number_index = c.getColumnIndex("number");
			People_Label_index = c.getColumnIndex("label");

			// Platform phone type labels, read as index type - 1 in bindView.
			mLocalizedLabels = context.getResources().getStringArray(android.R.array.phoneTypes);
			mCheckBoxCache = new SparseArray<SoftReference<Boolean>>();

			// Filled only here, so later toggles become visible only through mCheckBoxCache.
			checkBoxes = new ArrayList<Integer>();

			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			Cursor c1 = db.rawQuery("SELECT people_id FROM profile_contact WHERE profile_id = "+ Launch_id, null);

			while (c1.moveToNext()) {
				checkBoxes.add(c1.getInt(0));
			}
			c1.close();
			db.close();
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			final View view = super.newView(context, cursor, parent);

			final ContactListItemCache cache = new ContactListItemCache();
			cache.name = (CheckedTextView) view.findViewById(R.id.name);
			cache.label = (TextView) view.findViewById(R.id.label);
			cache.number = (TextView) view.findViewById(R.id.number);
			view.setTag(cache);

			return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			final ContactListItemCache cache = (ContactListItemCache) view.getTag();
			boolean checkBox;

			// Set the name
			cursor.copyStringToBuffer(People_Name_index, cache.nameBuffer);
			int size = cache.nameBuffer.sizeCopied;
			if (size != 0) {
				cache.name.setText(cache.nameBuffer.data, 0, size);
			}

			cursor.copyStringToBuffer(People_Number_index, cache.numberBuffer);
			size = cache.numberBuffer.sizeCopied;
			// Number and label are shown only when a number was copied; otherwise both are hidden.
			if (size != 0) {
				cache.number.setText(cache.numberBuffer.data, 0, size);
				cache.number.setVisibility(TextView.VISIBLE);
				cache.label.setVisibility(TextView.VISIBLE);
			} else {
				cache.number.setVisibility(TextView.GONE);
				cache.label.setVisibility(TextView.GONE);
			}

			if (!cursor.isNull(People_Type_index)) {
				final int type = cursor.getInt(People_Type_index);
				// type 0 is a custom type with its own label
				if (type != 0) {
					try {
						// Example: type 2 picks mLocalizedLabels[1]; any type outside the array
						// falls back to entry 0.
						cache.label.setText(mLocalizedLabels[type - 1]);
					} catch (ArrayIndexOutOfBoundsException e) {
						cache.label.setText(mLocalizedLabels[0]);
					}
				} else {
					cursor.copyStringToBuffer(People_Label_index, cache.labelBuffer);
					cache.label.setText(cache.labelBuffer.data, 0, cache.labelBuffer.sizeCopied);
				}
			} else {
				// With no type the label is hidden even when a number is shown.
				cache.label.setVisibility(TextView.GONE);
			}

			//Set contact checkboxes saved in database
			int pos = cursor.getPosition();
			// A position already bound or toggled answers from the cache; otherwise the contact id
			// is looked up in checkBoxes and the result is cached for that position.
			SoftReference<Boolean> cref = mCheckBoxCache.get(pos);

			if (cref != null) {
				checkBox = cref.get().booleanValue();
			} else {
				long id = cursor.getLong(People_id_index);
				// The id is cast to int so the boxed value equals the Integer entries read from
				// the database.
				checkBox = checkBoxes.contains((int) id);
				mCheckBoxCache.put(pos, new SoftReference<Boolean>(checkBox));
			}
			cache.name.setChecked(checkBox);
		}
	}
}
