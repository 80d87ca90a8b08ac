/* Part of the stub server (see TelecomApi): the telecom accounts' log-in, register, password reset and change. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

class UserActions {

	static void register(final TelecomApi api) {
		api.action("user/login", false, new TelecomApi.Action() {
			@Override
			public JSONObject run(TelecomApi.Account none, JSONObject body) {
				JSONObject info = body.getJSONObject("login_info");
				TelecomApi.Account a = api.accounts.get(info.getString("login_name"));
				if (a == null || !a.password.equals(info.getString("login_pwd"))) {
					return TelecomApi.reply(401, "账号或密码错误", null);
				}
				JSONObject data = new JSONObject();
				data.put("credential", api.logIn(a));
				data.put("display_name", a.displayName);
				data.put("accountId", a.accountId);
				data.put("userName", a.userName);
				data.put("is170Account", a.is170());
				data.put("canUse", "主卡".equals(a.card) ? "1" : "副卡".equals(a.card) ? "0" : null);
				return TelecomApi.reply(200, "登录成功", data);
			}
		});
		api.action("user/register", false, new TelecomApi.Action() {
			@Override
			public JSONObject run(TelecomApi.Account none, JSONObject body) {
				JSONObject info = body.getJSONObject("register_info");
				String name = info.getString("register_name");
				if (api.accounts.containsKey(name)) {
					return TelecomApi.reply(300, "该账号已注册", null);
				}
				String card = name.matches("170\\d{8}") ? "主卡" : "-";
				String id = "A" + (2000 + api.accounts.size());
				api.accounts.put(name, new TelecomApi.Account(
						new String[] { name, info.getString("register_pwd"), name, id, name, card, "-" }));
				return TelecomApi.reply(200, "注册成功", null);
			}
		});
		api.action("user/resetPwd", false, new TelecomApi.Action() {
			@Override
			public JSONObject run(TelecomApi.Account none, JSONObject body) {
				JSONObject info = body.getJSONObject("SmsSecurityCodeRequest");
				String mobile = info.getString("mobile_no");
				TelecomApi.Account a = api.accounts.get(mobile);
				if (a == null) {
					return TelecomApi.reply(600, "该号码不存在", null);
				}
				if (!a.idCard.equals(TelecomApi.xorDecode(info.getString("centerNumber"), mobile))) {
					return TelecomApi.reply(401, "身份证号码与手机号码不符", null);
				}
				// the new password goes out by SMS
				a.password = String.format("%06d", api.random.nextInt(1000000));
				return TelecomApi.reply(200, "新密码已通过短信下发", null);
			}
		});
		api.action("user/changePwd", true, new TelecomApi.Action() {
			@Override
			public JSONObject run(TelecomApi.Account a, JSONObject body) {
				JSONObject info = body.getJSONObject("pwd_info");
				if (!a.password.equals(TelecomApi.xorDecode(info.getString("pwd_oldPwd"), a.displayName))) {
					return TelecomApi.reply(500, "旧密码错误", null);
				}
				a.password = TelecomApi.xorDecode(info.getString("pwd_newPwd"), a.displayName);
				return TelecomApi.reply(200, "修改成功", null);
			}
		});
	}
}
