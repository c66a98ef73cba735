/*
 * Stands in for the platform's own server (POST /app/services, OPT=...&key=value...), which
 * can't be had: none of the hosts in the app's URLs is reachable. A small working replacement
 * on the JDK's HttpServer: it keeps a small data set of its own (users, bids, the 活利银 product,
 * bonuses, bank cards, recharge / withdraw / investment records, articles, texts), answers each
 * call the app makes from it and from the request, and answers every other path (banners,
 * guide, bill and description pictures) with a small PNG of one colour per picture.
 * The app reaches it through the JVM's proxy settings (useAsProxy), so requests are routed by
 * path only and the Host is ignored: plain HTTP (the pictures) straight through http.proxyHost,
 * HTTPS (the services, refused over plain HTTP) through https.proxyHost, a CONNECT tunnel to
 * its TLS side, whose certificate keytool makes once for the app's service hosts and which
 * useAsProxy makes trusted.
 */
package com.bradedex.butterflybill.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PlatformServer {

	static final String GATEWAY = "http://gateway.example/gateway";
	static final String BG_RET_URL = "http://www.service.example/app/huifu/notify";
	static final String MER_CUST_ID = "6000060000000000";
	static final long DAY = 24L * 3600 * 1000;

	// ---------------- the data set ----------------

	static class User {
		int id; String name, password; double balance; long custId;
		User(int id, String name, String password, double balance, long custId) {
			this.id = id; this.name = name; this.password = password; this.balance = balance; this.custId = custId;
		}
		boolean opened() { return custId != 0; }
	}

	/** periodUnit: -1 years, 0 months, 1 days; start is the day interest starts. */
	record Bid(int id, int type, String title, double apr, double amount, double invested, double copy,
			int period, int periodUnit, long start, String payBank, long borrowerCustId) {
		int days() { return periodUnit == 1 ? period : periodUnit == 0 ? period * 30 : period * 360; }
		double left() { return amount - invested; }
		double schedule() { return round2(invested * 100 / amount); }
	}

	record Card(int id, int userId, String account, String bankName, String accountName) {}
	record Bonus(int id, int userId, String name, double amount, String usingDetail, long expire, boolean used) {
		int status(long now) { return used ? 2 : expire < now ? 1 : 0; }
	}
	record Recharge(int userId, double amount, long time, int completed) {}
	record Withdraw(int userId, double amount, long time, int status, String respDesc) {}
	record Invest(int userId, String title, double apr, long start, int days, double amount) {
		long settled() { return start + days * DAY; }
		double interest() { return round2(amount * apr / 100 * days / 360); }
	}
	record Article(int typeId, String title, String content) {}

	/** The 活利银 product: copies of 100.00 each. */
	static final int HLY_ID = 900;
	static final double HLY_COPY = 100.0, HLY_TOTAL = 1000000.0, HLY_APR = 4.5;
	double hlyInvested = 352300.0;

	final List<User> users = new ArrayList<>();
	final List<Bid> bids = new ArrayList<>();
	final List<Card> cards = new ArrayList<>();
	final List<Bonus> bonuses = new ArrayList<>();
	final List<Recharge> recharges = new ArrayList<>();
	final List<Withdraw> withdraws = new ArrayList<>();
	final List<Invest> invests = new ArrayList<>();
	final List<Article> articles = new ArrayList<>();
	int orderSeq = 0;

	/** The hosts of the app's service URLs, which the TLS certificate names. */
	static final String[] SERVICE_HOSTS = { "www.service-host.example", "www.server.example", "www.service.example",
			"www.lending-platform.example", "www.app-host.example", "api.example", "www.app-server.example",
			"api.lending.example", "www.lender.example", "www.app-backend.example", "www.appserver.example" };
	private static SSLContext tls;

	/** A test's own handler for the calls over TLS, in place of this server's answers while it is set. */
	public volatile HttpHandler divert;

	private HttpServer http;
	private HttpsServer https;
	private ServerSocket tunnel;

	public PlatformServer() {
		long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		long now = System.currentTimeMillis();

		users.add(new User(1, "zhangsan", "abc123", 12500.0, 6000060000000001L));
		users.add(new User(2, "lisi", "lisi2016", 0.0, 0L));
		users.add(new User(3, "wangwu", "wang888", 800.0, 6000060000000003L));

		String bank = "收款行：中国工商银行上海浦东支行";
		bids.add(new Bid(101, 0, "银票宝0101期", 6.8, 500000, 320000, 1000, 90, 1, today - 5 * DAY, bank, 6000060000000101L));
		bids.add(new Bid(102, 0, "银票宝0102期", 7.2, 300000, 300000, 1000, 180, 1, today - 12 * DAY, bank, 6000060000000102L));
		bids.add(new Bid(103, 0, "商票通0103期", 7.5, 200000, 50000, 1000, 3, 0, today - 2 * DAY, "收款行：招商银行深圳福田支行", 6000060000000103L));
		bids.add(new Bid(104, 0, "商票通0104期", 8.0, 1000000, 600000, 1000, 6, 0, today - 8 * DAY, "收款行：招商银行深圳福田支行", 6000060000000104L));
		bids.add(new Bid(105, 0, "银票宝0105期", 6.5, 100000, 20000, 100, 60, 1, today - 1 * DAY, bank, 6000060000000105L));
		bids.add(new Bid(106, 0, "银票宝0106期", 9.0, 2000000, 400000, 10000, 1, -1, today - 3 * DAY, "收款行：中国银行北京西城支行", 6000060000000106L));
		bids.add(new Bid(201, 1, "新手专享0201期", 10.0, 50000, 12000, 100, 30, 1, today - 4 * DAY, bank, 6000060000000201L));
		bids.add(new Bid(202, 1, "新手专享0202期", 9.5, 80000, 30000, 100, 15, 1, today - 1 * DAY, bank, 6000060000000202L));

		cards.add(new Card(1, 1, "6222021001112223333", "中国工商银行", "张三"));
		cards.add(new Card(2, 1, "6217000010001234567", "中国建设银行", "张三"));

		String[][] unused = { { "注册红包", "10" }, { "投资红包", "20" }, { "投资红包", "50" }, { "节日红包", "30" },
				{ "推荐红包", "15" }, { "生日红包", "88" } };
		int bid = 1;
		for (int i = 0; i < unused.length; i++)
			bonuses.add(new Bonus(bid++, 1, unused[i][0], Double.parseDouble(unused[i][1]), "单笔投资满1000元可用",
					now + (10 + 5 * i) * DAY, false));
		bonuses.add(new Bonus(bid++, 1, "新春红包", 20, "单笔投资满1000元可用", now - 20 * DAY, false));
		bonuses.add(new Bonus(bid++, 1, "周年红包", 50, "单笔投资满5000元可用", now - 3 * DAY, false));
		bonuses.add(new Bonus(bid++, 1, "注册红包", 10, "已用于银票宝0101期", now + 30 * DAY, true));
		bonuses.add(new Bonus(bid++, 1, "投资红包", 20, "已用于商票通0104期", now - 1 * DAY, true));
		bonuses.add(new Bonus(bid++, 3, "注册红包", 10, "单笔投资满1000元可用", now + 30 * DAY, false));

		for (int i = 0; i < 5; i++)
			recharges.add(new Recharge(1, 1000.0 * (i + 1), now - (2 + 7 * i) * DAY, i == 0 ? 0 : 1));
		recharges.add(new Recharge(3, 800.0, now - 6 * DAY, 1));

		withdraws.add(new Withdraw(1, 300.0, today + 9 * 3600 * 1000L, 1, "提现成功"));
		withdraws.add(new Withdraw(1, 500.0, today + 10 * 3600 * 1000L, 0, "处理中"));
		withdraws.add(new Withdraw(1, 1000.0, now - 9 * DAY, 1, "提现成功"));
		withdraws.add(new Withdraw(1, 200.0, now - 16 * DAY, 2, "银行卡信息有误"));
		withdraws.add(new Withdraw(1, 2000.0, now - 30 * DAY, 1, "提现成功"));

		invests.add(new Invest(1, "银票宝0101期", 6.8, today - 5 * DAY, 90, 5000));
		invests.add(new Invest(1, "商票通0104期", 8.0, today - 8 * DAY, 180, 10000));
		invests.add(new Invest(1, "新手专享0201期", 10.0, today - 4 * DAY, 30, 1000));
		invests.add(new Invest(1, "银票宝0088期", 6.6, today - 200 * DAY, 90, 3000));
		invests.add(new Invest(1, "银票宝0079期", 7.0, today - 260 * DAY, 120, 8000));
		invests.add(new Invest(1, "商票通0061期", 7.8, today - 330 * DAY, 180, 20000));
		invests.add(new Invest(1, "新手专享0012期", 10.0, today - 400 * DAY, 30, 1000));
		invests.add(new Invest(1, "银票宝0050期", 6.9, today - 420 * DAY, 60, 2000));
		invests.add(new Invest(3, "新手专享0201期", 10.0, today - 4 * DAY, 30, 500));

		String[] notices = { "关于春节假期提现安排的公告", "平台完成银行资金存管升级的公告", "银票宝系列产品上新公告",
				"系统维护通知", "新手专享产品规则调整公告", "关于防范电信诈骗的提示", "平台运营报告发布公告" };
		for (int i = 0; i < notices.length; i++)
			articles.add(new Article(7, notices[i], notices[i] + "：详情请见平台官网，感谢您的支持。"));
		articles.add(new Article(13, "如何开户？", "登录后进入“我的-安全中心”，点击开户，按页面提示完成汇付天下开户。"));
		articles.add(new Article(13, "如何充值和提现？", "开户并绑定银行卡后，在“我的”页面点击充值或提现。每日前两次提现免手续费。"));
		articles.add(new Article(13, "收益如何计算？", "预期收益 = 投资金额 × 年化收益率 × 投资天数 / 360。"));
	}

	// ---------------- start / stop ----------------

	public void start(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", ex -> handle(ex, false));
		http.start();
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", ex -> {
			HttpHandler test = divert;
			if (test != null) test.handle(ex);
			else answer(ex);
		});
		https.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(this::acceptTunnels, "stand-in CONNECT");
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() {
		if (http != null) http.stop(0);
		if (https != null) https.stop(0);
		try {
			if (tunnel != null) tunnel.close();
		} catch (IOException e) {
			// closing anyway
		}
		http = null;
		https = null;
		tunnel = null;
	}

	/** Points the JVM's HTTP and HTTPS proxies at this server and trusts its certificate. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		System.clearProperty("http.nonProxyHosts");
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}

	/** The key and certificate for the service hosts, made by the JDK's keytool once a run. */
	static synchronized SSLContext tls() throws IOException {
		if (tls != null) return tls;
		File store = File.createTempFile("stand-in", ".p12");
		store.delete();
		store.deleteOnExit();
		StringBuilder san = new StringBuilder("SAN=");
		for (String host : SERVICE_HOSTS) san.append(san.length() > 4 ? ",dns:" : "dns:").append(host);
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "stand-in", "-alias", "server",
				"-keyalg", "EC", "-dname", "CN=platform server stand-in", "-ext", san.toString(), "-validity", "30")
				.redirectErrorStream(true).start();
		try {
			String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (keytool.waitFor() != 0) throw new IOException("keytool: " + out);
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, "stand-in".toCharArray());
			}
			KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			km.init(keys, "stand-in".toCharArray());
			TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tm.init(keys);
			SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
			context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
			return tls = context;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** Answers each CONNECT with a tunnel to the TLS side. */
	private void acceptTunnels() {
		ServerSocket server = tunnel;
		while (!server.isClosed()) {
			try {
				Socket client = server.accept();
				new Thread(() -> tunnel(client), "stand-in tunnel").start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void tunnel(Socket client) {
		try (Socket c = client; Socket target = new Socket("127.0.0.1", https.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			for (int b, crlf = 0; crlf < 4 && (b = in.read()) != -1; ) // the CONNECT request's head
				crlf = (b == '\r' || b == '\n') ? crlf + 1 : 0;
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			Thread up = new Thread(() -> {
				try {
					in.transferTo(target.getOutputStream());
					target.shutdownOutput();
				} catch (IOException e) {
					// the connection ended
				}
			});
			up.start();
			target.getInputStream().transferTo(c.getOutputStream());
			// the TLS side has closed (the server stopped): closing the client ends its call too
		} catch (IOException | NullPointerException e) {
			// the connection ended, or the server stopped
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Answers a call over TLS as this server does. */
	public void answer(HttpExchange ex) throws IOException {
		handle(ex, true);
	}

	/** Services are answered over TLS only; a plain request for them gets 403. */
	private void handle(HttpExchange ex, boolean secure) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("/app/services".equals(path) && !secure) {
				ex.sendResponseHeaders(403, -1);
			} else if ("/app/services".equals(path)) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
				p.putAll(parseForm(body));
				String answer;
				synchronized (this) {
					answer = json(service(p));
				}
				send(ex, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
			} else {
				String query = ex.getRequestURI().getRawQuery();
				send(ex, "image/png", picture(query == null ? path : path + "?" + query));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static Map<String, String> parseForm(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null) return m;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			m.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
		}
		return m;
	}

	private static String decode(String v) {
		try {
			return URLDecoder.decode(v, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return v;
		}
	}

	/** A small PNG of one colour, the colour picked by the picture's path. */
	static byte[] picture(String key) throws IOException {
		BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((Math.floorMod(key.hashCode(), 360)) / 360f, 0.55f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---------------- the services ----------------

	Map<String, Object> service(Map<String, String> p) {
		int opt = toInt(p.get("OPT"), -1);
		switch (opt) {
		case 1: return login(p);
		case 2: return register(p);
		case 6: return modifyPassword(p);
		case 8: return obj("error", -1, "content", REGISTER_AGREEMENT);
		case 16: return invest(p);
		case 77: return obj("error", -1, "content", COMPANY_INTRODUCTION);
		case 200: return featuredBids();
		case 201: return bidList(p);
		case 202: return bidDetail(p);
		case 203: return userCenter(p);
		case 204: return bonusList(p);
		case 206: return cardList(p);
		case 207: return rechargeList(p);
		case 208: return withdrawList(p);
		case 209: return investList(p);
		case 210: return articleList(p);
		case 214: return openAccount(p);
		case 216: return bindCard(p);
		case 220: return recharge(p);
		case 221: return withdraw(p);
		case 222: return deleteCard(p);
		case 224: return modifyAccount(p);
		case 225: return expectedInterest(p);
		case 226: return obj("error", -1, "demandBid", hlyBid());
		case 228: return obj("error", -1, "HYPOTHECATION_AGREEMENT", HYPOTHECATION_AGREEMENT,
				"DELEGATE_AGREEMENT", DELEGATE_AGREEMENT);
		case 229: return hlyInvest(p);
		case 232: return obj("error", -1, "exemptiondescription", DISCLAIMER);
		case 233: return obj("error", -1, "novice1", "/public/images/guide/novice1.png",
				"novice2", "/public/images/guide/novice2.png");
		case 235: return withdrawFee(p);
		default: return refuse("未知的服务编号：" + p.get("OPT"));
		}
	}

	Map<String, Object> login(Map<String, String> p) {
		User u = userByName(p.get("name"));
		if (u == null || !u.password.equals(p.get("password")))
			return refuse("用户名或密码错误");
		return obj("error", -1, "msg", "登录成功", "id", String.valueOf(u.id), "username", u.name,
				"AvlBal", String.valueOf(u.balance), "UsrCustId", String.valueOf(u.custId),
				"isAddBaseInfo", String.valueOf(u.opened()));
	}

	Map<String, Object> register(Map<String, String> p) {
		String name = p.get("name");
		if (userByName(name) != null)
			return obj("error", -3, "msg", "用户名已存在");
		int id = users.stream().mapToInt(u -> u.id).max().orElse(0) + 1;
		users.add(new User(id, name, p.get("password"), 0.0, 0L));
		return obj("error", -1, "msg", "注册成功");
	}

	Map<String, Object> modifyPassword(Map<String, String> p) {
		User u = user(p.get("userSignId"));
		if (u == null) return refuse("用户不存在");
		String new1 = p.getOrDefault("newPassword1", "");
		if (!u.password.equals(p.get("oldPassword"))) return refuse("原密码不正确");
		if (new1.isEmpty()) return refuse("新密码不能为空");
		if (!new1.equals(p.get("newPassword2"))) return refuse("两次输入的新密码不一致");
		u.password = new1;
		return obj("error", -1, "msg", "密码修改成功，请重新登录！");
	}

	Map<String, Object> featuredBids() {
		List<Object> records = new ArrayList<>();
		for (int type = 0; type <= 1; type++) {
			int n = 0;
			for (Bid b : bids)
				if (b.type == type && b.left() > 0 && n++ < 2)
					records.add(obj("id", (long) b.id, "bid_type", b.type, "apr", b.apr, "amount", b.amount,
							"loan_schedule", b.schedule(), "title", b.title, "period", b.period,
							"period_unit", b.periodUnit, "status", 1, "nameAboutBidType", b.type == 1 ? "新手" : "爆款"));
		}
		return obj("error", -1, "records", records);
	}

	Map<String, Object> bidList(Map<String, String> p) {
		int type = toInt(p.get("type"), 0);
		return page(p, bids, b -> b.type == type, b -> obj("id", (long) b.id, "bill_id", (long) (b.id + 5000),
				"bid_type", b.type, "apr", b.apr, "bill_pay_bankinfo", b.payBank, "amount", b.amount,
				"average_invest_amount", b.copy, "has_invested_amount", b.invested, "min_invest_amount", b.copy,
				"loan_schedule", b.schedule(), "title", b.title, "period", b.period, "period_unit", b.periodUnit));
	}

	Map<String, Object> bidDetail(Map<String, String> p) {
		Bid b = bid(p.get("billBidId"));
		if (b == null) return refuse("项目不存在");
		return obj("error", -1, "interest_start_time", time(b.start), "interest_settled_time",
				time(b.start + b.days() * DAY), "min_invest_amount", b.copy, "billBidId", (long) b.id,
				"amount", b.amount, "balance", b.amount, "average_invest_amount", b.copy,
				"surplusTotalNum", b.left(), "bill_image_filename", "/public/images/bill/bill" + b.id + ".jpg",
				"description", "<p><img src=\"/images?uuid=description-" + b.id + "\" /></p><p>" + b.title
						+ "：银行承兑汇票质押，到期由承兑银行无条件兑付。</p>",
				"bid_detail", b.title + "：融资金额" + b.amount + "元，期限" + b.days() + "天，年化收益率" + b.apr
						+ "%，票据已由平台合作银行验票并托管。");
	}

	Map<String, Object> userCenter(Map<String, String> p) {
		User u = user(p.get("userId"));
		if (u == null) return refuse("用户不存在");
		long now = System.currentTimeMillis();
		double principal = 0, receiving = 0, received = 0;
		for (Invest i : invests) {
			if (i.userId != u.id) continue;
			if (i.settled() > now) { principal += i.amount; receiving += i.interest(); }
			else received += i.interest();
		}
		return obj("error", -1, "balance", u.balance, "totalAssets", round2(u.balance + principal + receiving),
				"receivingInterest", round2(receiving), "receivedInterest", round2(received));
	}

	Map<String, Object> bonusList(Map<String, String> p) {
		int uid = toInt(p.get("userId"), -1), status = toInt(p.get("status"), 0);
		long now = System.currentTimeMillis();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return page(p, bonuses, b -> b.userId == uid && b.status(now) == status,
				b -> obj("bonusName", b.name, "amount", b.amount, "usingDetail", b.usingDetail, "id", b.id,
						"_expireTime", f.format(new Date(b.expire))));
	}

	Map<String, Object> cardList(Map<String, String> p) {
		int uid = toInt(p.get("userId"), -1);
		List<Object> list = new ArrayList<>();
		for (Card c : cards)
			if (c.userId == uid)
				list.add(obj("account", c.account, "bankName", c.bankName, "accountName", c.accountName, "id", c.id));
		return obj("error", -1, "list", list);
	}

	Map<String, Object> rechargeList(Map<String, String> p) {
		int uid = toInt(p.get("userId"), -1);
		return page(p, recharges, r -> r.userId == uid,
				r -> obj("amount", r.amount, "time", time(r.time), "is_completed", r.completed));
	}

	Map<String, Object> withdrawList(Map<String, String> p) {
		int uid = toInt(p.get("userId"), -1);
		return page(p, withdraws, w -> w.userId == uid,
				w -> obj("amount", w.amount, "time", time(w.time), "status", w.status, "respDesc", w.respDesc));
	}

	Map<String, Object> investList(Map<String, String> p) {
		int uid = toInt(p.get("userId"), -1), status = toInt(p.get("orderStatus"), 0);
		long now = System.currentTimeMillis();
		return page(p, invests, i -> i.userId == uid && (i.settled() > now ? 0 : 1) == status,
				i -> obj("title", i.title, "interest_start_time", time(i.start), "interest_settled_time",
						time(i.settled()), "apr", i.apr, "interestDays", i.days, "total_amount", i.amount,
						"amount_interest", i.interest()));
	}

	Map<String, Object> articleList(Map<String, String> p) {
		int typeId = toInt(p.get("typeId"), -1);
		return page(p, articles, a -> a.typeId == typeId, a -> obj("title", a.title, "content", a.content));
	}

	Map<String, Object> deleteCard(Map<String, String> p) {
		int uid = toInt(p.get("userSignId"), -1), cardId = toInt(p.get("accountId"), -1);
		boolean removed = cards.removeIf(c -> c.userId == uid && c.id == cardId && c.account.equals(p.get("cardId")));
		return removed ? obj("error", -1, "msg", "银行卡删除成功") : refuse("没有找到该银行卡");
	}

	Map<String, Object> expectedInterest(Map<String, String> p) {
		Bid b = bid(p.get("billBidId"));
		if (b == null) return refuse("项目不存在");
		double copies = toDouble(p.get("investTotal"), 0);
		// a 360-day year and 30-day months, as the app works out 活利银's interest itself
		BigDecimal interest = BigDecimal.valueOf(copies * b.copy * b.apr / 100 * b.days() / 360);
		return obj("error", -1, "expectedInterest", interest.setScale(2, RoundingMode.HALF_UP).doubleValue());
	}

	Map<String, Object> hlyBid() {
		return obj("id", (long) HLY_ID, "bill_type", 2, "total_amount", HLY_TOTAL, "interest_rate", HLY_APR,
				"description", "活利银：随存随取，T+1工作日起息，按日计息", "max_copies", (long) ((HLY_TOTAL - hlyInvested) / HLY_COPY),
				"min_amount", 1);
	}

	Map<String, Object> withdrawFee(Map<String, String> p) {
		User u = user(p.get("userId"));
		if (u == null) return refuse("用户不存在");
		return obj("error", -1, "shouldpaywithdrawfee", withdrawalsToday(u) >= 2 ? 1 : 0);
	}

	long withdrawalsToday(User u) {
		long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		return withdraws.stream().filter(w -> w.userId == u.id && w.time >= today && w.time < today + DAY).count();
	}

	// ---------------- payment calls: requests for the gateway ----------------

	Map<String, Object> openAccount(Map<String, String> p) {
		User u = user(p.get("userSignId"));
		if (u == null) return refuse("用户不存在");
		if (u.opened()) return refuse("您已开户");
		return gateway(obj("Version", "10", "CmdId", "UserRegister", "MerCustId", MER_CUST_ID, "BgRetUrl", BG_RET_URL,
				"RetUrl", p.getOrDefault("retUrl", ""), "UsrId", u.name, "UsrName", "", "IdType", "00", "IdNo", "",
				"UsrMp", "", "UsrEmail", "", "MerPriv", String.valueOf(u.id), "PageType", p.getOrDefault("pageType", ""),
				"CharSet", "UTF-8"));
	}

	Map<String, Object> bindCard(Map<String, String> p) {
		User u = user(p.get("usrId"));
		if (u == null) return refuse("用户不存在");
		if (!u.opened()) return refuse("您还未开户");
		return gateway(obj("UsrCustId", String.valueOf(u.custId), "BgRetUrl", BG_RET_URL, "MerCustId", MER_CUST_ID,
				"MerPriv", String.valueOf(u.id), "Version", "10", "CmdId", "UserBindCard"));
	}

	Map<String, Object> recharge(Map<String, String> p) {
		User u = user(p.get("userSignId"));
		double amount = toDouble(p.get("rechargeAmount"), 0);
		if (u == null) return refuse("用户不存在");
		if (!u.opened()) return refuse("您还未开户");
		if (amount <= 0) return refuse("充值金额必须大于0");
		return gateway(obj("CertId", "", "UsrCustId", String.valueOf(u.custId), "TransAmt", money(amount),
				"BgRetUrl", BG_RET_URL, "OpenBankId", "", "MerPriv", String.valueOf(u.id),
				"RetUrl", p.getOrDefault("retUrl", ""), "DcFlag", "D", "PageType", p.getOrDefault("pageType", ""),
				"GateBusiId", "B2C", "OrdDate", new SimpleDateFormat("yyyyMMdd").format(new Date()),
				"OpenAcctId", "", "MerCustId", MER_CUST_ID, "OrdId", orderId(), "Version", "10", "CmdId", "NetSave"));
	}

	Map<String, Object> withdraw(Map<String, String> p) {
		User u = user(p.get("userSignId"));
		double amount = toDouble(p.get("withdrawAmount"), 0);
		if (u == null) return refuse("用户不存在");
		if (!u.opened()) return refuse("您还未开户");
		Card card = cards.stream().filter(c -> c.userId == u.id).findFirst().orElse(null);
		if (card == null) return refuse("请先绑定银行卡");
		if (amount <= 0 || amount > u.balance) return refuse("提现金额不正确");
		String fee = withdrawalsToday(u) >= 2 ? "2.00" : "0.00";
		return gateway(obj("CharSet", "UTF-8", "UsrCustId", String.valueOf(u.custId), "BgRetUrl", BG_RET_URL,
				"TransAmt", money(amount), "RetUrl", p.getOrDefault("retUrl", ""), "MerPriv", String.valueOf(u.id),
				"ServFee", fee, "ReqExt", "", "OpenAcctId", card.account, "MerCustId", MER_CUST_ID,
				"ServFeeAcctId", "MDT000001", "OrdId", orderId(), "Version", "20", "Remark", "", "CmdId", "Cash"));
	}

	Map<String, Object> modifyAccount(Map<String, String> p) {
		User u = user(p.get("userSignId"));
		if (u == null) return refuse("用户不存在");
		if (!u.opened()) return refuse("您还未开户");
		return gateway(obj("UsrCustId", String.valueOf(u.custId), "MerCustId", MER_CUST_ID, "Version", "10",
				"CmdId", "AcctModify"));
	}

	Map<String, Object> invest(Map<String, String> p) {
		User u = user(p.get("userSignId"));
		Bid b = bid(p.get("billbidId"));
		double amount = toDouble(p.get("investTotal"), 0);
		if (u == null) return refuse("用户不存在");
		if (!u.opened()) return refuse("您还未开户，请到安全中心开户！");
		if (b == null) return refuse("项目不存在");
		if (amount <= 0) return refuse("请输入投资份数");
		if (amount > b.left()) return refuse("投资份数超过项目剩余份数（剩余" + (long) (b.left() / b.copy) + "份）");
		Bonus bonus = null;
		String bonusId = p.getOrDefault("userBonusId", "");
		if (!bonusId.isEmpty()) {
			int id = toInt(bonusId, -1);
			long now = System.currentTimeMillis();
			bonus = bonuses.stream().filter(x -> x.id == id && x.userId == u.id && x.status(now) == 0).findFirst().orElse(null);
			if (bonus == null) return refuse("红包不可用");
		}
		double pay = amount - (bonus == null ? 0 : bonus.amount);
		if (pay > u.balance) return refuse("您的用户余额不足！");
		return investGateway(u, amount, b.borrowerCustId, p.getOrDefault("retUrl", ""),
				u.id + "," + b.id + "," + bonusId, bonus == null ? "" : "{\"BonusAmt\":\"" + money(bonus.amount) + "\"}");
	}

	Map<String, Object> hlyInvest(Map<String, String> p) {
		User u = user(p.get("userSignId"));
		double amount = toDouble(p.get("investTotal"), 0);
		long copies = (long) (amount / HLY_COPY), left = (long) ((HLY_TOTAL - hlyInvested) / HLY_COPY);
		if (u == null) return refuse("用户不存在");
		if (!u.opened()) return refuse("您还未开户，请到安全中心开户！");
		if (copies < 1) return refuse("至少购买1份");
		if (copies > left) return refuse("购买份数超过剩余份数（剩余" + left + "份）");
		if (amount > u.balance) return refuse("您的用户余额不足！");
		return investGateway(u, copies * HLY_COPY, 6000060000000900L, p.getOrDefault("retUrl", ""),
				u.id + "," + HLY_ID, "");
	}

	Map<String, Object> investGateway(User u, double amount, long inCust, String retUrl, String merPriv, String reqExt) {
		return gateway(obj("Version", "20", "CmdId", "InitiativeTender", "OrdId", orderId(),
				"UsrCustId", String.valueOf(u.custId), "MerCustId", MER_CUST_ID, "TransAmt", money(amount),
				"InUsrCustId", String.valueOf(inCust), "RetUrl", retUrl, "BgRetUrl", BG_RET_URL,
				"MerPriv", merPriv, "ReqExt", reqExt));
	}

	/** Signs the request data and wraps it for the gateway. */
	Map<String, Object> gateway(Map<String, Object> data) {
		StringBuilder s = new StringBuilder();
		for (Object v : data.values()) s.append(v);
		data.put("ChkValue", md5(s + MER_CUST_ID));
		return obj("error", -1, "msg", "成功", "requestUrl", GATEWAY, "requestData", data);
	}

	String orderId() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%08d", ++orderSeq);
	}

	// ---------------- helpers ----------------

	User user(String id) {
		int i = toInt(id, -1);
		return users.stream().filter(u -> u.id == i).findFirst().orElse(null);
	}

	User userByName(String name) {
		return users.stream().filter(u -> u.name.equals(name)).findFirst().orElse(null);
	}

	Bid bid(String id) {
		int i = toInt(id, -1);
		return bids.stream().filter(b -> b.id == i).findFirst().orElse(null);
	}

	/** One page of the matching items (currPage from 1), with their true total. */
	static <T> Map<String, Object> page(Map<String, String> p, List<T> all, Predicate<T> match,
			java.util.function.Function<T, Object> row) {
		int currPage = Math.max(1, toInt(p.get("currPage"), 1)), size = Math.max(1, toInt(p.get("pageSize"), 10));
		List<T> hits = all.stream().filter(match).toList();
		List<Object> list = new ArrayList<>();
		for (int i = (currPage - 1) * size; i < hits.size() && i < currPage * size; i++)
			list.add(row.apply(hits.get(i)));
		return obj("error", -1, "totalNum", hits.size(), "list", list);
	}

	static Map<String, Object> refuse(String msg) {
		return obj("error", -2, "msg", msg);
	}

	static Map<String, Object> time(long millis) {
		return obj("time", millis);
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	static double toDouble(String s, double dflt) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	static double round2(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	static String money(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** JSON text, written without spaces (the app looks for "error":-1 in the raw answer). */
	static String json(Object v) {
		StringBuilder s = new StringBuilder();
		if (v == null) {
			s.append("null");
		} else if (v instanceof Map<?, ?> m) {
			s.append('{');
			for (Map.Entry<?, ?> e : m.entrySet()) {
				if (s.length() > 1) s.append(',');
				s.append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			s.append('}');
		} else if (v instanceof List<?> l) {
			s.append('[');
			for (Object o : l) {
				if (s.length() > 1) s.append(',');
				s.append(json(o));
			}
			s.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			s.append(v);
		} else {
			s.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\') s.append('\\').append(c);
				else if (c < 0x20) s.append(String.format("\\u%04x", (int) c));
				else s.append(c);
			}
			s.append('"');
		}
		return s.toString();
	}

	// ---------------- texts ----------------

	static final String REGISTER_AGREEMENT = "<h3>用户注册协议</h3><p>一、用户注册时应提供真实、准确的信息，并妥善保管账户和密码。</p>"
			+ "<p>二、用户在平台进行投资前，须通过汇付天下开立资金托管账户。</p><p>三、平台依法保护用户的个人信息。</p>";
	static final String COMPANY_INTRODUCTION = "<h3>公司介绍</h3><p>本平台是一家专注于票据融资的互联网金融信息服务平台，"
			+ "为中小企业提供以银行承兑汇票、商业承兑汇票质押的短期融资服务，为投资人提供稳健的理财产品。</p>"
			+ "<p>资金由汇付天下第三方托管，平台不触碰用户资金。</p>";
	static final String HYPOTHECATION_AGREEMENT = "<h3>票据质押协议</h3><p>出质人将其合法持有的票据质押给投资人，"
			+ "作为融资到期还款的担保。</p><p>融资到期未还款的，投资人有权委托平台行使票据权利。</p>";
	static final String DELEGATE_AGREEMENT = "<h3>委托协议</h3><p>投资人委托平台代为办理票据的验票、保管及到期托收事宜，"
			+ "并通过汇付天下完成资金划转。</p>";
	static final String DISCLAIMER = "<h3>免责声明</h3><p>本平台展示的预期收益不代表实际收益，投资有风险，请谨慎决策。</p>"
			+ "<p>因不可抗力导致的服务中断，平台不承担责任。</p>";
}
