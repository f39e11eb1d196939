/*
 * Fills Robolectric's device with contacts, bookmarks and apps, builds Main as the launcher would,
 * and prints each menu row's title and description. It then reads the status bar shortcut Main
 * posted, opens Launchpad from the intent behind it, and prints the names that each of its four
 * galleries shows.
 */
package com.jalneren.smartpadlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app on Robolectric's device as its launcher would, and prints what it shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ContentProvider[] providers = Device.install();
		Device.contact("Ann Archer", "555-0101");
		Device.contact("Bob Baker", "555-0102");
		Device.contact("Cy Cooper", null);
		Device.bookmark("Example", "http://example.com/", 1, 1000);
		Device.bookmark("News", "http://news.example.org/", 1, 2000);
		// None of these contacts, bookmarks or apps is picked into the profile. Launchpad reads
		// only the profile tables, so it lists none of them, and its galleries show only what the
		// new database seeds.
		Device.app("org.example.mail", "Mail");
		Device.app("org.example.maps", "Maps");

		// setup() runs create, start and resume, and the shortcut notification exists once it
		// returns.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView rows = main.getListView();
		System.out.println("Main:");
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getAdapter().getView(i, null, rows);
			System.out.println("  " + text(row, R.id.menuItem) + " - " + text(row, R.id.description));
		}

		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Main posts the shortcut under notification id 1.
		Notification shortcut = shadowOf(nm).getNotification(1);
		System.out.println("Status bar: " + shadowOf(shortcut).getContentTitle() + ": "
				+ shadowOf(shortcut).getContentText().toString().trim());

		// This is the intent wrapped by the shortcut's PendingIntent, so starting Launchpad with
		// it matches a tap on the shortcut.
		Intent tap = shadowOf(shortcut.contentIntent).getSavedIntent();
		Launchpad pad = Robolectric.buildActivity(Launchpad.class, tap).setup().get();
		System.out.println("Launchpad (" + tap.getComponent().getShortClassName() + "):");
		System.out.println("  Contacts: " + Device.shown(pad.galleryContacts));
		System.out.println("  Applications: " + Device.shown(pad.galleryApps));
		System.out.println("  Toggles: " + Device.shown(pad.galleryToggles));
		System.out.println("  Websites: " + Device.shown(pad.galleryWebsites));
		// The providers stay registered until they are shut down here.
		for (ContentProvider provider : providers)
			provider.shutdown();
	}

	static CharSequence text(ViewGroup view, int id) {
		return ((TextView) view.findViewById(id)).getText();
	}
}
