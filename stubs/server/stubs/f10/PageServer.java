package stubs.f10;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the F10 web pages the stock detail page shows in its WebView (R.string.f10_url, f10_diagnosis_url).
 * Loopback HTTP/1.0, GET only:
 * - /index.html: a page whose script defines initNewList(type, code, size) (the app calls it after every load: 1 news,
 *   3 main business, 5 profile); it fetches /list and, once shown, reports its height in dp through the app's bridge
 *   Android.clickOnAndroid(height).
 * - /list?type=&code=&size=: the entries of that type for that stock code, at most size, as HTML list items.
 * - /finance.html?market=&code=&lan=&CFType=: the finance figures of that stock code as a table.
 * Entries come from a data file (stubs/data/f10.txt): "f10|type|code|title|text" and "finance|code|item|value".
 */
public class PageServer {
	public static final int DEFAULT_PORT = 8081;

	private final ServerSocket serverSocket;
	private final List<String[]> entries = new ArrayList<String[]>();
	private final List<String[]> finance = new ArrayList<String[]>();

	private static final String INDEX = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width\"><title>F10</title></head>"
			+ "<body style=\"margin:0;background:#000;color:#ddd;font-size:14px\"><ul id=\"list\" style=\"margin:0;padding:6px 12px\"></ul>"
			+ "<script>\n"
			+ "function initNewList(type, code, size) {\n"
			+ "  var x = new XMLHttpRequest();\n"
			+ "  x.onload = function() {\n"
			+ "    document.getElementById('list').innerHTML = x.responseText;\n"
			+ "    if (window.Android) Android.clickOnAndroid(document.body.scrollHeight);\n"
			+ "  };\n"
			+ "  x.open('GET', 'list?type=' + type + '&code=' + encodeURIComponent(code) + '&size=' + size);\n"
			+ "  x.send();\n"
			+ "}\n"
			+ "</script></body></html>";

	public PageServer(int port, String dataFile) throws IOException {
		this(port, new FileInputStream(dataFile));
	}

	public PageServer(int port, InputStream data) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(data, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			String[] f = line.trim().split("\\|", -1);
			if ("f10".equals(f[0]) && f.length == 5) {
				entries.add(f);
			} else if ("finance".equals(f[0]) && f.length == 4) {
				finance.add(f);
			}
		}
		reader.close();
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						serve(serverSocket.accept());
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "f10-stub-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	public static void main(String[] args) throws Exception {
		PageServer server = new PageServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
				args.length > 1 ? args[1] : "stubs/data/f10.txt");
		System.out.println("F10 page server stub on 127.0.0.1:" + server.getPort());
		Thread.sleep(Long.MAX_VALUE);
	}

	private void serve(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String[] request = String.valueOf(in.readLine()).split(" ");
			String target = request.length > 1 ? request[1] : "/";
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> query = new HashMap<String, String>();
			if (q >= 0) {
				for (String p : target.substring(q + 1).split("&")) {
					int eq = p.indexOf('=');
					if (eq > 0) {
						query.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
					}
				}
			}
			int status = 200;
			String body;
			if (!"GET".equals(request[0])) {
				status = 405;
				body = "";
			} else if ("/index.html".equals(path) || "/".equals(path)) {
				body = INDEX;
			} else if ("/list".equals(path)) {
				body = list(query.get("type"), query.get("code"), query.get("size"));
			} else if ("/finance.html".equals(path)) {
				body = financePage(query.get("code"));
			} else {
				status = 404;
				body = "<html><body>404</body></html>";
			}
			byte[] bytes = body.getBytes("UTF-8");
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.0 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
					+ bytes.length + "\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
			out.write(bytes);
			out.flush();
		} catch (IOException e) {
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String list(String type, String code, String size) {
		int max;
		try {
			max = Integer.parseInt(size);
		} catch (Exception e) {
			max = 20;
		}
		StringBuilder b = new StringBuilder();
		int n = 0;
		for (String[] e : entries) {
			if (n < max && e[1].equals(type) && e[2].equals(code)) {
				b.append("<li><b>").append(html(e[3])).append("</b><p>").append(html(e[4])).append("</p></li>");
				n++;
			}
		}
		return n == 0 ? "<li>暂无数据</li>" : b.toString();
	}

	private String financePage(String code) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>财务</title></head>"
				+ "<body style=\"background:#000;color:#ddd\"><table>");
		int n = 0;
		for (String[] f : finance) {
			if (f[1].equals(code)) {
				b.append("<tr><td>").append(html(f[2])).append("</td><td>").append(html(f[3])).append("</td></tr>");
				n++;
			}
		}
		if (n == 0) {
			b.append("<tr><td>暂无数据</td></tr>");
		}
		return b.append("</table></body></html>").toString();
	}
}
