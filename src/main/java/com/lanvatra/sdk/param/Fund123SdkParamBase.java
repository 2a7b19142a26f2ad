/*
 * Common parent that places every fund parameter class under the trade parameter base class.
 */
package com.lanvatra.sdk.param;

import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

public class Fund123SdkParamBase extends SeltadexSdkTradeParamBase {
	// 内部封装的基金123接口的参数对象，封装后续新增在这里添加成员变量
}
