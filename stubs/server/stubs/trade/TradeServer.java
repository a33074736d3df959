package stubs.trade;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the broker's trade server (the counter TradeClient talks to). Loopback only.
 * Speaks the protocol of com.tordevik.trade.Connection (written at its top):
 * frame = int32 length (2 + body), int16 function number, body; bodies are 0x01-terminated
 * fields ('\' escapes '\', 0x01 and '|'); request = K names then K values; reply = error_no,
 * error_info, row count, column count, column names, values row by row.
 * Users, fund and stock accounts, cash, holdings, stocks and past deals come from a data file
 * (stubs/data/trade.txt); a user flagged to change the password gets an error on 405 until 202 succeeds.
 * Orders, cancels, changes, deals, balances and holdings are kept in memory:
 * a buy at or above the last price (a sell at or below it) fills at once at the last price, any
 * other order stays open (status "2") with its cash or shares frozen until it is cancelled.
 */
public class TradeServer {
	public static final int DEFAULT_PORT = 18300;

	private final ServerSocket serverSocket;
	private final Map<String, String[]> users = new LinkedHashMap<String, String[]>();
	private final Map<String, String> passwordDigests = new HashMap<String, String>();
	private final List<String[]> funds = new ArrayList<String[]>();
	private final List<String[]> stockAccounts = new ArrayList<String[]>();
	private final Map<String, Map<String, Double>> cash = new HashMap<String, Map<String, Double>>();
	private final Map<String, String[]> stocks = new LinkedHashMap<String, String[]>();
	private final Map<String, List<Holding>> holdings = new HashMap<String, List<Holding>>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<Deal> deals = new ArrayList<Deal>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private int nextEntrustNo = 100001;
	private int nextBusinessNo = 500001;
	private int nextSession = 1;

	static final class Holding {
		String exchange, code;
		long amount, frozen;
		double cost;
	}

	static final class Order {
		String fund, exchange, code, bs, prop, no, status, date, time;
		long amount, dealt;
		double price, dealPrice;
	}

	static final class Deal {
		String fund, exchange, code, bs, prop, date, time, entrustNo, businessNo;
		long amount;
		double price;
	}

	public TradeServer(int port, String dataFile) throws IOException {
		this(port, new FileInputStream(dataFile));
	}

	public TradeServer(int port, InputStream data) throws IOException {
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
						}, "trade-stub-conn");
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "trade-stub-accept");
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
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		String file = args.length > 1 ? args[1] : "stubs/data/trade.txt";
		TradeServer server = new TradeServer(port, file);
		System.out.println("trade server stub on 127.0.0.1:" + server.getPort());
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
			if ("user".equals(f[0])) {
				users.put(f[1], new String[] {f[1], f[2], f[3], f[4], f[5], f.length > 6 ? f[6] : "0"});
				passwordDigests.put(f[1], sha256(f[2]));
			} else if ("fund".equals(f[0])) {
				funds.add(new String[] {f[1], f[2], f[3], f[4]});
			} else if ("stockacc".equals(f[0])) {
				stockAccounts.add(new String[] {f[1], f[2], f[3], f[4], f[5], f[6], f[7]});
			} else if ("cash".equals(f[0])) {
				cashOf(f[1]).put(f[2], Double.parseDouble(f[3]));
			} else if ("stock".equals(f[0])) {
				stocks.put(f[1] + ":" + f[2], new String[] {f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9]});
			} else if ("hold".equals(f[0])) {
				Holding h = new Holding();
				h.exchange = f[2];
				h.code = f[3];
				h.amount = Long.parseLong(f[4]);
				h.cost = Double.parseDouble(f[5]);
				holdingsOf(f[1]).add(h);
			} else if ("deal".equals(f[0])) {
				Deal d = new Deal();
				d.fund = f[1];
				d.date = f[2];
				d.time = f[3];
				d.exchange = f[4];
				d.code = f[5];
				d.bs = f[6];
				d.amount = Long.parseLong(f[7]);
				d.price = Double.parseDouble(f[8]);
				d.entrustNo = f[9];
				d.businessNo = String.valueOf(nextBusinessNo++);
				d.prop = "e";
				deals.add(d);
			}
		}
		reader.close();
	}

	private Map<String, Double> cashOf(String fund) {
		Map<String, Double> m = cash.get(fund);
		if (m == null) {
			m = new LinkedHashMap<String, Double>();
			cash.put(fund, m);
		}
		return m;
	}

	private List<Holding> holdingsOf(String fund) {
		List<Holding> l = holdings.get(fund);
		if (l == null) {
			l = new ArrayList<Holding>();
			holdings.put(fund, l);
		}
		return l;
	}

	// ---------------------------------------------------------------- transport

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			while (true) {
				int length = in.readInt();
				short fn = in.readShort();
				byte[] body = new byte[length - 2];
				in.readFully(body);
				Reply reply;
				synchronized (this) {
					reply = handle(fn, request(body));
				}
				byte[] bytes = reply.encode();
				out.writeInt(2 + bytes.length);
				out.writeShort(fn);
				out.write(bytes);
				out.flush();
			}
		} catch (IOException e) {
			try {
				s.close();
			} catch (IOException e2) {
			}
		}
	}

	static List<String> split(byte[] body) throws IOException {
		List<String> fields = new ArrayList<String>();
		java.io.ByteArrayOutputStream field = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < body.length; i++) {
			byte b = body[i];
			if (b == '\\' && i + 1 < body.length && (body[i + 1] == '\\' || body[i + 1] == 1 || body[i + 1] == '|')) {
				field.write(body[++i]);
			} else if (b == 1) {
				fields.add(field.toString("UTF-8"));
				field.reset();
			} else {
				field.write(b);
			}
		}
		return fields;
	}

	static Map<String, String> request(byte[] body) throws IOException {
		List<String> fields = split(body);
		Map<String, String> req = new HashMap<String, String>();
		int k = fields.size() / 2;
		for (int i = 0; i < k; i++) {
			req.put(fields.get(i), fields.get(k + i));
		}
		return req;
	}

	static String escape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == 1 || c == '|') {
				b.append('\\');
			}
			b.append(c);
		}
		return b.toString();
	}

	static final class Reply {
		String code = "0", info = "";
		String[] columns = new String[0];
		List<String[]> rows = new ArrayList<String[]>();

		Reply(String... columns) {
			this.columns = columns;
		}

		static Reply error(String code, String info) {
			Reply r = new Reply();
			r.code = code;
			r.info = info;
			return r;
		}

		void add(Object... values) {
			String[] row = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				row[i] = values[i] == null ? "" : String.valueOf(values[i]);
			}
			rows.add(row);
		}

		byte[] encode() throws IOException {
			StringBuilder b = new StringBuilder();
			b.append(escape(code)).append('\u0001').append(escape(info)).append('\u0001');
			b.append(rows.size()).append('\u0001').append(columns.length).append('\u0001');
			for (String c : columns) {
				b.append(escape(c)).append('\u0001');
			}
			for (String[] row : rows) {
				for (String v : row) {
					b.append(escape(v)).append('\u0001');
				}
			}
			return b.toString().getBytes("UTF-8");
		}
	}

	// ---------------------------------------------------------------- functions

	private Reply handle(short fn, Map<String, String> q) {
		if (fn == 201) {
			return login(q);
		}
		if (fn == 200) {
			return sessions.containsKey(get(q, "session_no")) ? new Reply() : Reply.error("-1", "会话已失效，请重新登录");
		}
		String fund = get(q, "fund_account");
		if (fn == 406) {
			if (!loggedClient(get(q, "client_id"))) {
				return Reply.error("-1", "会话已失效，请重新登录");
			}
			Reply r = new Reply("branch_no", "fund_account", "client_id", "bank_code", "fund_card", "main_flag", "asset_prop");
			for (String[] f : funds) {
				if (f[0].equals(get(q, "client_id"))) {
					r.add(get(q, "branch_no"), f[1], f[0], "", "", f[2], f[3]);
				}
			}
			return r;
		}
		if (!loggedFund(fund)) {
			return Reply.error("-1", "会话已失效，请重新登录");
		}
		switch (fn) {
		case 405: {
			if ("1".equals(userOfClient(clientOf(fund))[5])) {
				return Reply.error("-70", "首次登录请先修改交易密码");
			}
			Reply r = new Reply("exchange_type", "exchange_name", "stock_account", "holder_status", "main_flag", "seat_no");
			for (String[] a : stockAccounts) {
				if (a[0].equals(fund)) {
					r.add(a[1], a[2], a[3], a[4], a[5], a[6]);
				}
			}
			return r;
		}
		case 202:
			return changePassword(fund, q);
		case 203:
			sessions.values().remove(clientOf(fund));
			return new Reply();
		case 401:
			return balance(fund, false);
		case 402:
			return balance(fund, true);
		case 403:
			return maxQuantity(fund, q);
		case 404:
			return stockInfo(q);
		case 301:
			return placeOrder(fund, q);
		case 302:
			return cancelOrder(fund, q);
		case 501:
		case 503:
			return orderList(fund, fn == 503);
		case 502:
			return dealList(fund, today(), today(), false);
		case 602:
			return dealList(fund, get(q, "start_date"), get(q, "end_date"), true);
		case 504:
			return positions(fund, get(q, "stock_code"), get(q, "exchange_type"));
		case 205: {
			Reply r = new Reply("base_ccy", "cash_bf", "unsettle", "today_inout", "withdrawal_req", "cash", "unpresented", "rate", "cash_bal");
			double hkd = cashOf(fund).containsKey("2") ? cashOf(fund).get("2") : 0;
			r.add("HKD", money(hkd), "0.00", "0.00", "0.00", money(hkd), "0.00", "1.0000", money(hkd));
			return r;
		}
		default:
			return Reply.error("-3", "不支持的功能号" + fn);
		}
	}

	private static String get(Map<String, String> q, String name) {
		String v = q.get(name);
		return v == null ? "" : v.trim();
	}

	private boolean loggedClient(String clientId) {
		return sessions.containsValue(clientId);
	}

	private String clientOf(String fund) {
		for (String[] f : funds) {
			if (f[1].equals(fund)) {
				return f[0];
			}
		}
		return null;
	}

	private boolean loggedFund(String fund) {
		String client = clientOf(fund);
		return client != null && loggedClient(client);
	}

	private String[] userOfClient(String client) {
		for (String[] u : users.values()) {
			if (u[2].equals(client)) {
				return u;
			}
		}
		return null;
	}

	static String sha256(String text) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	private static String now() {
		return new SimpleDateFormat("HHmmss").format(new Date());
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static String price(double v) {
		return String.format("%.3f", v);
	}

	private Reply login(Map<String, String> q) {
		String[] u = users.get(get(q, "account"));
		if (u == null || !passwordDigests.get(u[0]).equals(get(q, "password"))) {
			return Reply.error("-51", "账号或密码错误");
		}
		if (today().compareTo(u[4]) > 0) {
			return Reply.error("-52", "账户已过期，请联系券商");
		}
		String session = String.valueOf(nextSession++);
		sessions.put(session, u[2]);
		Reply r = new Reply("session_no", "thread_id", "branch_no", "client_id");
		r.add(session, "1", u[3], u[2]);
		return r;
	}

	private Reply changePassword(String fund, Map<String, String> q) {
		String[] u = userOfClient(clientOf(fund));
		if (u == null || !passwordDigests.get(u[0]).equals(get(q, "password"))) {
			return Reply.error("-1", "原口令不正确!");
		}
		passwordDigests.put(u[0], get(q, "new_password"));
		u[5] = "0";
		return new Reply();
	}

	private String[] stock(String exchange, String code) {
		String[] s = stocks.get(exchange + ":" + code);
		if (s == null) {
			for (String[] x : stocks.values()) {
				if (x[1].equals(code)) {
					return x;
				}
			}
		}
		return s;
	}

	private double lastPrice(String exchange, String code) {
		String[] s = stock(exchange, code);
		return s == null ? 0 : Double.parseDouble(s[3]);
	}

	private Holding holding(String fund, String exchange, String code, boolean create) {
		for (Holding h : holdingsOf(fund)) {
			if (h.exchange.equals(exchange) && h.code.equals(code)) {
				return h;
			}
		}
		if (!create) {
			return null;
		}
		Holding h = new Holding();
		h.exchange = exchange;
		h.code = code;
		holdingsOf(fund).add(h);
		return h;
	}

	private double frozenCash(String fund, String moneyType) {
		double sum = 0;
		for (Order o : orders) {
			if (o.fund.equals(fund) && "B".equals(o.bs) && "2".equals(o.status)) {
				String[] s = stock(o.exchange, o.code);
				if (s != null && s[5].equals(moneyType)) {
					sum += o.price * o.amount;
				}
			}
		}
		return sum;
	}

	private double marketValue(String fund, String moneyType) {
		double sum = 0;
		for (Holding h : holdingsOf(fund)) {
			String[] s = stock(h.exchange, h.code);
			if (s != null && s[5].equals(moneyType)) {
				sum += h.amount * Double.parseDouble(s[3]);
			}
		}
		return sum;
	}

	private Reply balance(String fund, boolean assets) {
		Reply r = assets
				? new Reply("money_type", "enable_balance", "frozen_balance", "unfrozen_balance", "uncome_buy_balance", "uncome_sell_balance",
						"gf_fetch_balance_t", "gf_fetch_balance_t1", "gf_fetch_balance_t2", "market_value", "margin_value", "credit_line",
						"max_exposure", "settday_balance", "t1day_balance", "transfer_balance", "cash_on_hold", "net_cash_move",
						"real_buy_balance", "real_sell_balance", "asset", "interest", "integral_balance", "fine_integral", "fetch_balance")
				: new Reply("money_type", "enable_balance", "market_value", "frozen_balance", "unfrozen_balance", "uncome_buy_balance",
						"uncome_sell_balance", "gf_fetch_balance_t", "gf_fetch_balance_t1", "gf_fetch_balance_t2", "margin_value",
						"credit_line", "max_exposure", "settday_balance", "t1day_balance", "transfer_balance", "cash_on_hold",
						"net_cash_move", "real_buy_balance", "real_sell_balance", "fetch_balance", "tradeday_balance", "total_asset");
		for (Map.Entry<String, Double> e : cashOf(fund).entrySet()) {
			double frozen = frozenCash(fund, e.getKey());
			double enable = e.getValue() - frozen;
			double market = marketValue(fund, e.getKey());
			String total = money(e.getValue() + market);
			if (assets) {
				r.add(e.getKey(), money(enable), money(frozen), "0.00", "0.00", "0.00", money(enable), "0.00", "0.00", money(market), "0.00",
						"0.00", "0.00", money(e.getValue()), money(e.getValue()), money(enable), "0.00", "0.00", "0.00", "0.00", total, "0.00",
						"0.00", "0.00", money(enable));
			} else {
				r.add(e.getKey(), money(enable), money(market), money(frozen), "0.00", "0.00", "0.00", money(enable), "0.00", "0.00", "0.00",
						"0.00", "0.00", money(e.getValue()), money(e.getValue()), money(enable), "0.00", "0.00", "0.00", "0.00", money(enable),
						money(enable), total);
			}
		}
		return r;
	}

	private Reply maxQuantity(String fund, Map<String, String> q) {
		String[] s = stock(get(q, "exchange_type"), get(q, "stock_code"));
		if (s == null) {
			return Reply.error("-61", "证券代码不存在");
		}
		double p;
		try {
			p = Double.parseDouble(get(q, "entrust_price"));
		} catch (NumberFormatException e) {
			return Reply.error("-62", "委托价格不正确");
		}
		long lot = Long.parseLong(s[6]);
		Double balance = cashOf(fund).get(s[5]);
		double enable = (balance == null ? 0 : balance) - frozenCash(fund, s[5]);
		long amount = p <= 0 ? 0 : (long) (enable / p / lot) * lot;
		Reply r = new Reply("enable_amount");
		r.add(String.valueOf(amount));
		return r;
	}

	private Reply stockInfo(Map<String, String> q) {
		String[] s = stock(get(q, "exchange_type"), get(q, "stock_code"));
		if (s == null) {
			return Reply.error("-61", "证券代码不存在");
		}
		double last = Double.parseDouble(s[3]);
		Reply r = new Reply("stock_code", "stock_name", "stock_type", "money_type", "up_price", "down_price", "hand_flag", "exchange_type",
				"sell_unit", "buy_unit", "price_step", "store_unit", "stock_namegb", "stock_namebig5");
		r.add(s[1], s[2], s[8], s[5], price(last * 1.5), price(last * 0.5), "0", s[0], s[6], s[6], s[7], s[6], s[2], s[2]);
		return r;
	}

	private Reply placeOrder(String fund, Map<String, String> q) {
		String exchange = get(q, "exchange_type");
		String code = get(q, "stock_code");
		String[] s = stock(exchange, code);
		if (s == null) {
			return Reply.error("-61", "证券代码不存在");
		}
		long amount;
		double p;
		try {
			amount = (long) Double.parseDouble(get(q, "entrust_amount"));
			p = Double.parseDouble(get(q, "entrust_price"));
		} catch (NumberFormatException e) {
			return Reply.error("-62", "委托数量或价格不正确");
		}
		long lot = Long.parseLong(s[6]);
		String bs = get(q, "entrust_bs");
		if (amount <= 0 || p <= 0) {
			return Reply.error("-62", "委托数量或价格不正确");
		}
		if ("B".equals(bs) && amount % lot != 0) {
			return Reply.error("-63", "买入数量须为" + lot + "的整数倍");
		}
		if ("B".equals(bs)) {
			Double balance = cashOf(fund).get(s[5]);
			if ((balance == null ? 0 : balance) - frozenCash(fund, s[5]) < p * amount) {
				return Reply.error("-64", "可用资金不足");
			}
		} else {
			Holding h = holding(fund, s[0], s[1], false);
			if (h == null || h.amount - h.frozen < amount) {
				return Reply.error("-65", "可卖数量不足");
			}
		}
		Order o = new Order();
		o.fund = fund;
		o.exchange = s[0];
		o.code = s[1];
		o.bs = "B".equals(bs) ? "B" : "S";
		o.prop = get(q, "entrust_prop");
		o.amount = amount;
		o.price = p;
		o.no = String.valueOf(nextEntrustNo++);
		o.status = "2";
		o.date = today();
		o.time = now();
		orders.add(o);
		if ("S".equals(o.bs)) {
			holding(fund, o.exchange, o.code, false).frozen += amount;
		}
		match(o);
		Reply r = new Reply("entrust_no");
		r.add(o.no);
		return r;
	}

	private void match(Order o) {
		double last = lastPrice(o.exchange, o.code);
		boolean fills = "B".equals(o.bs) ? o.price >= last : o.price <= last;
		if (!fills) {
			return;
		}
		String[] s = stock(o.exchange, o.code);
		Map<String, Double> c = cashOf(o.fund);
		double value = last * o.amount;
		Holding h = holding(o.fund, o.exchange, o.code, true);
		if ("B".equals(o.bs)) {
			c.put(s[5], c.get(s[5]) - value);
			h.cost = (h.cost * h.amount + value) / (h.amount + o.amount);
			h.amount += o.amount;
		} else {
			c.put(s[5], (c.containsKey(s[5]) ? c.get(s[5]) : 0) + value);
			h.frozen -= o.amount;
			h.amount -= o.amount;
			if (h.amount == 0) {
				holdingsOf(o.fund).remove(h);
			}
		}
		o.status = "8";
		o.dealt = o.amount;
		o.dealPrice = last;
		Deal d = new Deal();
		d.fund = o.fund;
		d.exchange = o.exchange;
		d.code = o.code;
		d.bs = o.bs;
		d.prop = o.prop;
		d.date = today();
		d.time = now();
		d.entrustNo = o.no;
		d.businessNo = String.valueOf(nextBusinessNo++);
		d.amount = o.amount;
		d.price = last;
		deals.add(d);
	}

	private Reply cancelOrder(String fund, Map<String, String> q) {
		Order o = null;
		for (Order x : orders) {
			if (x.fund.equals(fund) && x.no.equals(get(q, "entrust_no"))) {
				o = x;
			}
		}
		if (o == null) {
			return Reply.error("-66", "委托不存在");
		}
		if (!"2".equals(o.status)) {
			return Reply.error("-67", "该委托不能撤单");
		}
		if ("S".equals(o.bs)) {
			holding(fund, o.exchange, o.code, false).frozen -= o.amount;
		}
		if ("1".equals(get(q, "cancel_type"))) {
			long amount;
			double p;
			try {
				amount = (long) Double.parseDouble(get(q, "entrust_amount"));
				p = Double.parseDouble(get(q, "entrust_price"));
			} catch (NumberFormatException e) {
				amount = 0;
				p = 0;
			}
			if (amount <= 0 || p <= 0) {
				if ("S".equals(o.bs)) {
					holding(fund, o.exchange, o.code, false).frozen += o.amount;
				}
				return Reply.error("-62", "委托数量或价格不正确");
			}
			o.amount = amount;
			o.price = p;
			if ("S".equals(o.bs)) {
				holding(fund, o.exchange, o.code, false).frozen += o.amount;
			}
			match(o);
		} else {
			o.status = "6";
		}
		Reply r = new Reply("entrust_no");
		r.add(o.no);
		return r;
	}

	private String name(String exchange, String code) {
		String[] s = stock(exchange, code);
		return s == null ? code : s[2];
	}

	private String moneyType(String exchange, String code) {
		String[] s = stock(exchange, code);
		return s == null ? "2" : s[5];
	}

	private String stockAccount(String fund, String exchange) {
		for (String[] a : stockAccounts) {
			if (a[0].equals(fund) && a[1].equals(exchange)) {
				return a[3];
			}
		}
		return "";
	}

	private Reply orderList(String fund, boolean openOnly) {
		Reply r = new Reply("position_str", "entrust_no", "batch_no", "stock_account", "exchange_type", "stock_code", "stock_name",
				"stock_namegb", "stock_namebig5", "seat_no", "entrust_bs", "money_type", "entrust_status", "entrust_prop", "stock_type",
				"entrust_amount", "entrust_price", "init_date", "entrust_time", "business_amount", "business_price", "business_balance",
				"business_time", "entrust_way_str", "remark");
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (!o.fund.equals(fund) || (openOnly && !"2".equals(o.status))) {
				continue;
			}
			String n = name(o.exchange, o.code);
			r.add(o.no, o.no, "0", stockAccount(fund, o.exchange), o.exchange, o.code, n, n, n, "", o.bs, moneyType(o.exchange, o.code),
					o.status, o.prop, "0", String.valueOf(o.amount), price(o.price), o.date, o.time, String.valueOf(o.dealt),
					price(o.dealPrice), money(o.dealt * o.dealPrice), o.dealt > 0 ? o.time : "", "网上委托", "");
		}
		return r;
	}

	private Reply dealList(String fund, String start, String end, boolean history) {
		Reply r = history
				? new Reply("position_str", "stock_account", "exchange_type", "exchange_name", "stock_code", "stock_name", "stock_namegb",
						"stock_namebig5", "entrust_bs", "business_amount", "business_price", "business_balance", "business_time", "init_date",
						"business_no", "business_times", "seat_no", "entrust_way_str", "remark", "business_name", "business_name_en",
						"entrust_no")
				: new Reply("position_str", "stock_account", "exchange_type", "stock_code", "stock_name", "stock_namegb", "stock_namebig5",
						"seat_no", "entrust_bs", "money_type", "entrust_prop", "stock_type", "init_date", "business_amount", "business_price",
						"business_balance", "business_time", "business_no", "entrust_no", "real_type", "real_status", "entrust_way_str",
						"remark");
		for (int i = deals.size() - 1; i >= 0; i--) {
			Deal d = deals.get(i);
			if (!d.fund.equals(fund) || d.date.compareTo(start) < 0 || d.date.compareTo(end) > 0) {
				continue;
			}
			String n = name(d.exchange, d.code);
			String acc = stockAccount(fund, d.exchange);
			if (history) {
				r.add(d.businessNo, acc, d.exchange, "", d.code, n, n, n, d.bs, String.valueOf(d.amount), price(d.price),
						money(d.amount * d.price), d.time, d.date, d.businessNo, "1", "", "网上委托", "", "成交", "deal", d.entrustNo);
			} else {
				r.add(d.businessNo, acc, d.exchange, d.code, n, n, n, "", d.bs, moneyType(d.exchange, d.code), d.prop, "0", d.date,
						String.valueOf(d.amount), price(d.price), money(d.amount * d.price), d.time, d.businessNo, d.entrustNo, "0", "0",
						"网上委托", "");
			}
		}
		return r;
	}

	private Reply positions(String fund, String code, String exchange) {
		Reply r = new Reply("position_str", "stock_account", "exchange_type", "stock_code", "stock_name", "stock_namegb", "stock_namebig5",
				"current_amount", "cost_price", "enable_amount", "market_value", "uncome_sell_amount", "uncome_buy_amount",
				"real_buy_amount", "real_sell_amount", "av_buy_price", "keep_cost_price", "close_price", "income_balance", "hand_flag",
				"money_type", "last_price");
		for (Holding h : holdingsOf(fund)) {
			if ((code.length() > 0 && !h.code.equals(code)) || (exchange.length() > 0 && !h.exchange.equals(exchange))) {
				continue;
			}
			String[] s = stock(h.exchange, h.code);
			double last = s == null ? h.cost : Double.parseDouble(s[3]);
			double close = s == null ? h.cost : Double.parseDouble(s[4]);
			String n = name(h.exchange, h.code);
			r.add(h.code, stockAccount(fund, h.exchange), h.exchange, h.code, n, n, n, String.valueOf(h.amount), price(h.cost),
					String.valueOf(h.amount - h.frozen), money(h.amount * last), "0", "0", "0", "0", price(h.cost), price(h.cost),
					price(close), money((last - h.cost) * h.amount), "0", moneyType(h.exchange, h.code), price(last));
		}
		return r;
	}
}
