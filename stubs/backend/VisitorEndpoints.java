// Stand-in backend (for the app's servers): the visitor module's endpoints.
package backend;

import static backend.Request.isBlank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/*
 * Stand-in backend, visitor module (com.obdafen.visitor_module.network.NetWorkWrapper): the
 * project's pass rosters (list by type, add, delete, find by certificate number, certificate
 * numbers known for a name) and its visitors (register, records, the ones who stay overnight).
 * Data: "visitorRosters" [{id, projectCode, type, name, telephone, certificateType, cetificateNo,
 * remark, createTime}], "visitorRecords" [{visitorID, projectCode, name, phone, socialIdentity,
 * socialType, socialNumber, cardType, visitorType, startTime, endTime, registerTime, useCount,
 * visitorDesc, plateNumber, doors, visitAddress}]. A visitor stays overnight (isStay, the
 * retention list) when the visit ends on a later day than it starts.
 */
public final class VisitorEndpoints implements Endpoints {

    /** What the app sends: the form's end time has its picker's unpadded "H:m". */
    private static final DateTimeFormatter SENT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd H:m[:s]");

    @Override
    public void register(Routes routes) {
        routes.post("/ssh/v1/wyBusiness/wyRoster/getByType", this::rostersOfType);
        routes.post("/ssh/v1/wyBusiness/wyRoster/new", this::addRoster);
        routes.post("/ssh/v1/wyBusiness/wyRoster/delete", this::deleteRosters);
        routes.post("/ssh/v1/wyBusiness/wyRoster/getRosterByCetificateNo", this::rosterOfCertificate);
        routes.post("/ssh/v1/wyBusiness/visitor/getCetificateNo", this::certificatesOfName);
        routes.post("/ssh/ptsController/registerVisitor", this::registerVisitor);
        routes.post("/ssh/ptsController/getVisitorRecord", this::visitorRecords);
        routes.post("/ssh/ptsController/getRetentionRecord", this::retentionRecords);
    }

    private Reply rostersOfType(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        List<JsonObject> rosters = store.filter("visitorRosters", "projectCode", request.param("projectCode"),
                "type", request.param("type"));
        rosters.sort(Comparator.comparingLong((JsonObject roster) -> roster.get("createTime").getAsLong()).reversed());
        JsonObject result = new JsonObject();
        result.add("rosterList", Store.array(request.page(rosters)));
        return Reply.ok(result);
    }

    private Reply addRoster(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        String projectCode = request.param("projectCode");
        String number = request.param("cetificateNo");
        if (isBlank(request.param("type")) || isBlank(request.param("name")) || isBlank(number)) {
            return Reply.fail(LoginEndpoints.REFUSED, "名单信息不完整");
        }
        if (rosterOf(store, projectCode, number) != null) {
            return Reply.fail(LoginEndpoints.REFUSED, "该证件号已在名单中");
        }
        JsonObject roster = new JsonObject();
        roster.addProperty("id", String.valueOf(store.nextId("visitorRosters", "id")));
        roster.addProperty("projectCode", projectCode);
        request.copyTo(roster, "type", "name", "telephone", "certificateType", "cetificateNo", "remark");
        roster.addProperty("createTime", System.currentTimeMillis());
        store.list("visitorRosters").add(roster);
        return Reply.ok();
    }

    /** rosterIds: one id, or several joined with commas. */
    private Reply deleteRosters(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        List<String> ids = Arrays.asList(String.valueOf(request.param("rosterIds")).split(","));
        JsonArray rosters = store.list("visitorRosters");
        int before = rosters.size();
        for (int i = rosters.size() - 1; i >= 0; i--) {
            if (ids.contains(Store.text(rosters.get(i), "id"))) {
                rosters.remove(i);
            }
        }
        return rosters.size() < before ? Reply.ok() : Reply.fail(LoginEndpoints.REFUSED, "名单不存在");
    }

    /** The roster entry of a certificate number; none (null) when the visitor is on no roster. */
    private Reply rosterOfCertificate(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        return Reply.ok(rosterOf(store, request.param("projectCode"), request.param("cetificateNo")));
    }

    /** The certificate numbers that rosters and earlier visits hold for a name, as NumVo rows. */
    private Reply certificatesOfName(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        String name = request.param("visitorName");
        JsonArray rows = new JsonArray();
        for (JsonObject roster : store.filter("visitorRosters", "name", name)) {
            addOnce(rows, Store.text(roster, "cetificateNo"));
        }
        for (JsonObject record : store.filter("visitorRecords", "name", name)) {
            addOnce(rows, Store.text(record, "socialNumber"));
        }
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        return Reply.ok(result);
    }

    private Reply registerVisitor(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        if (isBlank(request.param("name")) || isBlank(request.param("phone")) || isBlank(request.param("doors"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "访客信息不完整");
        }
        LocalDateTime start;
        LocalDateTime end;
        try {
            start = LocalDateTime.parse(request.param("startTime").trim(), SENT_TIME);
            end = LocalDateTime.parse(request.param("endTime").trim(), SENT_TIME);
        } catch (DateTimeParseException | NullPointerException e) {
            return Reply.fail(LoginEndpoints.REFUSED, "来访时间格式错误");
        }
        if (!end.isAfter(start)) {
            return Reply.fail(LoginEndpoints.REFUSED, "离开时间须晚于来访时间");
        }
        JsonObject record = new JsonObject();
        record.addProperty("visitorID", store.nextId("visitorRecords", "visitorID"));
        record.addProperty("projectCode", request.param("projectID"));
        record.addProperty("startTime", start.format(Store.TIME));
        record.addProperty("endTime", end.format(Store.TIME));
        request.copyTo(record, "name", "phone", "socialIdentity", "socialNumber", "visitorDesc", "plateNumber");
        for (String field : new String[]{"socialType", "cardType", "visitorType", "useCount"}) {
            record.addProperty(field, Integer.parseInt(request.param(field)));
        }
        record.add("doors", com.google.gson.JsonParser.parseString(request.param("doors")));
        record.addProperty("registerTime", Store.now());
        store.list("visitorRecords").add(record);
        return Reply.ok();
    }

    /** condition, when sent, keeps the visitors whose name, phone or certificate number hold it. */
    private Reply visitorRecords(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        String condition = request.param("condition");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : recordsOf(store, request.param("projectCode"))) {
            if (condition == null || contains(record, "name", condition) || contains(record, "phone", condition)
                    || contains(record, "socialNumber", condition)) {
                records.add(withStay(record));
            }
        }
        JsonObject result = new JsonObject();
        result.add("records", Store.array(request.page(records)));
        return Reply.ok(result);
    }

    private Reply retentionRecords(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : recordsOf(store, request.param("projectCode"))) {
            JsonObject shown = withStay(record);
            if (shown.get("isStay").getAsBoolean()) {
                LocalDateTime start = LocalDateTime.parse(Store.text(record, "startTime"), Store.TIME);
                LocalDateTime end = LocalDateTime.parse(Store.text(record, "endTime"), Store.TIME);
                shown.addProperty("retentionTime", java.time.Duration.between(start, end).toMinutes() / 60.0);
                records.add(shown);
            }
        }
        JsonObject result = new JsonObject();
        result.add("records", Store.array(request.page(records)));
        return Reply.ok(result);
    }

    /** A project's visitors, the latest registered first. */
    private static List<JsonObject> recordsOf(Store store, String projectCode) {
        List<JsonObject> records = store.filter("visitorRecords", "projectCode", projectCode);
        records.sort(Comparator.comparing((JsonObject record) -> Store.text(record, "registerTime")).reversed());
        return records;
    }

    /** A copy of a visitor with isStay: the visit ends on a later day than it starts. */
    private static JsonObject withStay(JsonObject record) {
        JsonObject shown = record.deepCopy();
        String start = Store.text(record, "startTime");
        String end = Store.text(record, "endTime");
        shown.addProperty("isStay", start != null && end != null && end.substring(0, 10).compareTo(start.substring(0, 10)) > 0);
        return shown;
    }

    private static JsonObject rosterOf(Store store, String projectCode, String number) {
        return store.find("visitorRosters", "projectCode", projectCode, "cetificateNo", number);
    }

    private static boolean contains(JsonObject item, String field, String part) {
        String text = Store.text(item, field);
        return text != null && text.contains(part);
    }

    private static void addOnce(JsonArray rows, String value) {
        if (value != null && !rows.contains(new com.google.gson.JsonPrimitive(value))) {
            rows.add(value);
        }
    }
}
