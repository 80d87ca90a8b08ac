/*
 * Part of the stub server (see TelecomApi): a line's plan and the change of next month's plan; the line's state and
 * suspend/resume; the family group (secondary cards) that a line heads, with its members; call forwarding; gifts of
 * data, SMS and call time between 1709 lines, and their history by month and kind. The plans to change to, each line's
 * plan, the family groups and past gifts come from telecom-business.txt (records that BusinessActions hands on here).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class ServiceActions {

	static void register(final TelecomApi api) {
		api.action("offer/current", true, new BusinessActions.LineAction(api) {
			@Override
			JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body) {
				JSONArray items = new JSONArray();
				String[][] amounts = { { "data", line.offer.data, line.nextOffer.data }, { "call", line.offer.call, line.nextOffer.call },
						{ "sms", line.offer.sms, line.nextOffer.sms } };
				for (String[] amount : amounts) {
					items.add(item(amount[0], amount[1]));
					items.add(item("exp_" + amount[0], amount[2]));
				}
				JSONArray offers = new JSONArray();
				for (TelecomApi.Offer o : api.offers.values()) {
					JSONObject offer = new JSONObject();
					offer.put("meal_code", o.code);
					offer.put("meal_name", o.name);
					offer.put("meal_data", o.data);
					offer.put("meal_call", o.call);
					offer.put("meal_sms", o.sms);
					offer.put("meal_cost", o.cost);
					offer.put("meal_discount", o.discount);
					offers.add(offer);
				}
				JSONObject data = new JSONObject();
				data.put("offerName", line.offer.name);
				data.put("offerId", line.offer.code);
				data.put("prodId", line.prodId);
				data.put("expDate", untilEndOf(0) + " 23:59:59");
				data.put("items", items);
				data.put("offers2change", offers);
				return TelecomApi.reply(200, "查询成功", data);
			}
		});
		api.action("offer/change", true, new BusinessActions.LineAction(api) {
			@Override
			JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body) {
				JSONObject info = body.getJSONObject("meal_info");
				TelecomApi.Offer o = api.offers.get(info.getString("meal_code"));
				if (o == null) {
					return TelecomApi.reply(600, "没有该套餐", null);
				}
				// the free plan takes the amounts and the price that the customer chose
				line.nextOffer = o.code.equals(FREE_PLAN) ? new TelecomApi.Offer(o.code, o.name, info.getString("meal_data"),
						info.getString("meal_call"), info.getString("meal_sms"), info.getString("meal_cost"), o.discount) : o;
				return TelecomApi.reply(200, "变更成功，下月生效", null);
			}
		});
		api.action("business/stopOpen", true, new BusinessActions.LineAction(api) {
			@Override
			JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body) {
				JSONObject data = new JSONObject();
				data.put("number", line.number);
				data.put("level", a.card);
				data.put("state_code", line.balance < 0 ? "3" : line.state);
				return TelecomApi.reply(200, "查询成功", data);
			}
		});
		api.action("business/stopOpenDo", true, new BusinessActions.LineAction(api) {
			@Override
			JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body) {
				// ADD adds a suspension to a line in use, DEL removes it
				boolean stop = "ADD".equals(body.getJSONObject("req_info").getString("pwd_state"));
				if (line.balance < 0 || !line.state.equals(stop ? "0" : "1")) {
					return TelecomApi.reply(300, stop ? "该号码当前不能停机" : "该号码当前不能开机", null);
				}
				line.state = stop ? "1" : "0";
				return TelecomApi.reply(200, "办理成功", null);
			}
		});
		api.action("family/query", true, new BusinessActions.LineAction(api) {
			@Override
			JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body) {
				if (line.group == null) {
					return TelecomApi.reply(600, "该号码没有家庭组", null);
				}
				JSONArray members = new JSONArray();
				synchronized (line.members) {
					for (String number : line.members.keySet()) {
						JSONObject member = new JSONObject();
						member.put("family_number", number);
						member.put("eff_date", line.members.get(number));
						member.put("exp_date", line.group[2]);
						members.add(member);
					}
				}
				JSONObject data = new JSONObject();
				data.put("group_id", line.group[0]);
				data.put("prod_id", line.prodId);
				data.put("prod_name", line.group[1]);
				data.put("prod_inst_id", line.number);
				data.put("exp_date", line.group[2]);
				data.put("family_list", members);
				return TelecomApi.reply(200, "查询成功", data);
			}
		});
		api.action("family/update", true, new BusinessActions.LineAction(api) {
			@Override
			JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body) {
				JSONObject info = body.getJSONObject("family_info");
				String number = info.getString("update_number");
				if (line.group == null) {
					return TelecomApi.reply(600, "该号码没有家庭组", null);
				}
				// 1 adds a member, 3 deletes one
				if ("1".equals(info.getString("update_type"))) {
					if (!number.matches("1\\d{10}")) {
						return TelecomApi.reply(300, "请输入有效的手机号码", null);
					}
					if (line.members.containsKey(number)) {
						return TelecomApi.reply(300, "该号码已是家庭成员", null);
					}
					line.members.put(number, info.getString("update_time"));
					return TelecomApi.reply(200, "添加成功", null);
				}
				if (number.equals(line.number)) {
					return TelecomApi.reply(300, "不能删除本机号码", null);
				}
				return line.members.remove(number) == null ? TelecomApi.reply(600, "该号码不是家庭成员", null)
						: TelecomApi.reply(200, "删除成功", null);
			}
		});
		api.action("call/transfer", true, new BusinessActions.LineAction(api) {
			@Override
			JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body) {
				JSONObject info = body.getJSONObject("call_info");
				String number = info.getString("toPhoneNum");
				// 1 forwards the calls to the number, 3 ends forwarding
				if ("1".equals(info.getString("transferType"))) {
					if (!number.matches("\\d{3,12}") || number.equals(line.number)) {
						return TelecomApi.reply(300, "转移号码有误", null);
					}
					line.forwardTo = number;
					return TelecomApi.reply(200, "呼叫转移已开通，来电将转至" + number, null);
				}
				if (line.forwardTo == null) {
					return TelecomApi.reply(300, "呼叫转移未开通", null);
				}
				line.forwardTo = null;
				return TelecomApi.reply(200, "呼叫转移已关闭", null);
			}
		});
		api.action("givein/send", true, new BusinessActions.LineAction(api) {
			@Override
			JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body) {
				JSONObject info = body.getJSONObject("send_info");
				TelecomApi.Line to = api.lines.get(info.getString("send_number"));
				int data = info.getIntValue("send_data"), sms = info.getIntValue("send_sms"), call = info.getIntValue("send_call");
				if (to == null || !to.number.startsWith("1709") || to == line) {
					return TelecomApi.reply(300, "请输入正确的1709接收号码", null);
				}
				if (data + sms + call == 0) {
					return TelecomApi.reply(300, "被转资源不能全为空", null);
				}
				synchronized (api) {
					if (data > line.flowTotal - line.flowUsed || sms > line.smsTotal - line.smsUsed
							|| call > line.talktimeTotal - line.talktimeUsed) {
						return TelecomApi.reply(300, "可转赠余量不足", null);
					}
					line.flowTotal -= data;
					to.flowTotal += data;
					line.smsTotal -= sms;
					to.smsTotal += sms;
					line.talktimeTotal -= call;
					to.talktimeTotal += call;
				}
				give(line, to, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), 0, data, sms, call);
				return TelecomApi.reply(200, "转赠成功", null);
			}
		});
		api.action("givein/history", true, new BusinessActions.LineAction(api) {
			@Override
			JSONObject run(TelecomApi.Account a, TelecomApi.Line line, JSONObject body) {
				JSONObject info = body.getJSONObject("qry_info");
				String month = info.getString("qry_date"), type = info.getString("qry_type");
				List<String[]> found = new ArrayList<String[]>();
				for (String[] g : line.gifts) {
					// a gift's time is yyyy-MM-dd HH:mm:ss, the month asked for yyyyMM; type 2 is both kinds
					if (g[2].substring(0, 7).replace("-", "").equals(month) && ("2".equals(type) || g[0].equals(type))) {
						found.add(g);
					}
				}
				Collections.sort(found, new Comparator<String[]>() {
					@Override
					public int compare(String[] x, String[] y) {
						return y[2].compareTo(x[2]);
					}
				});
				JSONArray items = new JSONArray();
				for (String[] g : found) {
					JSONObject item = new JSONObject();
					item.put("send_type", g[0]);
					item.put("send_num", g[1]);
					item.put("send_date", g[2]);
					item.put("send_contain", g[3]);
					item.put("over_date", g[4]);
					items.add(item);
				}
				JSONObject data = new JSONObject();
				data.put("resourceInfo", items);
				return TelecomApi.reply(200, "查询成功", data);
			}
		});
	}

	/** the meal code of the free plan, whose amounts the customer chooses */
	static final String FREE_PLAN = "100028";

	static JSONObject item(String name, String data) {
		JSONObject item = new JSONObject();
		item.put("name", name);
		item.put("data", data);
		return item;
	}

	/** the last day, yyyy-MM-dd, of the month `ago` months back */
	static String untilEndOf(int ago) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -ago);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Records a gift made at `time` (`ago` months back) in both lines' history, one entry per kind given; valid to that month's end. */
	static void give(TelecomApi.Line from, TelecomApi.Line to, String time, int ago, int data, int sms, int call) {
		String[] amounts = { data + "M流量", sms + "条短信", call + "分钟通话" };
		int[] given = { data, sms, call };
		for (int i = 0; i < given.length; i++) {
			if (given[i] > 0) {
				from.gifts.add(new String[] { "1", to.number, time, amounts[i], untilEndOf(ago) });
				to.gifts.add(new String[] { "0", from.number, time, amounts[i], untilEndOf(ago) });
			}
		}
	}

	/** One record of telecom-business.txt that BusinessActions does not read itself (other kinds are skipped). */
	static void load(TelecomApi api, String[] f) {
		if (f[0].equals("offer")) {
			api.offers.put(f[1], new TelecomApi.Offer(f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
		} else if (f[0].equals("plan")) {
			TelecomApi.Line line = api.lines.get(f[1]);
			line.offer = line.nextOffer = api.offers.get(f[2]);
		} else if (f[0].equals("family")) {
			api.lines.get(f[1]).group = new String[] { f[2], f[3], f[4] };
		} else if (f[0].equals("member")) {
			api.lines.get(f[1]).members.put(f[2], f[3]);
		} else if (f[0].equals("gift")) {
			int ago = Integer.parseInt(f[3]);
			give(api.lines.get(f[1]), api.lines.get(f[2]), BusinessActions.time(ago, f[4]), ago, Integer.parseInt(f[5]),
					Integer.parseInt(f[6]), Integer.parseInt(f[7]));
		}
	}
}
