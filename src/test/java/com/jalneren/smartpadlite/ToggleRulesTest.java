/*
 * Tests the rules under the toggles. It checks how range maps its name-value bounds onto a SeekBar
 * offset by the minimum. It also checks that profileSettings' Bluetooth switch and check agree
 * with the default adapter. Finally, it checks that the GPS and assisted-GPS getters read an unset
 * location list as off and change independently.
 */
package com.jalneren.smartpadlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the toggles: range's bounds and offset, and profileSettings' Bluetooth and location. */
@RunWith(RobolectricTestRunner.class)
public class ToggleRulesTest {
	@Test
	public void rangeTakesSwappedBoundsAndOffsetsByTheMinimum() {
		View view = View.inflate(RuntimeEnvironment.getApplication(), R.layout.range, null);
		range option = new range(view);
		SeekBar seekbar = (SeekBar) view.findViewById(R.id.value);
		option.AddNameValue("Level", "20");
		assertEquals(100, seekbar.getMax()); // one value is not yet a range
		// The bounds come in as 20 then 5, yet the SeekBar max is 20 - 5 = 15, so order does not
		// matter.
		option.AddNameValue("Level", "5");
		assertEquals(15, seekbar.getMax());
		// Progress holds the value minus the minimum, so 8 becomes 8 - 5 = 3.
		option.setCurrentValue("8");
		assertEquals(3, seekbar.getProgress());
		// A null value leaves progress at 3, so the result reads back as 3 + 5 = "8".
		option.setCurrentValue(null);
		assertEquals("8", option.getResultValue());
		// Progress 15 maps back to 15 + 5 = 20, the upper bound.
		seekbar.setProgress(15);
		assertEquals("20", option.getResultValue());
	}

	@Test
	public void bluetoothCheckAndSwitch() {
		profileSettings.BlueToothOnOff(true, RuntimeEnvironment.getApplication());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(profileSettings.CheckBlueToothOn(RuntimeEnvironment.getApplication()));
		profileSettings.BlueToothOnOff(false, RuntimeEnvironment.getApplication());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertFalse(profileSettings.CheckBlueToothOn(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void locationGettersReadAnUnsetListAsOff() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(profileSettings.getGPSStatus(context));
		assertFalse(profileSettings.getaGPSStatus(context));
		// Turning GPS on must leave assisted GPS off.
		profileSettings.setGPSStatus(true, context);
		assertTrue(profileSettings.getGPSStatus(context));
		assertFalse(profileSettings.getaGPSStatus(context));
	}
}
