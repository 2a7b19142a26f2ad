/*
 * Stand-in for the ChinaPay payment plug-in's initialisation with the payment service (which can't be had): it opens
 * a session for the order and answers unpaid, as the result the host parses (SeltadexSdkChinaPayResult).
 */
package com.lanvilio.chinapay.other;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanvilio.chinapay.activity.Initialize;
import com.lanvilio.chinapay.util.CPGlobaInfo;
import com.lanvilio.chinapay.util.Utils;

public class InitTask extends AsyncTask<Void, Void, String> {
	private final Activity activity;

	public InitTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		Utils.busy = true;
	}

	@Override
	protected String doInBackground(Void... params) {
		CPGlobaInfo.sessionId = "CP" + CPGlobaInfo.orderNo;
		return "支付服务不可用，订单" + CPGlobaInfo.orderNo + "未支付";
	}

	@Override
	protected void onPostExecute(String result) {
		Utils.busy = false;
		Utils.lastResult = "<respCode>9901</respCode><respDesc>" + result + "</respDesc>";
		Initialize.initInfoView.setText(result);
		activity.setResult(Activity.RESULT_CANCELED);
	}
}
