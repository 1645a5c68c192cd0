package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (which cannot be had here): a small HTTPS server that answers the
 * form POSTs of the app's screens (the requests their code sends), doing the real work
 * on its own in-memory data (users, deposits, withdrawals, transfers, the game pool and the house's
 * takings). Ids are handed out from 1 on; nothing is stored on disk.
 *
 * Settings (system properties): standin.port (443), standin.keystore (stubs/stand-in.p12, PKCS12,
 * password "stand-in"), and, read on every request, standin.version (1.5.1, the answer to
 * "chek version"), standin.adminKey (YOUR_ADMIN_KEY, the key the admin screens must send) and
 * standin.betcoin (0, the BetCoin amount a new user starts with; no request changes it).
 *
 * Tests call start(); from the project root it also runs alone:
 * java stubs/standin/StandIn.java (as root, for port 443)
 *
 * Money is kept in thousandths of a rouble ("m"): the balance shows rub + kop (0-99), the bonus and
 * partner fields (b_, ba_, i_) show rub + thousandths (0-999).
 */
public class StandIn {

	private static final Object LOCK = new Object();
	private static boolean started;
	private static HttpsServer server;

	private static final List<User> users = new ArrayList<>();
	private static final List<Op> pays = new ArrayList<>();
	private static final List<Op> withdrawals = new ArrayList<>();
	private static final List<Op> transfers = new ArrayList<>();
	private static long poolM = 1_000_000_000L;
	private static long houseM;

	/** Starts the stand-in once per JVM; does nothing if something already listens on the port. */
	public static synchronized void start() {
		if (started) return;
		int port = Integer.getInteger("standin.port", 443);
		if (listening(port)) {
			started = true;
			return;
		}
		try {
			char[] pass = "stand-in".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/stand-in.p12"))) {
				ks.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			s.setHttpsConfigurator(new HttpsConfigurator(ssl));
			s.setExecutor(Executors.newFixedThreadPool(8, r -> {
				Thread t = new Thread(r, "stand-in");
				t.setDaemon(true);
				return t;
			}));
			s.createContext("/", StandIn::handle);
			// Started from a daemon thread, so that its dispatcher thread is a daemon too and a test JVM can end.
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in could not start on port " + port, e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		int port = Integer.getInteger("standin.port", 443);
		if (server == null) {
			System.out.println("Something already listens on 127.0.0.1:" + port + "; the stand-in is not started again.");
			return;
		}
		System.out.println("Stand-in listening on https://127.0.0.1:" + port + "/");
		Thread.currentThread().join();
	}

	private static boolean listening(int port) {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", port), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String reply;
		try {
			Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			synchronized (LOCK) {
				reply = route(f);
			}
		} catch (RuntimeException e) {
			reply = "[]";
		}
		if (reply == null || reply.isEmpty()) reply = "[]";
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> f = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return f;
	}

	// ---- routing ----

	private static String route(Map<String, String> f) {
		String sft = f.get("sft"), fun = f.get("funsft");
		if ("admin".equals(sft)) return keyOk(f) ? admin(fun == null ? "" : fun, f) : "[]";
		if (fun != null) return function(fun, f);
		if (sft != null) return signIn(sft, f);
		if ("2".equals(f.get("status")) && f.containsKey("id") && keyOk(f)) return rejectPay(f);
		return "[]";
	}

	private static boolean keyOk(Map<String, String> f) {
		return System.getProperty("standin.adminKey", "YOUR_ADMIN_KEY").equals(f.get("admin_key"));
	}

	private static String signIn(String sft, Map<String, String> f) {
		switch (sft) {
			case "reg": return reg(f);
			case "auth":
			case "aauth": {
				User u = byLogin(f);
				if (u == null) return "[]";
				Map<String, String> row = u.row();
				if (u.ban) row.put("error", "ban");
				return json(List.of(row));
			}
			case "loader": {
				User u = byLogin(f);
				return u == null ? "[]" : json(List.of(u.row()));
			}
			default: return "[]";
		}
	}

	private static String function(String fun, Map<String, String> f) {
		switch (fun) {
			case "chek version": return System.getProperty("standin.version", "1.5.1");
			case "edit username": return editUsername(f);
			case "collect bonus": {
				User u = byCredentials(f);
				if (u == null) return "[]";
				u.bM += u.baM;
				u.balM += u.baM;
				u.baM = 0;
				return json(List.of(u.row()));
			}
			case "reg promo": return regPromo(f);
			case "income ref": {
				User u = byCredentials(f);
				if (u == null) return "[]";
				u.balM += u.iM;
				u.iM = 0;
				return json(List.of(u.row()));
			}
			case "load history": return history(f);
			case "payp": return payp(f);
			case "pay load": {
				Op p = find(pays, f.get("pay_id"));
				if (p == null || p.user != num(f.get("user_id"), 0)) return "[]";
				return json(List.of(map("id", str(p.id), "method", p.method, "rub", amt(p.m), "req", p.req,
						"recipient", p.recipient, "bank", p.bank)));
			}
			case "chek pay": {
				long user = num(f.get("user_id"), 0);
				for (int i = pays.size() - 1; i >= 0; i--) {
					Op p = pays.get(i);
					if (p.user == user && p.uuid.equals(f.get("UUID"))) return json(List.of(map("UUID", p.uuid, "status", p.status)));
				}
				return "[]";
			}
			case "withdrawal": return withdrawal(f);
			case "transfer": return transfer(f);
			case "update balance": return updateBalance(f);
			case "rpp": {
				User u = user(f.get("user_id"));
				long stake = num(f.get("stake_rub"), 3);
				if (u == null || stake < 0) return "[]";
				poolM += stake;
				u.wagerSM += stake;
				if (u.wager && u.wagerSM >= u.wagerMM) u.wager = false;
				u.baM += stake / 100;
				return "rp-p y";
			}
			case "load pool": return json(List.of(map("rub", str(Math.floorDiv(poolM, 1000)), "kop", str(Math.floorMod(poolM, 1000) / 10))));
			case "rpm": {
				long win = money(f.get("win_rub"), f.get("win_kop"));
				if (win < 0) return "[]";
				poolM -= win;
				return "rp-m y";
			}
			case "cps": {
				long c = money(f.get("comission_rub"), f.get("comission_kop"));
				if (c < 0) return "[]";
				houseM += c;
				return "CPS y";
			}
			default: return "[]";
		}
	}

	private static String admin(String fun, Map<String, String> f) {
		switch (fun) {
			case "load users list": {
				List<Map<String, String>> rows = new ArrayList<>();
				for (User u : users) rows.add(u.row());
				return json(rows);
			}
			case "update ban": {
				User u = user(f.get("user_id"));
				String ban = f.get("ban");
				if (u == null || !("0".equals(ban) || "1".equals(ban))) return "[]";
				u.ban = ban.equals("1");
				return "ok";
			}
			case "load pays list": return adminList(pays, "0", false);
			case "load pays list 1": return adminList(pays, "1", false);
			case "load pays list 2": return adminList(pays, "2", false);
			case "OK pay": return okPay(f);
			case "load withdrawals list": return adminList(withdrawals, "0", true);
			case "load withdrawals list 1": return adminList(withdrawals, "1", true);
			case "load withdrawals list 2": return adminList(withdrawals, "2", true);
			case "OK withdraw":
			case "reject withdraw": {
				Op w = find(withdrawals, f.get("id_w"));
				if (w == null || !w.status.equals("0")) return "[]";
				boolean ok = fun.equals("OK withdraw");
				w.status = ok ? "1" : "2";
				User u = user(str(w.user));
				if (!ok && u != null) u.balM += w.m;
				return "ok";
			}
			default: return "[]";
		}
	}

	// ---- sign-in and account ----

	private static String reg(Map<String, String> f) {
		String email = f.getOrDefault("email", ""), password = f.getOrDefault("password", "");
		if (!email.contains("@") || !email.contains(".")) return "e5";
		if (password.length() < 6) return "pass err";
		for (User u : users) if (u.email.equals(email)) return "lim";
		User u = new User();
		u.id = users.size() + 1;
		u.email = email;
		u.password = password;
		u.regData = f.getOrDefault("reg_data", "");
		u.betcoin = System.getProperty("standin.betcoin", "0");
		u.promo = f.getOrDefault("promo", "NON");
		if (u.promo.isEmpty()) u.promo = "NON";
		for (User p : users) {
			if (!p.upromo.equals("NONE") && p.upromo.equals(u.promo)) {
				u.referrer = p.id;
				p.refs++;
				break;
			}
		}
		users.add(u);
		return json(List.of(u.row()));
	}

	private static String editUsername(Map<String, String> f) {
		String name = f.getOrDefault("edit_username", "");
		if (name.length() < 5) return "5strlen";
		if (name.length() > 20) return "20strlen";
		if (!name.matches("[A-Za-z0-9_]+")) return "nous";
		User u = byCredentials(f);
		for (User o : users) if (o != u && o.username.equals(name)) return "est";
		if (u == null) return "[]";
		u.username = name;
		return json(List.of(u.row()));
	}

	private static String regPromo(Map<String, String> f) {
		String code = f.getOrDefault("upromo", "");
		if (code.length() < 5) return "5strlen";
		User u = byCredentials(f);
		for (User o : users) if (o != u && o.upromo.equals(code)) return "est";
		if (u == null) return "[]";
		u.upromo = code;
		return json(List.of(u.row()));
	}

	private static String history(Map<String, String> f) {
		long user = num(f.get("user_id"), 0);
		String kind = f.getOrDefault("load_history", "");
		List<Map<String, String>> rows = new ArrayList<>();
		if (kind.equals("transfer")) {
			for (int i = transfers.size() - 1; i >= 0; i--) {
				Op t = transfers.get(i);
				if (t.user == user) rows.add(map("data", str(t.time), "method", "Перевод ID " + t.peer, "rub", amt(t.m), "status", t.status));
				else if (t.peer == user) rows.add(map("data", str(t.time), "method", "Перевод от ID " + t.user, "rub", amt(t.m), "status", t.status));
			}
		} else if (kind.equals("pay") || kind.equals("conclusion")) {
			List<Op> list = kind.equals("pay") ? pays : withdrawals;
			for (int i = list.size() - 1; i >= 0; i--) {
				Op o = list.get(i);
				if (o.user == user) rows.add(map("data", str(o.time), "method", o.method, "rub", amt(o.m), "status", o.status));
			}
		}
		return json(rows);
	}

	// ---- money ----

	private static String payp(Map<String, String> f) {
		User u = user(f.get("user_id"));
		long m = num(f.get("pay_rub"), 3);
		String method = f.getOrDefault("method_pay", "");
		String[] r = requisites(method);
		if (u == null || m <= 0 || r == null) return "[]";
		Op p = new Op();
		p.id = pays.size() + 1;
		p.user = u.id;
		p.m = m;
		p.method = method;
		p.uuid = f.getOrDefault("UUID", "");
		p.time = time(f.get("unix_pay"));
		p.req = r[0];
		p.recipient = r[1];
		p.bank = r[2];
		pays.add(p);
		return json(List.of(map("id", str(p.id), "user", str(p.user), "UUID", p.uuid, "rub", amt(p.m), "method", p.method, "status", p.status)));
	}

	/** The stand-in's own requisites per deposit method: req (phone without +7, or PAYEER account), recipient, bank. */
	private static String[] requisites(String method) {
		switch (method) {
			case "sbp1": return new String[] {"9001234567", "Иван Иванович И.", "Сбер"};
			case "sbp2": return new String[] {"9007654321", "Пётр Петрович П.", "ВТБ"};
			case "tpay": return new String[] {"9005550011", "Анна Сергеевна С.", "Т-Банк"};
			case "payeer": return new String[] {"P1000000001", "Stand-in Payeer", "PAYEER"};
			default: return null;
		}
	}

	private static String okPay(Map<String, String> f) {
		Op p = find(pays, f.get("id_paylist"));
		if (p == null || !p.status.equals("0")) return "[]";
		User u = user(str(p.user));
		if (u == null) return "[]";
		p.status = "1";
		boolean first = !u.pay;
		u.balM += p.m;
		u.pay = true;
		u.wager = true;
		u.wagerMM = 3 * p.m;
		u.wagerSM = 0;
		User partner = u.referrer > 0 ? user(str(u.referrer)) : null;
		if (partner != null) {
			partner.iM += p.m / 10;
			partner.incomeRefaM += p.m / 10;
			if (first) partner.aRefs++;
		}
		return "ok";
	}

	private static String rejectPay(Map<String, String> f) {
		Op p = find(pays, f.get("id"));
		if (p == null || !p.status.equals("0")) return "[]";
		p.status = "2";
		return "ok";
	}

	private static String withdrawal(Map<String, String> f) {
		User u = user(f.get("user_id"));
		long m = num(f.get("w_rub"), 3);
		if (u == null) return "[]";
		if (!u.pay) return "nopay";
		if (u.wager) return "wager";
		if (m <= 0 || m > u.balM) return "[]";
		u.balM -= m;
		Op w = new Op();
		w.id = withdrawals.size() + 1;
		w.user = u.id;
		w.m = m;
		w.method = f.getOrDefault("method_w", "");
		w.req = f.getOrDefault("req_w", "");
		w.bank = f.getOrDefault("bank_w", "");
		w.time = time(f.get("unix_conclusion"));
		withdrawals.add(w);
		return "wyes";
	}

	private static String transfer(Map<String, String> f) {
		User u = user(f.get("user_id"));
		User to = user(f.get("trans_adress"));
		if (u == null) return "[]";
		if (to == null || to == u) return "no";
		if (!u.pay) return "nopay";
		if (u.wager) return "wager";
		long kop = num(f.get("trans_sum"), 2);
		if (kop <= 0 || kop * 10 > u.balM) return "[]";
		u.balM -= kop * 10;
		to.balM += kop * 10;
		Op t = new Op();
		t.id = transfers.size() + 1;
		t.user = u.id;
		t.peer = to.id;
		t.m = kop * 10;
		t.status = "1";
		t.time = System.currentTimeMillis();
		transfers.add(t);
		return json(List.of(u.row()));
	}

	// ---- games ----

	private static String updateBalance(Map<String, String> f) {
		String up = f.getOrDefault("upsft", "");
		if (!up.equals("BH") && !up.equals("BH3")) return "[]";
		String id = f.getOrDefault("user_id", "");
		User u = id.isEmpty() ? byLogin(f) : user(id);
		long m = money(f.get("rub"), f.get("kop"));
		if (u == null || m == Long.MIN_VALUE) return "[]";
		u.balM = m;
		return up + " y";
	}

	// ---- lookups ----

	private static User user(String id) {
		long n = num(id, 0);
		return n >= 1 && n <= users.size() ? users.get((int) n - 1) : null;
	}

	/** By e-mail and password (sign-in, loader, games that send no id). */
	private static User byLogin(Map<String, String> f) {
		String email = f.get("email"), password = f.get("password");
		for (User u : users) if (u.email.equals(email) && u.password.equals(password)) return u;
		return null;
	}

	/** By user_id, with e-mail and password that must match it (account requests). */
	private static User byCredentials(Map<String, String> f) {
		User u = user(f.get("user_id"));
		return u != null && u.email.equals(f.get("email")) && u.password.equals(f.get("password")) ? u : null;
	}

	private static Op find(List<Op> list, String id) {
		long n = num(id, 0);
		return n >= 1 && n <= list.size() ? list.get((int) n - 1) : null;
	}

	private static String adminList(List<Op> list, String status, boolean withdrawals) {
		SimpleDateFormat fmt = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		List<Map<String, String>> rows = new ArrayList<>();
		for (int i = list.size() - 1; i >= 0; i--) {
			Op o = list.get(i);
			if (!o.status.equals(status)) continue;
			rows.add(withdrawals
					? map("id", str(o.id), "user", str(o.user), "rub", amt(o.m), "req", o.req, "bank", o.bank, "data", fmt.format(new Date(o.time)), "status", o.status)
					: map("id", str(o.id), "rub", amt(o.m), "req", o.req, "bank", o.bank, "user", str(o.user), "data", fmt.format(new Date(o.time)), "status", o.status));
		}
		return json(rows);
	}

	// ---- numbers and text ----

	/** A decimal text (lenient: "300", "300.0", "12,5") times 10^places, rounded down; Long.MIN_VALUE if unreadable. */
	private static long num(String s, int places) {
		if (s == null) return Long.MIN_VALUE;
		try {
			return new BigDecimal(s.trim().replace(',', '.')).movePointRight(places).setScale(0, RoundingMode.DOWN).longValueExact();
		} catch (ArithmeticException | NumberFormatException e) {
			return Long.MIN_VALUE;
		}
	}

	/** rub + kop (kop in hundredths) in thousandths of a rouble; negative parts or unreadable -> Long.MIN_VALUE. */
	private static long money(String rub, String kop) {
		long r = num(rub, 3), k = num(kop, 1);
		return r < 0 || k < 0 ? Long.MIN_VALUE : r + k;
	}

	/** A client time in ms; unix seconds are accepted too, and a missing one is now. */
	private static long time(String s) {
		long t = num(s, 0);
		if (t <= 0) return System.currentTimeMillis();
		return t < 100_000_000_000L ? t * 1000 : t;
	}

	private static String str(long n) {
		return Long.toString(n);
	}

	/** An amount in thousandths as plain roubles: 500000 -> "500", 12500 -> "12.5". */
	private static String amt(long m) {
		return m % 1000 == 0 ? str(m / 1000) : BigDecimal.valueOf(m, 3).stripTrailingZeros().toPlainString();
	}

	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return m;
	}

	/** A JSON array of objects whose values are all strings. */
	private static String json(List<Map<String, String>> rows) {
		StringBuilder b = new StringBuilder("[");
		for (Map<String, String> row : rows) {
			if (b.length() > 1) b.append(',');
			b.append('{');
			boolean first = true;
			for (Map.Entry<String, String> e : row.entrySet()) {
				if (!first) b.append(',');
				first = false;
				quote(b, e.getKey()).append(':');
				quote(b, e.getValue());
			}
			b.append('}');
		}
		return b.append(']').toString();
	}

	private static StringBuilder quote(StringBuilder b, String s) {
		b.append('"');
		for (char c : s.toCharArray()) {
			switch (c) {
				case '"': b.append("\\\""); break;
				case '\\': b.append("\\\\"); break;
				case '\n': b.append("\\n"); break;
				case '\r': b.append("\\r"); break;
				case '\t': b.append("\\t"); break;
				default:
					if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
					else b.append(c);
			}
		}
		return b.append('"');
	}
}

/** A user; money in thousandths of a rouble. */
class User {
	long id, balM, bM, baM, iM, incomeRefaM, wagerSM, wagerMM, refs, aRefs, referrer;
	String email, password, username = "NONE", regData, upromo = "NONE", promo, betcoin;
	boolean wager, pay, adm, ban;

	Map<String, String> row() {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("id", Long.toString(id));
		r.put("email", email);
		r.put("password", password);
		r.put("username", username);
		r.put("reg_data", regData);
		r.put("rub", Long.toString(Math.floorDiv(balM, 1000)));
		r.put("kop", Long.toString(Math.floorMod(balM, 1000) / 10));
		r.put("b_rub", Long.toString(bM / 1000));
		r.put("b_kop", Long.toString(bM % 1000));
		r.put("ba_rub", Long.toString(baM / 1000));
		r.put("ba_kop", Long.toString(baM % 1000));
		r.put("i_rub", Long.toString(iM / 1000));
		r.put("i_kop", Long.toString(iM % 1000));
		r.put("betcoin", betcoin);
		r.put("upromo", upromo);
		r.put("refs", Long.toString(refs));
		r.put("a_refs", Long.toString(aRefs));
		r.put("income_refa", BigDecimal.valueOf(incomeRefaM, 3).stripTrailingZeros().toPlainString());
		r.put("wager_s", BigDecimal.valueOf(wagerSM, 3).stripTrailingZeros().toPlainString());
		r.put("wager_m", BigDecimal.valueOf(wagerMM, 3).stripTrailingZeros().toPlainString());
		r.put("wager", wager ? "1" : "0");
		r.put("pay", pay ? "1" : "0");
		r.put("adm", adm ? "1" : "0");
		r.put("ban", ban ? "1" : "0");
		r.put("promo", promo);
		return r;
	}
}

/** A deposit, withdrawal or transfer (user = sender, peer = recipient); money in thousandths. */
class Op {
	long id, user, peer, m, time;
	String method = "", status = "0", uuid = "", req = "", recipient = "", bank = "";
}
