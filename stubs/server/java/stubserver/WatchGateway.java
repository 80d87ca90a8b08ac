/* Part of the stub server (see StubServer): /768?User&<IMEI>&<CMD>&<arguments...>, the watch command gateway. It
 * logs every command, hands it to the watch when some user's child wears that watch (the watch then holds the
 * command's latest arguments) and answers {"nAction":"1"}; a watch that no child wears gets nothing: "0". */
package stubserver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WatchGateway implements StubServer.Route {
	private final TorchApi torch;

	WatchGateway(TorchApi torch) {
		this.torch = torch;
	}

	@Override
	public Object handle(StubServer.Request request) throws Exception {
		String[] parts = String.valueOf(request.query).split("&", -1);
		if (parts.length < 3 || !"User".equals(parts[0])) {
			return null;
		}
		List<String> args = new ArrayList<String>();
		for (String arg : Arrays.asList(parts).subList(3, parts.length)) {
			args.add(URLDecoder.decode(arg, "UTF-8"));
		}
		torch.commandLog.add(request.query.substring(5));
		if (!torch.isChildWatch(parts[1])) {
			return "{\"nAction\":\"0\"}";
		}
		torch.watchCommands.computeIfAbsent(parts[1], k -> new ConcurrentHashMap<String, List<String>>()).put(parts[2], args);
		return "{\"nAction\":\"1\"}";
	}
}
