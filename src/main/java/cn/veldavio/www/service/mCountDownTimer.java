/*
 * Counts down 60 seconds in one-second ticks on a TextView, keeping it unclickable and showing the
 * seconds left, then restores "重发" and clickability in onFinish.
 */
package cn.veldavio.www.service;

import android.os.CountDownTimer;
import android.widget.TextView;

public class mCountDownTimer extends CountDownTimer{

	
	private TextView textview;
	

	/**
	 * This constructor leaves textview null; only the TextView constructor sets it.
	 */
	public mCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	
	public mCountDownTimer(TextView textview) {
		this(60000, 1000);
		this.textview = textview;
	}
	
	@Override
	public void onFinish() {
		textview.setText("重发");
		textview.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textview.setClickable(false);
		
		// Seconds are truncated: 59400 ms left shows 59.
		textview.setText("重发("+millisUntilFinished/1000+"秒)");
	}

}
