package com.jalneren.smartpadlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Browser;
import android.provider.Contacts.People;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import device.BrowserProvider;
import device.ContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Fills Robolectric's device: the stand-in providers of stubs/, contacts, bookmarks and apps. */
public class Device {
	/** Registers the stand-in providers; shut them down when done with them. */
	public static ContentProvider[] install() {
		return new ContentProvider[] {
				Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY),
				Robolectric.setupContentProvider(BrowserProvider.class, BrowserProvider.AUTHORITY)};
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** A mobile number, or none when number is null; returns the contact's _id. */
	public static long contact(String name, String number) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		if (number != null) {
			v.put("number", number);
			v.put("type", People.Phones.TYPE_MOBILE);
			v.put("primary_phone", 1);
		}
		return ContentUris.parseId(context().getContentResolver().insert(People.CONTENT_URI, v));
	}

	/** A bookmark, or a history entry when bookmark is 0; returns its _id. */
	public static long bookmark(String title, String url, int bookmark, long created) {
		ContentValues v = new ContentValues();
		v.put(Browser.BookmarkColumns.TITLE, title);
		v.put(Browser.BookmarkColumns.URL, url);
		v.put(Browser.BookmarkColumns.BOOKMARK, bookmark);
		v.put(Browser.BookmarkColumns.CREATED, created);
		return ContentUris.parseId(context().getContentResolver().insert(Browser.BOOKMARKS_URI, v));
	}

	/** Installs a launcher activity with this label; returns the activity as installed. */
	public static ActivityInfo app(String packageName, String label) throws Exception {
		ComponentName component = new ComponentName(packageName, packageName + ".Start");
		ActivityInfo activity = shadowOf(context().getPackageManager()).addActivityIfNotPresent(component);
		activity.nonLocalizedLabel = label;
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(component, launcher);
		return activity;
	}

	/** The first column of each row that sql selects from the app's database. */
	public static List<String> rows(String sql) {
		SQLiteDatabase db = new DatabaseHelper(context()).getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext())
			rows.add(c.getString(0));
		c.close();
		db.close();
		return rows;
	}

	public static void exec(String sql) {
		SQLiteDatabase db = new DatabaseHelper(context()).getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	/** Taps a row of a list screen and returns its check mark, found by checkId, afterwards. */
	public static boolean tap(ListActivity screen, int position, int checkId) {
		ListView list = screen.getListView();
		shadowOf(list).performItemClick(position);
		return ((CheckedTextView) list.getChildAt(position).findViewById(checkId)).isChecked();
	}

	/** Chooses Reset in the options menu, then Ok in the dialog that asks first. */
	public static void reset(Activity screen) {
		shadowOf(screen).clickMenuItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The names that a Launchpad gallery shows under its icons. */
	public static List<String> shown(Gallery gallery) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < gallery.getAdapter().getCount(); i++) {
			ViewGroup cell = (ViewGroup) gallery.getAdapter().getView(i, null, gallery);
			names.add(((TextView) cell.getChildAt(1)).getText().toString());
		}
		return names;
	}
}
