// Stand-in backend (for the app's servers): what the housekeeper's endpoints share.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend, what the housekeeper's endpoints (HkBaseEndpoints, HkImproveEndpoints,
 * HkClassicEndpoints) share: the housekeeper's answer {code, msg, success, result} (code 0 is
 * success), written bare; its signed-in user, the "hkUsers" user of the session that a token names;
 * the device types with their device counts; and the plans of a day: a plan row (a patrol line, an
 * inspection device) is a user's when its workCodes name the user's workCode, and falls on the days
 * of its cycle from its startDate on.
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

    /** The day a request asks for (yyyy-MM-dd or yyyyMMdd), today when it asks for none. */
    static LocalDate day(String date) {
        return date == null || date.isEmpty() ? LocalDate.now()
                : LocalDate.parse(date.replace("-", ""), DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** Whether the plan row is the user's. */
    static boolean assigned(JsonObject row, JsonObject user) {
        JsonArray workCodes = row.getAsJsonArray("workCodes");
        return workCodes != null && Store.contains(workCodes, Store.text(user, "workCode"));
    }

    /** Whether the plan row is the user's on the day, by the row's own cycle. */
    static boolean planned(JsonObject row, JsonObject user, LocalDate day) {
        return assigned(row, user) && due(Store.text(row, "cycle"), Store.text(row, "startDate"), day);
    }

    /**
     * Whether a plan of the cycle that starts on startDate falls on the day. The cycles are the
     * inspection's (InspectionCycle): "1" (or none) daily, "2" weekly, "3" monthly, "4" quarterly,
     * "5" half-yearly, "6" yearly.
     */
    static boolean due(String cycle, String startDate, LocalDate day) {
        LocalDate start = LocalDate.parse(startDate);
        if (day.isBefore(start)) {
            return false;
        }
        switch (cycle == null ? "1" : cycle) {
            case "2":
                return ChronoUnit.DAYS.between(start, day) % 7 == 0;
            case "3":
            case "4":
            case "5":
            case "6":
                int months = new int[]{1, 3, 6, 12}[Integer.parseInt(cycle) - 3];
                return day.getDayOfMonth() == start.getDayOfMonth() && ChronoUnit.MONTHS.between(start, day) % months == 0;
            default:
                return true;
        }
    }

    /**
     * The inspection devices ("hkClassicInspectionDevices") that are the user's, each a copy with
     * only its items (equProList) due on the day by their cycle, planned for the day; devices with
     * no item due are left out.
     */
    static List<JsonObject> inspections(Store store, JsonObject user, LocalDate day) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonObject listed : store.filter("hkClassicInspectionDevices")) {
            if (!assigned(listed, user)) {
                continue;
            }
            JsonObject device = listed.deepCopy();
            device.addProperty("planDate", day.toString());
            JsonArray items = new JsonArray();
            for (JsonElement element : device.getAsJsonArray("equProList")) {
                JsonObject item = element.getAsJsonObject();
                if (due(Store.text(item, "cycle"), Store.text(device, "startDate"), day)) {
                    item.addProperty("planDate", day.toString());
                    item.addProperty("equId", Store.text(device, "id"));
                    item.addProperty("equName", Store.text(device, "name"));
                    items.add(item);
                }
            }
            device.add("equProList", items);
            if (items.size() > 0) {
                devices.add(device);
            }
        }
        return devices;
    }
}
