/* Part of the stub server (see StubServer): /torch.api/html/wifi.action, the Wi-Fi networks saved for a child's
 * watch (name: the network's MAC, address: the parent's label for it). */
package stubserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WifiAction implements StubServer.Route {
	private final TorchApi torch;

	WifiAction(TorchApi torch) {
		this.torch = torch;
	}

	@Override
	public Object handle(StubServer.Request request) {
		String method = request.param("method");
		if ("findWifi".equals(method)) {
			List<TorchApi.Wifi> saved = new ArrayList<TorchApi.Wifi>();
			for (TorchApi.Wifi wifi : torch.wifis) {
				if (String.valueOf(wifi.childId).equals(request.param("childId"))) {
					saved.add(wifi);
				}
			}
			if (saved.isEmpty()) {
				return "{\"type\":\"-1\"}";
			}
			return "{\"type\":\"1\",\"response\":" + new Gson().toJson(saved) + "}";
		}
		if ("addWifi".equals(method)) {
			TorchApi.Wifi wifi = torch.addWifi(Integer.parseInt(request.param("childId")), request.param("name"),
					request.param("address"));
			return wifi == null ? "{\"type\":\"0\"}" : "{\"type\":\"1\"}";
		}
		TorchApi.Wifi wifi = null;
		for (TorchApi.Wifi saved : torch.wifis) {
			if (String.valueOf(saved.id).equals(request.param("wifiId"))) {
				wifi = saved;
			}
		}
		if ("updateWifi".equals(method)) {
			if (wifi == null) {
				return "{\"type\":\"0\"}";
			}
			wifi.name = request.param("name");
			wifi.address = request.param("address");
			return "{\"type\":\"1\"}";
		}
		if ("deleteWifi".equals(method)) {
			return torch.wifis.remove(wifi) ? "{\"type\":\"1\"}" : "{\"type\":\"0\"}";
		}
		return null;
	}
}
