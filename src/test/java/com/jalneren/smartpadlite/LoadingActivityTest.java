/*
 * Checks that loadingActivity shows its loading view and later starts Applications.
 */
package com.jalneren.smartpadlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
	@Test
	public void showsMainLayoutThenOpensApplications() throws Exception {
		loadingActivity loading = Robolectric.buildActivity(loadingActivity.class).setup().get();
		assertNotNull(loading.findViewById(R.id.loading));
		// Nothing is started during setup; the start comes later.
		assertNull(shadowOf(loading).peekNextStartedActivity());
		Intent next = null;
		// Polls up to 50 times, 20 ms apart, about one second in all, and keeps the first intent
		// started.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(20);
			next = shadowOf(loading).getNextStartedActivity();
		}
		assertEquals(Applications.class.getName(), next.getComponent().getClassName());
	}
}
