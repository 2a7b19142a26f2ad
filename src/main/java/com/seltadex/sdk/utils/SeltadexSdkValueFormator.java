/*
 * Turns raw numbers, date strings and account numbers into display strings with Chinese units and
 * labels. Null input renders as "--". The percent and precision methods also render the value
 * -1985 as "--". A static initializer builds shared NumberFormat and SimpleDateFormat instances
 * once at class load. The compact and C#-style patterns are used for parsing, and the dashed
 * patterns for output. toDate tries three input patterns in turn, and reformatDate and
 * reformatDateTime build on it.
 */
package com.seltadex.sdk.utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SeltadexSdkValueFormator {

	/**
	 * Placeholder returned for null, unparsable or excluded input by most methods here.
	 */
	private static final String NULL_VALUE = "--";
	public static final String STRING_NO_DISCOUNT = "无折扣";
	
	/**
	 * Divisor for the 万 unit in toAssetNumber.
	 */
	private static final int TEN_THOUSAND = 10000;
	/**
	 * Divisor for the 亿 unit in toAssetNumber.
	 */
	private static final int HUNDRED_MILLIONS = 100000000;
	
	/**
	 * Index 0 is 周一, so with the minus one in toWeekDay, day 1 maps to 周一 and day 7 to 周日.
	 */
	private static final String[] WeekDays = {"周一","周二","周三","周四","周五","周六","周日"};
	
	/**
	 * This and the format fields below are assigned only in the static block at the end of the
	 * class.
	 */
	private static NumberFormat moneyNumberFormat;
	private static SimpleDateFormat tradeApplyDateTimeFormat,tradeApplyDateFormat;
	private static SimpleDateFormat defaultSimpleDateTimeFormat;
	private static SimpleDateFormat defaultSimpleDateFormat;
	
	private static SimpleDateFormat csharpDateFormatS;
	private static SimpleDateFormat csharpDateFormatM;
	private static SimpleDateFormat csharpDateFormatMZ;
	
	/**
	 *输出百分率
	 * @param requiredbase	val除本参数是否需求基本除100，例如20%，希望输出20.00%，则val是0.2，本参数是true，val是20，本参数是false
	 * @param positivePlus	正出是否显示加号
	 * @param val			原始数值
	 * @return
	 */
	public static String toPercent(Double val, boolean requiredbase, boolean positivePlus) {
		String r = NULL_VALUE;
		// For example, toPercent(0.2, true, false) gives "20.00%", and toPercent(20.0, false,
		// true) gives "+20.00%". Zero and negative values never get a plus sign.
		if ((val != null) && (val != -1985D)) {
			r = String.format(Locale.CHINA, "%.2f%%", val*(requiredbase? 100:1));
			if (positivePlus && (val > 0)) {
				r = "+"+r;
			}
		}
		return r;
	}
	
	/**
	 * Unparsable or null text leaves val null, which the Double overload renders as "--".
	 */
	public static String toPrecious(String valstr, int precison) {
		Double val = null;
		try{
			val = Double.parseDouble(valstr);
		} catch(Exception ex) {}
		return toPrecious(val, precison);
	}
	
	public static String toPrecious(Double val, int precison) {
		String r = NULL_VALUE;
		if ((val != null) && (val != -1985D)) {
			// Builds a pattern such as "%.2f" when precison is 2. Unlike the other methods here,
			// the next line formats in the device default locale.
			String precisionFormat = String.format(Locale.CHINA, "%%.%df", precison);
			r = String.format(precisionFormat, val);
		}
		return r;
	}
	
	/**
	 * 输出精确值，用于显示收益、净值类
	 * @param valstr
	 * @return
	 */
	public static String toPrecious(String valstr, int precison, boolean positivePlus) {
		Double val = null;
		try{
			val = Double.parseDouble(valstr);
		} catch(Exception ex) {}
		return toPrecious(val, precison,positivePlus);
	}
	
	/**
	 * 输出精确值，用于显示收益、净值类
	 * @param val
	 * @return
	 */
	public static String toPrecious(Double val, int precison,boolean positivePlus) {
		// Delegates the formatting, then prepends "+" only for strictly positive values, so (1.5,
		// 2, true) gives "+1.50".
		String r = toPrecious(val, precison);
		if (positivePlus && (val != null) && (val > 0)) {
			r = "+"+r;
		}
		return r;
	}
	
	@Deprecated
	public static String doubleToString(final double val){
		// Uses the default-locale number format with grouping and up to 12 fraction digits,
		// dropping trailing zeros.
		NumberFormat formatter = NumberFormat.getNumberInstance();    
		formatter.setMaximumFractionDigits(12);    
		String sdouble = formatter.format(val);    
		return sdouble;
	}
	
	/**
	 * 折扣格式
	 * @param d
	 * @return
	 */
	public static String toDiscount(Double d, boolean needMultiple100) {
		String discountStr = STRING_NO_DISCOUNT;
		if (d!=null){
			// With needMultiple100, 0.85 rounds to 85 and gives "85折", while 0.8 becomes 80 and
			// then 8, giving "8折". Without it, the cast truncates, so 85.9 gives "85折". Values of
			// 100 or more keep "无折扣".
			int discountInt = (int)(needMultiple100 ? Math.round(d * 100) : d);
			if (discountInt<100){
				if (discountInt%10==0){
					discountInt/=10;
				}
				discountStr = discountInt + "折";
			}
		}
		return discountStr;
	}
	
	/**
	 * 资产（基金规模）显示格式
	 * @Title toAssetNumber
	 * @param d
	 * @return
	 */
	public static String toAssetNumber(Double d){
		String ret = NULL_VALUE;
		if (d!=null){
			double val , val1; int multiple;
			// A truncated quotient above zero means d is at least 100000000. For example,
			// 250000000 gives "2.50亿", 25000 gives "2.50万" and 9999 gives "9999.00". Negative
			// values always fall through to the plain branch.
			multiple = (int)(d / HUNDRED_MILLIONS);
			val = d / HUNDRED_MILLIONS;
			if (multiple>0){
				ret = String.format(Locale.CHINA, "%.2f亿", val);
			}else{
				val1 = d/TEN_THOUSAND;
				if (val1 >= 1){
					ret = String.format(Locale.CHINA, "%.2f万", val1);
				}else{
					ret = String.format(Locale.CHINA, "%.2f", d);
				}
			}
		}
		return ret;
	}
	
	/**
	 * 显示倍率
	 * @param d
	 * @param m
	 * @return
	 */
	public static String getMultiple(Double d,Double m){
		String r = NULL_VALUE;
		// A null operand or a divisor equal to 0.0 gives "--". Otherwise the ratio is shown with
		// one decimal, so 3 and 2 give "1.5".
		if ((d == null) || (m == null) || (m.equals(0D))){
		}else{
			double multiple = d / m;
			r = String.format(Locale.CHINA, "%.1f", multiple);
		}
		
		
		return r;
	}

	/**
	 * 金额显示
	 * @param d
	 * @return
	 */
	public static String toMoney(Double d){
		// Always shows exactly two decimals with Chinese-locale grouping, so 1234.5 gives
		// "1,234.50".
		return (d == null) ? NULL_VALUE : moneyNumberFormat.format(d);
	}
	
	/**
	 * 组合基金代码与名称，用于显示
	 * @param fundcode
	 * @param fundname
	 * @return
	 */
	public static String combineCodeAndName(String fundcode , String fundname){
        // A null code or name is written as "null" by String.format.
        return String.format("[%s] %s", fundcode, fundname);
	}
	
	/**
	 * 将原始日期字符串与时间字符串组合转换为标准日期时间
	 * @param undelimed_date
	 * @param undelimed_time
	 * @return
	 */
	public static String toDateTimeFromUndelimed(final String undelimed_date , final String undelimed_time){
		String dts = String.format("%s %s", undelimed_date,undelimed_time);
		try {
			// Expects the date as yyyyMMdd and the time as HHmmss. On a parse failure, the
			// space-joined raw text is returned unchanged.
			Date d = tradeApplyDateTimeFormat.parse(dts);
			dts = defaultSimpleDateTimeFormat.format(d);
		} catch (Exception e) {}
		return dts;
	}
	
	/**
	 * 将原始日期字符串转换为标准日期
	 * @param undelimed_date
	 * @return
	 */
	public static String toDateFromUndelimed(String undelimed_date){
		try{
			// The literal "99991231" becomes "--". A null input throws on equals, which is caught,
			// so null is returned. Other unparsable text is returned as given.
			if (undelimed_date.equals("99991231")){
				undelimed_date = NULL_VALUE;
			}else{
				Date d = tradeApplyDateFormat.parse(undelimed_date);
				undelimed_date = defaultSimpleDateFormat.format(d);
			}
		}catch(Exception e){}
		return undelimed_date;
	}
	
	/**
	 * 隐去银行卡号或身份证号，保留最前的开始个和最后的个，形如6222****1234
	 * @param bankAcco
	 * @param foreReserve	最前的
	 * @param tailReserve	最后个
	 * @return
	 */
	public static String toMaskedBankAcco(String bankAcco,int foreReserve,int tailReserve){
		if (bankAcco == null){
			bankAcco="";
		}else if (bankAcco.length()>(foreReserve+tailReserve)){
			int lastIndex = bankAcco.length();
			String foreStr = bankAcco.substring(0, foreReserve);
			String tailStr = bankAcco.substring(lastIndex - tailReserve, lastIndex);
			bankAcco = String.format("%s****%s", foreStr , tailStr);
		}
		return bankAcco;
	}
	
	/**
	 * 将星期值转为中文星期字符串
	 * @param day
	 * @return
	 */
	public static String toWeekDay(String day) {
		String dateStr = day;
		try {
			int t = Integer.parseInt(day);
			// "3" gives 周三. Non-numeric text or values outside 1 to 7 throw, which is caught, and
			// the input is returned unchanged.
			dateStr =  WeekDays[t-1];
		} catch (Exception e) {}
		return dateStr;
		
	}
	
	/**
	 * 将星期值转为中文星期字符串
	 * @param day
	 * @return
	 */
	public static String toWeekDay(int day) {
		String dateStr = Integer.toString(day);
		try {
			// Out-of-range days return their decimal string, for example "0" or "8".
			dateStr =  WeekDays[day-1];
		} catch (Exception e) {}
		return dateStr;
		
	}

	/**
	 * 将字符串转为C#生成的内部日期格式Date类型
	 * @param dateStr	对应C#生成的DateTime类型，可接受"yyyy-MM-dd'T'HH:mm:ss"，"yyyy-MM-dd'T'HH:mm:ss.SSS"，"yyyy-MM-dd'T'HH:mm:ss.SSSZ"三种时间格式
	 * @return	对应转换的Date类型
	 */
	public static Date toDate(final String dateStr){
		Date d = null;
		boolean success = false;
		try {
			// SimpleDateFormat.parse ignores trailing text, so any string that starts with a full
			// seconds-level timestamp is taken here and its fraction or zone is dropped. The next
			// two patterns are tried only when this parse fails. Null is returned if all three
			// fail.
			d = csharpDateFormatS.parse(dateStr);
			success = true;
		} catch (Exception e) {}

		if (!success){
			try {
				d = csharpDateFormatM.parse(dateStr);
				success = true;
			} catch (Exception e) {}
		}
		if (!success){
			try {
				d = csharpDateFormatMZ.parse(dateStr);
			} catch (Exception e) {}
		}
		return d;
	}
	
	/**
	 * 将原始接口的非标准日期格式字符串转为yyyy-MM-dd形式
	 * @param dateStr	对应C#生成的DateTime类型，可接受"yyyy-MM-dd'T'HH:mm:ss"，"yyyy-MM-dd'T'HH:mm:ss.SSS"，"yyyy-MM-dd'T'HH:mm:ss.SSSZ"三种时间格式
	 * @return	转换后的yyyy-MM-dd形式字符串，错误时返回“--”
	 */
	public static String reformatDate(final String dateStr){
		//将字符转为Date类型
		Date d = toDate(dateStr);
		//声明转换后的字符串
		String ret = NULL_VALUE;
		// A null from toDate, whether from null or unparsable input, leaves the "--" placeholder.
		if (d!=null){
			try {
				//转为yyyy-MM-dd的日期
				ret =  defaultSimpleDateFormat.format(d);
			} catch (Exception e) {}
		}
		return ret;
	}
	
	/**
	 * 将原始接口的非标准日期格式字符串转为yyyy-MM-dd HH:mm:ss形式
	 * @param dateStr	对应C#生成的DateTime类型，可接受"yyyy-MM-dd'T'HH:mm:ss"，"yyyy-MM-dd'T'HH:mm:ss.SSS"，"yyyy-MM-dd'T'HH:mm:ss.SSSZ"三种时间格式
	 * @return	转换后的yyyy-MM-dd HH:mm:ss形式字符串，错误时返回“--”
	 */
	public static String reformatDateTime(final String dateStr){
		//将字符转为Date类型
		Date d = toDate(dateStr);
				//声明转换后的字符串
		String ret = NULL_VALUE;
		// Same placeholder rule as reformatDate, but the output also includes the time.
		if (d!=null){
			try {
				//转为yyyy-MM-dd HH:mm:ss的日期时间
				ret =  defaultSimpleDateTimeFormat.format(d);
			} catch (Exception e) {}
		}
		return ret;
	}
	
	static {
		// Runs once at class load, before any method can use these formats. Setting both the
		// minimum and maximum fraction digits to 2 forces exactly two decimals.
		moneyNumberFormat = NumberFormat.getInstance(Locale.CHINA);
		moneyNumberFormat.setMaximumFractionDigits(2);
		moneyNumberFormat.setMinimumFractionDigits(2);
		
		// Compact input patterns with no separators, used by the Undelimed methods.
		tradeApplyDateTimeFormat = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.CHINA);
		tradeApplyDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);		

		// Dashed output patterns shared by the date methods.
		defaultSimpleDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		defaultSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		
		// Input patterns for C#-style timestamps, tried in this order by toDate.
		csharpDateFormatS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
		csharpDateFormatM = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.CHINA);
		csharpDateFormatMZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);
	}
	
}
