package com.lanvatra.sdk.delegator;

import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;

import java.util.Map;

/**
 * 委托接口
 */
@Deprecated
public interface Fund123OauthInterface {

	/**
	 * 获取授权码
	 */
	void getAouthToken(Map<String, String> aouthTokenInfo);

	/**
	 * 返回消费者秘钥
	 */
	String returnOauthConsumerKey();

	/**
	 * 返回消费者口令
	 */
	String returnOauthConsumerSecret();

	/**
	 * 返回access_Token
	 */
	String returnOauthToken();

	/**
	 * 返回access_Token_secret
	 */
	String returnOauthTokenSecret();

	/**
	 * 返回用户手机号
	 * 
	 * @return 用户手机号
	 */
	@Deprecated
	String returnUserPhoneNum();

	/**
	 * 当用户完成购买基金
	 * 
	 * @param fund123EventInfo
	 *            用户买基金所提供的信息
	 */
	void userPurchaseFundSuccess(Map<String, String> fund123EventInfo);

	/**
	 * 当用户完成赎回基金
	 * 
	 * @param fund123EventInfo
	 *            用户赎回基金所有提供的信息
	 */
	void userRedeemFundSuccess(Map<String, String> fund123EventInfo);

	/**
	 * 当用户完成撤单操作
	 * 
	 * @param fund123EventInfo
	 *            用户撤单所有提供的信息
	 */
	void userCancelOrderSuccess(Map<String, String> fund123EventInfo);

	/**
	 * 从合作者获取用户相关信息。
	 * 
	 * @return 用户信息，可为null
	 */
	ConsumerUserInfo readConsumerUserInfo();

	/**
	 * 当用户完成添加银行卡
	 * 
	 * @param fund123EventInfo
	 *            用户添加银行卡时所有的信息
	 */
	public void userAddBankCardSuccess(Map<String, String> fund123EventInfo);

	/**
	 * sdk的事件，应该根据不同的sdkEventTag来确定fund123EventInfo的内容
	 * 
	 * @param sdkEventTag
	 *            数米SDK事件
	 * @param fund123EventInfo
	 *            事件关联的各项信息
	 */
	public void onSdkEvent(String sdkEventTag, Map<String, String> fund123EventInfo);
}
