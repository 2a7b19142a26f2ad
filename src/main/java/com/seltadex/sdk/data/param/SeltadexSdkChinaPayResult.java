/*
 * Turns a ChinaPay reply fragment into a response code and description, and tells whether the code
 * means success. Only parseChinaPayResult fills the two fields; callers then read them through the
 * getters or isSuccessed.
 */
package com.seltadex.sdk.data.param;

import android.util.Log;
import android.util.Xml;

import com.seltadex.sdk.logging.SeltadexSdkLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class SeltadexSdkChinaPayResult {
	
	private static final String CHINAPAY_RESULT_TAG_RESPCODE = "respCode";
	
	private static final String CHINAPAY_RESULT_TAG_RESPDESC = "respDesc";
	
	private static final String CHINAPAY_RESPCODE_SUCCESS = "0000";

	private String respCode;

	private String respDesc;
	
	/**
	 * The comparison ignores case. A reply without a respCode tag leaves respCode null, and
	 * equalsIgnoreCase(null) gives false.
	 */
	public boolean isSuccessed() {
		return CHINAPAY_RESPCODE_SUCCESS.equalsIgnoreCase(respCode);

	}

	public String getRespCode() {
		return respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	
	/**
	 * Walks the wrapped text with an Android pull parser and never returns null. For example,
	 * "<respCode>0000</respCode><respDesc>ok</respDesc>" gives code "0000", description "ok", and
	 * isSuccessed true.
	 */
	public static SeltadexSdkChinaPayResult parseChinaPayResult(String scDesc) {
		SeltadexSdkChinaPayResult scResult = new SeltadexSdkChinaPayResult();
		try {
			// wrap the fragment in a root element so it parses as a document
			String newScDesc = "<chinaPay>" + scDesc + "</chinaPay>"; 
			InputStream	is = new ByteArrayInputStream(newScDesc.getBytes("utf-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
	        int eventType = parser.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
	                case XmlPullParser.START_TAG:
	                	// Tag names match in any case. Other tags are skipped, and if a tag
	                	// appears twice the later text wins.
	                	if (CHINAPAY_RESULT_TAG_RESPCODE.equalsIgnoreCase(parser.getName())) {
	                		scResult.respCode = parser.nextText();
	                	} else if (CHINAPAY_RESULT_TAG_RESPDESC.equalsIgnoreCase(parser.getName())) {
	                		scResult.respDesc = parser.nextText();
	                	}
	                	break;
	            }	
	            eventType = parser.next();
	        }
		} catch(Exception e) {
    		// On an encoding or parse error the object is still returned, holding only the fields
    		// read before the failure.
    		SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, "parseChinaPayResult", e);
    	}
		return scResult;
	}
}
