/* Part of the stub server (see StubServer): /torch.api/html/agency.action, the home page's categories for a city,
 * from the data file agencies.csv. */
package stubserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AgencyAction implements StubServer.Route {

	@Override
	public Object handle(StubServer.Request request) throws Exception {
		if ("homePage".equals(request.param("method"))) {
			List<Map<String, Object>> categories = new ArrayList<Map<String, Object>>();
			for (String[] row : StubServer.rows("agencies.csv", ",")) {
				if (row[0].equals(request.param("address"))) {
					Map<String, Object> category = new LinkedHashMap<String, Object>();
					category.put("name", row[1]);
					category.put("agencyTypeId", Integer.valueOf(row[2]));
					category.put("number", Integer.valueOf(row[3]));
					category.put("img", row[4]);
					categories.add(category);
				}
			}
			if (categories.isEmpty()) {
				return "{\"type\":\"-1\"}";
			}
			return "{\"type\":\"1\",\"response\":" + new Gson().toJson(categories) + "}";
		}
		return null;
	}
}
