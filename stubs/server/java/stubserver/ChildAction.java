/* Part of the stub server (see StubServer): /torch.api/html/child.action, the user's children: list, add, details,
 * update, delete. A photo comes as Base64 and is kept as a file under /torch.api/file/child/. */
package stubserver;

import com.google.gson.Gson;

import java.util.Base64;
import java.util.List;

public class ChildAction implements StubServer.Route {
	/** how many children a user may have */
	static final int MAX_CHILDREN = 3;
	private final TorchApi torch;
	private int lastPhoto;

	ChildAction(TorchApi torch) {
		this.torch = torch;
	}

	@Override
	public synchronized Object handle(StubServer.Request request) {
		String method = request.param("method");
		if ("childDetails".equals(method)) {
			TorchApi.Child child = torch.child(request.param("childId"));
			return child == null ? "{\"type\":\"-1\"}" : "{\"type\":\"1\",\"response\":" + new Gson().toJson(child) + "}";
		}
		if ("deleteChild".equals(method)) {
			TorchApi.Child child = torch.child(request.param("childId"));
			if (child == null) {
				return "{\"type\":\"0\"}";
			}
			torch.children.get(child.parent).remove(child);
			torch.files.remove("/" + child.photo);
			return "{\"type\":\"1\"}";
		}
		String user = torch.userOf(request.param("token"));
		if (user == null) {
			return "{\"type\":\"-2\"}";
		}
		List<TorchApi.Child> children = torch.children.get(user);
		if ("childList".equals(method)) {
			if (children == null || children.isEmpty()) {
				return "{\"type\":\"-1\"}";
			}
			return "{\"type\":\"1\",\"response\":" + new Gson().toJson(children) + "}";
		}
		if ("addChild".equals(method)) {
			String watchCode = request.param("watchCode");
			if (torch.isChildWatch(watchCode) || children != null && children.size() >= MAX_CHILDREN) {
				return "{\"type\":\"0\"}";
			}
			update(torch.addChild(user, null, watchCode, null, null), request);
			return "{\"type\":\"1\"}";
		}
		if ("updateChild".equals(method)) {
			TorchApi.Child child = torch.child(request.param("childId"));
			if (child == null || !user.equals(child.parent)) {
				return "{\"type\":\"0\"}";
			}
			update(child, request);
			return "{\"type\":\"1\"}";
		}
		return null;
	}

	/** takes the child's details from the request; a photo only when one is sent */
	private void update(TorchApi.Child child, StubServer.Request request) {
		child.name = request.param("name");
		child.gender = request.param("gender");
		child.birth = request.param("birth");
		child.height = number(request.param("height"));
		child.weight = number(request.param("weight"));
		child.phone = request.param("phone");
		child.watchCode = request.param("watchCode");
		child.tagging = request.param("tagging");
		String photo = request.param("photo");
		if (photo != null) {
			torch.files.remove("/" + child.photo);
			child.photo = "file/child/" + child.childId + "-" + (++lastPhoto);
			torch.files.put("/" + child.photo, Base64.getMimeDecoder().decode(photo));
		}
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
