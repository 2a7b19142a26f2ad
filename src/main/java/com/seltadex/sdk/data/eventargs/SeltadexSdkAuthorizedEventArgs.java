package com.seltadex.sdk.data.eventargs;

import com.seltadex.sdk.utils.SeltadexSdkStringUtil;

import java.util.Map;

/**
 * Several values have a deprecated key and a current key. The getters read both names, so payloads
 * using either name still resolve.
 */
public class SeltadexSdkAuthorizedEventArgs extends SeltadexSdkEventArgs {

    /** Whether the account is new. */
    @Deprecated
    private static final String NewAccount = "newAccount";

    /** The user id. */
    private static final String UserId = "userId";

    /** phone number. */
    @Deprecated
    private static final String Mobile = "mobile";

    /** phone number. */
    private static final String PhoneNum = "phoneNum";

    /** The email address. */
    private static final String Email = "email";

    /** The email address. */
    @Deprecated
    private static final String EmailAddr = "emailAddr";

    /** The access token (legacy key) */
    @Deprecated
    private static final String AuthorizedToken = "authorizedToken";

    /** The access token */
    private static final String TokenKey = "tokenKey";

    /** The access token's secret */
    private static final String TokenSecret = "tokenSecret";

    /** The user name */
    private static final String UserName = "userName";

    /** The user real name */
    private static final String RealName = "realName";

    /** The user id number */
    @Deprecated
    private static final String UserIDcard = "userIDcard";

    /** The user id number */
    private static final String IdNumber = "idNumber";

    /** The user bank card to be bind */
    @Deprecated
    private static final String BankCard = "bankCard";

    /** The user bank card to be bind */
    private static final String BankCardNo = "bankCardNo";

    /** The bank name for binding bank card */
    private static final String BankName = "bankName";

    /** The user risk ability */
    @Deprecated
    private static final String RiskAbility = "riskAbility";

    /**
     * This key is read only by the deprecated getBankSerial.
     */
    @Deprecated
    private static final String BankSerial = "bankSerial";

    /**
     * Instantiates a new shu mi sdk authorize event args.
     *
     * @param eventArgsMap the event args map
     */
    public SeltadexSdkAuthorizedEventArgs(Map<String, String> eventArgsMap) {
        super(eventArgsMap);
    }

    /**
     * 获取用户认证在数米平台的AccessToken。
     *
     * @return the AccessToken
     */
    public String getAccessToken() {
        // The legacy authorizedToken key is looked up first, and tokenKey serves only as its
        // default. So when both keys are present, the legacy value wins.
        return getValue(AuthorizedToken, getValue(TokenKey, ""));
    }

    /**
     * 获取用户注册数米平台的邮箱地址。
     *
     * @return the 用户注册数米平台的邮箱地址
     */
    public String getEmailAddr() {
        // Same order as the token: emailAddr is read first, then email, then "" as the last
        // default.
        return getValue(EmailAddr, getValue(Email, ""));
    }

    /**
     * 获取用户的手机号。
     *
     * @return the 用户的手机号
     */
    public String getMobile() {
        // mobile is read first, then phoneNum.
        return getValue(Mobile, getValue(PhoneNum, ""));
    }

    /**
     * 获取用户在数米平台的唯一标识，缺省为0
     *
     * @return the user id
     */
    public int getUserId() {
        // An absent userId gives 0. A present value that is not an integer, including "", makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(getValue(UserId, "0"));
    }

    /**
     * 获取用户性质
     *
     * @return the rISK ability
     */
    @Deprecated
    public String getRiskAbility() {
        return getValue(RiskAbility, "");
    }

    /**
     * 获取用户认证在数米平台的AccessToken Secret
     *
     * @return the AccessToke
     */
    public String getAccessTokenSecret() {
        return getValue(TokenSecret, "");
    }

    /**
     * 判断用户是否为本次调用SDK过程中新注册的用户。
     *
     * @return 如果是新注册用户则返回true，反之返回false
     */
    public boolean isNewAccount() {
        // An absent key is read as the string false.
        return SeltadexSdkStringUtil.toBoolean(getValue(NewAccount, "false"));
    }

    /**
     * 获取已认证用户的真实姓名（有可能为空）
     *
     * @return the real name
     */
    public String getRealName() {
        return getValue(RealName, "");
    }

    /**
     * 获取已认证用户的身份证号码（有可能为空）
     *
     * @return the id number
     */
    public String getIdNumber() {
        // The deprecated userIDcard key takes precedence over idNumber.
        return getValue(UserIDcard, getValue(IdNumber, ""));
    }

    /**
     * 获取已认证用户的银行卡号（有可能为空）
     *
     * @return the bank card
     */
    public String getBankCard() {
        // The deprecated bankCard key takes precedence over bankCardNo.
        return getValue(BankCard, getValue(BankCardNo, ""));
    }

    /**
     * 获取已认证用户的绑定的银行卡流水号（有可能为空）
     * @return
     */
    @Deprecated
    public String getBankSerial() {
        return getValue(BankSerial, "");
    }

    /**
     * Gets the user name.
     * @return the user name
     */
    public String getUserName() {
        return getValue(UserName, "");
    }

    /**
     * Gets the bank name.
     * @return the bank name
     */
    public String getBankName() {
        return getValue(BankName, "");
    }
}
