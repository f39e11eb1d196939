/*
 * A static helper shows a purchase dialog built from the show_buy layout. "Buy now" parses a
 * market search URI and starts an ACTION_VIEW Intent through the caller's context. "Cancel" has a
 * null listener, so it only closes the dialog.
 */
package com.jalneren.smartpadlite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

public class Methods {
	
	public static void showBuyMessage(final Context context) {

	    final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.show_buy, null);
		
		AlertDialog.Builder bldr = new AlertDialog.Builder(context);
		bldr.setTitle("Purchase SmartPad");
		bldr.setIcon(R.drawable.icon);
		bldr.setView(view);
		bldr.setPositiveButton("Buy now", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int whichButton) {
			 Uri smartpad = Uri.parse("market://search?q=pname:com.jalneren.smartpad");
			 Intent priceSmart = new Intent();
			 priceSmart.setAction(Intent.ACTION_VIEW).setData(smartpad);
		     context.startActivity(priceSmart);
			}
	    });
		bldr.setNegativeButton("Cancel", null);
		bldr.show();
	}



}
