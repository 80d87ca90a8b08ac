/* Part of the stub server (see StubServer): /JsonP.asp, the position gateway. It runs a stored procedure (Cmd) on
 * its arguments (Data: N'...' literals) and answers Callback({"m_isResultOk":..,"m_arrField":[..],"m_arrRecord":[..]}).
 * The watches' position reports come from the data file positions.csv (its header names the fields):
 * Proc_GetLastPosition(IMEI) gives the watch's latest report, Proc_GetTrack(IMEI, from, to, ..) its reports whose
 * time (unix seconds) lies in [from, to], in the file's order. Proc_GetCAN(page, IMEI, '', '') gives the watch's
 * latest Wi-Fi scan, its row in the data file wifi-scans.csv (field Wifi: "name|rssi|mac;name|rssi|mac...").
 * The fences (TorchApi.fences, by name):
 * Proc_AddFenceToUser(user, fence, .., .., "lon,lat;...") sets one, Proc_DelFenceFromUser(user, fence) deletes it,
 * Proc_AddFenceToUserCar(user, IMEI, fence, kinds...) sets its alarm kinds; m_isResultOk is 0 for an unknown fence. */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonPGateway implements StubServer.Route {
	private static final Pattern LITERAL = Pattern.compile("N'((?:[^']|'')*)'");
	private final List<String[]> reports;
	private final List<String[]> scans;
	private final TorchApi torch;

	JsonPGateway(TorchApi torch) throws IOException {
		reports = StubServer.rows("positions.csv", ",");
		scans = StubServer.rows("wifi-scans.csv", ",");
		this.torch = torch;
	}

	/** runs a fence procedure; false for a fence it does not know */
	private boolean fence(String cmd, List<String> args) {
		if ("Proc_AddFenceToUser".equals(cmd)) {
			torch.fences.put(args.get(1), args.get(4));
			return true;
		}
		if ("Proc_DelFenceFromUser".equals(cmd)) {
			torch.fenceAlarms.remove(args.get(1));
			return torch.fences.remove(args.get(1)) != null;
		}
		if (!torch.fences.containsKey(args.get(2))) {
			return false;
		}
		torch.fenceAlarms.put(args.get(2), new ArrayList<String>(args.subList(3, args.size())));
		return true;
	}

	@Override
	public Object handle(StubServer.Request request) {
		List<String> args = new ArrayList<String>();
		Matcher m = LITERAL.matcher(String.valueOf(request.param("Data")));
		while (m.find()) {
			args.add(m.group(1).replace("''", "'"));
		}
		if (String.valueOf(request.param("Cmd")).matches("Proc_(AddFenceToUser|DelFenceFromUser|AddFenceToUserCar)")) {
			return request.param("Callback") + "({\"m_isResultOk\":" + (fence(request.param("Cmd"), args) ? 1 : 0)
					+ ",\"m_arrField\":[],\"m_arrRecord\":[]})";
		}
		List<String[]> records = new ArrayList<String[]>();
		List<String[]> table = reports;
		if ("Proc_GetLastPosition".equals(request.param("Cmd"))) {
			for (String[] report : reports.subList(1, reports.size())) {
				if (report[0].equals(args.get(0))
						&& (records.isEmpty() || Long.parseLong(report[2]) > Long.parseLong(records.get(0)[2]))) {
					records.clear();
					records.add(report);
				}
			}
		} else if ("Proc_GetTrack".equals(request.param("Cmd"))) {
			for (String[] report : reports.subList(1, reports.size())) {
				long time = Long.parseLong(report[2]);
				if (report[0].equals(args.get(0)) && time >= Long.parseLong(args.get(1))
						&& time <= Long.parseLong(args.get(2))) {
					records.add(report);
				}
			}
		} else if ("Proc_GetCAN".equals(request.param("Cmd"))) {
			table = scans;
			for (String[] scan : scans.subList(1, scans.size())) {
				if (scan[0].equals(args.get(1))) {
					records.add(scan);
				}
			}
		} else {
			return null;
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("m_isResultOk", 1);
		result.put("m_arrField", Arrays.asList(table.get(0)));
		result.put("m_arrRecord", records);
		return request.param("Callback") + "(" + new Gson().toJson(result) + ")";
	}
}
