/*
 * Shared static helpers and app-wide state. Public static fields hold the session, balance and
 * page flags. A private "config" SharedPreferences file, opened by init, stores data through
 * readData and writeData, so init must run before any preference access because sp stays null
 * until then. Login is marked by a stored "userInfo" JSON string. Its user_id or user_phone feeds
 * the request builders, which hand parameter maps and endpoint names to mHttpRequest.getJSONObject
 * with a caller's Handler, and the dialogs send the user to login or card binding. The rest are
 * standalone converters for hashing, dates, number formatting, validation and device network
 * details.
 */
package cn.veldavio.www.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import cn.veldavio.www.R;
import cn.veldavio.www.WebActivity;
import cn.veldavio.www.login.LoginActivity;
import cn.veldavio.www.util.ActionObject;
import cn.veldavio.www.util.MessageDialog;

import com.lanvatra.sdk.oauth.Base64Encoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共工具类
 */
public class mTools {
    /**
     * Set only by init; here it serves solely as the context for the toast in getLocalIpAddress,
     * so that path needs init to have run.
     */
    private static Context mContext;
    /**
     * 用户第一次登录
     */
    public static String newPeople = "0";

    /**
     * 自选股的股号集合
     */
    public static List<String> selectgegu = new ArrayList<String>();
    /**
     * 是否绑定银行卡
     */
    public static boolean isBankCard = false;

    /**
     * 账户余额
     * 未登录的时候是0
     * 登录的时候是真实的值
     */
    public static String currmoney = "0";

    /**
     * Backing store for readData and writeData, opened by init on the private "config" file; it is
     * null until init runs.
     */
    public static SharedPreferences sp;

    /**
     * 用户登录后的session值、
     */
    public static String session = "";

    /**
     * 账户电金币
     */
    public static String totledianjibi = "0.00";

    /**
     * 可用电金币
     */
    public static String keyong_dianjinbi = "0.00";

    /**
     * 冻结电金币
     */
    public static String dongjie_dianjinbi = "0.00";

    /**
     * 已赚取佣金
     * 未登录，值为0
     * 登录，真实的值
     */
    public static String totalpaymoney = "0";
    /**
     * 理财金
     */
    public static String totalexchangemoney = "0";
    /**
     * 账户电金币
     */
    public static String dffjfb = "0";

    /**
     * 用户要编辑的银行卡id
     */
    public static String yinliancard_id = "";
    /**
     * 推荐有礼弹框状态
     */
    public static boolean isOpen = false;
    /**
     * 充值跳到资金管理
     * 未到账弹框，记录从哪里跳到的提现 1首页 2资金管理 3投资记录 4收益 5账单
     */
    public static String whereto = "";

    /**
     * 状态
     */
    public static int current_position = 0;
    /**
     * 通道ID
     */
    public static String shipan = "";

    /**
     * 是否初次来到首页
     */
    public static boolean isFirst = false;

    public static boolean isOne = false;
    public static int index = 0;

    public static List<ActionObject> message_datas = new ArrayList<ActionObject>();

    public static List<Drawable> drawable = new ArrayList<Drawable>();

    public static List<Bitmap> drawable_top = new ArrayList<Bitmap>();
    public static Map<String, String> map_drawable_top = new HashMap<String, String>();

    public static List<Bitmap> sdk_drawable = new ArrayList<Bitmap>();

    /**
     * 当前页面进入理财详情项目
     * 订单提交后，如果进入理财详情；如果从持仓;将投资按钮去掉
     */
    public static boolean is_buy = false;
    // 初始 context
    public static void init(Context context) {
        mContext = context;
        // MODE_PRIVATE keeps the file readable only by this app; calling init again simply reopens
        // the same file.
        sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * 将传入的字符串进行MD5加密
     *
     * @param strSrc strSrc将要加密的字符串
     * @return MD5加密后的字符串
     */
    public static String encodeByMD5(String strSrc) {
        // Hashes the UTF-8 bytes and renders each of the 16 digest bytes as two lowercase hex
        // digits, giving a 32-character string.
        MessageDigest algorithm = null;
        try {
            algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(strSrc.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            // A missing MD5 provider ends the whole process instead of returning to the caller.
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte d[] = algorithm.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < d.length; i++) {
            // 0xff & d[i] turns the signed byte into 0..255; values below 16 yield one hex digit,
            // so a leading 0 is added, e.g. byte 0x0a becomes "0a" rather than "a".
            if (Integer.toHexString(0xff & d[i]).length() == 1)
                hexString.append("0").append(Integer.toHexString(0xFF & d[i]));
            else
                hexString.append(Integer.toHexString(0xFF & d[i]));

        }
        return hexString.toString();
    }

    /**
     * 短信验证码的接口
     *  type  1:注册   2：找回提现密码(验证当前手机号)  3：修改手机号(验证当前手机号)  4：绑定新卡（7天内）
     *   5  修改银行卡 先验证短信
     */
    public static void sendSMS(String phone,Handler handler,String type){
        HashMap<String, String> Parameters = new HashMap<String, String>();
        Parameters.put("phone", phone);
        Parameters.put("type", type);
        // Hands the phone and type to mHttpRequest.getJSONObject for sendSMSByType.do on the
        // veldaVio_Url base, together with the caller's handler.
        mHttpRequest.getJSONObject(Parameters,"sendSMSByType.do",handler,mHttpRequest.veldaVio_Url);
    }

    public static void sendSMS(String phone,Handler handler){
        HashMap<String, String> Parameters = new HashMap<String, String>();
        Parameters.put("phone", phone);
        // Same request as above without a type parameter, sent to sendSMS.do instead.
        mHttpRequest.getJSONObject(Parameters,"sendSMS.do",handler,mHttpRequest.veldaVio_Url);
    }

    /*根据手机的分辨率从 dp 的单位 转成为 px(像素) */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10.3 dp at density
        // 2.0 gives 20.6 + 0.5 = 21.1, cast to 21 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /*根据手机的分辨率从 px(像素) 的单位 转成为 dp */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding: 25 px at density 1.5 gives 16.67 + 0.5, cast
        // to 17 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 读取数据
     */
    public static String readData(String key) {
        // Returns null when the key was never written; the code here treats a null "userInfo"
        // entry as not logged in.
        return sp.getString(key, null);
    }

    /**
     * 写入数据
     */
    public static boolean writeData(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously and reports whether the save succeeded.
        return editor.commit();
    }

    /**
     * 按指定格式获取当前时间
     */
    public static String currentDate(String formation){
        // formation is a SimpleDateFormat pattern, and an invalid one throws
        // IllegalArgumentException; the device's default time zone and locale apply.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf=new SimpleDateFormat(formation);
        return sdf.format(new Date());
    }

    /**
     * 明天的日期
     */
    public static String tomorrow(){
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, 1 ); //把日期往后增加一天.整数往后推,负数往前移动
        // The pattern mixes literal CJK characters with the fields, so this output does not match
        // the yyyy-MM-dd forms parsed by isDateBefore or getDateDays.
        String currDateStr = new SimpleDateFormat("yyyy年-MM月-dd日").format(cal.getTime());
        return currDateStr;
    }
    /**
     * 判断过期时间与当前时间的大小
     */
    public static boolean isDateBefore(String time){
        // Stays false when time cannot be parsed, so bad input reads as not yet passed.
        boolean b = false;
        try {
            Date nowdate = new Date();//现在的时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//小写的mm表示的是分钟
            Date d = sdf.parse(time);
            // Strictly earlier: a time equal to now to the millisecond returns false.
            b = d.before(nowdate);
        } catch (ParseException e) {
        }
        return b;
    }
    /**
     * 指定时间加上d天的日期
     */
    public static String secenerDate(String time,int d){
        // Expects time to start with eight digits in yyyyMMdd order; shorter input throws
        // StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
        int year = Integer.valueOf(time.substring(0,4));
        // Calendar months are zero-based, so the two-digit month is reduced by one.
        int mm = Integer.valueOf(time.substring(4,6))-1;
        int dd = Integer.valueOf(time.substring(6,8));
        GregorianCalendar gc=new GregorianCalendar();
        // set(year, month, day) keeps the hour, minute and second from construction, so the
        // formatted time part is the current time of day, not midnight.
        gc.set(year, mm, dd);

        // Adding to DAY_OF_YEAR rolls across month and year ends, and a negative d moves
        // backwards.
        gc.add(Calendar.DAY_OF_YEAR,d);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String tgDate = sdf.format(gc.getTime());
        return tgDate;
    }

    /**
     * 日期 相差天数
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int getDateDays(String date1, String date2) {
        // Returns date1 minus date2 in whole days: positive when date1 is later, and 0 on any
        // parse failure.
        int day = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            // Integer division by 86,400,000 ms truncates toward zero, so partial days are
            // dropped.
            long diffMin = (d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000);
            day = (int) diffMin;
            return day;
        } catch (Exception e) {
        }
        return day;
    }

    /**
     * 判断是否是刷新页面
     */
    public static boolean isRefresh(String time1 , String time2){
        // time1 and time2 are appended directly after the yyyy-MM-dd date, so each must supply the
        // space and HH:mm:ss itself, e.g. " 09:30:00"; otherwise parsing fails and isDateBefore
        // yields false.
        boolean in = isDateBefore(currentDate("yyyy-MM-dd")+time1);
        boolean out = isDateBefore(currentDate("yyyy-MM-dd")+time2);
        // True only inside today's window: time1 has passed but time2 has not.
        return   in && !out;
    }

    /**
     * 根据用户id修改用户积分
     */
    public static void updateUserIntegal(String addmoney,String minusmoney,String url,Handler handler,String tradecontent){
        // Does nothing unless userInfo is stored; a missing user_id or malformed JSON drops the
        // request after printing the stack trace.
        if(mTools.readData("userInfo")!=null){
            //有用户登录
            try {
                HashMap<String, String> Parameters = new HashMap<String, String>();
                JSONObject json = new JSONObject(mTools.readData("userInfo"));
                Parameters.put("userid", json.getString("user_id"));
                Parameters.put("addmoney", addmoney);
                Parameters.put("minusmoney", minusmoney);
                Parameters.put("tradecontent", tradecontent);
                // url is the endpoint name chosen by the caller, sent on the same veldaVio_Url
                // base.
                mHttpRequest.getJSONObject(Parameters,url,handler,mHttpRequest.veldaVio_Url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 点金币的明细
     * 微理财账户总金额
     * 余额
     * 冻结金额总额
     */
    public static void getUserintegal(String url,Handler handler){
        // Same login guard and user_id lookup as updateUserIntegal, but only userid is sent to the
        // caller's endpoint.
        if(mTools.readData("userInfo")!=null){
            //有用户登录
            try {
                JSONObject json = new JSONObject(mTools.readData("userInfo"));
                HashMap<String, String> Parameters = new HashMap<String, String>();
                Parameters.put("userid", json.getString("user_id"));
                mHttpRequest.getJSONObject(Parameters,url,handler,mHttpRequest.veldaVio_Url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 查询集团用户支付宝信息
     */
    public static void sendcheckAlipay(Handler handler){
        try {
            // No login check here: the stored userInfo is parsed directly, so callers need a
            // logged-in user first.
            JSONObject json = new JSONObject(mTools.readData("userInfo"));
            HashMap<String, String> Parameters = new HashMap<String, String>();
            Parameters.put("userid", json.getString("user_id"));
            mHttpRequest.getJSONObject(Parameters,"checkAlipay.do",handler,mHttpRequest.veldaVio_Url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从网络中获取图片资源
     */
    public static Bitmap imageFormSDK(String url) {
        Bitmap bitmap =null;
        try (InputStream in = new BufferedInputStream(new URL(url).openStream(), 2048)) {
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            final BufferedOutputStream out = new BufferedOutputStream(dataStream, 2048);
            copy(in, out);
            // The flush pushes the last buffered bytes into dataStream before toByteArray; without
            // it up to 2048 bytes could be missing.
            out.flush();
            final byte[] data = dataStream.toByteArray();

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel and drops alpha, half the memory of ARGB_8888.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;

            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,opt);
        }catch(IOException e){
            e.printStackTrace();
        }
        return bitmap;
    }
    /* copy方法*/
    public static void copy(InputStream in, OutputStream out)throws IOException {
        // Reads in 2048-byte chunks until end of stream; neither stream is flushed or closed here,
        // so callers do that.
        byte b[]=new byte[2048];
        int read;
        while((read=in.read(b))!=-1){
            out.write(b,0,read);
        }
    }

    /**
     * 获取用户的信息
     */
    public static String getUserInfo(String info){
        // Returns "" when no user is stored or the key is absent; getString returns numeric values
        // as text.
        String userid = "";
        if(mTools.readData("userInfo")!=null){
            try {
                JSONObject jsonObject = new JSONObject(mTools.readData("userInfo"));
                userid = jsonObject.getString(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return userid;
    }

    /**
     * 纯数字
     */
    public static boolean isNum(CharSequence s){
        // The * quantifier also matches the empty string, so "" returns true.
        String pattern2 = "[0-9]*";
        Pattern p2 = Pattern.compile(pattern2);
        Matcher m2 = p2.matcher(s);
        return m2.matches();
    }

    /**
     * 数字和字母组合
     */
    public static boolean isNum_or_English(CharSequence s){
        // Only ASCII letters and digits qualify, and the empty string also matches.
        String pattern2 = "[a-z0-9A-Z]*";
        Pattern p2 = Pattern.compile(pattern2);
        Matcher m2 = p2.matcher(s);
        return m2.matches();
    }
    public static void toastUtil(Context mContext, String content) {
        Toast toast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
        // Centres the short toast instead of using the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * null的时候，返回-1
     */
    public static int string_to_in(String content){
        // Anything other than the three null-like forms goes to Integer.valueOf, so "12a" or an
        // out-of-range number throws NumberFormatException.
        return !isNull(content) ? Integer.valueOf(content) : -1;
    }

    /**
     * 对象的值为null 或者为""的时候，返回真
     */
    public static boolean isNull(String str) {
        // The literal text "null" is treated as empty, just like null and "".
        return (str == null || str.equals("") ||str.equals("null")) ? true : false;
    }

    /**
     * 对象的值为null 或者为""的时候，返回""
     */
    public static String isNullReturnKong(String str) {
        return (str == null || str.equals("") ||str.equals("null")) ? "" : str;
    }

    /**
     * 数值的值为null 或者为""的时候，返回"0"
     */
    public static String isKong(String str) {
        // Yields "0" so the result can go straight into numeric parsing.
        return (str == null || str.equals("") ||str.equals("null")) ? "0" : str;
    }

    /**
     * 计算当前价与昨收价的相比的百分比
     * @return
     */
    public static String jisuan(String zuixinjia,String zuoshoujia){
        DecimalFormat formatter = new DecimalFormat("0.00");
        // Change relative to the previous close: latest 10.5 and previous 10 give 0.05, formatted
        // as "+5.00%"; zero change also gets a plus sign.
        float a = (Float.parseFloat(zuixinjia)-Float.parseFloat(zuoshoujia))/Float.parseFloat(zuoshoujia);
        String dzfd ;
        if(a>=0){
            dzfd = "+"+formatter.format(a*100f)+"%";
        }else {
            dzfd  = formatter.format(a*100f)+"%";
        }
        return dzfd ;
    }

    /**
     * 收益率
     * @return
     */
    public static String shouyilv(Double zongyingkui,Double jingzhi){
        DecimalFormat formatter = new DecimalFormat("0.00");
        // Ratio times 100, e.g. 50 over 1000 gives "+5.00%"; null arguments throw on unboxing.
        Double value = (zongyingkui/jingzhi)*100;
        String syl ;
        if(value>=0){
            syl = "+"+formatter.format(value)+"%";
        }else {
            syl  = formatter.format(value)+"%";
        }
        return syl ;
    }

    /**
     * 计算持有总成本
     * @return
     */
    public static String chenbenzongjia(String benjia,String num){
        DecimalFormat formatter = new DecimalFormat("0.000");
        // Unit cost times quantity with three decimals: "12.5" and "100" give "+1250.000"; zero
        // and positive results get a plus sign.
        float a = Float.parseFloat(benjia)*Float.parseFloat(num);
        String zongjia ;
        if(a>=0){
            zongjia = "+"+ formatter.format(a);
        }else {
            zongjia = formatter.format(a);
        }
        return zongjia ;
    }

    /**
     * 计算持有总资产
     * @return
     */
    public static String zongzichan(String zuixinjia,String shuliang){
        DecimalFormat formatter = new DecimalFormat("0.000");
        // Same arithmetic and format as chenbenzongjia using the latest price: "3.2" times "500"
        // gives "+1600.000".
        float a = Float.parseFloat(zuixinjia)*Float.parseFloat(shuliang);
        String dzfd ;
        if(a>=0){
            dzfd = "+"+formatter.format(a);
        }else {
            dzfd  = formatter.format(a);
        }
        return dzfd ;
    }

    /**
     * json字符串转为json对象
     */
    public static String stringtoJSON(String jsonstring,String name){
        // Extracts one field as text rather than returning an object: "" for null-like input,
        // invalid JSON or a missing name.
        String value = "";
        if(!isNull(jsonstring)){
            try {
                JSONObject json = new JSONObject(jsonstring);
                value = json.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 可用余额
     * 账户可用余额
     * @return
     */
    public static String keyongtuozijin(String yue,String dongjie){
        DecimalFormat formatter = new DecimalFormat("0.00");
        // Balance minus the frozen amount, with two decimals and no plus sign: "100" and "30.5"
        // give "69.50"; a negative result keeps its minus.
        float a = Float.parseFloat(yue)-Float.parseFloat(dongjie);
        String dzfd  = formatter.format(a);
        return dzfd ;
    }

    /**
     * 获取机器的ip地址
     * @return
     */
    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order, skipping
            // IPv6, or null when none is found.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()&&inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }
        catch (SocketException ex) {
            // The toast uses the context saved by init.
            toastUtil(mContext, "请您先打开网络");
        }
        return null;
    }

    /**
     * 获取手机的mac地址
     * @return
     */
    public static String getMacAddress(Context context){
        // Twelve zeros come back whenever the Wi-Fi service, connection info or address is
        // unavailable, or any exception occurs.
        String macAddress = "000000000000";
        WifiManager wifiMgr = null;
        try {
            wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
            if (null != info) {
                if (!TextUtils.isEmpty(info.getMacAddress()))
                    macAddress = info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return macAddress;
    }

    /**
     * 　　 * 返回数据格式为mac地址;ip地址;用户关联的手机号
     *
     * 　　 * @return
     */
    public static String getMac(Context context) {
        // Joins three parts with semicolons; a null IP is appended as the text "null", and the
        // phone part is "" when nobody is logged in.
        StringBuffer sb = new StringBuffer();
        sb.append(getMacAddress(context));
        sb.append(";");
        sb.append(getLocalIpAddress());
        sb.append(";");
        sb.append(getUserInfo("user_phone"));
        return sb.toString();
    }

    /**
     * 检查网络连接是否可用
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, no active network, or a network reported unavailable all return false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 检测本地有没有图片
     * @param url
     * @param d
     * @return
     */
    public static boolean getPicture(String[] url,List<Bitmap> d){
        // d is cleared first, then filled with one bitmap per file found under
        // mHttpRequest.loadPath.
        d.clear();
        boolean b = true;
        for(int i=0;i<url.length;i++){
            File file = new File(mHttpRequest.loadPath+url[i]);
            // The first missing file stops the scan and returns false, leaving d with the bitmaps
            // decoded before it.
            if(!file.exists()){
                b = false;
                break;
            }
            Bitmap bm = imageFormSDK("file://"+mHttpRequest.loadPath+url[i]);
            // A file that exists but fails to decode is skipped without changing the result, so d
            // can end up shorter than url.
            if(bm!=null){
                d.add(bm);
            }
        }
        return b;
    }

    /**
     * 提示框
     * String prompt
     * context
     */

    public static MessageDialog showDialog(Context context,String prompt){
        // Shows the dialog at once and returns it so callers can attach a click listener, as
        // isLogin and bankDialog do.
        MessageDialog oDiaLog = new MessageDialog(context);
        oDiaLog.setTitle("提示");
        oDiaLog.setContentText(prompt);
        oDiaLog.show();
        return oDiaLog;
    }

    /**
     *  是否登录
     */
    public static boolean isLogin(Context context){
        final Context con = context;
        // Returns false immediately while the dialog is still showing; the caller does not wait
        // for the user's choice.
        if(mTools.readData("userInfo")==null){
            final MessageDialog oDiaLog = showDialog(context, "您还未登录，请先登录!");
            oDiaLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        // Only the confirm button opens LoginActivity; any click dismisses the
                        // dialog after the switch.
                        case R.id.btn_dialog_sure:
                            Intent intent = new Intent(con, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            con.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                    oDiaLog.dismiss();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 验证邮箱地址正确性
     */
    public static boolean isNameAdressFormat(String email)
    {
        boolean isExist = false;
        Pattern p = Pattern.compile("\\w+@(\\w+\\.)+[a-z]{2,}");
        Matcher m = p.matcher(email);
        boolean b = m.matches();
        if (b)
        {
            isExist = true;
        }
        return isExist;
    }

    /**
     * 币，整万或整千的数值换成以万、千为单位
     * @param str
     * @return
     */
    public static String bqw(String str){
        // Null-like input gives ""; a non-numeric string throws NumberFormatException.
        String dw ="";
        if(!isNull(str)){
            // Ten-thousands are checked before thousands, so "20000" gives "2.0万" rather than
            // "20.0千", "3000" gives "3.0千" and "1500" is returned unchanged; the Double-to-text
            // step keeps ".0", and "0" gives "0.0万".
            if(Double.valueOf(str)%10000==0){
                dw = Double.valueOf(str)/10000+"万";
            }else if(Double.valueOf(str)%1000==0){
                dw = Double.valueOf(str)/1000+"千";
            }else{
                dw = str;
            }
        }
        return dw;
    }

    /**
     * Compares value with each adapter item's toString, selects the first equal item with
     * animation, and leaves the selection unchanged if none matches.
     */
    public static void setSpinnerItemSelectedByValue(Spinner spinner,String value){
        SpinnerAdapter apsAdapter = spinner.getAdapter();
        int k = apsAdapter.getCount();
        for(int i=0;i<k;i++){
            if(value.equals(apsAdapter.getItem(i).toString())){
                spinner.setSelection(i,true);// 默认选中项
                break;
            }
        }
    }

    /**
     * 加密
     * @param str
     * @return
     */
    public static String getBASE64(String str){
        // Encodes the UTF-8 bytes with the imported Base64Encoder; s stays null only if UTF-8 were
        // unsupported.
        byte[] b = null;
        String s = null;
        try {
            b = str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (b != null) {
            s = Base64Encoder.encode(b);
        }
        // Prints the encoded text to standard output on every call.
        System.out.println(s);
        return s;
    }

    /**
     * 是否绑定银行卡
     * @param context
     */
    public static void bankDialog(final Context context) {
        // The confirm button opens WebActivity with the "url" extra set to mHttpRequest.bankding,
        // and every click dismisses the dialog.
        final MessageDialog oDiaLog = showDialog(context, "您还未绑定银行卡，请先绑卡!");
        oDiaLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_dialog_sure:
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", mHttpRequest.bankding);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
                oDiaLog.dismiss();
            }
        });
    }

}
