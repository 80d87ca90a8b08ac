/*
 * Part of the stub server (see TelecomApi): a line's balance and usage, its payment (top-up) history by month and
 * page, its bill by month; top-up orders. Lines, payments and bills come from telecom-business.txt, where months are
 * counted back from this month (0 is this month). An order is paid through the billing service's stand-in
 * (PaymentGateway): once that says paid, the order raises the line's balance and joins its payments.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BusinessActions {

	static void register(final TelecomApi api) throws IOException {
		load(api);
		api.action("business/overview", true, new LineAction(api) {
			@Override
			JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body) {
				JSONObject data = new JSONObject();
				data.put("number", line.number);
				data.put("prodId", line.prodId);
				data.put("balance", line.balance);
				Map<String, Double> bill = line.bills.get(month(0));
				data.put("spending", bill == null ? 0 : total(bill));
				data.put("talktime_total", line.talktimeTotal);
				data.put("talktime_used", line.talktimeUsed);
				data.put("flow_total", line.flowTotal);
				data.put("flow_used", line.flowUsed);
				data.put("sms_total", line.smsTotal);
				data.put("sms_used", line.smsUsed);
				data.put("wlan_total", line.wlanTotal);
				data.put("wlan_used", line.wlanUsed);
				return TelecomApi.reply(200, "查询成功", data);
			}
		});
		api.action("business/paymentHistory", true, new LineAction(api) {
			@Override
			JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body) {
				JSONObject info = body.getJSONObject("qry_info");
				String month = info.getString("qry_date");
				List<String[]> found = new ArrayList<String[]>();
				for (String[] p : line.payments) {
					// a payment's time is yyyy-MM-dd HH:mm:ss, the month asked for yyyyMM (none: every month)
					if (month.isEmpty() || p[0].substring(0, 7).replace("-", "").equals(month)) {
						found.add(p);
					}
				}
				Collections.sort(found, new Comparator<String[]>() {
					@Override
					public int compare(String[] x, String[] y) {
						return y[0].compareTo(x[0]);
					}
				});
				int size = info.getIntValue("page_size");
				int from = (info.getIntValue("page") - 1) * size;
				JSONArray items = new JSONArray();
				for (int i = Math.max(from, 0); i < Math.min(from + size, found.size()); i++) {
					JSONObject item = new JSONObject();
					item.put("time", found.get(i)[0]);
					item.put("channel", found.get(i)[1]);
					item.put("money", found.get(i)[2]);
					items.add(item);
				}
				JSONObject data = new JSONObject();
				data.put("data", items);
				return TelecomApi.reply(200, "查询成功", data);
			}
		});
		api.action("business/bill", true, new LineAction(api) {
			@Override
			JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body) {
				Map<String, Double> bill = line.bills.get(body.getJSONObject("bill_info").getString("bill_date"));
				if (bill == null) {
					return TelecomApi.reply(600, "该月没有账单", null);
				}
				JSONArray items = new JSONArray();
				for (Map.Entry<String, Double> e : bill.entrySet()) {
					JSONObject item = new JSONObject();
					item.put("name", e.getKey());
					item.put("money", money(e.getValue()));
					items.add(item);
				}
				JSONObject data = new JSONObject();
				data.put("total", money(total(bill)));
				data.put("items", items);
				return TelecomApi.reply(200, "查询成功", data);
			}
		});
		api.action("charge/order", true, new TelecomApi.Action() {
			@Override
			public JSONObject run(TelecomApi.Account a, JSONObject body) {
				JSONObject info = body.getJSONObject("charge_info");
				TelecomApi.Line line = api.lines.get(info.getString("mobile"));
				int amount = info.getIntValue("amount");
				if (line == null) {
					return TelecomApi.reply(600, "该号码不存在", null);
				}
				TelecomApi.Order order;
				synchronized (api.orders) {
					order = new TelecomApi.Order("T" + (1001 + api.orders.size()), line, amount);
					api.orders.put(order.number, order);
				}
				JSONObject data = new JSONObject();
				data.put("order_no", order.number);
				data.put("pay_url", api.payment.cashier(order.number, money(amount)));
				data.put("state", "unpaid");
				return TelecomApi.reply(200, "下单成功", data);
			}
		});
		api.action("charge/state", true, new TelecomApi.Action() {
			@Override
			public JSONObject run(TelecomApi.Account a, JSONObject body) {
				TelecomApi.Order order = api.orders.get(body.getJSONObject("order_info").getString("order_no"));
				if (order == null) {
					return TelecomApi.reply(600, "没有该订单", null);
				}
				synchronized (order) {
					if (!order.credited && api.payment.paid.contains(order.number)) {
						order.credited = true;
						order.line.balance += order.amount;
						order.line.payments.add(new String[] {
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "支付宝", money(order.amount) });
					}
				}
				JSONObject data = new JSONObject();
				data.put("order_no", order.number);
				data.put("state", order.credited ? "paid" : "unpaid");
				data.put("balance", money(order.line.balance));
				return TelecomApi.reply(200, "查询成功", data);
			}
		});
	}

	static String money(double yuan) {
		return String.format("%.2f", yuan);
	}

	/** An action on the line of the logged-in account (600 when it has none). */
	abstract static class LineAction implements TelecomApi.Action {
		final TelecomApi api;

		LineAction(TelecomApi api) {
			this.api = api;
		}

		@Override
		public JSONObject run(TelecomApi.Account a, JSONObject body) {
			TelecomApi.Line line = api.lines.get(a.displayName);
			return line == null ? TelecomApi.reply(600, "没有该号码的业务信息", null) : run(a, line, body);
		}

		abstract JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body);
	}

	/** the month `ago` months back from this one, as yyyyMM */
	static String month(int ago) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -ago);
		return new SimpleDateFormat("yyyyMM").format(c.getTime());
	}

	/** a time "yyyy-MM-dd HH:mm:ss" in the month `ago` months back, from its "dd HH:mm:ss" */
	static String time(int ago, String dayAndTime) {
		String m = month(ago);
		return m.substring(0, 4) + "-" + m.substring(4) + "-" + dayAndTime;
	}

	static double total(Map<String, Double> bill) {
		double total = 0;
		for (double money : bill.values()) {
			total += money;
		}
		return total;
	}

	private static void load(TelecomApi api) throws IOException {
		for (String[] f : StubServer.rows("telecom-business.txt", "\t")) {
			if (f[0].equals("line")) {
				api.lines.put(f[1], new TelecomApi.Line(f));
			} else if (f[0].equals("payment")) {
				api.lines.get(f[1]).payments.add(new String[] { time(Integer.parseInt(f[2]), f[3]), f[4], f[5] });
			} else if (f[0].equals("bill")) {
				Map<String, Double> bill = new LinkedHashMap<String, Double>();
				String[] names = { "base", "meal", "sms", "data", "call" };
				for (int i = 0; i < names.length; i++) {
					bill.put(names[i], Double.parseDouble(f[3 + i]));
				}
				api.lines.get(f[1]).bills.put(month(Integer.parseInt(f[2])), bill);
			} else {
				ServiceActions.load(api, f);
			}
		}
	}
}
