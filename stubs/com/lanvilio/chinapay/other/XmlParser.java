/*
 * Stand-in for the ChinaPay payment plug-in's XML parser (outside code of a payment service, which can't be had).
 * Mode 5, the host's order: <chinaPay> with the elements SeltadexSdkChinaPayParam names, into CPGlobaInfo.
 */
package com.lanvilio.chinapay.other;

import android.util.Xml;

import com.lanvilio.chinapay.util.CPGlobaInfo;

import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;

public class XmlParser {
	private int mode;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void parse(Reader reader) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(reader);
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG || mode != 5) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("merchantId")) {
				CPGlobaInfo.merchantNo = parser.nextText();
			} else if (name.equals("merchantOrderId")) {
				CPGlobaInfo.orderNo = parser.nextText();
			} else if (name.equals("merchantOrderTime")) {
				CPGlobaInfo.orderTime = parser.nextText();
			} else if (name.equals("orderKey")) {
				CPGlobaInfo.featureCode = parser.nextText();
			} else if (name.equals("sign")) {
				CPGlobaInfo.signature = parser.nextText();
			}
		}
	}
}
