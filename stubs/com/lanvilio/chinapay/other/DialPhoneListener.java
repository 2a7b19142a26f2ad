/*
 * Stand-in for the ChinaPay payment plug-in's dial action (outside code of a payment service, which can't be had):
 * on confirm it opens the dialer on the help screen's hotline number.
 */
package com.lanvilio.chinapay.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanvilio.chinapay.activity.HelpMain;

public class DialPhoneListener implements DialogInterface.OnClickListener {
	private final HelpMain helpMain;

	public DialPhoneListener(HelpMain helpMain) {
		this.helpMain = helpMain;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String number = helpMain.telNumberView.getText().toString().trim();
		helpMain.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
