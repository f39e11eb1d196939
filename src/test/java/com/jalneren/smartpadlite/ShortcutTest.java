/*
 * Checks that the status-bar shortcut, looked up as notification id 1, follows the statBar
 * setting. It is toggled through the Settings checkbox and posted by the boot receiver. Both tests
 * go through the shortcut helper. Each test also asserts that the shortcut's content intent opens
 * Launchpad.
 */
package com.jalneren.smartpadlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status-bar shortcut as Settings and the boot receiver post and cancel it. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
	/**
	 * Returns the notification posted under id 1, or null when none is posted, so a null result
	 * means the shortcut is cancelled.
	 */
	static Notification shortcut() {
		return shadowOf(MainTest.notifications()).getNotification(1);
	}

	@Test
	public void settingsCheckboxCancelsAndPostsTheShortcut() {
		// A fresh Settings activity starts with statBar checked, so the first click unchecks it
		// and the second click re-checks it.
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertTrue(settings.statBar.isChecked());
		settings.statBar.performClick(settings.getPreferenceScreen());
		assertFalse(settings.statBar.isChecked());
		assertNull(shortcut());
		settings.statBar.performClick(settings.getPreferenceScreen());
		assertEquals(Launchpad.class.getName(), shadowOf(shortcut().contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void bootPostsTheShortcutWhenStatBarIsOn() {
		system_reboot receiver = new system_reboot();
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals("SmartPad Launcher", shadowOf(shortcut()).getContentTitle().toString());
		assertEquals(Launchpad.class.getName(), shadowOf(shortcut().contentIntent).getSavedIntent().getComponent().getClassName());

		// Cancelling first means the later null check can only pass if the second boot posts
		// nothing.
		MainTest.notifications().cancel(1);
		// commit writes synchronously, so the receiver below already reads statBar as false.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("statBar", false).commit();
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shortcut());
	}
}
