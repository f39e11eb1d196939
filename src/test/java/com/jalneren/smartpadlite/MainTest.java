/*
 * Checks Main's five-row menu and the ongoing shortcut it posts to Launchpad, unless the statBar
 * preference is off. It also checks that each row opens its own screen.
 */
package com.jalneren.smartpadlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * This is the application's manager, the one that Main posts through.
	 */
	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void showsFiveRowsAndPostsTheShortcutToLaunchpad() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(5, main.getListView().getAdapter().getCount());
		// Row 3 is Websites; its title and description are read from the row's views.
		View websites = main.getListView().getAdapter().getView(3, null, main.getListView());
		assertEquals("Websites", ((TextView) websites.findViewById(R.id.menuItem)).getText().toString());
		assertEquals("Pick from your saved Bookmarks.",
				((TextView) websites.findViewById(R.id.description)).getText().toString());

		// Main posts the shortcut under id 1.
		Notification shortcut = shadowOf(notifications()).getNotification(1);
		assertEquals("SmartPad Launcher", shadowOf(shortcut).getContentTitle().toString());
		assertTrue(shadowOf(shortcut).isOngoing());
		Intent intent = shadowOf(shortcut.contentIntent).getSavedIntent();
		assertEquals(Launchpad.class.getName(), intent.getComponent().getClassName());
		// The intent carries exactly these two flags and no others.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, intent.getFlags());
	}

	@Test
	public void eachRowOpensItsScreen() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The rows in order, each with the screen it must start.
		Class<?>[] screens = {Contacts.class, Applications.class, Toggles.class, Websites.class, Settings.class};
		for (int i = 0; i < screens.length; i++) {
			shadowOf(main.getListView()).performItemClick(i);
			// getNextStartedActivity removes the intent it returns, so each pass reads the start
			// of its own row.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Applications shows the loading indicator until Main starts again.
		assertEquals(View.VISIBLE, main.loading.getVisibility());
		// Calling Main's onStart hides the loading indicator again.
		main.onStart();
		assertEquals(View.INVISIBLE, main.loading.getVisibility());
	}

	@Test
	public void noShortcutWhenStatBarIsOff() {
		// commit writes the preference before Main is built, since Main reads it during setup.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("statBar", false).commit();
		Robolectric.buildActivity(Main.class).setup();
		// No notification under id 1 means that none was posted.
		assertNull(shadowOf(notifications()).getNotification(1));
	}
}
