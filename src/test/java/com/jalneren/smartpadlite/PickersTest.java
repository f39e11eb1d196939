/*
 * Tests the Contacts, Applications, Toggles and Websites pickers against the device that Device
 * fills. Each test builds a screen, checks the rows it lists, then taps rows: a check mark after
 * the tap means a row was added to the profile table, and no mark means it was removed. Reset must
 * leave only the seeded rows, and limit checks the cap on picks for each screen.
 */
package com.jalneren.smartpadlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The four picker screens: what each lists, a tap that adds and removes, Reset, and the limit. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
	@Before
	public void device() {
		// Providers are registered before each test, since Contacts and Websites read from them.
		Device.install();
	}

	/**
	 * The text of view id in the row that the adapter builds at position.
	 */
	static String text(ListActivity screen, int position, int id) {
		View row = screen.getListView().getAdapter().getView(position, null, screen.getListView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static List<String> column(ListActivity screen, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < screen.getListView().getAdapter().getCount(); i++)
			texts.add(text(screen, i, id));
		return texts;
	}

	static String rows(String sql) {
		return Device.rows(sql).toString();
	}

	/**
	 * Picks rows 0 to 2, so that count, with the seeded row, finds four. Then a tap on row 3 shows
	 * the buy dialog and adds nothing, while a tap on row 0 still removes it.
	 */
	static void limit(ListActivity screen, String count, int checkId) {
		for (int i = 0; i < 3; i++)
			Device.tap(screen, i, checkId);
		assertEquals("[4]", rows(count));
		// A refused pick returns false, just as a removal does, so only the unchanged count tells
		// the two apart.
		assertFalse(Device.tap(screen, 3, checkId));
		assertEquals("[4]", rows(count));
		assertEquals("Purchase SmartPad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(Device.tap(screen, 0, checkId));
		// The cap blocks only adding.
		assertEquals("[3]", rows(count));
	}

	@Test
	public void contactsPicksContactsWithAPhone() {
		long ann = Device.contact("Ann", "555-0101");
		// A contact with no phone is not listed.
		Device.contact("Cy", null);
		long bob = Device.contact("Bob", "555-0102");
		Contacts screen = Robolectric.buildActivity(Contacts.class).setup().get();
		assertEquals("[Ann, Bob]", column(screen, R.id.name).toString());
		assertEquals("555-0102", text(screen, 1, R.id.number));
		// TYPE_MOBILE shows as the Mobile label.
		assertEquals("Mobile", text(screen, 1, R.id.label));

		// Position 1 adds the _id of the second listed contact after the seeded 0.
		assertTrue(Device.tap(screen, 1, R.id.name));
		assertEquals("[0, " + bob + "]", rows("SELECT people_id FROM profile_contact"));
		// A second tap on the same row deletes the pick.
		assertFalse(Device.tap(screen, 1, R.id.name));
		assertEquals("[0]", rows("SELECT people_id FROM profile_contact"));
		assertTrue(Device.tap(screen, 0, R.id.name));
		assertEquals("[0, " + ann + "]", rows("SELECT people_id FROM profile_contact"));
		// Reset leaves only the seeded 0.
		Device.reset(screen);
		assertEquals("[0]", rows("SELECT people_id FROM profile_contact"));
	}

	@Test
	public void contactsLimitOffersTheFullVersion() {
		// Four contacts with numbers give the four rows that limit taps.
		for (int i = 0; i < 4; i++)
			Device.contact("Contact " + i, "555-010" + i);
		Contacts screen = Robolectric.buildActivity(Contacts.class).setup().get();
		// The count covers every profile_contact row, the seeded one included.
		limit(screen, "SELECT count(*) FROM profile_contact", R.id.name);

		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.buynow), ((TextView) buy.findViewById(R.id.buymsg)).getText().toString());
		// Ok starts an ACTION_VIEW intent, which is checked below.
		buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pname:com.jalneren.smartpad", market.getDataString());
		// The buy dialog is shown directly this time, and Cancel must dismiss it.
		Methods.showBuyMessage(screen);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	static int position(ListActivity screen, int id, String text) {
		// Row order is not relied on; the result is -1 when no row has that text.
		return column(screen, id).indexOf(text);
	}

	@Test
	public void applicationsPicksLauncherActivities() throws Exception {
		Device.app("org.example.mail", "Mail");
		// Maps takes its label from a string resource with styling, here one of the framework's.
		ActivityInfo maps = Device.app("org.example.maps", null);
		maps.labelRes = Resources.getSystem().getIdentifier("perms_new_perm_prefix", "string", "android");
		Applications screen = Robolectric.buildActivity(Applications.class).setup().get();
		// Mail, Maps and the app's own launcher entry.
		assertEquals(3, screen.getListView().getAdapter().getCount());
		// The styled label resource is shown as its text.
		assertTrue(column(screen, R.id.app_name).contains("NEW: "));
		int mail = position(screen, R.id.app_name, "Mail");
		View row = screen.getListView().getAdapter().getView(mail, null, screen.getListView());
		assertNotNull(((ImageView) row.findViewById(R.id.appIcon)).getDrawable());

		// Picks are stored by package and class.
		assertTrue(Device.tap(screen, mail, R.id.app_name));
		assertEquals("[org.example.mail.Start]", rows("SELECT class FROM profile_application WHERE package = 'org.example.mail'"));
		assertFalse(Device.tap(screen, mail, R.id.app_name));
		assertEquals("[]", rows("SELECT class FROM profile_application WHERE package = 'org.example.mail'"));
		Device.tap(screen, mail, R.id.app_name);
		Device.tap(screen, position(screen, R.id.app_name, "SmartPad Lite"), R.id.app_name);
		// After Reset, the seeded loadingActivity row and the app's own Main entry remain, while
		// the Mail pick is gone.
		Device.reset(screen);
		assertEquals("[" + loadingActivity.class.getName() + ", " + Main.class.getName() + "]",
				rows("SELECT class FROM profile_application"));
	}

	@Test
	public void applicationsLimitOffersTheFullVersion() throws Exception {
		// Four apps plus the app's own entry give at least the four rows that limit taps.
		for (int i = 0; i < 4; i++)
			Device.app("org.example.app" + i, "App " + i);
		Applications screen = Robolectric.buildActivity(Applications.class).setup().get();
		limit(screen, "SELECT count(*) FROM profile_application", R.id.app_name);
	}

	@Test
	public void togglesSwitchTriggersInOrder() {
		Toggles screen = Robolectric.buildActivity(Toggles.class).setup().get();
		// The add entry, trigger 0, is not listed, but the nine others are.
		assertEquals("[Bluetooth, GPS Signal, Ringer Mode, Data Sync, Brightness, Wireless, 3G, Media Volume, "
				+ "Ringer Volume]",
				column(screen, R.id.toggle_name).toString());
		assertEquals("Toggle Bluetooth radio On/Off.", text(screen, 0, R.id.description));

		// Position 2, Ringer Mode, enables trigger_id 3.
		assertTrue(Device.tap(screen, 2, R.id.toggle_name));
		assertEquals("[0, 3]", rows("SELECT trigger_id FROM profile_trigger WHERE enabled = 1"));
		assertFalse(Device.tap(screen, 2, R.id.toggle_name));
		assertEquals("[0]", rows("SELECT trigger_id FROM profile_trigger WHERE enabled = 1"));
		Device.tap(screen, 0, R.id.toggle_name);
		Device.reset(screen);
		// Reset disables every trigger except 0.
		assertEquals("[0]", rows("SELECT trigger_id FROM profile_trigger WHERE enabled = 1"));
	}

	@Test
	public void togglesLimitOffersTheFullVersion() {
		// The nine listed toggles are enough for limit, so no device setup is needed.
		Toggles screen = Robolectric.buildActivity(Toggles.class).setup().get();
		limit(screen, "SELECT count(*) FROM profile_trigger WHERE enabled = 1", R.id.toggle_name);
	}

	@Test
	public void websitesPicksBookmarksNewestFirst() {
		long old = Device.bookmark("Old", "http://old.example/", 1, 1000);
		// bookmark 0 makes a history entry, which is not listed even though it was created last.
		Device.bookmark("Visited", "http://visited.example/", 0, 3000);
		long fresh = Device.bookmark("New", "http://new.example/", 1, 2000);
		Websites screen = Robolectric.buildActivity(Websites.class).setup().get();
		// Newest created first: 2000 comes before 1000.
		assertEquals("[New, Old]", column(screen, R.id.website_name).toString());
		assertEquals("http://new.example/", text(screen, 0, R.id.website_url));

		assertTrue(Device.tap(screen, 0, R.id.website_name));
		assertEquals("[0, " + fresh + "]", rows("SELECT website_id FROM profile_website"));
		assertFalse(Device.tap(screen, 0, R.id.website_name));
		assertEquals("[0]", rows("SELECT website_id FROM profile_website"));
		// Position 1 is now the older bookmark.
		Device.tap(screen, 1, R.id.website_name);
		assertEquals("[0, " + old + "]", rows("SELECT website_id FROM profile_website"));
		Device.reset(screen);
		assertEquals("[0]", rows("SELECT website_id FROM profile_website"));
	}

	@Test
	public void websitesLimitOffersTheFullVersion() {
		for (int i = 0; i < 4; i++)
			Device.bookmark("Site " + i, "http://site" + i + ".example/", 1, i);
		Websites screen = Robolectric.buildActivity(Websites.class).setup().get();
		limit(screen, "SELECT count(*) FROM profile_website", R.id.website_name);
	}
}
