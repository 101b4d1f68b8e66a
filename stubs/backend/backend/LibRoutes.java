/* Part of the backend stand-in (see Backend): endpoints of the app's own libraries (lib_base). */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LibRoutes {

    static void register(Backend b) {
        // Page-time records (StayTimeInfo.getJsonObject) come as one JSON array; data 1 tells the
        // app they are kept, so it clears its table.
        b.post("mobileBusiness/menuMonitoring/save", req -> {
            if (!req.json.isJsonArray()) return Response.fail(400, "records must be a JSON array");
            JsonObject user = req.user();
            for (JsonElement e : req.json.getAsJsonArray()) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                if (user != null) record.add("userId", user.get("id"));
                req.store.add("stayTimes", record);
            }
            return Response.ok(1);
        });
    }
}
