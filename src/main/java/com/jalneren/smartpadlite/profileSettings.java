/*
 * Static helpers that read and switch Bluetooth and the GPS and network location providers. The
 * Bluetooth pair calls isEnabled, enable or disable through reflection on the default
 * BluetoothAdapter and ignores the Context argument. The location setters rewrite the
 * LOCATION_PROVIDERS_ALLOWED system setting from scratch. They keep the other provider if its name
 * was present, add the requested one, and then broadcast PROVIDER_CHANGED; the getters test the
 * same setting for a provider name.
 */
package com.jalneren.smartpadlite;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class profileSettings {
	
	/**
	 * Returns false when the invoke step throws one of the caught exceptions, since isOn keeps its
	 * initial value.
	 */
	public static boolean CheckBlueToothOn(Context context){
	 // Bluetooth is reached by reflection on the default BluetoothAdapter; the BLUETOOTH_SERVICE
	 // system service is a BluetoothManager, which has no isEnabled, enable or disable.
	 Object blueTooth = BluetoothAdapter.getDefaultAdapter();
	 Class<?> c= blueTooth.getClass();
	 Method isEnabled = null;
	 try {
		isEnabled = c.getMethod("isEnabled");
	} catch (SecurityException e1) {
		e1.printStackTrace();
	} catch (NoSuchMethodException e1) {
		e1.printStackTrace();
	}
	 isEnabled.setAccessible(true);
	 boolean isOn = false;
	 try {
		// The reflected call returns a boxed Boolean, unboxed here.
		isOn = (Boolean)isEnabled.invoke(blueTooth);
	} catch (IllegalArgumentException e) {
		e.printStackTrace();
	} catch (IllegalAccessException e) {
		e.printStackTrace();
	} catch (InvocationTargetException e) {
		e.printStackTrace();
	}
	
	 return isOn;
	 
	
}
	/**
	 * turnOn picks the method name, true giving "enable" and false "disable"; the invoked method's
	 * return value is discarded.
	 */
	public static void BlueToothOnOff(boolean turnOn,Context context){
		Object blueTooth = BluetoothAdapter.getDefaultAdapter();
		 Class<?> c= blueTooth.getClass();
		 Method enable= null;
		 String enableDisable = "enable";
		 if(turnOn == true)
			 enableDisable = "enable";
		 else
			 enableDisable = "disable";
		 try {
			enable = c.getMethod(enableDisable);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		 enable.setAccessible(true);
		 try {
			enable.invoke(blueTooth);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} 
	}

	
	
	
	/**
	 * Rebuilds the list keeping only network; e.g. "network,gps" with false gives "network", and
	 * "gps" with true gives ",gps".
	 */
	public static void setGPSStatus(boolean pNewGPSStatus, Context context) {
		String allowedLocationProviders =
		android.provider.Settings.System.getString(context.getContentResolver(),
		android.provider.Settings.System.LOCATION_PROVIDERS_ALLOWED);
		if (allowedLocationProviders == null) {
		allowedLocationProviders = "";
		}
		boolean networkProviderStatus =
		allowedLocationProviders.contains(LocationManager.NETWORK_PROVIDER);
		// Any provider other than network in the old value is dropped.
		allowedLocationProviders ="";
		if (networkProviderStatus) {
		allowedLocationProviders += LocationManager.NETWORK_PROVIDER;
		}
		if (pNewGPSStatus) {
		allowedLocationProviders +=",gps";
		}
		android.provider.Settings.System.putString(context.getContentResolver(),
		android.provider.Settings.System.LOCATION_PROVIDERS_ALLOWED, allowedLocationProviders);
		
		
		//now lets send an intent to refresh the status bar icons
		try {
		// Failures to broadcast are only logged.
		Intent intent = new Intent("android.intent.action.PROVIDER_CHANGED");
		context.sendBroadcast(intent);
		} catch (Exception e) {
		Log.e("launchpad", e.getClass().getName());
		}
		}
	public static boolean getGPSStatus(Context context){
		String allowedLocationProviders =
		android.provider.Settings.System.getString(context.getContentResolver(),
		android.provider.Settings.System.LOCATION_PROVIDERS_ALLOWED);
		// An unset list (null) reads as off; else this is a substring test, true when "gps" appears
		// anywhere in the comma list.
		return allowedLocationProviders != null && allowedLocationProviders.contains(LocationManager.GPS_PROVIDER);
	}
	/**
	 * An unset list reads as off; otherwise true when "network" appears anywhere in it.
	 */
	public static boolean getaGPSStatus(Context context){
		String allowedLocationProviders =
		android.provider.Settings.System.getString(context.getContentResolver(),
		android.provider.Settings.System.LOCATION_PROVIDERS_ALLOWED);
		return allowedLocationProviders != null && allowedLocationProviders.contains(LocationManager.NETWORK_PROVIDER);
	}
	/**
	 * Mirror of setGPSStatus that keeps gps and adds network; e.g. "gps" with true gives
	 * "gps,network", and "network" with false gives "".
	 */
	public static void setaGPSStatus(boolean pNewaGPSStatus, Context context) {
		String allowedLocationProviders =
		android.provider.Settings.System.getString(context.getContentResolver(),
		android.provider.Settings.System.LOCATION_PROVIDERS_ALLOWED);
		if (allowedLocationProviders == null) {
		allowedLocationProviders = "";
		}
		boolean gpsProviderStatus = allowedLocationProviders.contains(LocationManager.GPS_PROVIDER);
		allowedLocationProviders ="";
		if (gpsProviderStatus) {
		allowedLocationProviders += LocationManager.GPS_PROVIDER;
		}
		if (pNewaGPSStatus) {
		allowedLocationProviders +=",network";
		}
		
		android.provider.Settings.System.putString(context.getContentResolver(),
		android.provider.Settings.System.LOCATION_PROVIDERS_ALLOWED, allowedLocationProviders);
		
		//now lets send an intent to refresh the status bar icons
		try {
		Intent intent = new Intent("android.intent.action.PROVIDER_CHANGED");
		context.sendBroadcast(intent);
		} catch (Exception e) {
		Log.e("Jiggle", e.getClass().getName());
		}
		
		
		}
}
