/*
 * Starts a payment session from the "xml" intent extra. It decodes and parses that extra into
 * CPGlobaInfo fields, then checks that five required fields are present. If they are, it records
 * device details and runs InitTask; otherwise it shows an error for the first missing field.
 * initInfoView is kept in a static field, so other code can reach the status text after onCreate.
 */
package com.lanvilio.chinapay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.TextView;

import com.lanvilio.chinapay.other.InitTask;
import com.lanvilio.chinapay.other.XmlParser;
import com.lanvilio.chinapay.util.CPGlobaInfo;
import com.lanvilio.chinapay.util.Utils;

import java.io.StringReader;

public class Initialize extends Activity {

	public static TextView initInfoView;

	/**
	 * Left empty, so the back key does nothing while this screen is up.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.lastResult = "";
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.setPackageName(this.getPackageName());
		setContentView(Utils.getResourceId(Utils.appContext, "layout", "chinapay_main"));

		CPGlobaInfo.init();
		initInfoView = (TextView) this.findViewById(Utils.getResourceId(Utils.appContext, "id", "init_info"));

		Intent intent = this.getIntent();
		String xml = intent.getStringExtra("xml");

		XmlParser parser = new XmlParser();
		// Any exception from decoding or parsing is only printed, and flow continues to the checks
		// below with whatever the parse had set.
		try {
			parser.setMode(5);
			parser.parse(new StringReader(Utils.decode(xml)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Utils.initEnvironment(this);

		// Checked in this order, and only the first null or empty field is reported, each with
		// code "9905".
		if (CPGlobaInfo.merchantNo == null || CPGlobaInfo.merchantNo.equals("")) {
			Utils.showError(this, "9905", "非法调用", "商户号为空");
		} else if (CPGlobaInfo.orderNo == null || CPGlobaInfo.orderNo.equals("")) {
			Utils.showError(this, "9905", "非法调用", "订单号为空");
		} else if (CPGlobaInfo.orderTime == null || CPGlobaInfo.orderTime.equals("")) {
			Utils.showError(this, "9905", "非法调用", "订单时间为空");
		} else if (CPGlobaInfo.featureCode == null || CPGlobaInfo.featureCode.equals("")) {
			Utils.showError(this, "9905", "非法调用", "特征码为空");
		} else if (CPGlobaInfo.signature == null || CPGlobaInfo.signature.equals("")) {
			Utils.showError(this, "9905", "非法调用", "签名为空");
		} else {
			// Device details are filled in only when every check passes, just before InitTask
			// runs.
			CPGlobaInfo.model = Build.MODEL;
			CPGlobaInfo.osVersion = "Android " + Build.VERSION.RELEASE;
			CPGlobaInfo.deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();

			InitTask task = new InitTask(this);
			task.execute();
		}
	}

}
