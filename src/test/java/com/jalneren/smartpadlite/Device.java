package com.jalneren.smartpadlite;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Browser;
import android.provider.Contacts.People;

import device.BrowserProvider;
import device.ContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Fills Robolectric's device: the stand-in providers of stubs/, contacts, bookmarks and apps. */
public class Device {
	public static void install() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
		Robolectric.setupContentProvider(BrowserProvider.class, BrowserProvider.AUTHORITY);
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

	/** Installs a launcher activity with this label. */
	public static ComponentName app(String packageName, String label) throws Exception {
		ComponentName component = new ComponentName(packageName, packageName + ".Start");
		shadowOf(context().getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(component, launcher);
		return component;
	}
}
