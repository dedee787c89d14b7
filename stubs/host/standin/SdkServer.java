package standin;

import com.pelvobex.android.sdk.config.AppConfig;
import com.pelvobex.android.sdk.util.DataUtils;
import com.pelvobex.android.sdk.util.Encryptor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the SDK's server (the vendor's hosts cannot be had): one small HTTPS server on
 * 127.0.0.1. The JVM's https.proxyHost/https.proxyPort point every https:// URL of the app at a
 * CONNECT tunnel to it, so no URL in the app changes. Its certificate, made by the JDK's keytool
 * for the .example hosts that the code names, is the one this JVM trusts. It keeps accounts and
 * orders in memory and computes each answer from the request, read and written with the app's own
 * Encryptor and DataUtils. Pages are plain HTML.
 */
public final class SdkServer {
	/** The menu's last change on the server; a client whose menu is older gets the items. */
	public static final long MENU_TIME = 1767225600000L;
	private static final String[] HOSTS = { "api.sdkvendor.example", "adapi.sdkvendor.example",
			"serv.sdkvendor.example", "mpay.example", "www.sdk-portal.example" };
	private static SSLContext tls;

	/** Every request, in order: "host/path {params}". */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The newest app version; an older client is offered the update of this type ("0", "1", "2"). */
	public volatile String newestVersion = "1.0";
	public volatile String updateType = "0";
	/** "1" asks the client to show the notice. */
	public volatile String menuFlag = "0";

	private final Map<String, Map<String, String>> accounts = new HashMap<String, Map<String, String>>();
	private final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();
	private final HttpsServer server;
	private final ServerSocket tunnel;

	private SdkServer() throws Exception {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (!tunnel.isClosed()) {
				try {
					Socket client = tunnel.accept();
					daemon(() -> connect(client));
				} catch (IOException closed) {
					return;
				}
			}
		});
	}

	private static void daemon(Runnable work) {
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}

	/** Starts a server, points the JVM's HTTPS proxy at its tunnel and makes its HTTPS clients trust it. */
	public static SdkServer start() throws Exception {
		SdkServer sdk = new SdkServer();
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(sdk.tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		return sdk;
	}

	public void stop() {
		server.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A key and certificate for the hosts, made once per JVM, and trust in that certificate. */
	private static synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			File store = File.createTempFile("sdkserver", ".p12");
			store.delete();
			store.deleteOnExit();
			String names = "dns:" + String.join(",dns:", HOSTS);
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "sdk", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname",
					"CN=" + HOSTS[0], "-ext", "SAN=" + names, "-keystore", store.getPath(), "-storetype", "PKCS12",
					"-storepass", "standin").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
					.start();
			if (keytool.waitFor() != 0) {
				throw new IllegalStateException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, "standin".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(keys, "standin".toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			tmf.init(keys);
			tls = SSLContext.getInstance("TLS", "SunJSSE");
			tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		}
		return tls;
	}

	/** Answers a client's CONNECT, as a proxy does for an https:// URL, and joins it to the server. */
	private void connect(Socket client) {
		try (Socket from = client;
				Socket to = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			InputStream in = from.getInputStream();
			for (int b, ends = 0; ends < 4 && (b = in.read()) != -1;) {
				ends = b == (ends % 2 == 0 ? '\r' : '\n') ? ends + 1 : 0;
			}
			from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			daemon(() -> pipe(from, to));
			pipe(to, from);
		} catch (IOException e) {
			// a side closed the connection
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// a side closed the connection
		}
	}

	/** The requests made to one path, such as "/click.php". */
	public List<String> requestsTo(String path) {
		List<String> found = new ArrayList<String>();
		synchronized (requests) {
			for (String request : requests) {
				if (request.contains(path + " ")) {
					found.add(request);
				}
			}
		}
		return found;
	}

	public synchronized Map<String, String> order(String orderId) {
		return orders.get(orderId);
	}

	public synchronized Map<String, String> account(String name) {
		return accounts.get(name);
	}

	private static Map<String, String> parse(String query, boolean encoded) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null || query.isEmpty()) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(key, encoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
		}
		return map;
	}

	private synchronized void handle(HttpExchange exchange) throws Exception {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		String path = uri.getPath();
		Map<String, String> p = parse(uri.getRawQuery(), true);
		p.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true));
		String data = exchange.getRequestHeaders().getFirst(AppConfig.DATA_HEADER);
		Map<String, String> device = parse(data == null || data.isEmpty() ? "" : Encryptor.decrypt(data.substring(1)), false);
		requests.add(host + path + " " + p);

		Map<String, String> user = findByToken(device.get("usertoken"));
		JSONObject answer = new JSONObject().put("status", "0");
		switch (path) {
		case "/version.php":
			if (compareVersions(device.get("ver"), newestVersion) < 0) {
				answer.put("status", "2").put("update", new JSONObject().put("title", "新版本 " + newestVersion)
						.put("content", "游戏有新版本，请更新。").put("type", updateType)
						.put("url", "https://api.sdkvendor.example/download/game-" + newestVersion + ".apk"));
			} else {
				answer.put("menuflag", menuFlag);
				if (Long.parseLong(p.getOrDefault("timestamp", "1")) < MENU_TIME) {
					answer.put("status", "1").put("lastupdate", String.valueOf(MENU_TIME)).put("menu", menu());
				}
			}
			break;
		case "/login.php":
		case "/register.php":
			login(answer, path.equals("/register.php"), Encryptor.decrypt(p.get("account")),
					Encryptor.decrypt(p.get("password")), Encryptor.decrypt(p.get("email")));
			break;
		case "/findpwd.php":
			if (!accounts.containsKey(Encryptor.decrypt(p.get("account")))) {
				error(answer, "3", "账号不存在");
			}
			break;
		case "/logout.php":
			if (user != null) {
				user.put("token", "");
			}
			break;
		case "/changepwd.php":
		case "/changeemail.php":
			String field = path.equals("/changepwd.php") ? "password" : "email";
			String value = Encryptor.decrypt(p.get(field));
			if (user == null) {
				error(answer, "6", "请先登录");
			} else if (value.isEmpty()) {
				error(answer, "4", "内容不能为空");
			} else {
				user.put(field, value);
			}
			break;
		case "/orderinfo.php":
			if (p.getOrDefault("serialno", "").isEmpty()) {
				error(answer, "1", "流水号为空");
			} else {
				String orderId = "PB" + (orders.size() + 1);
				Map<String, String> order = new HashMap<String, String>();
				order.put("goodsid", p.get("goodsid"));
				order.put("payexpanddata", Encryptor.decrypt(p.get("payexpanddata")));
				order.put("status", "0");
				orders.put(orderId, order);
				answer.put("orderid", orderId).put("orderinfo", "out_trade_no=\"" + orderId + "\"&subject=\""
						+ p.get("serialno") + "\"&total_fee=\"1.00\"");
			}
			break;
		case "/payresult.php":
			Map<String, String> order = orders.get(p.get("ordercode"));
			if (order != null) {
				order.put("status", p.get("status"));
			}
			break;
		case "/ads.php":
			String ad = p.getOrDefault("ad", "");
			if (ad.isEmpty()) {
				error(answer, "1", "没有广告");
			} else {
				answer.put("adcode", ad).put("link", "https://www.sdk-portal.example/ad.php?ad=" + ad)
						.put("imageurl", "https://adapi.sdkvendor.example/image.php?w=" + p.get("width") + "&h=" + p.get("height"));
			}
			break;
		case "/image.php":
			BufferedImage image = new BufferedImage(Integer.parseInt(p.get("w")), Integer.parseInt(p.get("h")),
					BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(exchange, "image/png", png.toByteArray());
			return;
		case "/idsapi.php":
		case "/playerinfo.php":
		case "/click.php":
			break;
		default:
			if (path.endsWith(".php")) {
				send(exchange, "text/html", page(path, p).getBytes(StandardCharsets.UTF_8));
				return;
			}
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		send(exchange, "text/plain", DataUtils.formatPayload(answer.toString()).getBytes(StandardCharsets.UTF_8));
	}

	private void login(JSONObject answer, boolean register, String name, String password, String email)
			throws Exception {
		Map<String, String> user = accounts.get(name);
		if (name.isEmpty() || password.isEmpty() || (register && email.isEmpty())) {
			error(answer, "4", "账号、密码或邮箱为空");
		} else if (register && user != null) {
			error(answer, "5", "账号已被注册");
		} else if (!register && user == null) {
			error(answer, "3", "账号不存在");
		} else if (!register && !user.get("password").equals(password)) {
			error(answer, "2", "密码错误");
		} else {
			if (register) {
				user = new HashMap<String, String>();
				user.put("userid", String.valueOf(1000 + accounts.size()));
				user.put("password", password);
				user.put("email", email);
				accounts.put(name, user);
			}
			user.put("token", UUID.randomUUID().toString());
			answer.put("user", new JSONObject().put("userid", user.get("userid")).put("username", name)
					.put("nickname", name).put("token", user.get("token")).put("email", user.get("email"))
					.put("loginkey", user.get("userid")).put("mode", "1").put("loginstatus", "1"));
		}
	}

	private Map<String, String> findByToken(String token) {
		for (Map<String, String> user : accounts.values()) {
			if (token != null && !token.isEmpty() && token.equals(user.get("token"))) {
				return user;
			}
		}
		return null;
	}

	private static void error(JSONObject answer, String status, String message) throws Exception {
		answer.put("status", status).put("message", message);
	}

	private static JSONArray menu() throws Exception {
		String[][] items = { { "5", "注销", "5", "", "" }, { "1", "账号中心", "1", "", "" },
				{ "2", "游戏公告", "2", "https://www.sdk-portal.example/notice.php", "" },
				{ "3", "充值中心", "3", "", "" }, { "4", "绑定账号", "4", "", "" },
				{ "6", "客服中心", "2", "https://www.sdk-portal.example/service.php", "3" } };
		JSONArray menu = new JSONArray();
		for (String[] item : items) {
			menu.put(new JSONObject().put("id", item[0]).put("title", item[1]).put("type", item[2])
					.put("url", item[3]).put("flag", item[4]));
		}
		return menu;
	}

	private static String page(String path, Map<String, String> p) {
		String body = "<h1>" + path.substring(1) + "</h1>";
		if (path.equals("/pay.php")) {
			body += "<button onclick=\"local_obj.onpay('SN-" + p.getOrDefault("goodsid", "") + "')\">支付</button>";
		} else if (path.equals("/bind.php")) {
			body += "<input id=\"hidResult\" value=\"1\"><input id=\"hidMsg\" value=\"绑定成功\">";
		}
		return "<html><body>" + body + "</body></html>";
	}

	private static int compareVersions(String a, String b) {
		String[] x = (a == null || a.isEmpty() ? "0" : a).split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
