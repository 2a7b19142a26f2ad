/*
 * Splash screen that fills shared state in mTools and then moves on to StartIndexActivity.
 * onCreate creates the download folder when storage is mounted, loads the top picture and requests
 * selectPictureLogs.do. The handler chains selectActivitysContent.do and counts replies, so the
 * second reply or any failure triggers toStart. If user info is stored, a separate login.do call
 * through loginHandler refreshes mTools.newPeople without touching that count.
 */
package cn.veldavio.www;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import cn.veldavio.www.service.mHttpRequest;
import cn.veldavio.www.service.mTools;
import cn.veldavio.www.util.ActionObject;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FengMianActivity extends Activity {
	/**
	 * Number of messages seen by handler; reaching exactly 2 leaves the screen. A failed or
	 * malformed reply sets it straight to 2.
	 */
	private int count = 0;
	private JSONObject json;
	private File file;

	@SuppressLint("HandlerLeak")
	public Handler loginHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				try {
					json = new JSONObject(msg.getData().getString("jsonStr"));
					// Only a login.do reply is read: the experiencenum field inside its nested
					// data object becomes mTools.newPeople.
					if (json != null&&msg.getData().getString("action").equals("login.do")) {
						json = new JSONObject(json.getString("data"));
						mTools.newPeople = json.getString("experiencenum");
					}
				} catch (JSONException e) {
					mTools.toastUtil(FengMianActivity.this, "异常");
				}
			}
			super.handleMessage(msg);
		}
	};

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Counts every message, successful or not. In the normal flow the selectPictureLogs.do
			// reply makes count 1, the chained selectActivitysContent.do reply makes it 2, and
			// toStart runs.
			count++;
			if (msg.what == 1) {
				try {
					json = new JSONObject(msg.getData().getString("jsonStr"));
					if (json != null) {
						String action = msg.getData().getString("action");
						if (action.equals("selectPictureLogs.do")) {
							// On 0000 each entry maps filename to its trimmed updatedate; the next
							// request is sent whatever retCode says, so the count can still reach
							// 2.
							if (json.getString("retCode")
									.equals("0000")) {
								JSONArray jsa = new JSONArray(json
										.getString("data"));
								for (int i = 0; i < jsa.length(); i++) {
									JSONObject ob = jsa.getJSONObject(i);
									mTools.map_drawable_top.put(
											ob.getString("filename"),
											ob.getString("updatedate").trim());
								}
							}
							// 获取消息列表
							mHttpRequest.getJSONObject(null,
									"selectActivitysContent.do", handler,
									mHttpRequest.veldaVio_Url);
						} else if (action.equals("selectActivitysContent.do")) {
							// 获取消息列表

							mTools.message_datas.clear();
							// The list was cleared just above, so a retCode other than 0000 leaves
							// mTools.message_datas empty rather than stale.
							if (json.getString("retCode").equals("0000")) {
								JSONArray ja = new JSONArray(json
										.getString("data"));
								for (int i = 0; i < ja.length(); i++) {
									JSONObject js = ja.getJSONObject(i);
									ActionObject ao = new ActionObject();
									ao.setMessage(js
											.getString("activitiescontent"));
									ao.setType(js.getString("type"));
									ao.setTime(js.getString("updatetime"));
									ao.setAppType(js.getString("apptype"));
									mTools.message_datas.add(ao);
								}
							}
						} else if (action.equals("login.do")) {
							mTools.toastUtil(FengMianActivity.this,
									json.getString("retMsg"));
						}
					}
				} catch (JSONException e) {
					// A malformed reply ends the wait at once; any later reply pushes count past
					// 2, so toStart does not run a second time.
					count = 2;
				}
			} else {
				count = 2;
			}
			if (count == 2) {
				toStart();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fengmian);
		mTools.init(getApplicationContext());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(mHttpRequest.loadPath);
			file.mkdirs();
		} else {
			// Clearing SDcardCanUse skips the local picture load below.
			mHttpRequest.SDcardCanUse = false;
		}
		// 如果SD卡存在，优先读取SD卡中的图片
		if (mHttpRequest.SDcardCanUse)
			mTools.getPicture(mHttpRequest.topName, mTools.sdk_drawable);
		// 更新图片信息
		mHttpRequest.getJSONObject(null, "selectPictureLogs.do", handler,
				mHttpRequest.veldaVio_Url);
		// Only with saved user info: logs in again with the stored phone and password to refresh
		// the home page trial-fund value.
		if(mTools.readData("userInfo")!=null){
			//更新首页体验金数据
			HashMap<String, String> Parameters = new HashMap<String, String>();
			Parameters.put("phone", mTools.getUserInfo("user_phone"));
			Parameters.put("pwd", mTools.getUserInfo("user_pwd"));
			mHttpRequest.getJSONObject(Parameters, "login.do", loginHandler,
					mHttpRequest.dianJinBang_Url);
		}
	}

	/**
	 * Finishing here keeps Back from returning to the splash screen.
	 */
	public void toStart() {
		Intent intent = new Intent(this, StartIndexActivity.class);
		startActivity(intent);
		finish();
	}
}
