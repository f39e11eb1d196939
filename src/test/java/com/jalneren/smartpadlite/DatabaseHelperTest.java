/*
 * Checks the database that DatabaseHelper builds: the seeded Launch profile, CreateProfileTriggers
 * adding a profile once per name, onUpgrade keeping or rebuilding data by the old version, and
 * fixSQLchars escaping. Reads go through Device.rows, whose helper creates the database on first
 * open.
 */
package com.jalneren.smartpadlite;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	/**
	 * Joins the first column as a list, e.g. "[0, 5]", so the expectations are bracketed text.
	 */
	static String rows(String sql) {
		return Device.rows(sql).toString();
	}

	@Test
	public void onCreateSeedsTheLaunchProfile() {
		assertEquals("[1]", rows("SELECT Launch_id FROM settings"));
		assertEquals("[Launch]", rows("SELECT name FROM profile"));
		// Ten triggers, ids 0 to 10 without 6, all with no stored value.
		assertEquals("[0, 1, 2, 3, 4, 5, 7, 8, 9, 10]",
				rows("SELECT trigger_id FROM profile_trigger WHERE profile_id = 1 AND value IS NULL ORDER BY trigger_id"));
		// Only trigger 0, the add entry, starts enabled.
		assertEquals("[0]", rows("SELECT trigger_id FROM profile_trigger WHERE enabled = 1"));
		assertEquals("[0]", rows("SELECT people_id FROM profile_contact WHERE profile_id = 1"));
		assertEquals("[0]", rows("SELECT website_id FROM profile_website WHERE profile_id = 1"));
		assertEquals("[com.jalneren.smartpadlite com.jalneren.smartpadlite.loadingActivity]",
				rows("SELECT package || ' ' || class FROM profile_application WHERE profile_id = 1"));
	}

	@Test
	public void createProfileTriggersAddsANewProfileOnce() {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		assertEquals(2, DatabaseHelper.CreateProfileTriggers(db, "Mom's_car"));
		// The name is stored escaped, so the quote and the underscore each gain a backslash.
		assertEquals("[Launch, Mom\\'s\\_car]", rows("SELECT name FROM profile"));
		// The new profile gets all ten triggers, and all of them are disabled.
		assertEquals("[10]", rows("SELECT count(*) FROM profile_trigger WHERE profile_id = 2 AND enabled = 0"));
		assertEquals(2, DatabaseHelper.CreateProfileTriggers(db, "Mom's_car"));
		assertEquals(1, DatabaseHelper.CreateProfileTriggers(db, "Launch"));
		// 20 rows are two profiles of ten each, so the repeated names added no rows.
		assertEquals("[20]", rows("SELECT count(*) FROM profile_trigger"));
	}

	@Test
	public void onUpgradeRebuildsFromVersionZeroAndSetsPictures() {
		Context context = RuntimeEnvironment.getApplication();
		// An extra pick and zeroed pictures make it visible what each upgrade keeps or rebuilds.
		Device.exec("INSERT INTO profile_contact VALUES (1, 5)");
		Device.exec("UPDATE trigger SET picture = 0");
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		new DatabaseHelper(context).onUpgrade(db, 1, 2);
		assertEquals("[0, 5]", rows("SELECT people_id FROM profile_contact"));
		// From version 0 the tables are rebuilt, which leaves only the seeded pick and restores a
		// picture for every trigger.
		new DatabaseHelper(context).onUpgrade(db, 0, 1);
		assertEquals("[0]", rows("SELECT people_id FROM profile_contact"));
		StringBuilder pictures = new StringBuilder();
		for (String picture : Device.rows("SELECT picture FROM trigger ORDER BY _id"))
			pictures.append(context.getResources().getResourceEntryName(Integer.parseInt(picture))).append(' ');
		assertEquals("add bluetooth gps ringer wifi datasync brightness mediavolume ringervolume i3g ", pictures.toString());
	}

	@Test
	public void fixSQLcharsEscapesBackslashFirst() {
		// Backslashes are doubled before the other characters gain theirs. In the other order, the
		// backslash already added before the quote would be doubled too, leaving two before it.
		assertEquals("a\\\\b\\'c\\\"d\\_e\\.f\\%", DatabaseHelper.fixSQLchars("a\\b'c\"d_e.f%"));
	}
}
