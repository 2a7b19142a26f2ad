/*
 * Delegate that is handed a SeltadexSdkChinaPayParam through callChinaPayPlugin.
 */
package com.seltadex.sdk.delegate.chinapay;

import com.seltadex.sdk.data.param.SeltadexSdkChinaPayParam;

public interface IChinaPaySdkDelegate {
	public void callChinaPayPlugin(SeltadexSdkChinaPayParam chinaPayParam);
}
