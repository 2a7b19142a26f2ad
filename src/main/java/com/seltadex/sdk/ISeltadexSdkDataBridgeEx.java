package com.seltadex.sdk;

import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;

/**
 * 数据桥的扩展事件：定投、基金转换、修改定投协议
 */
public interface ISeltadexSdkDataBridgeEx extends ISeltadexSdkDataBridge {

	void onSdkEvtRegularInvestFundSuccess(SeltadexSdkEventArgs e);

	void onSdkEvtTransformFundSuccess(SeltadexSdkEventArgs e);

	void onSdkEvtModifyRegularInvestFundSuccess(SeltadexSdkEventArgs e);
}
