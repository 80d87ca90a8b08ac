/* Part of the stub server (see StubServer): /torch.api/html/user.action, SMS codes and log-in. */
package stubserver;

import java.util.UUID;

public class UserAction implements StubServer.Route {
	private final TorchApi torch;

	UserAction(TorchApi torch) {
		this.torch = torch;
	}

	@Override
	public Object handle(StubServer.Request request) {
		String phone = request.param("userCode");
		if ("sendCode".equals(request.param("method"))) {
			if (phone == null || !phone.matches("\\d{11}")) {
				return "{\"type\":\"-1\"}";
			}
			String code = String.format("%06d", torch.random.nextInt(1000000));
			torch.codes.put(phone, code);
			return "{\"type\":\"1\",\"codes\":\"" + code + "\"}";
		}
		if ("login".equals(request.param("method"))) {
			String code = phone == null ? null : torch.codes.get(phone);
			if (code == null) {
				return "{\"type\":\"-1\"}";
			}
			if (!code.equals(request.param("codes"))) {
				return "{\"type\":\"0\"}";
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			torch.tokens.put(phone, token);
			return "{\"type\":\"1\",\"response\":\"" + token + "\"}";
		}
		return null;
	}
}
