/*
 * Holds the server addresses and image URLs as static strings and offers two ways to make
 * requests. Each address is built at class load by appending a path to a base taken from the
 * system property veldavio.server, or from a default when the property is unset. getHttp runs a
 * GET on a new thread and reports through a Handler with what=2, or what=0 on failure. The GET
 * path uses one lazily created static client, and calls are serialized by the class lock.
 * getJSONObject delegates a POST to HttpReTask, which reports what=1.
 */
package cn.veldavio.www.service;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class mHttpRequest {

	private static HttpClient httpClient;
	private static HttpResponse httpResponse;
	private static URI uri;
	// 存放post中的每个信息
	private static NameValuePair pair;

	/* ----------------------------请求的地址-------------------------------------------- */
	// 系统属性veldavio.server（如 http://127.0.0.1:8080/）把全部地址指向本机的替代服务器
	 public static String dianJinBang_Url = System.getProperty("veldavio.server", "http://203.0.113.1:8080/") + "Exchequer/";
	 /**
	  * Both bases read the same property, so when it is set they share one host and differ only in
	  * the "Exchequer/" and "MiniBank/" suffixes.
	  */
	 public static String veldaVio_Url = System.getProperty("veldavio.server", "http://203.0.113.2:8082/") + "MiniBank/";

	/************************** 服务协议 *********************************************/
	public static String fudexieyi = dianJinBang_Url+"yinlian/gonggao/xiaodai.jsp";

	/* --------------------------------------基金账户开户------------------------------------------------- */
	public static String open = dianJinBang_Url+"newyinlian/registerone.jsp";

	/* --------------------------------------基金账户更新开户银行卡-------------------------------------------- */
	public static String updateUser = dianJinBang_Url+"yinlian/changephone.jsp";

	/* --------------------------------------基金账户充值-------------------------------------------------- */
	public static String chongzhi = dianJinBang_Url+"newyinlian/chongzhi.jsp";

	/* --------------------------------------基金账户取现-------------------------------------------------- */
	public static String quhui = dianJinBang_Url+"newyinlian/quxian.jsp";

	/* --------------------------------------银行卡绑定-------------------------------------------------- */
	public static String bankding = dianJinBang_Url+"newyinlian/bankbinding.jsp";
	/* -----------------------------------------银行卡更换------------------------------------------------- */
	public static String bank = dianJinBang_Url+"newyinlian/retiebankcard.jsp";
	/* ----------------------------------------添加充值的银行卡--------------------------------------------- */
	public static String unbank = dianJinBang_Url+"newyinlian/resetbankcard.jsp";
	/* ----------------------------------------查询开户状态--------------------------------------------- */
	public static String pass = dianJinBang_Url+"resultServletS";
	/* ----------------------------------------查询更改银行卡状态--------------------------------------------- */
	public static String ghyhkzt = dianJinBang_Url+"bankcardsresultServlet";
	/* ----------------------------------------查询添加银行卡状态--------------------------------------------- */
	public static String bdyhkzt = dianJinBang_Url+"bindingbankcardsresultServlet";
	
	/*----------------------------------------修改基金支付密码------------------------------------------------*/
	public static String upsecret = dianJinBang_Url+"newyinlian/modifypay.jsp";
	/*----------------------------------------重置基金支付密码------------------------------------------------*/
	public static String chongzhimima = dianJinBang_Url+"newyinlian/resetpay.jsp";
	
	/* ----------------------------------------SD卡有无-------------------------------------------- */
	//SD卡判断
	public static boolean SDcardCanUse = true;
	// 本地存储路径
	public static String loadPath = Environment.getExternalStorageDirectory() + "/veldavio";
	// 存放图片地址
	public static String picture_url = System.getProperty("veldavio.server", "http://203.0.113.1/") + "MiniBank/images/";
	/**
	 * 进入
	 */
	//进入页面广告图片
	public static String action1 = mHttpRequest.picture_url + "action1" +".png";
	public static String action2 = mHttpRequest.picture_url + "action2" +".png";
	/**
	 * Parallel to actionName: index i holds the remote URL and the local file name of the same
	 * image.
	 */
	public static String [] actionpicture = {action1, action2};
	public static String [] actionName = {"/action1.png", "/action2.png"};
	
	/**
	 * 动态置顶
	 */
	public static String toutu1 = mHttpRequest.picture_url + "top3" +".png";
	public static String toutu2 = mHttpRequest.picture_url + "top2" +".png";
	public static String toutu3 = mHttpRequest.picture_url + "top1" +".png";
	/**
	 * Order is top3, top2, top1 in both arrays, so toppicture[i] and topName[i] name the same
	 * file.
	 */
	public static String [] toppicture = {toutu1,toutu2,toutu3};
	public static String [] topName = {"/top3.png","/top2.png","/top1.png"};
	
	
	// post请求对象
	private static HttpPost request = new HttpPost();

	/**
	 * Static and shared by every getHttp thread; its check-then-create is reached only inside the
	 * synchronized block below.
	 */
	private static HttpClient gethttpClient() {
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



	public static void getHttp(final String url,final Handler handler){
		new Thread(){
	
			@Override
			public void run() {
				Message message = new Message();
				try {
					URL u = new URL(url);
					// The URL is rebuilt through the multi-argument URI constructor, which quotes
					// illegal characters and drops any fragment; for example, a path "/a b"
					// becomes "/a%20b".
					URI ur = new URI(u.getProtocol(),u.getAuthority(),u.getPath(),u.getQuery(),null);
					HttpGet get = new HttpGet(ur);
					String jsonStr;
					// 单连接的httpClient一次只给一个请求用
					synchronized (mHttpRequest.class) {
						// The body is read inside the lock so the entity is consumed and the
						// single connection is released before the next thread uses the client.
						HttpResponse response = gethttpClient().execute(get);
						jsonStr = EntityUtils.toString(response.getEntity());
					}
					if(handler != null){
						Bundle bundle = new Bundle();
						bundle.putString("jsonStr", jsonStr);
						message.setData(bundle);
						// what=2 sets a GET result apart from HttpReTask's what=1.
						message.what = 2;
						handler.sendMessage(message);
					}
				} catch (IOException | URISyntaxException e) {
					// 请求时网络错误：what为0
					if(handler != null){
						// A new Message has what 0 and no data, so the handler sees a failure with
						// no body.
						handler.sendMessage(message);
					}
				}
			}
		}.start();
	
	}
	
	
	/**
	 * 
	 * @param parameters 为request请求时传递的参数
	 * @param url 请求地址，以http开头时为完整网址，否则拼接在request_url之后
	 * @param handler 接收请求结果
	 * @param request_url 为请求的网址核心部分
	 * 
	 */
	public static void getJSONObject(HashMap<String, String> parameters,
			String url, Handler handler,String request_url) {

		// Returns at once, and the result arrives later on the handler; AsyncTask.execute must be
		// called from the main thread, and the "" argument is ignored by doInBackground.
		HttpReTask reTask = new HttpReTask(parameters, url, handler,request_url);
		reTask.execute("");
	}
}
