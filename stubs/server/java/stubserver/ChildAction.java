/* Part of the stub server (see StubServer): /torch.api/html/child.action, the user's children. */
package stubserver;

import com.google.gson.Gson;

import java.util.List;

public class ChildAction implements StubServer.Route {
	private final TorchApi torch;

	ChildAction(TorchApi torch) {
		this.torch = torch;
	}

	@Override
	public Object handle(StubServer.Request request) {
		if ("childList".equals(request.param("method"))) {
			String user = torch.userOf(request.param("token"));
			if (user == null) {
				return "{\"type\":\"-2\"}";
			}
			List<TorchApi.Child> children = torch.children.get(user);
			if (children == null || children.isEmpty()) {
				return "{\"type\":\"-1\"}";
			}
			return "{\"type\":\"1\",\"response\":" + new Gson().toJson(children) + "}";
		}
		return null;
	}
}
