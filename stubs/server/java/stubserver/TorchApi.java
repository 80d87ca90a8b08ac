/* Part of the stub server (see StubServer): the state the torch API keeps, shared by its routes. */
package stubserver;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class TorchApi {
	final Random random = new Random();
	/** phone -> the SMS code last sent to it */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** phone -> its latest log-in token */
	public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	/** the phone whose latest log-in gave this token, or null */
	public String userOf(String token) {
		for (Map.Entry<String, String> e : tokens.entrySet()) {
			if (e.getValue().equals(token)) {
				return e.getKey();
			}
		}
		return null;
	}
}
