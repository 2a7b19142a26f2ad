/*
 * Stand-in for the ChinaPay payment plug-in's suggestion screen (outside code of a payment service, which can't be
 * had): a plain screen the help screen opens.
 */
package com.lanvilio.chinapay.activity;

import android.app.Activity;

public class SubmitSujestion extends Activity {
}
