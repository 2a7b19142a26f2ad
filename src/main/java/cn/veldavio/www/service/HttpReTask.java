/*
 * Sends one form-encoded POST on a background thread and delivers the response body to a Handler.
 * doInBackground adds the shared cookie from mTools.session, resolves the address, encodes the
 * parameters as UTF-8 form data, executes the request and reads the body as a string. It then
 * saves any Set-Cookie value back into mTools.session. onPostExecute runs on the main thread and
 * sends what=1 with the body and the action in a Bundle, or what=0 when the result is null.
 */
package cn.veldavio.www.service;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpReTask extends AsyncTask<String, Void, String>{

	/**
	 * Request and message belong to this instance, and an AsyncTask can execute only once, so each
	 * task sends one request and at most one message.
	 */
	HttpPost request = new HttpPost();
	Message message = new Message();
	// 存放post参数
	HashMap<String, String> parameters;
	HttpClient httpClient;
	HttpResponse httpResponse;
	// 完整的请求地址
	URI uri;
	// 请求的action
	String url;
	// 存放post中的每个信息
	NameValuePair pair;
	Handler handler;
	String request_url;

	public HttpReTask(HashMap<String, String> parameters, String url,
			Handler handler,String request_url) {
		this.parameters = parameters;
		this.url = url;
		this.handler = handler;
		this.request_url = request_url;

	}

	/**
	 * Created on first use with 20-second connect and read timeouts; each task instance builds its
	 * own client.
	 */
	public HttpClient gethttpClient() {
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
			// 设置超时为20秒
			httpClient.getParams()
					.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
			// 设置等待数据超时时间20秒
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

		}
		return httpClient;
	}

	@Override
	public String doInBackground(String... arg0) {
		String jsonStr = null;
		if (!mTools.isNull(mTools.session)) {
			request.addHeader("Cookie", mTools.session);
		}
		try {		
			// A url starting with "http" is used as is, otherwise it is appended to request_url; a
			// url shorter than four characters or null throws here and ends in the catch, giving a
			// null result.
			if (url.substring(0, 4).equals("http")) {
				this.uri = URI.create(url);
			} else {
				this.uri = URI.create(request_url + url);
			}

			request.setURI(uri);
			System.out.println("uri======请求接口======" + uri);
			if (parameters != null) {
				// 将参数传给post
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				Set<Map.Entry<String, String>> sets = parameters.entrySet();
				for (Map.Entry<String, String> entry : sets) {
					pair = new BasicNameValuePair(entry.getKey(),
							entry.getValue());
					pairList.add(pair);
					// Only keys are logged, and values are masked.
					System.out
							.println(entry.getKey() + "=====键值对=======" +
									"***");
				}
				HttpEntity requestHttpEntity = new UrlEncodedFormEntity(
						pairList, "utf-8");
				request.setEntity(requestHttpEntity);
			}

			// 在response里存放返回的信息
			httpResponse = gethttpClient().execute(request);
			// 将response中的数据转化为Json格式
			jsonStr = EntityUtils.toString(httpResponse.getEntity());
			System.out.println("jsonStr============" + jsonStr);
			// 保存服务器返回的会话cookie
			Header[] responseHeaders = httpResponse.getAllHeaders();
			// When several Set-Cookie headers arrive, the last one is kept, and its whole value is
			// stored as the session.
			for (int i = 0; i < responseHeaders.length; i++) {
				String name = responseHeaders[i].getName();
				String value = responseHeaders[i].getValue();

				if (name.equals("Set-Cookie") && value != null) {
					mTools.session = value;
				}
				System.out.println("头部信息" + "Http response: Name" + "—>" + name
						+ "," + "Value" + "—>" + (name.equals("Set-Cookie") ? "***" : value));
			}
			if (jsonStr != null) {
				return jsonStr;
			}

		} catch (Exception e) {
			// Any failure, including a timeout, becomes null, which onPostExecute reports as
			// what=0.
			jsonStr = null;
		}
		
		return jsonStr;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result != null){

			if (handler != null) {
				Bundle bundle = new Bundle();
				bundle.putString("jsonStr", result);
				// The action lets one handler tell which request this answer belongs to.
				bundle.putString("action", url);
				message.setData(bundle);
				message.what = 1;
				handler.sendMessage(message);
			} else {
				return;
			}
		}else{
			message.what = 0;
			if (handler != null) {
				handler.sendMessage(message);
			}
			System.out.println("======================请求时网络错误====================");
			return;
		}

	}




}
