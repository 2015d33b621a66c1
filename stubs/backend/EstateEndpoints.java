// Stand-in backend (for the app's servers): the estate app's own endpoints.
package backend;

import static backend.Request.isEmpty;
import static backend.Request.orEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend, the estate app's own screens (estate net.network.request.NetWorkWrapper): the
 * signed-in user's head image and account cancellation, the work status, the pushed messages and
 * their settings, the abnormal barrier lifts, the machine room devices and their alarms, the
 * event statistics, the patrol statistics and the token of the equipment (Kingdee) pages.
 * Data: "estateNews" [{id, projectCode, type, theme, content, publishTime, imageURL,
 * bigImageURL, facebox, detailId, detailType, alarmLevel, readBy: [workCode]}],
 * "estateMsgSettings" [MsgSettingVo], "estateUnusualPasses" [{projectCode, ...row}],
 * "estateMachines" [{ProjectCode, ...MachineVo row}], "estateMachineAlarms" [{ProjectCode,
 * current, ...alarm row}], "estatePatrolLines" [{patrolCode, model, lineId, name, shifts: [{date,
 * startTime, endTime, points: [{name, arriveTime}]}]}], "estateKingdeeTokens" [{token, workCode,
 * phone}]. The event statistics count the events of EventsEndpoints ("events").
 */
public final class EstateEndpoints implements Endpoints {

    /** The names of the message types, by type. */
    private static final String[] NEWS_TYPES = {"全部消息", "平台通知", "事件管理", "出入管理", "设备管理", "云瞳管理", "验收审批", "物品放行"};

    @Override
    public void register(Routes routes) {
        routes.post("/ssh/v1/wyBase/updateUserInfo", this::updateUserInfo);
        routes.post("/ssh/v2/wyBase/delete/{token}", this::cancelAccount);
        routes.post("/ssh/v1/wyBase/updateStatus", this::updateStatus);
        routes.post("/ssh/v1/wyBusiness/news/navbar/get", this::newsTabs);
        routes.post("/ssh/v1/wyBusiness/news/getByType/get", this::newsOfType);
        routes.post("/ssh/v1/wyBusiness/setReadNews", this::readNews);
        routes.post("/ssh/v1/wyBusiness/msgSetting/v2", this::msgSetting);
        routes.post("/ssh/v1/wyBusiness/msgSetting/update", this::updateMsgSetting);
        routes.get("/ssh/v1/wyBusiness/parking/out/exeption/{token}", this::unusualPasses);
        routes.post("/ssh/v1/wyBusiness/parking/out/exeption/handle", this::handleUnusualPass);
        routes.post("/ssh/v1/wyBusiness/iot/machine/device", this::machines);
        routes.post("/ssh/v1/wyBusiness/iot/machine/alarm", this::currentAlarms);
        routes.post("/ssh/v1/wyBusiness/iot/machine/alarmHistory", this::alarmHistory);
        routes.post("/ssh/SysWarning/getAnalyse", this::analyse);
        routes.get("/ssh/v1/wyBusiness/getXGLines", this::patrolLines);
        routes.get("/ssh/v1/wyBusiness/getTotalCount", this::patrolTotal);
        routes.get("/ssh/v1/wyBusiness/getDayShifts", this::dayShifts);
        routes.get("/ssh/v1/wyBusiness/getMonthTotalCount", this::patrolMonths);
        routes.get("/ssh/v1/wyBusiness/getLineDetails", this::lineDetails);
        routes.post("/ssh/v1/appBusiness/getKingDeeAccessToken", this::kingdeeToken);
    }

    /** Makes the uploaded picture the account's head image. */
    private Reply updateUserInfo(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        account.getAsJsonObject("profile").getAsJsonObject("wyUser").addProperty("imageUrl", request.param("imageUrl"));
        return Reply.ok();
    }

    /** The account can no longer sign in, and its session ends. */
    private Reply cancelAccount(Request request, Store store) {
        String token = request.var("token");
        JsonObject account = LoginEndpoints.signedIn(store, token);
        account.addProperty("cancelled", true);
        store.map("sessions").remove(token);
        return Reply.ok();
    }

    /**
     * Changes the part of the account's status that came (working, meeting, the hours or the
     * week days) and answers the status as it now is.
     */
    private Reply updateStatus(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        JsonObject profile = account.getAsJsonObject("profile");
        if (!profile.has("status") || !profile.get("status").isJsonObject()) {
            profile.add("status", new JsonObject());
        }
        JsonObject status = profile.getAsJsonObject("status");
        if (request.param("isWorking") != null) {
            status.addProperty("isWorking", Boolean.parseBoolean(request.param("isWorking")));
        }
        if (request.param("isMetting") != null) {
            status.addProperty("isMetting", Boolean.parseBoolean(request.param("isMetting")));
        }
        if (request.param("startTime") != null && request.param("endTime") != null) {
            int start = Integer.parseInt(request.param("startTime"));
            int end = Integer.parseInt(request.param("endTime"));
            if (end <= start) {
                return Reply.fail(LoginEndpoints.REFUSED, "下班时间需晚于上班时间");
            }
            status.addProperty("startTime", start);
            status.addProperty("endTime", end);
        }
        if (request.param("workday") != null) {
            status.add("workDayObj", JsonParser.parseString(request.param("workday")));
        }
        JsonObject result = new JsonObject();
        result.add("status", status);
        return Reply.ok(result);
    }

    private static String workCode(JsonObject account) {
        return Store.text(account, "workCode");
    }

    /** The message types that have messages in the project, with the user's unread count. */
    private Reply newsTabs(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        Map<Integer, JsonObject> tabs = new LinkedHashMap<>();
        List<JsonObject> news = store.filter("estateNews", "projectCode", request.param("projectCode"));
        news.sort(Comparator.comparingLong((JsonObject item) -> item.get("publishTime").getAsLong()).reversed());
        for (JsonObject item : news) {
            int type = item.get("type").getAsInt();
            JsonObject tab = tabs.get(type);
            if (tab == null) {
                tab = new JsonObject();
                tab.addProperty("type", type);
                tab.addProperty("name", type < NEWS_TYPES.length ? NEWS_TYPES[type] : "");
                tab.addProperty("reminder", Store.text(item, "theme"));
                tab.addProperty("latestTime", item.get("publishTime").getAsLong());
                tab.addProperty("acount", 0);
                tabs.put(type, tab);
            }
            if (!isRead(item, workCode(account))) {
                tab.addProperty("acount", tab.get("acount").getAsInt() + 1);
            }
        }
        JsonArray navbar = new JsonArray();
        tabs.values().forEach(navbar::add);
        JsonObject result = new JsonObject();
        result.add("navbar", navbar);
        return Reply.ok(result);
    }

    private static boolean isRead(JsonObject news, String workCode) {
        return news.has("readBy") && Store.contains(news.getAsJsonArray("readBy"), workCode);
    }

    /** One page of the project's messages of a type (0: all), newest first. */
    private Reply newsOfType(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        int type = Integer.parseInt(request.param("type"));
        List<JsonObject> news = store.filter("estateNews", "projectCode", request.param("projectCode"));
        news.removeIf(item -> type != 0 && item.get("type").getAsInt() != type);
        news.sort(Comparator.comparingLong((JsonObject item) -> item.get("publishTime").getAsLong()).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject item : request.page(news)) {
            JsonObject row = item.deepCopy();
            row.remove("readBy");
            row.addProperty("read", isRead(item, workCode(account)));
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        result.addProperty("total", news.size());
        return Reply.ok(result);
    }

    private Reply readNews(Request request, Store store) {
        JsonObject news = store.find("estateNews", "id", request.param("msgId"));
        if (news == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有该消息");
        }
        if (!isRead(news, request.param("workCode"))) {
            if (!news.has("readBy")) {
                news.add("readBy", new JsonArray());
            }
            news.getAsJsonArray("readBy").add(request.param("workCode"));
        }
        return Reply.ok();
    }

    /** The user's message settings in the project; a user with none gets every message. */
    private Reply msgSetting(Request request, Store store) {
        String workCode = request.param("workCode");
        JsonObject setting = store.find("estateMsgSettings", "workCode", workCode, "projectCode", request.param("projectCode"));
        if (setting != null) {
            return Reply.ok(setting);
        }
        setting = new JsonObject();
        setting.addProperty("id", store.list("estateMsgSettings").size() + 1);
        setting.addProperty("workCode", workCode);
        setting.addProperty("projectCode", request.param("projectCode"));
        for (String flag : new String[]{"platformMsg", "warningMsg", "entryMsg", "deviceMsg", "ytMsg", "releaseMsg", "approveMsg"}) {
            setting.addProperty(flag, true);
        }
        store.list("estateMsgSettings").add(setting);
        return Reply.ok(setting);
    }

    private Reply updateMsgSetting(Request request, Store store) {
        JsonObject setting = store.find("estateMsgSettings", "id", request.param("id"));
        if (setting == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有该设置");
        }
        for (String flag : new String[]{"platformMsg", "warningMsg", "entryMsg", "deviceMsg", "ytMsg", "approveMsg", "releaseMsg"}) {
            if (request.param(flag) != null) {
                setting.addProperty(flag, Boolean.parseBoolean(request.param(flag)));
            }
        }
        setting.addProperty("operateTime", System.currentTimeMillis());
        return Reply.ok(setting);
    }

    private static List<String> projectCodes(JsonObject account) {
        List<String> codes = new ArrayList<>();
        JsonElement projects = Store.at(account, "profile.projectList");
        if (projects != null && projects.isJsonArray()) {
            for (JsonElement project : projects.getAsJsonArray()) {
                codes.add(Store.text(project, "projectCode"));
            }
        }
        return codes;
    }

    /** The abnormal barrier lifts of the user's projects. */
    private Reply unusualPasses(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(store, request.var("token"));
        List<String> codes = projectCodes(account);
        JsonArray rows = new JsonArray();
        for (JsonElement pass : store.list("estateUnusualPasses")) {
            if (codes.contains(Store.text(pass, "projectCode"))) {
                rows.add(pass);
            }
        }
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        result.addProperty("total", rows.size());
        return Reply.ok(result);
    }

    /** Settles a lift that waits (no status): PostStatus "y" agreed, "n" a fault, by the user. */
    private Reply handleUnusualPass(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        JsonObject pass = store.find("estateUnusualPasses", "outExceptionId", request.param("exceptionId"));
        if (pass == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有该记录");
        }
        if (!isEmpty(Store.text(pass, "status"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "该记录已处理");
        }
        pass.addProperty("status", request.param("PostStatus"));
        pass.addProperty("handleName", Store.text(account, "profile.wyUser.name"));
        pass.addProperty("handleTime", System.currentTimeMillis());
        return Reply.ok();
    }

    private Reply machines(Request request, Store store) {
        JsonObject result = new JsonObject();
        result.add("rows", store.rows("estateMachines", "ProjectCode", request.param("ProjectCode")));
        return Reply.ok(result);
    }

    /** The device's alarms not yet cleared; the device comes as Cycle. */
    private Reply currentAlarms(Request request, Store store) {
        JsonArray rows = new JsonArray();
        for (JsonObject alarm : store.filter("estateMachineAlarms", "ProjectCode", request.param("ProjectCode"))) {
            if (request.param("Cycle").equals(Store.text(alarm, "DeviceID")) && alarm.get("current").getAsBoolean()) {
                rows.add(alarm);
            }
        }
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        return Reply.ok(result);
    }

    /** The device's alarms in the month Date ("yyyy-MM"). */
    private Reply alarmHistory(Request request, Store store) {
        JsonArray rows = new JsonArray();
        for (JsonObject alarm : store.filter("estateMachineAlarms", "ProjectCode", request.param("ProjectCode"))) {
            if (request.param("DeviceID").equals(Store.text(alarm, "DeviceID"))
                    && Store.text(alarm, "Alarmtime").startsWith(request.param("Date"))) {
                rows.add(alarm);
            }
        }
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        return Reply.ok(result);
    }

    /**
     * The project's events created from startTime to endTime ("2024-1-5 00:00:00") counted by
     * the event list's tab of their status (2 to be assigned, 3 in hand: to be handled, 4 to be
     * closed, 5 closed, 6 major); a project manager gets them by line as well, anyone else by the
     * staff who handle them (their handler).
     */
    private Reply analyse(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        LocalDateTime start = time(request.param("startTime"));
        LocalDateTime end = time(request.param("endTime"));
        List<JsonObject> warnings = store.filter("events", "projectCode", request.param("projectCode"));
        warnings.removeIf(w -> created(w).isBefore(start) || created(w).isAfter(end));

        JsonObject analyse = counts(warnings);
        JsonObject result = new JsonObject();
        result.add("analyse", analyse);
        if ("PM".equals(Store.text(account, "profile.wyUser.wyAccount.wyRole.code"))) {
            Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
            warnings.forEach(w -> byType.computeIfAbsent(EventsEndpoints.LINES[w.get("type").getAsInt()], k -> new ArrayList<>()).add(w));
            JsonArray types = new JsonArray();
            byType.forEach((typeName, ofType) -> {
                JsonObject type = counts(ofType);
                type.addProperty("typeName", typeName);
                type.addProperty("type", ofType.get(0).get("type").getAsInt());
                type.addProperty("handlePercent", (double) type.get("_5").getAsInt() / ofType.size());
                types.add(type);
            });
            result.add("typeAnalyseAll", types);
        } else {
            Map<String, List<JsonObject>> byHandler = new LinkedHashMap<>();
            warnings.stream().filter(w -> w.has("handlerName"))
                    .forEach(w -> byHandler.computeIfAbsent(Store.text(w, "handlerName"), k -> new ArrayList<>()).add(w));
            JsonArray members = new JsonArray();
            byHandler.forEach((handler, theirs) -> {
                JsonObject member = counts(theirs);
                member.addProperty("userName", handler);
                int handled = member.get("_4").getAsInt() + member.get("_5").getAsInt();
                member.addProperty("handled", handled);
                member.addProperty("handlePercent", (double) handled / theirs.size());
                members.add(member);
            });
            result.add("membersAnalyseList", members);
        }
        return Reply.ok(result);
    }

    /** The day of "2024-1-5" or "2024-01-05", a time after it left out. */
    private static LocalDate day(String text) {
        return LocalDate.parse(text.trim().split(" ")[0], DateTimeFormatter.ofPattern("y-M-d"));
    }

    /** When an event was created (its createTime, ms). */
    private static LocalDateTime created(JsonObject event) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(event.get("createTime").getAsLong()), ZoneId.systemDefault());
    }

    /** A time as "2024-1-5 08:00:00" or "2024-01-05 08:00:00". */
    private static LocalDateTime time(String text) {
        return LocalDateTime.parse(text.trim(), DateTimeFormatter.ofPattern("y-M-d H:m:s"));
    }

    private static JsonObject counts(List<JsonObject> warnings) {
        int[] byStatus = new int[7];
        for (JsonObject warning : warnings) {
            byStatus[EventsEndpoints.tabOf(warning.get("status").getAsInt())]++;
        }
        JsonObject counts = new JsonObject();
        for (int status = 2; status <= 6; status++) {
            counts.addProperty("_" + status, byStatus[status]);
        }
        counts.addProperty("count", warnings.size());
        return counts;
    }

    private static List<JsonObject> lines(Store store, String patrolCode) {
        return store.filter("estatePatrolLines", "patrolCode", patrolCode);
    }

    /** The patrol lines of the project, of the model (0 security, 1 environment). */
    private Reply patrolLines(Request request, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject line : lines(store, request.param("patrolCode"))) {
            if (request.param("model").equals(Store.text(line, "model"))) {
                JsonObject item = new JsonObject();
                item.addProperty("lineId", line.get("lineId").getAsInt());
                item.addProperty("name", Store.text(line, "name"));
                list.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return Reply.ok(result);
    }

    /** The line of the request's lineId (of its patrolCode, when it comes). */
    private static JsonObject line(Store store, Request request) {
        for (JsonElement line : store.list("estatePatrolLines")) {
            if (request.param("lineId").equals(Store.text(line, "lineId"))
                    && (request.param("patrolCode") == null || request.param("patrolCode").equals(Store.text(line, "patrolCode")))) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    /** The points of the line's shifts in the months startMonth to endMonth ("2024-1"), reached or not. */
    private Reply patrolMonths(Request request, Store store) {
        JsonObject line = line(store, request);
        if (line == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有该线路");
        }
        LocalDate from = day(request.param("startMonth") + "-1");
        LocalDate to = day(request.param("endMonth") + "-1").plusMonths(1).minusDays(1);
        int points = 0;
        int reached = 0;
        for (JsonElement shift : line.getAsJsonArray("shifts")) {
            LocalDate date = day(Store.text(shift, "date"));
            if (date.isBefore(from) || date.isAfter(to)) {
                continue;
            }
            for (JsonElement point : shift.getAsJsonObject().getAsJsonArray("points")) {
                points++;
                String arrived = Store.text(point, "arriveTime");
                reached += isEmpty(arrived) ? 0 : 1;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", points);
        result.addProperty("arriveCount", reached);
        result.addProperty("notArriveCount", points - reached);
        result.addProperty("progress", points == 0 ? 0 : Math.round(reached * 10000.0 / points) / 100.0);
        result.addProperty("notProgress", points == 0 ? 0 : Math.round((points - reached) * 10000.0 / points) / 100.0);
        return Reply.ok(result);
    }

    /** The points of the line's shifts on one day, as one list. */
    private Reply lineDetails(Request request, Store store) {
        JsonObject line = line(store, request);
        if (line == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有该线路");
        }
        JsonArray rows = new JsonArray();
        int arrived = 0;
        for (JsonElement shift : line.getAsJsonArray("shifts")) {
            if (!day(request.param("date")).equals(day(Store.text(shift, "date")))) {
                continue;
            }
            for (JsonElement point : shift.getAsJsonObject().getAsJsonArray("points")) {
                JsonObject row = new JsonObject();
                row.addProperty("nodeName", Store.text(point, "name"));
                String arriveTime = Store.text(point, "arriveTime");
                row.addProperty("arriveTime", orEmpty(arriveTime));
                arrived += isEmpty(arriveTime) ? 0 : 1;
                rows.add(row);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", rows.size());
        result.addProperty("arrived", arrived);
        result.add("row", rows);
        return Reply.ok(result);
    }

    /**
     * The line's shifts of the days startDate to endDate ("2024-1-5"): a shift is done when
     * every one of its points was reached, and a point when it has an arriveTime.
     */
    private Reply patrolTotal(Request request, Store store) {
        JsonObject line = line(store, request);
        if (line == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有该线路");
        }
        int tasks = 0;
        int tasksDone = 0;
        int points = 0;
        int pointsReached = 0;
        for (JsonElement shift : line.getAsJsonArray("shifts")) {
            LocalDate date = day(Store.text(shift, "date"));
            if (date.isBefore(day(request.param("startDate"))) || date.isAfter(day(request.param("endDate")))) {
                continue;
            }
            int reached = 0;
            JsonArray shiftPoints = shift.getAsJsonObject().getAsJsonArray("points");
            for (JsonElement point : shiftPoints) {
                String arrived = Store.text(point, "arriveTime");
                if (!isEmpty(arrived)) {
                    reached++;
                }
            }
            tasks++;
            tasksDone += reached == shiftPoints.size() ? 1 : 0;
            points += shiftPoints.size();
            pointsReached += reached;
        }
        JsonObject result = new JsonObject();
        result.add("taskCount", count(tasks, tasksDone));
        result.add("planCheckCount", count(points, pointsReached));
        return Reply.ok(result);
    }

    private static JsonObject count(int total, int done) {
        JsonObject count = new JsonObject();
        count.addProperty("total", total);
        count.addProperty("finshCount", done);
        count.addProperty("missCount", total - done);
        count.addProperty("rate", total == 0 ? 0 : Math.round(done * 10000.0 / total) / 100.0);
        return count;
    }

    /** The line's shifts of one day with their points. */
    private Reply dayShifts(Request request, Store store) {
        JsonObject line = line(store, request);
        if (line == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有该线路");
        }
        JsonArray shifts = new JsonArray();
        for (JsonElement stored : line.getAsJsonArray("shifts")) {
            if (!day(request.param("date")).equals(day(Store.text(stored, "date")))) {
                continue;
            }
            JsonObject shift = new JsonObject();
            shift.addProperty("startTime", Store.text(stored, "startTime"));
            shift.addProperty("endTime", Store.text(stored, "endTime"));
            JsonArray planCheck = new JsonArray();
            int arrived = 0;
            for (JsonElement point : stored.getAsJsonObject().getAsJsonArray("points")) {
                JsonObject check = new JsonObject();
                check.addProperty("arriveNodeName", Store.text(point, "name"));
                String arriveTime = Store.text(point, "arriveTime");
                check.addProperty("arriveTime", orEmpty(arriveTime));
                arrived += isEmpty(arriveTime) ? 0 : 1;
                planCheck.add(check);
            }
            shift.add("planCheck", planCheck);
            shift.addProperty("arriveCount", arrived);
            shift.addProperty("notArriveCount", planCheck.size() - arrived);
            shifts.add(shift);
        }
        JsonObject day = new JsonObject();
        day.add("shift", shifts);
        JsonArray data = new JsonArray();
        data.add(day);
        JsonObject result = new JsonObject();
        result.add("data", data);
        return Reply.ok(result);
    }

    /** A token for the equipment pages, issued to the signed-in user. */
    private Reply kingdeeToken(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        JsonObject issued = new JsonObject();
        issued.addProperty("token", Store.newId());
        issued.addProperty("workCode", workCode(account));
        issued.addProperty("phone", request.param("phone"));
        store.list("estateKingdeeTokens").add(issued);
        // the housekeeper's server knows the user by it, as by its own sign-in
        store.map("sessions").addProperty(issued.get("token").getAsString(), workCode(account));
        JsonObject result = new JsonObject();
        result.addProperty("token", issued.get("token").getAsString());
        return Reply.ok(result);
    }
}
