/*
 * Part of the stub server (see StubServer): the telecom operator's API that com.elvelin.lib calls under /elvelin.api/.
 * Accounts come from telecom-accounts.txt, their lines from telecom-business.txt. A request is a JSON packet
 * {"header":{...,"credential"},"body":{...}}, a reply {"code","message","data"}. Each action is one entry of `actions`; an action that needs a log-in gets the
 * account of the header's credential (402 when the credential is unknown).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TelecomApi implements StubServer.Route {
	public static final String PATH = "/elvelin.api/";

	/** One account: what the accounts file gives, and the state that the actions change. */
	public static class Account {
		public final String name;
		public volatile String password;
		public final String displayName;
		public final String accountId;
		public final String userName;
		public final String card;
		public final String idCard;

		Account(String[] f) {
			name = f[0];
			password = f[1];
			displayName = f[2];
			accountId = f[3];
			userName = f[4];
			card = f[5];
			idCard = f[6];
		}

		boolean is170() {
			return name.matches("170\\d{8}");
		}
	}

	/** A phone line: what telecom-business.txt gives, and the state that the actions change. */
	public static class Line {
		public final String number;
		public final String prodId;
		public volatile double balance;
		public volatile int talktimeTotal, talktimeUsed, smsTotal, smsUsed, wlanTotal, wlanUsed;
		public volatile double flowTotal, flowUsed;
		/** top-ups, each {time "yyyy-MM-dd HH:mm:ss", channel, money} */
		public final List<String[]> payments = new CopyOnWriteArrayList<String[]>();
		/** month "yyyyMM" -> the bill's items, name -> money */
		public final Map<String, Map<String, Double>> bills = new ConcurrentHashMap<String, Map<String, Double>>();
		/** this month's plan and next month's (the same until a change) */
		public volatile Offer offer, nextOffer;
		/** "0" in use, "1" suspended (a negative balance is arrears) */
		public volatile String state = "0";
		/** the family group that the line heads, {group id, product name, expiry date}; null when none */
		public volatile String[] group;
		/** the group's members, number -> effective date */
		public final Map<String, String> members = Collections.synchronizedMap(new LinkedHashMap<String, String>());
		/** the number that calls are forwarded to; null when forwarding is off */
		public volatile String forwardTo;
		/** gifts, each {"1" sent or "0" received, the other number, time "yyyy-MM-dd HH:mm:ss", amount, valid until} */
		public final List<String[]> gifts = new CopyOnWriteArrayList<String[]>();

		Line(String[] f) {
			number = f[1];
			prodId = f[2];
			balance = Double.parseDouble(f[3]);
			talktimeTotal = Integer.parseInt(f[4]);
			talktimeUsed = Integer.parseInt(f[5]);
			flowTotal = Double.parseDouble(f[6]);
			flowUsed = Double.parseDouble(f[7]);
			smsTotal = Integer.parseInt(f[8]);
			smsUsed = Integer.parseInt(f[9]);
			wlanTotal = Integer.parseInt(f[10]);
			wlanUsed = Integer.parseInt(f[11]);
		}
	}

	/** A plan that a line can have: meal code, name, data (MB), call (minutes), SMS, monthly cost, discount. */
	public static class Offer {
		public final String code, name, data, call, sms, cost, discount;

		Offer(String code, String name, String data, String call, String sms, String cost, String discount) {
			this.code = code;
			this.name = name;
			this.data = data;
			this.call = call;
			this.sms = sms;
			this.cost = cost;
			this.discount = discount;
		}
	}

	/** A top-up order: unpaid until the billing service (`payment`) says paid; then it raises the line's balance once. */
	public static class Order {
		public final String number;
		public final Line line;
		public final int amount;
		public volatile boolean credited;

		Order(String number, Line line, int amount) {
			this.number = number;
			this.line = line;
			this.amount = amount;
		}
	}

	/** An action: answers the body for the logged-in account (null for the actions that need no log-in). */
	interface Action {
		JSONObject run(Account account, JSONObject body);
	}

	final Random random = new Random();
	/** log-in name -> account */
	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** credential -> account */
	public final Map<String, Account> credentials = new ConcurrentHashMap<String, Account>();
	/** action path -> action */
	final Map<String, Action> actions = new ConcurrentHashMap<String, Action>();
	/** the paths of the actions that need no log-in */
	final Set<String> open = ConcurrentHashMap.newKeySet();
	/** number -> line */
	public final Map<String, Line> lines = new ConcurrentHashMap<String, Line>();
	/** meal code -> the plans that lines can change to, in the data file's order */
	public final Map<String, Offer> offers = Collections.synchronizedMap(new LinkedHashMap<String, Offer>());
	/** order number -> top-up order */
	public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	/** the billing service that top-ups pay through */
	public final PaymentGateway payment = new PaymentGateway();

	TelecomApi() throws Exception {
		for (String[] f : StubServer.rows("telecom-accounts.txt", "\t")) {
			Account a = new Account(f);
			accounts.put(a.name, a);
		}
		UserActions.register(this);
		BusinessActions.register(this);
		ServiceActions.register(this);
	}

	void action(String path, boolean needsLogIn, Action action) {
		actions.put(path, action);
		if (!needsLogIn) {
			open.add(path);
		}
	}

	@Override
	public Object handle(StubServer.Request request) {
		String path = request.path.substring(PATH.length());
		Action action = actions.get(path);
		if (action == null) {
			return null;
		}
		JSONObject packet = JSON.parseObject(new String(request.files.get("body"), StandardCharsets.UTF_8));
		Account account = null;
		if (!open.contains(path)) {
			String credential = packet.getJSONObject("header").getString("credential");
			account = credential == null ? null : credentials.get(credential);
			if (account == null) {
				return reply(402, "登录已失效，请重新登录", null);
			}
		}
		return action.run(account, packet.getJSONObject("body")).toJSONString();
	}

	static JSONObject reply(int code, String message, Object data) {
		JSONObject r = new JSONObject();
		r.put("code", code);
		r.put("message", message);
		r.put("data", data);
		return r;
	}

	/** Undoes the protocol's XOR encoding (XORUtils.stringXOREncode): hex of the UTF-8 bytes XOR'd with the key's. */
	static String xorDecode(String hex, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		byte[] d = new byte[hex.length() / 2];
		for (int i = 0; i < d.length; i++) {
			d[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ k[i % k.length]);
		}
		return new String(d, StandardCharsets.UTF_8);
	}

	/** a new credential for the account */
	String logIn(Account account) {
		String credential = UUID.randomUUID().toString().replace("-", "");
		credentials.put(credential, account);
		return credential;
	}
}
