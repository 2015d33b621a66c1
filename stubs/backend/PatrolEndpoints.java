// Stand-in backend (for the app's servers): the patrol module's endpoints.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in backend, patrol module (com.obdafen.patrol_module.PatrolNetWorkWrapper): where the
 * patrol staff of a project were on a day, one person's trail that day, and their progress on the
 * lines they patrol. Data: "patrolStaff" [{userId, nickname, patrolCode, trails [{date, time,
 * latitude, longitude}], lines [{lineId, lineName, startDate, endDate, mon..sun, planTime
 * [{startTime, endTime, nodes [{nodeId, nodeName}]}]}], checks [{date, lineId, startTime, nodeId,
 * arriveTime}]}]. A line is patrolled on a day within its dates whose weekday it names; a point
 * of a time slot is done when a check for it that day exists.
 */
public final class PatrolEndpoints implements Endpoints {

    private static final String[] WEEKDAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};

    @Override
    public void register(Routes routes) {
        routes.post("/ssh/v1/wyBusiness/patrol/collectNodes", this::staffPositions);
        routes.post("/ssh/v1/wyBusiness/patrol/trails/playback", this::trail);
        routes.post("/ssh/v1/wyBusiness/patrol/position/progress", this::progress);
    }

    /**
     * Each person of the patrol code (nickname: those whose name holds it) with their last
     * position of the day (0, 0 when they sent none), how many positions, whether they have a line
     * to patrol and how much of it is done, in percent. No date means today.
     */
    private Reply staffPositions(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        LocalDate day = day(request);
        if (day == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "日期格式错误");
        }
        String nickname = request.param("nickname");
        JsonArray nodes = new JsonArray();
        for (JsonObject person : store.filter("patrolStaff", "patrolCode", request.param("patrolCode"))) {
            if (nickname != null && !Store.text(person, "nickname").contains(nickname)) {
                continue;
            }
            List<JsonObject> trail = trailOf(person, day);
            JsonObject node = new JsonObject();
            node.addProperty("id", person.get("userId").getAsInt());
            node.addProperty("nickname", Store.text(person, "nickname"));
            JsonObject last = trail.isEmpty() ? null : trail.get(trail.size() - 1);
            node.addProperty("latitude", last == null ? 0 : last.get("latitude").getAsDouble());
            node.addProperty("longitude", last == null ? 0 : last.get("longitude").getAsDouble());
            node.addProperty("count", trail.size());
            int total = 0;
            int checked = 0;
            List<JsonObject> lines = linesOf(person, day);
            for (JsonObject line : lines) {
                for (JsonElement slot : line.getAsJsonArray("planTime")) {
                    for (JsonElement point : slot.getAsJsonObject().getAsJsonArray("nodes")) {
                        total++;
                        if (checkOf(person, day, line, slot.getAsJsonObject(), point.getAsJsonObject()) != null) {
                            checked++;
                        }
                    }
                }
            }
            node.addProperty("isTask", !lines.isEmpty());
            node.addProperty("progress", String.valueOf(total == 0 ? 0 : checked * 100 / total));
            nodes.add(node);
        }
        JsonObject result = new JsonObject();
        result.add("collectNodes", nodes);
        return Reply.ok(result);
    }

    private Reply trail(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject person = store.find("patrolStaff", "userId", request.param("userId"));
        LocalDate day = day(request);
        if (person == null || day == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有该人员的轨迹");
        }
        JsonArray trails = new JsonArray();
        trailOf(person, day).forEach(trails::add);
        JsonObject result = new JsonObject();
        result.add("trails", trails);
        return Reply.ok(result);
    }

    /** The person's lines of the day, each time slot with its points and whether they were reached. */
    private Reply progress(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject person = store.find("patrolStaff", "userId", request.param("userId"));
        LocalDate day = day(request);
        if (person == null || day == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有该人员的巡查任务");
        }
        JsonArray lineList = new JsonArray();
        for (JsonObject line : linesOf(person, day)) {
            JsonObject shown = new JsonObject();
            for (String field : new String[]{"lineId", "lineName", "startDate", "endDate"}) {
                shown.addProperty(field, Store.text(line, field));
            }
            for (String weekday : WEEKDAYS) {
                shown.addProperty(weekday, line.has(weekday) && line.get(weekday).getAsBoolean());
            }
            int lineTotal = 0;
            int lineChecked = 0;
            JsonArray planTime = new JsonArray();
            for (JsonElement element : line.getAsJsonArray("planTime")) {
                JsonObject slot = element.getAsJsonObject();
                JsonArray points = new JsonArray();
                int checked = 0;
                int order = 0;
                for (JsonElement pointElement : slot.getAsJsonArray("nodes")) {
                    JsonObject point = pointElement.getAsJsonObject();
                    JsonObject check = checkOf(person, day, line, slot, point);
                    JsonObject item = new JsonObject();
                    item.addProperty("nodeId", Store.text(point, "nodeId"));
                    item.addProperty("nodeName", Store.text(point, "nodeName"));
                    item.addProperty("orderNum", String.valueOf(++order));
                    item.addProperty("arriveType", check == null ? "-1" : "1");
                    item.addProperty("arriveTime", check == null ? null : Store.text(check, "arriveTime"));
                    points.add(item);
                    if (check != null) {
                        checked++;
                    }
                }
                JsonObject shownSlot = new JsonObject();
                shownSlot.addProperty("startTime", Store.text(slot, "startTime"));
                shownSlot.addProperty("endTime", Store.text(slot, "endTime"));
                shownSlot.addProperty("total", points.size());
                shownSlot.addProperty("checkedTotal", checked);
                shownSlot.addProperty("uncheckTotal", points.size() - checked);
                shownSlot.add("currentTimePlanChecksList", points);
                planTime.add(shownSlot);
                lineTotal += points.size();
                lineChecked += checked;
            }
            shown.addProperty("progress", lineChecked + "/" + lineTotal);
            shown.addProperty("count", lineTotal);
            shown.add("planTime", planTime);
            lineList.add(shown);
        }
        JsonObject userProgress = new JsonObject();
        userProgress.add("lineList", lineList);
        JsonObject result = new JsonObject();
        result.add("userProgress", userProgress);
        return Reply.ok(result);
    }

    /** The request's date (yyyy-MM-dd), today when none is sent, null when it can't be read. */
    private static LocalDate day(Request request) {
        String date = request.param("date");
        if (Request.isBlank(date)) {
            return LocalDate.now();
        }
        try {
            return LocalDate.parse(date.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The person's positions of a day, in time order. */
    private static List<JsonObject> trailOf(JsonObject person, LocalDate day) {
        List<JsonObject> trail = new ArrayList<>();
        for (JsonElement point : person.getAsJsonArray("trails")) {
            if (day.toString().equals(Store.text(point, "date"))) {
                trail.add(point.getAsJsonObject());
            }
        }
        trail.sort((a, b) -> Store.text(a, "time").compareTo(Store.text(b, "time")));
        return trail;
    }

    private static List<JsonObject> linesOf(JsonObject person, LocalDate day) {
        List<JsonObject> lines = new ArrayList<>();
        String weekday = WEEKDAYS[day.getDayOfWeek().getValue() - 1];
        for (JsonElement element : person.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            if (!day.isBefore(LocalDate.parse(Store.text(line, "startDate")))
                    && !day.isAfter(LocalDate.parse(Store.text(line, "endDate")))
                    && line.has(weekday) && line.get(weekday).getAsBoolean()) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static JsonObject checkOf(JsonObject person, LocalDate day, JsonObject line, JsonObject slot, JsonObject point) {
        for (JsonElement element : person.getAsJsonArray("checks")) {
            JsonObject check = element.getAsJsonObject();
            if (day.toString().equals(Store.text(check, "date"))
                    && Store.text(line, "lineId").equals(Store.text(check, "lineId"))
                    && Store.text(slot, "startTime").equals(Store.text(check, "startTime"))
                    && Store.text(point, "nodeId").equals(Store.text(check, "nodeId"))) {
                return check;
            }
        }
        return null;
    }
}
