/*
 * Shows the payment help screen, built from layout and view ids that Utils.getResourceId looks up
 * by name at run time. Rows open a suggestion form or the bank list, show company info in an
 * embedded WebView, or ask before dialling the number shown on screen. The companyInfoShown flag
 * tracks whether the WebView overlay is open. Both the on-screen back button and the hardware back
 * key close the overlay first, and only leave the activity when it is already closed.
 */
package com.lanvilio.chinapay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilio.chinapay.other.DialPhoneListener;
import com.lanvilio.chinapay.util.CPGlobaInfo;
import com.lanvilio.chinapay.util.Utils;

public class HelpMain extends Activity implements View.OnClickListener {

	public TextView telNumberView;
	WebView webView;
	RelativeLayout companyInfoLayout;
	RelativeLayout supportBankLayout;
	RelativeLayout suggestionLayout;
	RelativeLayout telLayout;
	Button backButton;
	/**
	 * Set only when the company-info page is loaded into the WebView, and cleared by
	 * hideCompanyInfo.
	 */
	boolean companyInfoShown;

	private void hideCompanyInfo() {
		webView.setVisibility(View.GONE);
		this.companyInfoShown = false;
	}

	@Override
	public void onClick(View v) {
		// Every click is ignored while Utils reports busy, so no screen or dialog opens during
		// that time.
		if (Utils.isBusy()) {
			return;
		}
		// Ids are resolved by name on each click, so they must match the names used to bind the
		// views in onCreate.
		if (v.getId() == Utils.getResourceId(Utils.appContext, "id", "sujestion")) {
			startActivity(new Intent(HelpMain.this, SubmitSujestion.class));
		} else if (v.getId() == Utils.getResourceId(Utils.appContext, "id", "support_bank")) {
			startActivity(new Intent(HelpMain.this, SustainBankList.class));
		} else if (v.getId() == Utils.getResourceId(Utils.appContext, "id", "company_info")) {
			webView.loadUrl("file:///android_asset/chinapay_company_info.html");
			webView.setVisibility(View.VISIBLE);
			this.companyInfoShown = true;
		} else if (v.getId() == Utils.getResourceId(Utils.appContext, "id", "tel")) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("提示");
			// The trimmed text of telNumberView is shown in the message; DialPhoneListener
			// receives this activity and handles the confirm button.
			alertDialog.setMessage("您将拨打24小时客服电话:" + telNumberView.getText().toString().trim());
			alertDialog.setPositiveButton("确定", new DialPhoneListener(this));
			alertDialog.setNegativeButton("取消", null);
			alertDialog.show();
		} else if (v.getId() == Utils.getResourceId(Utils.appContext, "id", "btn_back")) {
			// With the overlay open, back only hides it and the activity stays.
			if (this.companyInfoShown) {
				this.hideCompanyInfo();
			} else {
				this.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On restore from saved state with an empty sessionId, a message is shown and onCreate
		// returns before the layout is set or any view is bound.
		if (savedInstanceState != null) {
			if ("".equals(CPGlobaInfo.sessionId)) {
				Utils.showMessage(this, "非法操作，请退出后重试");
				return;
			}
		}
		// The no-title feature is requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(Utils.getResourceId(Utils.appContext, "layout", "chinapay_help_main"));

		this.companyInfoLayout = (RelativeLayout) this.findViewById(Utils.getResourceId(Utils.appContext, "id", "company_info"));
		this.companyInfoLayout.setOnClickListener(this);
		this.supportBankLayout = (RelativeLayout) this.findViewById(Utils.getResourceId(Utils.appContext, "id", "support_bank"));
		this.supportBankLayout.setOnClickListener(this);
		this.suggestionLayout = (RelativeLayout) this.findViewById(Utils.getResourceId(Utils.appContext, "id", "sujestion"));
		this.suggestionLayout.setOnClickListener(this);
		this.telLayout = (RelativeLayout) this.findViewById(Utils.getResourceId(Utils.appContext, "id", "tel"));
		this.telLayout.setOnClickListener(this);

		this.telNumberView = (TextView) this.findViewById(Utils.getResourceId(Utils.appContext, "id", "tel_number"));

		this.backButton = (Button) this.findViewById(Utils.getResourceId(Utils.appContext, "id", "btn_back"));
		this.backButton.setOnClickListener(this);

		this.webView = (WebView) this.findViewById(Utils.getResourceId(Utils.appContext, "id", "company_info_web"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key only to close the overlay; otherwise default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.companyInfoShown) {
			this.hideCompanyInfo();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
