/*
 * Runs Launchpad against a device holding one contact, one bookmark and one application, with
 * picks written straight into profile 1, and checks what each gallery lists and what a tap starts.
 * Option toggles are picked from a list dialog and range toggles are moved on a seekbar, and both
 * must store the value and set the device. The activity is built before the picks go in and is
 * only paused and resumed afterwards, so the galleries show the picks only because onResume reads
 * the profile again.
 */
package com.jalneren.smartpadlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchpadTest {
	ActivityController<Launchpad> controller;
	Launchpad pad;
	/**
	 * The _ids the providers gave, written as picks so that Launchpad looks the items up by them.
	 */
	long ann, site;

	@Before
	public void pickOneOfEach() throws Exception {
		Device.install();
		ann = Device.contact("Ann", "555-0101");
		site = Device.bookmark("Example", "http://example.com/", 1, 1);
		Device.app("org.example.mail", "Mail");
		controller = Robolectric.buildActivity(Launchpad.class).setup();
		pad = controller.get();
		// 99 and org.gone are picks whose contact and application have since gone.
		Device.exec("INSERT INTO profile_contact VALUES (1, " + ann + "), (1, 99)");
		Device.exec("INSERT INTO profile_application VALUES (1, 'org.example.mail', 'org.example.mail.Start'), "
				+ "(1, 'org.gone', 'org.gone.Start')");
		Device.exec("INSERT INTO profile_website VALUES (1, " + site + ")");
		// Enables every toggle except 6 and 10; trigger 0, the add entry, is already on.
		Device.exec("UPDATE profile_trigger SET enabled = 1 WHERE trigger_id IN (1, 2, 3, 4, 5, 7, 8, 9)");
		controller.pause().resume();
	}

	/**
	 * Taps the item at position and returns the intent it started, or null when the tap opened a
	 * dialog instead.
	 */
	Intent tap(Gallery gallery, int position) {
		gallery.performItemClick(null, position, position);
		return shadowOf(pad).getNextStartedActivity();
	}

	@Test
	public void showsTheProfilesPicksReadWhenShown() {
		// Picks whose contact or application no longer exists are left out.
		assertEquals("[Add Item, Ann]", Device.shown(pad.galleryContacts).toString());
		assertEquals("[Add Item, Mail]", Device.shown(pad.galleryApps).toString());
		// The order follows trigger.ordernum, not trigger_id.
		assertEquals("[Add Item, Bluetooth, GPS Signal, Ringer Mode, Data Sync, Brightness, Wireless, Media Volume, "
				+ "Ringer Volume]", Device.shown(pad.galleryToggles).toString());
		assertEquals("[Add Item, Example]", Device.shown(pad.galleryWebsites).toString());
	}

	@Test
	public void addEntriesOpenTheirScreens() {
		assertEquals(Contacts.class.getName(), tap(pad.galleryContacts, 0).getComponent().getClassName());
		// The add entry for applications is the seeded loadingActivity row, so a tap starts that
		// activity.
		assertEquals(loadingActivity.class.getName(), tap(pad.galleryApps, 0).getComponent().getClassName());
		assertEquals(Toggles.class.getName(), tap(pad.galleryToggles, 0).getComponent().getClassName());
		assertEquals(Websites.class.getName(), tap(pad.galleryWebsites, 0).getComponent().getClassName());
	}

	@Test
	public void itemsStartWhatTheyName() {
		// Contacts dial tel: followed by the number column, while websites view the url column as
		// it stands.
		Intent dial = tap(pad.galleryContacts, 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:555-0101", dial.getDataString());
		assertEquals("org.example.mail.Start", tap(pad.galleryApps, 1).getComponent().getClassName());
		// GPS Signal has a package and a class, so its tap starts that activity and opens no
		// dialog.
		assertEquals("com.android.settings.SecuritySettings", tap(pad.galleryToggles, 2).getComponent().getClassName());
		Intent view = tap(pad.galleryWebsites, 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/", view.getDataString());
	}

	int trigger(int position) {
		// Positions follow ordernum, so the trigger_id is read from the item rather than assumed.
		return ((Launchpad.PadItem) pad.galleryToggles.getItemAtPosition(position)).trigger_id;
	}

	/** Picks option of the toggle at position; returns the dialog's title and the value then stored. */
	String pick(int position, int option) {
		pad.galleryToggles.performItemClick(null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String title = shadowOf(dialog).getTitle().toString();
		// Chooses the list entry, which runs apply with that option's value.
		shadowOf(dialog).clickOnItem(option);
		return title + " " + Device.rows("SELECT value FROM profile_trigger WHERE trigger_id = " + trigger(position));
	}

	@Test
	public void optionTogglesStoreAndSetTheDevice() {
		// Option 0 stores 1, so Bluetooth is turned on.
		assertEquals("Toggle Bluetooth [1]", pick(1, 0));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// Option 1 stores 1, which apply passes to setRingerMode; 1 is RINGER_MODE_VIBRATE.
		assertEquals("Toggle Ringer / Vibrate [1]", pick(3, 1));
		AudioManager audio = (AudioManager) pad.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		// Option 1 of Data Sync stores 0, so automatic sync is turned off; Wireless does the same
		// for Wi-Fi below.
		assertEquals("Toggle Data Sync [0]", pick(4, 1));
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		assertEquals("Toggle Wifi [0]", pick(6, 1));
		assertFalse(((WifiManager) pad.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
	}

	/** Moves the range dialog of the toggle at position from its stored value to progress, then Ok. */
	void slide(int position, String stored, int progress) {
		// The stored value must seed the seekbar, and the next assertion checks that it does.
		Device.exec("UPDATE profile_trigger SET value = '" + stored + "' WHERE trigger_id = " + trigger(position));
		pad.galleryToggles.performItemClick(null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.value);
		assertEquals(Integer.parseInt(stored), seekbar.getProgress());
		seekbar.setProgress(progress);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click handling queued on the main looper, so that apply has stored the value
		// and set the device before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rangeTogglesStoreAndSetTheDevice() throws Exception {
		// Brightness, at position 5, moves from 100 to 200; it is trigger_id 7.
		slide(5, "100", 200);
		assertEquals("Adjust the level of Brightness:",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.name)).getText().toString());
		assertEquals(200, android.provider.Settings.System.getInt(pad.getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS));
		assertEquals("[200]", Device.rows("SELECT value FROM profile_trigger WHERE trigger_id = 7").toString());
		AudioManager audio = (AudioManager) pad.getSystemService(Context.AUDIO_SERVICE);
		// Media Volume moves from 2 to 9, then Ringer Volume from 1 to 5.
		slide(7, "2", 9);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		slide(8, "1", 5);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void exitCloses() {
		pad.findViewById(R.id.exitOut).performClick();
		assertTrue(pad.isFinishing());
		// A fresh activity is needed, since the first one has finished.
		Launchpad other = Robolectric.buildActivity(Launchpad.class).setup().get();
		other.findViewById(R.id.exitField).performClick();
		assertTrue(other.isFinishing());
	}
}
