// Stand-in backend (for the app's servers): the warning module's endpoints.
package backend;

import static backend.Request.isBlank;
import static backend.Request.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in backend, warning module (com.obdafen.warning_module.NetWorkWrapper): two kinds of
 * alarms. Machine-room alarms ("machineAlarms" [{id, projectCode, title, pointValue, type, status
 * 1 unhandled / 2 eliminated / 3 reported, warningStatus, system, areaName, deviceName, pointName,
 * startTime, endTime, lastValue, remarks, imgUrl}]): list by status, detail, the point's current
 * value, eliminate, report. Device alarms ("deviceAlarms" [{id, projectCode, deviceType 1..6,
 * title, alarmType, warningType, address, content, imageUrl, alarmValue, startTime, endTime,
 * status 1 unhandled / 2 false alarm / 3 reported / 4 output, warningStatus, urgency, typeLine,
 * doSomebody, remarks, falseUrl, warningId}]): the bar of device types, list, detail, marking
 * false alarms, report. Each report becomes an event in "events" (EventsEndpoints), given to the
 * reporting handler on the line reported to (a machine-room alarm's: the engineering line).
 */
public final class WarningEndpoints implements Endpoints {

    /** The lines a report goes to, by the number the report form sends. */
    private static final String[] LINES = {"", "安防条线", "工程条线", "环境条线", "客服条线"};

    @Override
    public void register(Routes routes) {
        routes.post("/ssh/v1/wyBusiness/getMachineAlarm", this::machineAlarms);
        routes.post("/ssh/v1/wyBusiness/getMachineAlarmInfo", this::machineAlarm);
        routes.post("/ssh/v1/wyBusiness/machineAlarm/getPointValue", this::pointValue);
        routes.post("/ssh/v1/wyBusiness/eliminateAlarm", this::eliminateMachineAlarm);
        routes.post("/ssh/SysWarning/addWarningByMachineAlarm", this::reportMachineAlarm);
        routes.post("/ssh/alarm/getAlarmBar", this::alarmBar);
        routes.post("/ssh/alarm/getAlarmList", this::deviceAlarms);
        routes.post("/ssh/alarm/getAlarmInfo", this::deviceAlarm);
        routes.post("/ssh/alarm/eliminateAlarm", this::markFalseAlarms);
        routes.post("/ssh/alarm/addWarningByAlarm", this::reportDeviceAlarm);
    }

    private Reply machineAlarms(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        List<JsonObject> alarms = store.filter("machineAlarms", "projectCode", request.param("projectCode"),
                "status", request.param("status"));
        alarms.sort(Comparator.comparing((JsonObject alarm) -> Store.text(alarm, "startTime")).reversed());
        JsonObject result = new JsonObject();
        result.add("list", Store.array(request.page(alarms)));
        return Reply.ok(result);
    }

    private Reply machineAlarm(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject alarm = store.find("machineAlarms", "id", request.param("id"));
        return alarm != null ? Reply.ok(alarm) : Reply.fail(LoginEndpoints.REFUSED, "报警不存在");
    }

    private Reply pointValue(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject alarm = store.find("machineAlarms", "id", request.param("id"));
        if (alarm == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "报警不存在");
        }
        JsonObject result = new JsonObject();
        result.addProperty("lastValue", Store.text(alarm, "lastValue"));
        return Reply.ok(result);
    }

    /** Only an unhandled alarm is eliminated; it keeps the remark and the pictures sent. */
    private Reply eliminateMachineAlarm(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject alarm = store.find("machineAlarms", "id", request.param("id"));
        if (alarm == null || !"1".equals(Store.text(alarm, "status"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "该报警已处理");
        }
        alarm.addProperty("status", 2);
        alarm.addProperty("warningStatus", "已消除");
        alarm.addProperty("remarks", request.param("remark"));
        alarm.addProperty("imgUrl", request.param("imgUrl"));
        alarm.addProperty("endTime", Store.now());
        return Reply.ok();
    }

    /** The request names no session: the reporting account is the handler's work code. */
    private Reply reportMachineAlarm(Request request, Store store) {
        JsonObject account = store.find("accounts", "workCode", request.param("handler"));
        if (account == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "上报人不存在");
        }
        JsonObject alarm = store.find("machineAlarms", "id", request.param("machineAlarmId"));
        if (alarm == null || !"1".equals(Store.text(alarm, "status"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "该报警已处理");
        }
        if (isBlank(request.param("remarks"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "请填写上报内容");
        }
        JsonObject event = newEvent(store, account, 2, request);
        event.addProperty("origin", 11);
        event.addProperty("warningType", 7);
        event.addProperty("reportType", request.param("reportType"));
        event.addProperty("machineAlarmId", alarm.get("id").getAsInt());
        event.addProperty("lastValue", Store.text(alarm, "lastValue"));
        alarm.addProperty("status", 3);
        alarm.addProperty("warningStatus", "已上报");
        alarm.addProperty("remarks", request.param("remarks"));
        alarm.addProperty("endTime", Store.now());
        return Reply.ok();
    }

    /**
     * One entry a device type of the project: its latest alarm (time, type, place) and how many of
     * its alarms are unhandled. The result is the array itself, read by the app as text.
     */
    private Reply alarmBar(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        Map<Integer, JsonObject> bar = new LinkedHashMap<>();
        List<JsonObject> alarms = store.filter("deviceAlarms", "projectCode", request.param("itemCode"));
        alarms.sort(Comparator.comparing((JsonObject alarm) -> Store.text(alarm, "startTime")).reversed());
        for (JsonObject alarm : alarms) {
            int deviceType = alarm.get("deviceType").getAsInt();
            JsonObject entry = bar.get(deviceType);
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("deviceType", deviceType);
                entry.addProperty("time", Store.text(alarm, "startTime"));
                entry.addProperty("alarmType", Store.text(alarm, "alarmType"));
                entry.addProperty("address", Store.text(alarm, "address"));
                entry.addProperty("total", 0);
                bar.put(deviceType, entry);
            }
            if (alarm.get("status").getAsInt() == 1) {
                entry.addProperty("total", entry.get("total").getAsInt() + 1);
            }
        }
        JsonArray result = new JsonArray();
        bar.keySet().stream().sorted().forEach(type -> result.add(bar.get(type)));
        return Reply.ok(result);
    }

    private Reply deviceAlarms(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        List<JsonObject> alarms = store.filter("deviceAlarms", "projectCode", request.param("itemCode"),
                "status", request.param("status"), "deviceType", request.param("deviceType"));
        alarms.sort(Comparator.comparing((JsonObject alarm) -> Store.text(alarm, "startTime")).reversed());
        JsonObject result = new JsonObject();
        result.add("list", Store.array(request.page(alarms)));
        return Reply.ok(result);
    }

    private Reply deviceAlarm(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject alarm = store.find("deviceAlarms", "id", request.param("id"));
        if (alarm == null || !Store.text(alarm, "deviceType").equals(request.param("deviceType"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "报警不存在");
        }
        return Reply.ok(alarm);
    }

    /** id: one alarm or several joined with commas; each must be an unhandled alarm of the type. */
    private Reply markFalseAlarms(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        List<JsonObject> alarms = new ArrayList<>();
        for (String id : Arrays.asList(String.valueOf(request.param("id")).split(","))) {
            JsonObject alarm = store.find("deviceAlarms", "id", id.trim());
            if (alarm == null || !Store.text(alarm, "deviceType").equals(request.param("deviceType"))
                    || alarm.get("status").getAsInt() != 1) {
                return Reply.fail(LoginEndpoints.REFUSED, "报警" + id + "不能标记为误报");
            }
            alarms.add(alarm);
        }
        String now = Store.now();
        for (JsonObject alarm : alarms) {
            alarm.addProperty("status", 2);
            alarm.addProperty("warningStatus", "系统误报");
            alarm.addProperty("remarks", request.param("remarks"));
            alarm.addProperty("falseUrl", request.param("falseUrl"));
            alarm.addProperty("doSomebody", request.param("doSomebody"));
            alarm.addProperty("endTime", now);
        }
        return Reply.ok();
    }

    private Reply reportDeviceAlarm(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        JsonObject alarm = store.find("deviceAlarms", "id", request.param("machineAlarmId"));
        if (alarm == null || alarm.get("status").getAsInt() != 1) {
            return Reply.fail(LoginEndpoints.REFUSED, "该报警已处理");
        }
        int line = number(request.param("type"), 0);
        if (line < 1 || line >= LINES.length) {
            return Reply.fail(LoginEndpoints.REFUSED, "请选择条线");
        }
        if (isBlank(request.param("remarks"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "请填写上报内容");
        }
        JsonObject event = newEvent(store, account, line, request);
        event.addProperty("origin", number(request.param("origin"), 0));
        event.addProperty("warningType", number(request.param("warningType"), 0));
        alarm.addProperty("status", 3);
        alarm.addProperty("warningStatus", "已上报");
        alarm.addProperty("typeLine", LINES[line]);
        alarm.addProperty("urgency", Boolean.parseBoolean(request.param("urgency")));
        alarm.addProperty("remarks", request.param("remarks"));
        alarm.addProperty("doSomebody", request.param("doSomebody"));
        alarm.addProperty("endTime", Store.now());
        alarm.addProperty("warningId", event.get("id").getAsInt());
        return Reply.ok();
    }

    /** The event a report opens on the line: what was reported where, given to the handler who reported it. */
    private static JsonObject newEvent(Store store, JsonObject account, int line, Request request) {
        JsonObject event = EventsEndpoints.newEvent(store, account, request);
        event.addProperty("type", line);
        event.addProperty("status", 3);
        event.addProperty("address", request.param("address"));
        event.addProperty("handlerCode", request.param("handler"));
        event.addProperty("handlerName", EventsEndpoints.nameOf(store, request.param("handler")));
        EventsEndpoints.step(store, event, Store.text(account, "workCode"), "上报", "上报事件", event.get("remarks").getAsString(), null, null);
        return event;
    }
}
