/*
 * Base class for the request types. A subclass sets requestUrl and fills addMap. A caller then
 * either fetches on its own thread with getRequest_Json or getRequest_Object, or calls
 * getRequestAsyn, which runs the GET in doInBackground and notifies the listener through
 * GlobalHandler. Fund123OAuth signs the URL, using application-level or user-level parameters
 * depending on isCreateApplicationUrl. After a request, code, codeValue and message hold the
 * outcome for getApiStatus. mJson holds the body for getObejct or getObejctForSingle to parse with
 * Gson.
 */
package com.lanvatra.sdk.data;

import android.os.AsyncTask;
import android.util.Log;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.common.CommonRequestUtil;
import com.lanvatra.sdk.common.GlobalHandler;
import com.lanvatra.sdk.common.OnDownDatasListener;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.oauth.Fund123OAuth;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class CommonFund123Data extends AsyncTask<String, Void, Void> {

	private static final String LogTag = CommonFund123Data.class.getName();

	// 请求地址
	protected String requestUrl = "";

	// 返回Result代码
	public int code;

	// 返回Result失败的场合 codevalue有值
	public String codeValue = "";

	// 返回Result失败的场合 message值
	public String message = "";

	// 第二代发送服务器的ur,地址
	protected String fund123OpenApi = Fund123SdkEnv.getFund123OpenApi();

	// 恒生的url地址
	protected String hundsunFundApi = Fund123SdkEnv.getHundsunFundApi();

	// myFund的url地址
	protected String fund123MyFundOpenApi = Fund123SdkEnv
			.getFund123MyFundOpenApi();

	// 添加请求参数
	public Map<String, String> addMap = new HashMap<String, String>();

	// 是否使用应用级的OAuth参数生成请求地址
	public boolean isCreateApplicationUrl = false;

	/**
	 * 获得当前的API状态
	 */
	public Fund123ApiStatus getApiStatus() {
		Fund123ApiStatus apiStatus = Fund123ApiStatus.STATUS_OK;
		// A null codeValue is treated as empty so the length and equals checks below cannot throw.
		if (codeValue == null)
			codeValue = "";
		// Success needs HTTP 200 and an empty codeValue. Examples: 200 with "" gives STATUS_OK,
		// 500 or 503 gives maintenance, and so does the literal codeValue tested below. Any other
		// non-empty codeValue gives a trade system error, and 404 with "" gives a runtime error.
		boolean isDone = code == HttpURLConnection.HTTP_OK && codeValue.length() == 0;

		if (!isDone) {
			if (code == HttpURLConnection.HTTP_INTERNAL_ERROR || code == HttpURLConnection.HTTP_UNAVAILABLE || codeValue.equals("99999")) {
				apiStatus = Fund123ApiStatus.STATUS_IN_MAINTENACE;
			} else {
				if (codeValue.length() != 0) {
					apiStatus = Fund123ApiStatus.STATUS_TRADE_SYSTEM_ERROR;
				} else {
					apiStatus = Fund123ApiStatus.STATUS_RUNTIME_ERROR;
				}
			}
		}
		return apiStatus;
	}

	// 实现AsyncTask
	/**
	 * 数据下载监听句柄
	 */
	private OnDownDatasListener listener_;
	public String mJson;
	public Object mObject;

	/**
	 * Runs on GlobalHandler's thread after the download finishes. If no listener has been set, it
	 * does nothing.
	 */
	private final Runnable mUpdateTask = new Runnable() {
		public void run() {
			if (listener_ != null) {
				listener_.onDownData();
			}
		}
	};

	@Override
	protected void onPostExecute(final Void result) {
		GlobalHandler.GetInstance().post(mUpdateTask);
	}

	@Override
	protected Void doInBackground(String... params) {
		// Only the "beginRequest" argument starts a request. Any exception is logged and leaves
		// mJson empty instead of propagating.
		if (params[0].equals("beginRequest")) {
			try {
				mJson = getRequest_Json(oauthInterface);
			} catch (Exception ex) {
				mJson = "";
				Log.w(LogTag, ex.getMessage());
			}
		}
		return null;
	}

	/**
	 * 和训方的返回结果为Json格式，转换为DataTable格式
	 * 
	 * @param _classOfT
	 * @throws JsonSyntaxException
	 */
	public <T> T getObejct(Class<T> _classOfT) {
		String json = this.mJson;

		// Wraps the raw JSON so the target class receives it in a field named datatable; for
		// example, [1,2] becomes {"datatable": [1,2]}.
		json = "{\"datatable\": " + json + "}";

		Gson gson = new Gson();
		T object = gson.fromJson(json, _classOfT);
		// Primitives.wrap turns a primitive class into its wrapper, so the cast works for any type
		// argument. The result is also kept in mObject.
		mObject = Primitives.wrap(_classOfT).cast(object);

		return Primitives.wrap(_classOfT).cast(mObject);
	}

	/**
	 * 解析相同格式，不同名称的接口
	 * 
	 * @param _classOfT
	 */
	public <T> T getObejctForSingle(Class<T> _classOfT) {
		String json = this.mJson;
		Gson gson = new Gson();
		// Parses mJson as is, without the datatable wrapper, for responses whose top level already
		// matches the target class.
		T object = gson.fromJson(json, _classOfT);
		mObject = Primitives.wrap(_classOfT).cast(object);
		return Primitives.wrap(_classOfT).cast(mObject);
	}

	/**
	 * 第二代发送请求用sdk封装的参数
	 * 
	 * @param tmp
	 */
	public String getRequestUrl(Fund123OauthInterface tmp) {
		Fund123OAuth mFund123OAuth = new Fund123OAuth();
		String addrestr = "";
		// The OAuth parameters are built from addMap, requestUrl and the GET method. The map's own
		// entries are appended after them only when it is non-empty, giving "url?oauth&params".
		if (isCreateApplicationUrl) {
			// 最终的链接地址
			addrestr = (requestUrl + "?" + mFund123OAuth
					.createOauthParamsForApplication(addMap, requestUrl, "GET",
							tmp));
		} else {
			// 最终的链接地址
			addrestr = (requestUrl + "?" + mFund123OAuth.createOauthParams(
					addMap, requestUrl, "GET", tmp));
		}
		if (!addMap.isEmpty())// 添加事参数
		{
			addrestr = addrestr + "&" + mFund123OAuth.createParams(addMap);
		}
		return addrestr;
	}

	/**
	 * 和训方请求结果
	 */
	public String getRequest_Json(Fund123OauthInterface tmp) {
		CommonRequestUtil mCommonRequestUtil = new CommonRequestUtil();
		String url = getRequestUrl(tmp);

		String myJson = mCommonRequestUtil.HttpGetRequest(url);

		// Copies the status fields from the request helper so that getApiStatus reflects this
		// call.
		this.code = mCommonRequestUtil.code;
		this.codeValue = mCommonRequestUtil.codeValue;
		this.message = mCommonRequestUtil.message;

		return myJson;
	}

	/**
	 * 返回和训方数据
	 * 
	 * @param _classOfT
	 * @throws JsonSyntaxException
	 */
	public <T> T getRequest_Object(Fund123OauthInterface tmp, Class<T> _classOfT) {
		// Fetches on the calling thread, unlike getRequestAsyn. It uses the same datatable
		// wrapping as getObejct but stores neither mJson nor mObject.
		String json = getRequest_Json(tmp);

		json = "{\"datatable\": " + json + "}";

		Gson gson = new Gson();
		T object = gson.fromJson(json, _classOfT);
		return Primitives.wrap(_classOfT).cast(object);
	}

	/**
	 * 用于保存调用接口传过来的参数
	 */
	private Fund123OauthInterface oauthInterface;

	public void getRequestAsyn(Fund123OauthInterface tmp,
			OnDownDatasListener listener) {
		// An AsyncTask can be executed only once, so each instance serves a single asynchronous
		// request. doInBackground reads the interface stored here.
		this.oauthInterface = tmp;
		// 启动AsyncTask
		this.execute("beginRequest");
		listener_ = listener;

	}

}
