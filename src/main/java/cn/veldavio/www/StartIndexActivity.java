package cn.veldavio.www;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * 启动页：封面之后进入首页
 */
public class StartIndexActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
