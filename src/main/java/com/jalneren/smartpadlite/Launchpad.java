package com.jalneren.smartpadlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Browser;
import android.provider.Contacts.People;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pad that the status bar shortcut opens. Four galleries show the contacts, applications,
 * toggles and websites of the profile in settings.Launch_id, read again each time the screen is
 * shown. A tap starts the item, or for a toggle without an activity, asks for its new value.
 */
public class Launchpad extends Activity {
	DatabaseHelper mOpenHelper;
	int Launch_id;
	Gallery galleryContacts, galleryApps, galleryToggles, galleryWebsites;

	/** One gallery entry: its name under its icon, and the intent a tap starts. */
	static class PadItem {
		CharSequence name;
		Drawable icon;
		Intent intent;
		/* the toggle whose options a tap offers when intent is null */
		int trigger_id;

		PadItem(CharSequence name, Drawable icon, Intent intent, int trigger_id) {
			this.name = name;
			this.icon = icon;
			this.intent = intent;
			this.trigger_id = trigger_id;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launchpad);
		mOpenHelper = new DatabaseHelper(this);

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT Launch_id FROM settings", null);
		cur.moveToFirst();
		Launch_id = cur.getInt(0);
		cur.close();
		db.close();

		AdapterView.OnItemClickListener tap = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PadItem item = (PadItem) parent.getItemAtPosition(position);
				if (item.intent != null)
					startActivity(item.intent);
				else
					showOptions(item.trigger_id);
			}
		};
		galleryContacts = (Gallery) findViewById(R.id.galleryContacts);
		galleryApps = (Gallery) findViewById(R.id.galleryApps);
		galleryToggles = (Gallery) findViewById(R.id.galleryToggles);
		galleryWebsites = (Gallery) findViewById(R.id.galleryWebsites);
		galleryContacts.setOnItemClickListener(tap);
		galleryApps.setOnItemClickListener(tap);
		galleryToggles.setOnItemClickListener(tap);
		galleryWebsites.setOnItemClickListener(tap);

		View.OnClickListener exit = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.exitOut).setOnClickListener(exit);
		findViewById(R.id.exitField).setOnClickListener(exit);
	}

	@Override
	public void onResume() {
		super.onResume();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		String[] profile = {String.valueOf(Launch_id)};
		ArrayList<PadItem> apps = new ArrayList<PadItem>();
		ArrayList<PadItem> toggles = new ArrayList<PadItem>();

		// The seeded loadingActivity row takes its "Add Item" label and icon from the manifest.
		PackageManager pm = getPackageManager();
		Cursor c = db.rawQuery("SELECT package, class FROM profile_application WHERE profile_id = ?", profile);
		while (c.moveToNext()) {
			ComponentName component = new ComponentName(c.getString(0), c.getString(1));
			try {
				ActivityInfo info = pm.getActivityInfo(component, 0);
				apps.add(new PadItem(info.loadLabel(pm), info.loadIcon(pm),
						new Intent(Intent.ACTION_MAIN).setComponent(component), 0));
			} catch (PackageManager.NameNotFoundException e) {
				// an application removed since it was picked is not shown
			}
		}
		c.close();

		c = db.rawQuery("SELECT trigger._id, name, picture, package, class FROM trigger, profile_trigger " +
				"WHERE profile_trigger.trigger_id = trigger._id AND profile_id = ? AND enabled = 1 " +
				"ORDER BY trigger.ordernum", profile);
		while (c.moveToNext()) {
			Intent intent = null;
			if (!c.isNull(3) && !c.isNull(4))
				intent = new Intent().setClassName(c.getString(3), c.getString(4));
			toggles.add(new PadItem(c.getString(1), getResources().getDrawable(c.getInt(2)), intent, c.getInt(0)));
		}
		c.close();

		galleryContacts.setAdapter(new PadAdapter(picked(db, "SELECT people_id FROM profile_contact WHERE profile_id = ?",
				Contacts.class, People.CONTENT_URI, new String[] {"name", "number"},
				R.drawable.ic_contact_picture, Intent.ACTION_DIAL, "tel:")));
		galleryApps.setAdapter(new PadAdapter(apps));
		galleryToggles.setAdapter(new PadAdapter(toggles));
		galleryWebsites.setAdapter(new PadAdapter(picked(db, "SELECT website_id FROM profile_website WHERE profile_id = ?",
				Websites.class, Browser.BOOKMARKS_URI, new String[] {Browser.BookmarkColumns.TITLE, Browser.BookmarkColumns.URL},
				R.drawable.bookmark, Intent.ACTION_VIEW, "")));
		db.close();
	}

	/**
	 * The profile's contacts or websites, by the query's ids. Id 0 is the seeded add entry, which
	 * opens screen. Any other is looked up by _id at uri: the projection's first column names it,
	 * and a tap starts action on prefix and its second column. Rows gone from uri are not shown.
	 */
	ArrayList<PadItem> picked(SQLiteDatabase db, String sql, Class<?> screen, Uri uri, String[] projection,
			int icon, String action, String prefix) {
		ArrayList<PadItem> items = new ArrayList<PadItem>();
		Cursor c = db.rawQuery(sql, new String[] {String.valueOf(Launch_id)});
		while (c.moveToNext()) {
			if (c.getLong(0) == 0) {
				items.add(new PadItem("Add Item", getResources().getDrawable(R.drawable.add), new Intent(this, screen), 0));
				continue;
			}
			Cursor p = getContentResolver().query(uri, projection, "_id = ?", new String[] {c.getString(0)}, null);
			if (p.moveToFirst())
				items.add(new PadItem(p.getString(0), getResources().getDrawable(icon),
						new Intent(action, Uri.parse(prefix + p.getString(1))), 0));
			p.close();
		}
		c.close();
		return items;
	}

	/**
	 * Offers the toggle's options under its optiontitle: a trigger with a view gets that layout
	 * bound through range, any other a list of its triggeroption names.
	 */
	void showOptions(final int trigger_id) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT optiontitle, view, value FROM trigger, profile_trigger " +
				"WHERE profile_trigger.trigger_id = trigger._id AND profile_id = ? AND trigger_id = ?",
				new String[] {String.valueOf(Launch_id), String.valueOf(trigger_id)});
		c.moveToFirst();
		String title = c.getString(0);
		int layout = c.isNull(1) ? 0 : c.getInt(1);
		String current = c.getString(2);
		c.close();
		c = db.rawQuery("SELECT name, value FROM triggeroption WHERE trigger_id = ? ORDER BY _id",
				new String[] {String.valueOf(trigger_id)});
		final String[] names = new String[c.getCount()];
		final String[] values = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			names[i] = c.getString(0);
			values[i] = c.getString(1);
		}
		c.close();
		db.close();

		AlertDialog.Builder bldr = new AlertDialog.Builder(this).setTitle(title);
		if (layout != 0) {
			View view = getLayoutInflater().inflate(layout, null);
			final OptionView option = new range(view);
			for (int i = 0; i < names.length; i++)
				option.AddNameValue(names[i], values[i]);
			option.setCurrentValue(current);
			bldr.setView(view);
			bldr.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					apply(trigger_id, option.getResultValue());
				}
			});
			bldr.setNegativeButton("Cancel", null);
		} else {
			bldr.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					apply(trigger_id, values[which]);
				}
			});
		}
		bldr.show();
	}

	/** Stores the value for the profile's toggle, then sets the device to it. */
	void apply(int trigger_id, String value) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.execSQL("UPDATE profile_trigger SET value = ? WHERE profile_id = ? AND trigger_id = ?;",
				new Object[] {value, Launch_id, trigger_id});
		db.close();

		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (trigger_id) {
		case 1:
			profileSettings.BlueToothOnOff(value.equals("1"), this);
			break;
		case 3:
			audio.setRingerMode(Integer.parseInt(value));
			break;
		case 4:
			((WifiManager) getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(value.equals("1"));
			break;
		case 5:
			ContentResolver.setMasterSyncAutomatically(value.equals("1"));
			break;
		case 7:
			android.provider.Settings.System.putInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS, Integer.parseInt(value));
			break;
		case 8:
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(value), 0);
			break;
		case 9:
			audio.setStreamVolume(AudioManager.STREAM_RING, Integer.parseInt(value), 0);
			break;
		}
	}

	/** Shows each item as its icon with its name underneath. */
	class PadAdapter extends ArrayAdapter<PadItem> {
		PadAdapter(List<PadItem> items) {
			super(Launchpad.this, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PadItem item = getItem(position);
			LinearLayout cell = new LinearLayout(Launchpad.this);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView icon = new ImageView(Launchpad.this);
			icon.setImageDrawable(item.icon);
			cell.addView(icon);
			TextView name = new TextView(Launchpad.this);
			name.setText(item.name);
			cell.addView(name);
			return cell;
		}
	}
}
