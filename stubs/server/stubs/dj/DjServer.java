package stubs.dj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the coupon-account (quote rights) billing service of com.net.push.DjApiClient (R.string.dj_api_url) and for
 * the pay page HQRightAccessPage opens (R.string.dj_pay_url, dj_home_url). Loopback HTTP. A plain stand-in: every account
 * is unpaid (Type "1", no coupons) unless a test calls setType().
 * - POST /DJhandle.aspx, form k=v&..., answers JSON: mth createHqAcc, DCaddSelf, DCDelSelf {"result":"succ"};
 *   hqyz, djbj, BuyOrderBonusDJNum {"result":"succ","data":{"BaseDjNum":"0","BonusDjNum":"0","UsedDjNum":"0","Type":type}};
 *   DCGetSelfList {"result":"succ","data":[]}; anything else {"result":"fail"}.
 * - GET any other path: a plain page.
 */
public class DjServer {
	public static final int DEFAULT_PORT = 8084;

	private final HttpServer server;
	private volatile String type = "1";
	private volatile String lastMethod = "";

	public DjServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		server.start();
	}

	/** Account type hqyz answers: "1" unpaid (the default), "2" or "3" paid. */
	public void setType(String type) {
		this.type = type;
	}

	/** The mth of the last form posted. */
	public String getLastMethod() {
		return lastMethod;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void close() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		String body;
		String contentType = "text/html; charset=utf-8";
		if ("POST".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().endsWith("/DJhandle.aspx")) {
			Map<String, String> form = parse(read(ex.getRequestBody()));
			String mth = String.valueOf(form.get("mth"));
			lastMethod = mth;
			String data = "{\"BaseDjNum\":\"0\",\"BonusDjNum\":\"0\",\"UsedDjNum\":\"0\",\"Type\":\"" + type + "\"}";
			if (mth.equals("createHqAcc") || mth.equals("DCaddSelf") || mth.equals("DCDelSelf")) {
				body = "{\"result\":\"succ\"}";
			} else if (mth.equals("hqyz") || mth.equals("djbj") || mth.equals("BuyOrderBonusDJNum")) {
				body = "{\"result\":\"succ\",\"data\":" + data + "}";
			} else if (mth.equals("DCGetSelfList")) {
				body = "{\"result\":\"succ\",\"data\":[]}";
			} else {
				body = "{\"result\":\"fail\"}";
			}
			contentType = "application/json; charset=utf-8";
		} else {
			body = "<html><head><meta charset=\"utf-8\"></head><body>行情授权开通</body></html>";
		}
		byte[] bytes = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) > 0) {
			b.write(buf, 0, n);
		}
		return b.toString("UTF-8");
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String p : form.split("&")) {
			int eq = p.indexOf('=');
			if (eq > 0) {
				map.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	public static void main(String[] args) throws Exception {
		DjServer server = new DjServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("coupon-account service stub on 127.0.0.1:" + server.getPort());
		Thread.sleep(Long.MAX_VALUE);
	}
}
