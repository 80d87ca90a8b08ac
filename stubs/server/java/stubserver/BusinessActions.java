/*
 * Part of the stub server (see TelecomApi): a line's balance and usage. Lines come from telecom-business.txt, where
 * months are counted back from this month (0 is this month).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

class BusinessActions {

	static void register(final TelecomApi api) throws IOException {
		load(api);
		api.action("business/overview", true, new TelecomApi.Action() {
			@Override
			public JSONObject run(TelecomApi.Account a, JSONObject body) {
				TelecomApi.Line line = api.lines.get(a.displayName);
				if (line == null) {
					return noLine();
				}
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
	}

	static JSONObject noLine() {
		return TelecomApi.reply(600, "没有该号码的业务信息", null);
	}

	/** the month `ago` months back from this one, as yyyyMM */
	static String month(int ago) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -ago);
		return new SimpleDateFormat("yyyyMM").format(c.getTime());
	}

	static double total(Map<String, Double> bill) {
		double total = 0;
		for (double money : bill.values()) {
			total += money;
		}
		return total;
	}

	private static void load(TelecomApi api) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				BusinessActions.class.getResourceAsStream("/telecom-business.txt"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split("\t");
			if (f[0].equals("line")) {
				api.lines.put(f[1], new TelecomApi.Line(f));
			} else if (f[0].equals("payment")) {
				String m = month(Integer.parseInt(f[2]));
				api.lines.get(f[1]).payments.add(new String[] { m.substring(0, 4) + "-" + m.substring(4) + "-" + f[3], f[4], f[5] });
			} else if (f[0].equals("bill")) {
				Map<String, Double> bill = new LinkedHashMap<String, Double>();
				String[] names = { "base", "meal", "sms", "data", "call" };
				for (int i = 0; i < names.length; i++) {
					bill.put(names[i], Double.parseDouble(f[3 + i]));
				}
				api.lines.get(f[1]).bills.put(month(Integer.parseInt(f[2])), bill);
			}
		}
		in.close();
	}
}
