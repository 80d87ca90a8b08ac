/* Part of the stub server (see StubServer): the state the torch API keeps, shared by its routes. */
package stubserver;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TorchApi {
	final Random random = new Random();
	/** phone -> the SMS code last sent to it */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** phone -> its latest log-in token */
	public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** phone -> that user's children */
	public final Map<String, List<Child>> children = new ConcurrentHashMap<String, List<Child>>();
	/** files uploaded to the torch API, by their address under /torch.api (e.g. /file/video/1.mp4) */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** IMEI -> command -> the arguments that watch last received with it (commands to a child's watch) */
	public final Map<String, Map<String, List<String>>> watchCommands = new ConcurrentHashMap<String, Map<String, List<String>>>();
	/** every command sent to a watch, oldest first: "IMEI&CMD&arguments..." as sent */
	public final List<String> commandLog = new CopyOnWriteArrayList<String>();
	/** the Wi-Fi networks saved for the children's watches */
	public final List<Wifi> wifis = new CopyOnWriteArrayList<Wifi>();
	/** fence name ("R" electronic fence, "C" danger zone, then the IMEI) -> its points as sent, "lon,lat;lon,lat;..." */
	public final Map<String, String> fences = new ConcurrentHashMap<String, String>();
	/** fence name -> the alarm kinds last set on it ("1" on leaving, "2" on entering) */
	public final Map<String, List<String>> fenceAlarms = new ConcurrentHashMap<String, List<String>>();
	private int lastChildId;
	private int lastWifiId;

	/** a child with its watch, as child.action hands it out */
	public static class Child {
		public int childId;
		public String name;
		public String watchCode;
		public String phone;
		/** the address of its photo under /torch.api/ (e.g. file/child/1-1), "" for none */
		public String photo = "";
		public String tagging;
		public String gender = "男";
		public String birth = "";
		public int height;
		public int weight;
		/** the phone of the user whose child it is */
		public String parent;
	}

	/** a Wi-Fi network saved for a child's watch, as wifi.action hands it out: name is its MAC, address its label */
	public static class Wifi {
		public int id;
		public int childId;
		public String name;
		public String address;
	}

	/** Saves the network with this MAC for the child under the label address; null when the child has it already. */
	public synchronized Wifi addWifi(int childId, String name, String address) {
		for (Wifi wifi : wifis) {
			if (wifi.childId == childId && wifi.name.equals(name)) {
				return null;
			}
		}
		Wifi wifi = new Wifi();
		wifi.id = ++lastWifiId;
		wifi.childId = childId;
		wifi.name = name;
		wifi.address = address;
		wifis.add(wifi);
		return wifi;
	}

	/** Gives the user a child wearing the watch watchCode; tagging (1001..1008) picks its marker. */
	public synchronized Child addChild(String user, String name, String watchCode, String phone, String tagging) {
		Child child = new Child();
		child.childId = ++lastChildId;
		child.name = name;
		child.watchCode = watchCode;
		child.phone = phone;
		child.tagging = tagging;
		child.parent = user;
		List<Child> list = children.get(user);
		if (list == null) {
			list = new CopyOnWriteArrayList<Child>();
			children.put(user, list);
		}
		list.add(child);
		return child;
	}

	/** whether some user's child wears this watch */
	public boolean isChildWatch(String watchCode) {
		for (List<Child> list : children.values()) {
			for (Child child : list) {
				if (child.watchCode.equals(watchCode)) {
					return true;
				}
			}
		}
		return false;
	}

	/** the child of that id (any user's), or null */
	public Child child(String childId) {
		for (List<Child> list : children.values()) {
			for (Child child : list) {
				if (String.valueOf(child.childId).equals(childId)) {
					return child;
				}
			}
		}
		return null;
	}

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
