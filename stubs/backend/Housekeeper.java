// Stand-in backend (for the app's servers): what the housekeeper's endpoints share.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend, what the housekeeper's endpoints (HkBaseEndpoints, HkImproveEndpoints,
 * HkClassicEndpoints) share: the housekeeper's answer {code, msg, success, result} (code 0 is
 * success), written bare; its signed-in user, the "hkUsers" user of the session that a token names;
 * and the device types with their device counts.
 */
final class Housekeeper {

    private Housekeeper() {
    }

    interface UserHandler {
        Reply handle(JsonObject user) throws Exception;
    }

    static Reply ok() {
        return ok(null);
    }

    static Reply ok(Object result) {
        return answer(0, "", true, Reply.GSON.toJsonTree(result));
    }

    static Reply fail(int code, String msg) {
        return answer(code, msg, false, null);
    }

    private static Reply answer(int code, String msg, boolean success, JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.addProperty("success", success);
        body.add("result", result);
        return Reply.raw(body);
    }

    /** The housekeeper user of the session token, or null. */
    static JsonObject user(Store store, String token) {
        JsonElement workCode = token == null ? null : store.map("sessions").get(token);
        return workCode == null ? null : store.find("hkUsers", "workCode", workCode.getAsString());
    }

    /** Runs the handler for the user of the request's access_token, or answers ended. */
    static Reply withUser(Request request, Store store, Reply ended, UserHandler handler) throws Exception {
        JsonObject user = user(store, request.param("access_token"));
        return user == null ? ended : handler.handle(user);
    }

    /** The device types, each with equNum, the number of its devices (as text or as a number). */
    static JsonArray equipmentTypes(Store store, boolean countAsText) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.list("hkEquTypes")) {
            JsonObject type = element.getAsJsonObject().deepCopy();
            int count = store.filter("hkEquipments", "equTypeID", Store.text(type, "equTypeID")).size();
            if (countAsText) {
                type.addProperty("equNum", String.valueOf(count));
            } else {
                type.addProperty("equNum", count);
            }
            rows.add(type);
        }
        return rows;
    }
}
