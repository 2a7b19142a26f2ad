/*
 * Stand-in for the app's two backends, which can't be had: the 点金棒 server (".../Exchequer/") and the 小资
 * server (".../MiniBank/", with its image folder ".../MiniBank/images/"). A small working server on loopback,
 * written from the app's callers (docs: server-api.md section 2), that keeps its state in memory: users, sessions,
 * SMS codes (sent to the phone, never in the reply: a test reads them with sms), products, orders, fund accounts
 * with their balances and records, points, Alipay, invite codes, messages, the picture log and the images. One
 * session store serves both bases.
 *
 * The UnionPay parts (opening the fund account, recharging, binding a bank card, pay passwords) are a payment
 * service: their .jsp pages are plain pages that do nothing, so no account is opened, no money credited and no
 * card bound, unless a test's own call on this class (openAccount, recharge, bindCard) does it; book stands for the
 * other services that book onto the fund account (withdrawals, the 实盘 trading account), mature for the settlement
 * of orders at their end date, award for the 小资 activities that give points.
 *
 * Start on its own: java --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED -cp <classes and gson>
 *   cn.veldavio.server.StubServer [port]
 */
package cn.veldavio.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
	static final String OK = "0000", NOT_LOGGED_IN = "9999", REFUSED = "1001";
	static final String[] PICTURES = { "top1.png", "top2.png", "top3.png", "action1.png", "action2.png" };
	static final List<String> POINTS_ACTIONS = Arrays.asList("userintegal.do", "integrationtransaction.do", "activitybill.do",
			"checkAlipay.do", "insertAlipay.do", "queryBymsg.do", "addAlipay.do", "queryInvitedcode.do", "insertInvitedcode.do");
	static final Map<String, String> PAGES = new HashMap<String, String>();
	static {
		PAGES.put("yinlian/gonggao/xiaodai.jsp", "服务协议");
		PAGES.put("yinlian/bankDetail.jsp", "支付结算");
		PAGES.put("yinlian/changephone.jsp", "修改银行预留手机号");
		PAGES.put("newyinlian/registerone.jsp", "开通点金棒账户");
		PAGES.put("newyinlian/chongzhi.jsp", "充值");
		PAGES.put("newyinlian/quxian.jsp", "取现");
		PAGES.put("newyinlian/bankbinding.jsp", "绑定银行卡");
		PAGES.put("newyinlian/retiebankcard.jsp", "更换银行卡");
		PAGES.put("newyinlian/resetbankcard.jsp", "添加充值的银行卡");
		PAGES.put("newyinlian/modifypay.jsp", "修改支付密码");
		PAGES.put("newyinlian/resetpay.jsp", "重置支付密码");
	}

	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private final Random random = new Random();
	private final HttpServer http;

	final List<User> users = new ArrayList<User>();
	final Map<String, User> sessions = new HashMap<String, User>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final List<Product> products = new ArrayList<Product>();
	final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
	final Map<String, String> pictureLog = new LinkedHashMap<String, String>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

	static class User {
		int id;
		String phone, pwd, fromway, apptype, invitedCode, inviteCode, alipay;
		int experiencenum = 5000, currmoney, totalexchangemoney, totalpaymoney;
		Integer pending;
		List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
		// 点金棒资金账户
		String cardid, payPwd, bankname, bankcardno;
		double balance, frozen;
		List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	}

	static class Product {
		int id, topmoney, startpurchase, total, purchasenumber, purchasenum, term;
		String productcode, productname, profitmode = "到期还本付息";
		double yield;
		LocalDate raiseduedate;
		boolean recommend;

		Product(int id, String code, String name, int topmoney, int startpurchase, int total, int purchasenumber,
				double yield, int purchasenum, int term, LocalDate raiseduedate, boolean recommend) {
			this.id = id;
			this.productcode = code;
			this.productname = name;
			this.topmoney = topmoney;
			this.startpurchase = startpurchase;
			this.total = total;
			this.purchasenumber = purchasenumber;
			this.yield = yield;
			this.purchasenum = purchasenum;
			this.term = term;
			this.raiseduedate = raiseduedate;
			this.recommend = recommend;
		}
	}

	public StubServer(int port) throws IOException {
		LocalDate today = LocalDate.now();
		products.add(new Product(1, "XZ001", "小资稳盈30天", 50000, 100, 1000000, 800000, 8.5, 12, 30, today.plusDays(3), true));
		products.add(new Product(2, "XS001", "新手专享7天", 10000, 100, 100000, 100000, 12, 0, 7, today.plusDays(3), false));
		products.add(new Product(3, "XZ002", "小资季季盈90天", 100000, 1000, 500000, 0, 9.2, 60, 90, today.minusDays(5), false));
		message("新用户注册即送40珠币，珠币可兑换话费和集分宝", "2", "x");
		message("小资稳盈30天火热发售中，年化收益8.50%", "2", "x");
		message("系统将于每日凌晨1点至2点进行维护", "1", "x");
		message("点金棒账户上线", "2", "d");
		String version = today.toString();
		// each picture one solid colour of its own, so that a downloaded one is told from the app's own and the others
		int[] colours = { 0xFF2D6CDF, 0xFF2E9E57, 0xFFE07B00, 0xFF3A4FC4, 0xFF8E44AD };
		for (int i = 0; i < PICTURES.length; i++) {
			pictureLog.put(PICTURES[i], version);
			int[] pixels = new int[64 * 24];
			Arrays.fill(pixels, colours[i]);
			BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
			image.setRGB(0, 0, 64, 24, pixels, 0, 64);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			pictures.put(PICTURES[i], png.toByteArray());
		}
		http = loopback(port, "stub-server");
		http.createContext("/Exchequer/", this::handle);
		http.createContext("/MiniBank/", this::handle);
		http.start();
	}

	/** A server on loopback, its handlers on daemon threads. */
	static HttpServer loopback(int port, String name) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, name);
			t.setDaemon(true);
			return t;
		}));
		return server;
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server on " + server.url());
	}

	/** The base the app's veldavio.server setting takes, e.g. http://127.0.0.1:8080/ */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void message(String content, String type, String apptype) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("activitiescontent", content);
		m.put("type", type);
		m.put("updatetime", LocalDate.now() + " 09:00:00");
		m.put("apptype", apptype);
		messages.add(m);
	}

	/* ---------- a test's own calls: the payment service's side, which no page or request of the app reaches ---------- */

	/** Opens the user's 点金棒 fund account with a pay password; returns its card id. */
	public synchronized String openAccount(String phone, String payPassword) {
		User u = user(phone);
		u.cardid = String.format("6216%012d", u.id);
		u.payPwd = payPassword;
		return u.cardid;
	}

	/** Credits the user's fund account, with a 充值 record. */
	public synchronized void recharge(String phone, double amount) {
		book(phone, "11", amount, "充值");
	}

	/** Books a record of the given type onto the user's fund account and moves its balance by the type's sign. */
	public synchronized void book(String phone, String type, double money, String results) {
		User u = user(phone);
		u.balance += Arrays.asList("11", "13", "17", "25").contains(type) ? money : -money;
		record(u, type, money, results);
	}

	/** Settles the user's open orders as at their end date: principal and income go back to the fund account. */
	public synchronized void mature(String phone) {
		User u = user(phone);
		for (Map<String, Object> o : u.orders) {
			if ("N".equals(o.get("liquidation"))) {
				Product pr = product((String) o.get("productcode"));
				double income = Math.round((Integer) o.get("principal") * pr.yield * pr.term / 365) / 100.0;
				o.put("liquidation", "Y");
				o.put("incomecumulative", income);
				u.balance += (Integer) o.get("principal") + income;
				record(u, "17", (Integer) o.get("principal") + income, pr.productname + "理财收入");
			}
		}
	}

	/** Binds a bank card to the user's fund account. */
	public synchronized void bindCard(String phone, String bankname, String bankcardno) {
		User u = user(phone);
		u.bankname = bankname;
		u.bankcardno = bankcardno;
	}

	/** Awards the user points (珠币 / MayB), as the 小资 activities do. */
	public synchronized void award(String phone, int points, String content) {
		User u = user(phone);
		u.currmoney += points;
		u.totalexchangemoney += points;
		points(u, "获得", points, content);
	}

	/** Publishes a new version of a picture: its picture-log date changes, so the app downloads it again. */
	public synchronized void updatePicture(String filename) {
		pictureLog.put(filename, now());
	}

	User user(String phone) {
		for (User u : users) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	private User user(Map<String, String> p, String key) {
		for (User u : users) {
			if (String.valueOf(u.id).equals(p.get(key))) {
				return u;
			}
		}
		return null;
	}

	private User account(String cardid) {
		for (User u : users) {
			if (u.cardid != null && u.cardid.equals(cardid)) {
				return u;
			}
		}
		return null;
	}

	private Product product(String code) {
		for (Product p : products) {
			if (p.productcode.equals(code)) {
				return p;
			}
		}
		return null;
	}

	private void record(User u, String type, double money, String results) {
		// 记账时按分取整，余额只保留两位小数
		u.balance = Math.round(u.balance * 100) / 100.0;
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("type", type);
		r.put("date", now());
		r.put("money", money);
		r.put("results", results);
		r.put("balance", u.balance);
		u.records.add(0, r);
	}

	private void points(User u, String nature, int money, String content) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("trade_date", now());
		r.put("trade_content", content);
		r.put("trade_nature", nature);
		r.put("trade_money", money);
		u.points.add(0, r);
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/* ---------- HTTP ---------- */

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String base = path.startsWith("/Exchequer/") ? "/Exchequer/" : "/MiniBank/";
		String action = path.substring(base.length());
		try {
			if (action.startsWith("images/") && pictures.containsKey(action.substring(7))) {
				send(ex, 200, "image/png", pictures.get(action.substring(7)));
			} else if (base.equals("/Exchequer/") && PAGES.containsKey(action)) {
				send(ex, 200, "text/html;charset=UTF-8", page(PAGES.get(action)).getBytes(StandardCharsets.UTF_8));
			} else {
				Map<String, String> p = form(ex);
				Object[] reply;
				synchronized (this) {
					reply = api(action, p, session(ex), ex);
				}
				Map<String, Object> body = new LinkedHashMap<String, Object>();
				body.put("retCode", reply[0]);
				body.put("retMsg", reply[1]);
				body.put("data", reply[2]);
				send(ex, reply[0] == null ? 404 : 200, "application/json;charset=UTF-8",
						gson.toJson(body).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "application/json;charset=UTF-8",
					("{\"retCode\":\"500\",\"retMsg\":\"系统异常\",\"data\":null}").getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String page(String title) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>银联支付服务的替代页面：不办理业务，不开户、不入账、不绑卡。</p></body></html>";
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		return form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** A form or query string, UTF-8 decoded. */
	static Map<String, String> form(String body) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		if (body == null) {
			return p;
		}
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	/** The session's user, from a Cookie header that may still carry Path/HttpOnly attributes. */
	private synchronized User session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) {
					return sessions.get(kv[1]);
				}
			}
		}
		return null;
	}

	/**
	 * The app keeps the session only from a header named exactly "Set-Cookie", while Headers writes every name as
	 * "Set-cookie": the name goes into Headers' own map (needs --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED).
	 */
	@SuppressWarnings("unchecked")
	private static void setCookie(HttpExchange ex, String value) {
		try {
			Field map = Headers.class.getDeclaredField("map");
			map.setAccessible(true);
			((Map<String, List<String>>) map.get(ex.getResponseHeaders())).put("Set-Cookie", Collections.singletonList(value));
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IllegalStateException("run with --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED", e);
		}
	}

	private static Object[] ok(Object data) {
		return new Object[] { OK, "操作成功", data };
	}

	private static Object[] refuse(String msg) {
		return new Object[] { REFUSED, msg, msg };
	}

	private Object[] api(String action, Map<String, String> p, User session, HttpExchange ex) {
		if ((action.startsWith("auth/") || action.equals("inityinlian.do"))
				&& (session == null || !String.valueOf(session.id).equals(p.get("userid")))) {
			return new Object[] { NOT_LOGGED_IN, "未登录", "请先登录" };
		}
		switch (action) {
		case "isRegister.do":
			return ok(user(p.get("phone")) != null);
		case "sendSMS.do":
		case "sendSMSByType.do":
			return sendSms(p);
		case "register.do":
			return register(p);
		case "login.do":
			return login(p, ex);
		case "resetPwd.do":
			return resetPwd(p);
		case "selectPictureLogs.do":
			List<Map<String, Object>> log = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, String> e : pictureLog.entrySet()) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("filename", e.getKey());
				m.put("updatedate", e.getValue());
				log.add(m);
			}
			return ok(log);
		case "selectActivitysContent.do":
			return ok(messages);
		case "seleLoanRecommend.do":
		case "seleLoanProducts.do":
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Product pr : products) {
				if (pr.recommend || action.equals("seleLoanProducts.do")) {
					list.add(product(pr));
				}
			}
			return ok(list);
		case "selectLoanSettlementDate.do":
			return ok(LocalDate.now().plusDays(1).toString());
		case "inityinlian.do":
			return session.cardid != null ? ok(session.cardid) : new Object[] { "1002", "未开通点金棒账户", null };
		case "getbankcards.do": {
			User u = user(p, "userid");
			if (u == null || u.cardid == null || u.bankcardno == null) {
				return new Object[] { "1003", "暂无银行卡信息", null };
			}
			Map<String, Object> card = new LinkedHashMap<String, Object>();
			card.put("bankname", u.bankname);
			card.put("bankcardno", u.bankcardno);
			return ok(card);
		}
		case "selectyinlianuserblanceandforce.do": {
			User u = account(p.get("cardid"));
			if (u == null) {
				return new Object[] { "1004", "账户不存在", null };
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("balance", u.balance);
			m.put("frozen", u.frozen);
			return ok(m);
		}
		case "selectTransactionRecordsNoPage.do": {
			User u = account(p.get("cardid"));
			return u == null ? new Object[] { "1004", "账户不存在", null } : ok(u.records);
		}
		case "auth/LoanOrder.do":
			return loanOrder(p, session);
		case "auth/selectLoanOrderByUserid.do": {
			List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : session.orders) {
				if (!"N".equals(p.get("liquidation")) || "N".equals(o.get("liquidation"))) {
					orders.add(o);
				}
			}
			return orders.isEmpty() ? new Object[] { "1007", "暂无数据", orders } : ok(orders);
		}
		default:
			return points(action, p);
		}
	}

	private Object[] points(String action, Map<String, String> p) {
		// 珠币、支付宝与邀请码：insertAlipay.do 的用户参数名为 uerid
		User u = user(p, action.equals("insertAlipay.do") && !p.containsKey("userid") ? "uerid" : "userid");
		if (u == null) {
			return POINTS_ACTIONS.contains(action) ? refuse("用户不存在") : new Object[] { null, "无此接口", null };
		}
		switch (action) {
		case "userintegal.do": {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("currmoney", u.currmoney);
			m.put("totalexchangemoney", u.totalexchangemoney);
			m.put("totalpaymoney", u.totalpaymoney);
			return ok(m);
		}
		case "integrationtransaction.do":
			return ok(u.points);
		case "activitybill.do": {
			int integral = integer(p.get("integral")), money = integer(p.get("money"));
			if (integral <= 0 || integral != money * 100) {
				return refuse("兑换金额有误");
			}
			if (u.currmoney < integral) {
				return refuse("MayB不足");
			}
			u.currmoney -= integral;
			u.totalpaymoney += integral;
			points(u, "兑换", integral, "话费兑换" + money + "元");
			return ok(null);
		}
		case "checkAlipay.do": {
			if (u.alipay == null) {
				return new Object[] { "1005", "未绑定支付宝", null };
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("alipay", u.alipay);
			List<Object> list = new ArrayList<Object>();
			list.add(m);
			return ok(list);
		}
		case "insertAlipay.do":
			if (p.get("alipay") == null || p.get("alipay").isEmpty()) {
				return refuse("支付宝账号不能为空");
			}
			u.alipay = p.get("alipay");
			return ok(null);
		case "queryBymsg.do": {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("待发放", u.pending);
			return ok(m);
		}
		case "addAlipay.do": {
			int num = integer(p.get("num"));
			if (u.alipay == null) {
				return refuse("未绑定支付宝");
			}
			if (num <= 0 || u.currmoney < num) {
				return refuse("MayB不足");
			}
			u.currmoney -= num;
			u.pending = (u.pending == null ? 0 : u.pending) + num;
			u.totalpaymoney += num;
			points(u, "兑换", num, "集分宝兑换");
			return ok(null);
		}
		case "queryInvitedcode.do": {
			if (u.inviteCode == null) {
				return new Object[] { "1006", "未设置邀请码", null };
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("invitecode", u.inviteCode);
			return ok(m);
		}
		case "insertInvitedcode.do": {
			String code = p.get("invitecode");
			if (code == null || !code.matches("[a-zA-Z0-9]{6,8}") || u.inviteCode != null) {
				return refuse("邀请码不可用");
			}
			for (User other : users) {
				if (code.equalsIgnoreCase(other.inviteCode)) {
					return refuse("已存在相同邀请码");
				}
			}
			u.inviteCode = code;
			return ok(null);
		}
		default:
			return new Object[] { null, "无此接口", null };
		}
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException | NullPointerException e) {
			return -1;
		}
	}

	private static int integer(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private Object[] sendSms(Map<String, String> p) {
		String phone = p.get("phone");
		if (phone == null || !phone.matches("\\d{11}")) {
			return refuse("手机号码有误");
		}
		if (p.containsKey("type") && user(phone) == null) {
			return refuse("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return ok("");
	}

	/** The last code sent to the phone, as its owner reads it in the SMS; the reply to the app never holds it. */
	public String sms(String phone) {
		return smsCodes.get(phone);
	}

	private boolean checkCode(Map<String, String> p) {
		String code = smsCodes.get(p.get("phone"));
		return code != null && code.equals(p.get("yzm")) && smsCodes.remove(p.get("phone")) != null;
	}

	private Object[] register(Map<String, String> p) {
		String phone = p.get("phone");
		if (user(phone) != null) {
			return refuse("该手机号已注册");
		}
		if (!checkCode(p)) {
			return refuse("验证码不正确");
		}
		if (p.get("pwd") == null || p.get("pwd").isEmpty()) {
			return refuse("密码不能为空");
		}
		User u = new User();
		u.id = 1001 + users.size();
		u.phone = phone;
		u.pwd = p.get("pwd");
		u.fromway = p.get("fromway");
		u.apptype = p.get("apptype");
		u.invitedCode = p.get("invited_code");
		int integral = Math.max(integer(p.get("integral")), 0);
		u.currmoney = integral;
		u.totalexchangemoney = integral;
		if (integral > 0) {
			points(u, "获得", integral, "注册赠送");
		}
		users.add(u);
		return ok(null);
	}

	private Object[] login(Map<String, String> p, HttpExchange ex) {
		User u = user(p.get("phone"));
		if (u == null) {
			return refuse("该手机号未注册");
		}
		if (!u.pwd.equals(p.get("pwd"))) {
			return refuse("密码错误");
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, u);
		setCookie(ex, "JSESSIONID=" + id + "; Path=/; HttpOnly");
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("user_id", u.id);
		m.put("user_phone", u.phone);
		m.put("user_name", null);
		m.put("user_card_id", null);
		m.put("experiencenum", u.experiencenum);
		m.put("role", null);
		m.put("accessToken", null);
		m.put("accessTokenSecret", null);
		return ok(m);
	}

	private Object[] resetPwd(Map<String, String> p) {
		User u = user(p.get("phone"));
		if (u == null) {
			return refuse("该手机号未注册");
		}
		if (!checkCode(p)) {
			return refuse("验证码不正确");
		}
		if (p.get("pwd") == null || p.get("pwd").isEmpty()) {
			return refuse("密码不能为空");
		}
		u.pwd = p.get("pwd");
		return ok(null);
	}

	private static Map<String, Object> product(Product p) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", p.id);
		m.put("productcode", p.productcode);
		m.put("productname", p.productname);
		m.put("topmoney", p.topmoney);
		m.put("startpurchase", p.startpurchase);
		m.put("total", p.total);
		m.put("purchasenumber", p.purchasenumber);
		m.put("yield", p.yield);
		m.put("purchasenum", p.purchasenum);
		m.put("term", p.term);
		m.put("raiseduedate", p.raiseduedate.toString());
		m.put("profitmode", p.profitmode);
		return m;
	}

	private Object[] loanOrder(Map<String, String> p, User u) {
		Product pr = product(p.get("productcode"));
		double amount = number(p.get("principal"));
		int principal = (int) amount;
		int top = pr != null && pr.productname.startsWith("新手") ? Math.min(pr.topmoney, u.experiencenum) : pr == null ? 0 : pr.topmoney;
		String refusal = pr == null ? "产品不存在"
				: amount <= 0 ? "购买金额有误"
				: principal < pr.startpurchase ? "购买金额不能低于起购金额"
				: principal > top ? "超过单笔购买上限"
				: principal > pr.purchasenumber ? "购买金额已超过了该产品的剩余额度"
				: amount % 100 != 0 ? "购买金额必须100累加"
				: LocalDate.now().isAfter(pr.raiseduedate) ? "该产品已结束募集"
				: u.cardid == null || !u.cardid.equals(p.get("cardid")) ? "您还未开通点金棒"
				: !payPassword(u, p.get("pwd")) ? "资金密码错误"
				: u.balance - u.frozen < principal ? "可用点金币不足" : null;
		if (refusal != null) {
			return refuse(refusal);
		}
		u.balance -= principal;
		pr.purchasenumber -= principal;
		pr.purchasenum++;
		LocalDate start = pr.raiseduedate.plusDays(1);
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("productname", pr.productname);
		o.put("productcode", pr.productcode);
		o.put("principal", principal);
		o.put("datetime", start.toString());
		o.put("enddate", start.plusDays(pr.term).toString());
		o.put("incomecumulative", 0);
		o.put("income", Math.round(principal * pr.yield / 365) / 100.0);
		o.put("liquidation", "N");
		u.orders.add(0, o);
		record(u, "27", principal, "购买理财" + pr.productname);
		return ok(null);
	}

	private static boolean payPassword(User u, String pwd) {
		try {
			return pwd != null && new String(Base64.getDecoder().decode(pwd), StandardCharsets.UTF_8).equals(u.payPwd);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
