/*
 * Shows a push message taken from the launching intent's message extra, which must be present,
 * under the title 推送消息. The left title button opens MainActivity with CLEAR_TOP, dropping screens
 * above an existing one, and finishes this activity.
 */
package cn.veldavio.www;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class UMessageActivity extends Activity {
	private TextView tv, title_center;
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umessage);
		message = getIntent().getStringExtra("message").toString();
		tv=(TextView)findViewById(R.id.umessage);
		tv.setText(message);
		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("推送消息");
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UMessageActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

}
