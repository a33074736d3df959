package stubs.quote;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the quote host the app signs in to (market lists, quotes and pushes, ticks, K-line, deals, broker
 * queue, search, watch lists, news). Loopback only. Speaks the protocol of com.net.push.MessageDispatcher (written at
 * its top): every packet, both ways, is a 15-byte big-endian header u16 type | i32 id |
 * i32 length (15 + body) | i32 extendedLength (0) | u8 0, then the body; a reply carries its request's type and id,
 * pushes carry id 0. utf = u16 count + UTF-8, text = i32 count + UTF-8.
 * Accounts, markets, stocks, blocks, index tiles, watch lists, brokers, trade servers, news, the login notice and an
 * upgrade notice come from a data file (stubs/data/quote.txt). One session per account: a second login of an account
 * drops the first connection's session and tells it so (8). A day's minute ticks, K-lines and deals are derived from
 * each stock's open/high/low/last with fixed formulas. Watch lists and subscriptions are kept in memory; a subscription (0x99) is answered and then pushed
 * once (0xFA) at once; setPrice(code, price) moves a price and pushes it (0xFA) to the connections subscribed to that code.
 */
public class QuoteServer {
	public static final int DEFAULT_PORT = 18601;

	private final ServerSocket serverSocket;
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private final List<String[]> markets = new ArrayList<String[]>();
	private final Map<String, Stock> stocks = new LinkedHashMap<String, Stock>();
	private final List<String[]> blocks = new ArrayList<String[]>();
	private final Map<String, String> tiles = new HashMap<String, String>();
	private final Map<String, List<String>> watchLists = new HashMap<String, List<String>>();
	private final List<String[]> brokers = new ArrayList<String[]>();
	private final List<String[]> tradeServers = new ArrayList<String[]>();
	private final List<String[]> backupServers = new ArrayList<String[]>();
	private final List<String[]> news = new ArrayList<String[]>();
	private final List<String[]> newsCategories = new ArrayList<String[]>();
	private String notice = "";
	private String[] upgrade;
	private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();

	static final class Stock {
		int market, type, decimals;
		String code, name;
		double preClose, open, high, low, last, amount, shares, eps;
		long volume;

		String key() {
			return market + ":" + code;
		}
	}

	final class Conn {
		final Socket socket;
		final OutputStream out;
		String user;
		volatile List<String> subscribed = new ArrayList<String>();

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		void send(int type, int id, byte[] body) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(bytes);
			d.writeShort(type);
			d.writeInt(id);
			d.writeInt(15 + body.length);
			d.writeInt(0);
			d.writeByte(0);
			d.write(body);
			synchronized (this) {
				out.write(bytes.toByteArray());
				out.flush();
			}
		}
	}

	public QuoteServer(int port, String dataFile) throws IOException {
		this(port, new FileInputStream(dataFile));
	}

	public QuoteServer(int port, InputStream data) throws IOException {
		load(data);
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						final Socket s = serverSocket.accept();
						Thread t = new Thread(new Runnable() {
							public void run() {
								serve(s);
							}
						}, "quote-stub-conn");
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "quote-stub-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
		for (Conn c : conns) {
			c.socket.close();
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		String file = args.length > 1 ? args[1] : "stubs/data/quote.txt";
		QuoteServer server = new QuoteServer(port, file);
		System.out.println("quote server stub on 127.0.0.1:" + server.getPort());
		Thread.sleep(Long.MAX_VALUE);
	}

	private void load(InputStream data) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(data, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			if ("account".equals(f[0])) {
				String expires = f[3].startsWith("+") ? LocalDate.now().plusDays(Integer.parseInt(f[3].substring(1))).format(YMD) : f[3];
				accounts.put(f[1], new String[] {f[2], expires});
			} else if ("market".equals(f[0])) {
				markets.add(f);
			} else if ("stock".equals(f[0])) {
				Stock s = new Stock();
				s.market = Integer.parseInt(f[1]);
				s.code = f[2];
				s.name = f[3];
				s.type = Integer.parseInt(f[4]);
				s.decimals = Integer.parseInt(f[5]);
				s.preClose = Double.parseDouble(f[6]);
				s.open = Double.parseDouble(f[7]);
				s.high = Double.parseDouble(f[8]);
				s.low = Double.parseDouble(f[9]);
				s.last = Double.parseDouble(f[10]);
				s.volume = Long.parseLong(f[11]);
				s.amount = Double.parseDouble(f[12]);
				s.shares = Double.parseDouble(f[13]);
				s.eps = Double.parseDouble(f[14]);
				stocks.put(s.key(), s);
			} else if ("block".equals(f[0])) {
				blocks.add(f);
			} else if ("tiles".equals(f[0])) {
				tiles.put(f[1], f[2]);
			} else if ("watch".equals(f[0])) {
				watchLists.put(f[1], new ArrayList<String>(split(f[2])));
			} else if ("broker".equals(f[0])) {
				brokers.add(new String[] {f[1], f[2]});
			} else if ("server".equals(f[0])) {
				tradeServers.add(new String[] {f[1], f[2], f[3]});
			} else if ("backup".equals(f[0])) {
				backupServers.add(new String[] {f[1], f[2], f[3]});
			} else if ("news".equals(f[0])) {
				news.add(new String[] {f[1], f[2], f[3], f[4], f[5], f[6]});
			} else if ("notice".equals(f[0])) {
				notice = f[1];
			} else if ("upgrade".equals(f[0])) {
				upgrade = f;
			} else if ("newscat".equals(f[0])) {
				newsCategories.add(new String[] {f[1], f[2], f[3], "", f[4], ""});
			}
		}
		reader.close();
	}

	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

	private static List<String> split(String codes) {
		List<String> l = new ArrayList<String>();
		for (String c : codes.split(",")) {
			if (c.trim().length() > 0) {
				l.add(c.trim());
			}
		}
		return l;
	}

	private static int today() {
		return Integer.parseInt(LocalDate.now().format(YMD));
	}

	// ---------------------------------------------------------------- transport

	private void serve(Socket s) {
		Conn c = null;
		try {
			c = new Conn(s);
			conns.add(c);
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			while (true) {
				int type = in.readUnsignedShort();
				int id = in.readInt();
				int length = in.readInt();
				in.readInt();
				in.readUnsignedByte();
				byte[] body = new byte[length - 15];
				in.readFully(body);
				handle(c, type, id, new DataInputStream(new java.io.ByteArrayInputStream(body)));
			}
		} catch (IOException e) {
			conns.remove(c);
			try {
				s.close();
			} catch (IOException e2) {
			}
		}
	}

	/** Moves a stock's last price (high/low follow) and pushes the quote to every connection subscribed to it. */
	public void setPrice(String code, double price) throws IOException {
		Stock s = find(code);
		synchronized (this) {
			s.last = price;
			s.high = Math.max(s.high, price);
			s.low = Math.min(s.low, price);
		}
		for (Conn c : conns) {
			if (c.subscribed.contains(s.key())) {
				Body b = new Body();
				quote(b, s);
				c.send(0xFA, 0, b.bytes());
			}
		}
	}

	private Stock find(String code) {
		Stock s = stocks.get(code);
		if (s != null) {
			return s;
		}
		for (Stock x : stocks.values()) {
			if (x.code.equals(code)) {
				return x;
			}
		}
		return null;
	}

	static final class Body {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		byte[] bytes() {
			return bytes.toByteArray();
		}
	}

	private static byte[] utf8(String s) {
		return s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	private static void shortText(DataOutputStream out, String s) throws IOException {
		byte[] b = utf8(s);
		out.writeByte(b.length);
		out.write(b);
	}

	private static void code(DataOutputStream out, Stock s) throws IOException {
		out.writeShort(s.market);
		shortText(out, s.code);
	}

	private static String readCode(DataInputStream in) throws IOException {
		int market = in.readShort();
		byte[] b = new byte[in.readUnsignedByte()];
		in.readFully(b);
		return market + ":" + new String(b, "UTF-8");
	}

	private static double step(Stock s) {
		return Math.pow(10, -s.decimals);
	}

	private static double round(Stock s, double v) {
		double f = Math.pow(10, s.decimals);
		return Math.round(v * f) / f;
	}

	private synchronized void quote(Body body, Stock s) throws IOException {
		Body r = new Body();
		DataOutputStream d = r.out;
		code(d, s);
		shortText(d, s.name);
		d.writeShort(s.type);
		d.writeByte(s.decimals);
		d.writeFloat((float) s.preClose);
		d.writeFloat((float) s.preClose);
		d.writeFloat((float) s.open);
		d.writeFloat((float) s.high);
		d.writeFloat((float) s.low);
		d.writeFloat((float) s.last);
		d.writeFloat((float) s.amount);
		d.writeInt((int) s.volume);
		d.writeInt((int) (s.volume * 48 / 100));
		d.writeInt((int) (s.volume - s.volume * 48 / 100));
		d.writeFloat(s.shares > 0 ? (float) (s.volume * 100.0 / s.shares) : 0);
		d.writeInt(Integer.parseInt(java.time.LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmss"))));
		d.writeInt(Integer.parseInt(market(s.market)[7]));
		boolean levels = s.type % 10000 / 1000 != 0;
		d.writeByte(levels ? 5 : 0);
		for (int i = 0; levels && i < 5; i++) {
			d.writeFloat((float) round(s, s.last - i * step(s)));
			d.writeInt((int) (s.volume / 1000 * (5 - i) / 5 + 100 * (i + 1)));
			d.writeFloat((float) round(s, s.last + (i + 1) * step(s)));
			d.writeInt((int) (s.volume / 1000 * (i + 1) / 5 + 100 * (5 - i)));
		}
		body.out.writeShort(2 + r.bytes.size());
		body.out.write(r.bytes());
	}

	private String[] market(int id) {
		for (String[] m : markets) {
			if (Integer.parseInt(m[1]) == id) {
				return m;
			}
		}
		return null;
	}

	private List<int[]> sessions(int market) {
		List<int[]> l = new ArrayList<int[]>();
		for (String p : market(market)[9].split(",")) {
			String[] se = p.split("-");
			l.add(new int[] {Integer.parseInt(se[0]), Integer.parseInt(se[1])});
		}
		return l;
	}

	// ---------------------------------------------------------------- requests

	private void handle(Conn c, int type, int id, DataInputStream in) throws IOException {
		Body b = new Body();
		DataOutputStream out = b.out;
		if (type == 1) {
			login(c, in, out);
			c.send(type, id, b.bytes());
			return;
		}
		if (type == 2) {
			out.writeInt(today());
			out.writeLong(System.currentTimeMillis());
			c.send(type, id, b.bytes());
			return;
		}
		if (c.user == null) {
			out.writeUTF("请先登录");
			c.send(99, id, b.bytes());
			return;
		}
		switch (type) {
		case 3:
			block(in, out);
			break;
		case 4: {
			String codes = tiles.get(String.valueOf(in.readUnsignedShort()));
			List<String> l = codes == null ? new ArrayList<String>() : split(codes);
			out.writeShort(l.size());
			for (String k : l) {
				quote(b, stocks.get(k));
			}
			break;
		}
		case 5:
			search(in.readUTF().trim(), b);
			break;
		case 6:
			watchList(in.readUTF(), out);
			break;
		case 7: {
			String user = in.readUTF();
			List<String> l = new ArrayList<String>();
			for (int n = in.readUnsignedShort(); n > 0; n--) {
				l.add(readCode(in));
			}
			synchronized (this) {
				watchLists.put(user, l);
			}
			watchList(user, out);
			break;
		}
		case 9:
		case 0x99: {
			in.readUnsignedByte();
			in.readUnsignedByte();
			List<Stock> l = new ArrayList<Stock>();
			List<String> keys = new ArrayList<String>();
			for (int n = in.readUnsignedShort(); n > 0; n--) {
				Stock s = stocks.get(readCode(in));
				if (s != null) {
					l.add(s);
					keys.add(s.key());
				}
			}
			if (type == 9) {
				out.writeShort(l.size());
			} else {
				c.subscribed = keys;
				if (keys.isEmpty()) {
					return;
				}
			}
			for (Stock s : l) {
				quote(b, s);
			}
			break;
		}
		case 151:
		case 160:
		case 161:
		case 162:
		case 164: {
			Stock s = stocks.get(readCode(in));
			if (s == null) {
				out.writeUTF("无此代码");
				c.send(99, id, b.bytes());
				return;
			}
			synchronized (this) {
				if (type == 151) {
					minutes(s, out);
				} else if (type == 160) {
					kline(s, in.readUnsignedShort(), in.readUnsignedShort(), out);
				} else if (type == 161) {
					out.writeByte(s.decimals);
					deals(s, in.readUnsignedShort(), out);
				} else if (type == 162) {
					brokerQueue(s, out);
				} else {
					finance(s, out);
				}
			}
			break;
		}
		case 1001:
			newsPage(c, in);
			return;
		case 1100: {
			byte[] text = new byte[in.readInt()];
			in.readFully(text);
			byte[] reply = utf8(f10(new String(text, "UTF-8")));
			out.writeInt(reply.length);
			out.write(reply);
			break;
		}
		default:
			out.writeUTF("不支持的请求" + type);
			c.send(99, id, b.bytes());
			return;
		}
		c.send(type, id, b.bytes());
		if (type == 0x99) {
			c.send(0xFA, 0, b.bytes());
		}
	}

	private void login(Conn c, DataInputStream in, DataOutputStream out) throws IOException {
		String user = in.readUTF();
		String password = in.readUTF();
		in.readUTF();
		String version = in.readUTF();
		if (upgrade != null && newer(upgrade[1], version)) {
			out.writeInt(3);
			out.writeUTF(upgrade[2]);
			return;
		}
		String[] a = accounts.get(user);
		if (a == null || !a[0].equals(password)) {
			out.writeInt(1);
			out.writeUTF("用户名或密码错误");
			return;
		}
		LocalDate expires = LocalDate.parse(a[1], YMD);
		long days = ChronoUnit.DAYS.between(LocalDate.now(), expires);
		if (days < 0) {
			out.writeInt(2);
			out.writeUTF("账户已于" + a[1] + "到期，请续费后再登录");
			return;
		}
		for (Conn other : conns) {
			if (other != c && user.equals(other.user)) {
				other.user = null;
				try {
					other.send(8, 0, new byte[0]);
				} catch (IOException e) {
				}
			}
		}
		c.user = user;
		out.writeInt(0);
		out.writeUTF("");
		out.writeUTF(String.valueOf(days));
		out.writeUTF(expires.toString());
		out.writeUTF(days <= 7 ? "您的账户将于" + a[1] + "到期，剩余" + days + "天，请及时续费" : "");
		out.writeUTF("http://127.0.0.1/renew");
		out.writeUTF(notice);
		out.writeInt(today());
		out.writeLong(System.currentTimeMillis());
		out.writeShort(markets.size());
		for (String[] m : markets) {
			out.writeShort(Integer.parseInt(m[1]));
			shortText(out, m[2]);
			out.writeShort(Integer.parseInt(m[3]));
			out.writeShort(Integer.parseInt(m[4]));
			out.writeShort(Integer.parseInt(m[5]));
			out.writeShort(Integer.parseInt(m[6]));
			out.writeShort(Integer.parseInt(m[7]));
			shortText(out, m[8]);
			List<int[]> ss = sessions(Integer.parseInt(m[1]));
			out.writeByte(ss.size());
			for (int[] se : ss) {
				out.writeShort(se[0]);
				out.writeShort(se[1]);
			}
		}
		out.writeShort(blocks.size());
		for (String[] g : blocks) {
			out.writeShort(Integer.parseInt(g[1]));
			out.writeShort(Integer.parseInt(g[2]));
			out.writeShort(Integer.parseInt(g[3]));
			out.writeShort(Integer.parseInt(g[4]));
			shortText(out, g[5]);
		}
		for (List<String[]> servers : new List[] {backupServers, tradeServers}) {
			out.writeShort(servers.size());
			for (String[] s : servers) {
				out.writeUTF(s[0]);
				out.writeUTF(s[1]);
				out.writeUTF(s[2]);
			}
		}
	}

	/** Dotted version a is newer than b (a missing part counts as 0). */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt("0" + x[i].trim()) : 0, q = i < y.length ? Integer.parseInt("0" + y[i].trim()) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	private void watchList(String user, DataOutputStream out) throws IOException {
		List<String> l;
		synchronized (this) {
			l = watchLists.containsKey(user) ? new ArrayList<String>(watchLists.get(user)) : new ArrayList<String>();
		}
		out.writeShort(l.size());
		for (String k : l) {
			int colon = k.indexOf(':');
			out.writeShort(Integer.parseInt(k.substring(0, colon)));
			shortText(out, k.substring(colon + 1));
		}
	}

	private static double column(Stock s, int key) {
		switch (key) {
		case 1:
			return s.last;
		case 2:
			return s.last - s.preClose;
		case 3:
			return s.last;
		case 4:
			return s.last + step(s);
		case 5:
		case 6:
		case 7:
			return s.volume;
		case 10:
			return s.open;
		case 11:
			return s.high;
		case 12:
			return s.low;
		case 13:
		case 31:
			return s.preClose;
		case 15:
			return s.preClose == 0 ? 0 : (s.last - s.preClose) / s.preClose;
		case 18:
			return s.preClose == 0 ? 0 : (s.high - s.low) / s.preClose;
		case 19:
			return s.amount;
		case 27:
			return s.volume * 48 / 100;
		case 28:
			return s.volume - s.volume * 48 / 100;
		default:
			return 0;
		}
	}

	private void block(DataInputStream in, DataOutputStream out) throws IOException {
		int blockId = in.readUnsignedByte();
		int menuId = in.readUnsignedShort();
		final int sortKey = in.readUnsignedByte();
		final boolean descending = in.readUnsignedByte() == 1;
		int start = in.readInt();
		int count = in.readInt();
		List<Stock> l = new ArrayList<Stock>();
		for (String[] g : blocks) {
			if (Integer.parseInt(g[2]) == blockId && Integer.parseInt(g[3]) == menuId) {
				for (String k : split(g[6])) {
					l.add(stocks.get(k));
				}
			}
		}
		if (sortKey != 0xFF) {
			Comparator<Stock> cmp = new Comparator<Stock>() {
				public int compare(Stock a, Stock b) {
					if (sortKey == 0) {
						return a.name.compareTo(b.name);
					}
					if (sortKey == 16) {
						return a.code.compareTo(b.code);
					}
					return Double.compare(column(a, sortKey), column(b, sortKey));
				}
			};
			synchronized (this) {
				Collections.sort(l, descending ? Collections.reverseOrder(cmp) : cmp);
			}
		}
		out.writeInt(l.size());
		int from = Math.max(0, Math.min(start, l.size()));
		int to = Math.max(from, Math.min(l.size(), from + Math.max(0, count)));
		out.writeShort(to - from);
		Body b = new Body();
		for (Stock s : l.subList(from, to)) {
			quote(b, s);
		}
		out.write(b.bytes());
	}

	private void search(String key, Body b) throws IOException {
		List<Stock> l = new ArrayList<Stock>();
		String k = key.toUpperCase();
		for (Stock s : stocks.values()) {
			if (s.code.equalsIgnoreCase(key)) {
				l.add(0, s);
			} else if (k.length() > 0 && (s.code.toUpperCase().contains(k) || s.name.contains(key))) {
				l.add(s);
			}
		}
		b.out.writeShort(l.size());
		for (Stock s : l) {
			quote(b, s);
		}
	}

	// ---------------------------------------------------------------- derived data

	/** Price at step k of n of the day: open at the first minute, last at the final one, swinging inside low..high. */
	private static double dayPrice(Stock s, int k, int n) {
		double t = n <= 1 ? 1 : (double) k / (n - 1);
		double p = s.open + (s.last - s.open) * t + (s.high - s.low) * 0.3 * Math.sin(Math.PI * 6 * t) * (1 - t);
		return round(s, Math.max(s.low, Math.min(s.high, p)));
	}

	private List<int[]> minutesOfDay(Stock s) {
		List<int[]> l = new ArrayList<int[]>();
		for (int[] se : sessions(s.market)) {
			for (int m = se[0]; m < se[1]; m++) {
				l.add(new int[] {m});
			}
		}
		return l;
	}

	private static int dayMinutes(int ymd) {
		return (int) (LocalDate.parse(String.valueOf(ymd), YMD).toEpochDay() * 1440);
	}

	private void minutes(Stock s, DataOutputStream out) throws IOException {
		int date = today();
		out.writeByte(0);
		out.writeFloat((float) s.preClose);
		out.writeFloat((float) s.preClose);
		out.writeFloat((float) s.open);
		out.writeFloat((float) s.high);
		out.writeFloat((float) s.low);
		out.writeInt(date);
		out.writeInt((int) s.volume);
		out.writeShort(0);
		List<int[]> mins = minutesOfDay(s);
		int n = mins.size();
		long vol = 0;
		double amount = 0;
		for (int k = 0; k < n; k++) {
			double p = dayPrice(s, k, n);
			int v = (int) (s.volume / n * (1 + 0.5 * Math.cos(k * 0.37)));
			vol += v;
			amount += p * v;
			out.writeInt(dayMinutes(date) + mins.get(k)[0]);
			out.writeFloat((float) p);
			out.writeFloat((float) (vol == 0 ? p : amount / vol));
			out.writeInt(v);
			out.writeFloat((float) (p * v));
		}
	}

	/** One bar a trading day back from today: today's bar from the data, earlier closes stepped back by a fixed swing. */
	private static List<double[]> dailyBars(Stock s, int days) {
		List<double[]> l = new ArrayList<double[]>();
		LocalDate d = LocalDate.now();
		double close = s.last;
		int seed = Math.abs(s.code.hashCode() % 97);
		for (int i = 0; l.size() < days; i++, d = d.minusDays(1)) {
			if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
				continue;
			}
			int ymd = Integer.parseInt(d.format(YMD));
			if (l.isEmpty()) {
				l.add(new double[] {ymd, s.open, s.high, s.low, s.last, s.volume, s.amount});
				close = s.preClose;
				continue;
			}
			double r = 0.02 * Math.sin(i * 1.7 + seed);
			double open = round(s, close / (1 + r));
			double high = round(s, Math.max(open, close) * (1 + 0.01 * Math.abs(Math.cos(i + seed))));
			double low = round(s, Math.min(open, close) * (1 - 0.01 * Math.abs(Math.sin(i * 0.7 + seed))));
			long vol = (long) (s.volume * (0.8 + 0.4 * Math.abs(Math.sin(i * 0.9))));
			l.add(new double[] {ymd, open, high, low, close, vol, vol * close});
			close = round(s, open * (1 - 0.004 * Math.cos(i * 1.3)));
		}
		Collections.reverse(l);
		return l;
	}

	private static void kline(Stock s, int period, int count, DataOutputStream out) throws IOException {
		List<double[]> days = dailyBars(s, period == 0 ? count : Math.min(3000, count * (period == 1 ? 5 : 23)));
		List<double[]> bars = new ArrayList<double[]>();
		for (double[] d : days) {
			LocalDate date = LocalDate.parse(String.valueOf((int) d[0]), YMD);
			long group = period == 0 ? date.toEpochDay() : period == 1 ? date.minusDays(date.getDayOfWeek().getValue() - 1).toEpochDay()
					: date.getYear() * 12 + date.getMonthValue();
			double[] last = bars.isEmpty() ? null : bars.get(bars.size() - 1);
			if (last == null || last[7] != group) {
				bars.add(new double[] {d[0], d[1], d[2], d[3], d[4], d[5], d[6], group});
			} else {
				last[0] = d[0];
				last[2] = Math.max(last[2], d[2]);
				last[3] = Math.min(last[3], d[3]);
				last[4] = d[4];
				last[5] += d[5];
				last[6] += d[6];
			}
		}
		List<double[]> l = bars.subList(Math.max(0, bars.size() - count), bars.size());
		out.writeShort(l.size());
		for (double[] b : l) {
			out.writeInt((int) b[0]);
			for (int i = 1; i <= 4; i++) {
				out.writeFloat((float) b[i]);
			}
			out.writeInt((int) b[5]);
			out.writeFloat((float) b[6]);
		}
	}

	/** The day's last count deals, one a minute from the ticks; time in seconds UTC (market wall clock is UTC+8). */
	private void deals(Stock s, int count, DataOutputStream out) throws IOException {
		List<int[]> mins = minutesOfDay(s);
		int n = mins.size();
		int from = Math.max(0, n - count);
		long day = dayMinutes(today()) * 60L - 8 * 3600;
		out.writeShort(n - from);
		for (int k = from; k < n; k++) {
			double p = dayPrice(s, k, n);
			double before = k == 0 ? s.preClose : dayPrice(s, k - 1, n);
			out.writeInt((int) (day + mins.get(k)[0] * 60L + k * 7 % 60));
			out.writeFloat((float) p);
			out.writeInt((int) (100 * (1 + k % 9)));
			out.writeByte(p > before ? 1 : p < before ? 2 : 0);
		}
	}

	private void brokerQueue(Stock s, DataOutputStream out) throws IOException {
		out.writeByte(s.decimals);
		for (int side = 0; side < 2; side++) {
			out.writeShort(5);
			for (int i = 0; i < 5; i++) {
				out.writeInt((int) Math.round((side == 0 ? s.last - i * step(s) : s.last + (i + 1) * step(s)) * 1000));
				out.writeInt((int) (s.volume / 1000 * (side == 0 ? 5 - i : i + 1) / 5 + 100));
			}
		}
		int seed = Math.abs(s.code.hashCode());
		for (int side = 0; side < 2; side++) {
			int n = Math.min(4, brokers.size());
			out.writeShort(n);
			for (int i = 0; i < n; i++) {
				String[] br = brokers.get((seed + side * 3 + i) % brokers.size());
				out.writeUTF(br[0]);
				out.writeUTF(br[1]);
				out.writeByte(i == 0 ? 1 : 0);
			}
		}
		deals(s, 10, out);
	}

	/** Market values in 亿. */
	private void finance(Stock s, DataOutputStream out) throws IOException {
		List<double[]> year = dailyBars(s, 250);
		double low = Double.MAX_VALUE, high = 0;
		for (double[] d : year) {
			low = Math.min(low, d[3]);
			high = Math.max(high, d[2]);
		}
		out.writeInt(100000000);
		out.writeFloat((float) (s.last * s.shares / 100000000));
		out.writeFloat((float) (s.last * s.shares * 0.8 / 100000000));
		out.writeFloat((float) (s.eps == 0 ? 0 : s.last / s.eps));
		out.writeFloat((float) low);
		out.writeFloat((float) high);
	}

	// ---------------------------------------------------------------- news

	private static String json(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				b.append('\\');
			}
			b.append(ch);
		}
		return b.append('"').toString();
	}

	private String newsItem(String[] n, boolean detail) {
		return "{\"InfoIndex\":" + json(n[1]) + ",\"DataType\":\"" + (detail ? 2 : 1) + "\",\"InfoType\":" + json(n[0])
				+ ",\"ChildDataType\":\"" + (newsCategories.contains(n) ? 1 : 2) + "\",\"Content\":" + json(detail ? n[5] : n[4]) + ",\"UpdateTime\":" + json(n[2])
				+ ",\"MinContent\":" + json(n[5]) + "}";
	}

	private void newsPage(Conn c, DataInputStream in) throws IOException {
		boolean list = in.readUnsignedByte() == 1;
		int infoIndex = in.readInt();
		int begin = in.readInt();
		int count = in.readInt();
		String id = String.valueOf(infoIndex);
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] cat : newsCategories) {
			// The client asks for a category's next page with notDetail 0 too: a category id always gets its list.
			list = list || cat[0].equals(id) || cat[1].equals(id);
			if (cat[0].equals(id)) {
				rows.add(cat);
			}
		}
		for (String[] n : news) {
			list = list || n[0].equals(id);
		}
		rows.addAll(news);
		StringBuilder items = new StringBuilder();
		int total = 0;
		for (String[] n : rows) {
			if (list ? n[0].equals(String.valueOf(infoIndex)) : n[1].equals(String.valueOf(infoIndex))) {
				if (total >= begin && total < begin + count) {
					items.append(items.length() > 0 ? "," : "").append(newsItem(n, !list));
				}
				total++;
			}
		}
		if (total == 0) {
			c.send(1150, infoIndex, "{\"ErrMsg\":\"没有该栏目的资讯\"}".getBytes("UTF-16LE"));
			return;
		}
		String page = "{\"InfoIndex\":\"" + infoIndex + "\",\"BeginPos\":\"" + begin + "\",\"TotalCount\":\"" + total + "\",\"Data\":["
				+ items + "]}";
		c.send(1001, infoIndex, page.getBytes("UTF-16LE"));
	}

	private static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : "";
	}

	/** F10 and news-pager requests (JSON text): Type 10/14 list pages of 20, 11 detail, 50 a stock's data list by Name. */
	private String f10(String request) {
		String type = field(request, "Type");
		String lan = field(request, "Lan");
		StringBuilder items = new StringBuilder();
		if ("11".equals(type)) {
			for (String[] n : news) {
				if (n[1].equals(field(request, "NewsId"))) {
					return "{\"Type\":\"11\",\"Res\":{\"id\":" + json(n[1]) + ",\"lan\":" + json(lan) + ",\"content\":" + json(n[5]) + "}}";
				}
			}
			return "{\"Type\":\"300\",\"Req\":{\"ReqType\":\"11\",\"ErrType\":\"1\",\"ErrMsg\":\"资讯不存在\"}}";
		}
		if ("10".equals(type) || "14".equals(type)) {
			// Page = the pages the client holds already (0 first).
			int page = Integer.parseInt("0" + field(request, "Page"));
			String typeId = field(request, "TypeId");
			int i = 0, size = 0;
			for (String[] n : news) {
				if ((n[0].equals(typeId) || "1".equals(typeId)) && i++ >= page * 20 && size < 20) {
					size++;
					items.append(items.length() > 0 ? "," : "").append("{\"infoid\":\"" + String.format("%08d", Integer.parseInt(n[1]))
							+ "\",\"storyid\":\"\",\"time\":" + json(n[2]) + ",\"source\":\"\",\"lan\":" + json(lan)
							+ ",\"code\":\"\",\"title\":" + json(n[4]) + ",\"ralatedstock\":\"\",\"newsid\":" + json(n[1])
							+ ",\"topictype\":\"\"}");
				}
			}
			return "{\"Type\":\"" + type + "\",\"Res\":{\"page\":\"" + (size > 0 ? 1 : 0) + "\",\"size\":\"" + size + "\",\"type\":"
					+ json(typeId) + ",\"lan\":" + json(lan) + ",\"info\":[" + items + "]}}";
		}
		if ("50".equals(type)) {
			String name = field(request, "Name");
			String code = field(request, "Code");
			for (String[] n : news) {
				Stock s = n[3].length() == 0 ? null : stocks.get(n[3]);
				if (s == null || !(s.code.equals(code) || s.key().equals(code))) {
					continue;
				}
				String id = json(String.format("%08d", Integer.parseInt(n[1])));
				String item;
				if ("Wrw_exch_news".equals(name)) {
					item = "{\"trans_id\":" + id + ",\"news_id\":" + id + ",\"headline\":" + json(n[4]) + ",\"body\":" + json(n[5])
							+ ",\"release_time\":" + json(n[2]) + "}";
				} else if ("Wrw_live_stocknews".equals(name)) {
					item = "{\"news_id\":" + id + ",\"stock_id\":" + json(s.code) + ",\"stocktype\":\"" + s.type + "\",\"upddate\":"
							+ json(n[2]) + ",\"tradedate\":" + json(n[2]) + ",\"chi_hdr\":" + json(n[4]) + ",\"chi_news\":" + json(n[5]) + "}";
				} else {
					item = "{\"id\":" + id + ",\"story_id\":" + id + ",\"tdate\":" + json(n[2]) + ",\"title\":" + json(n[4])
							+ ",\"content\":" + json(n[5]) + ",\"related_stocks\":" + json(s.code) + "}";
				}
				items.append(items.length() > 0 ? "," : "").append(item);
			}
			return "{\"Type\":\"50\",\"Res\":{\"datalist\":[" + items + "]}}";
		}
		return "{\"Type\":\"300\",\"Req\":{\"ReqType\":" + json(type) + ",\"ErrType\":\"1\",\"ErrMsg\":\"不支持的请求\"}}";
	}
}
