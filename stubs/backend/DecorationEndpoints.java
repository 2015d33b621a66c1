// Stand-in backend (for the app's servers): the decoration module's endpoints.
package backend;

import static backend.Request.isBlank;
import static backend.Request.number;
import static backend.Request.orEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/*
 * Stand-in backend, decoration module (decoration_module.NetWorkWrapper): the project's
 * decorations by status, one found by its QR code, their approval, patrol records and their
 * acceptance, and the revoking of a decoration permit.
 * Data: "decorations" [{id, projectCode, status (the list it is in: 5 waiting for approval, 6 not
 * approved, 1 decorating, 2 acceptance asked for, 3 finished, 7 revoked), qrStr, examineRemark,
 * and the fields the app shows (DecorationListVo.Records: roomID, roomPath, ownerName,
 * renovationState, ...)}], "decorationPatrols" [{id, renovationID, projectCode, roomID, address,
 * patrolState (1 normal, 2 violation, 3 serious violation), renovationState (1 decorating, 2
 * acceptance asked for, 3 accepted, 4 not accepted), content, remark, personNames, patrolTime,
 * imgs}]. A decoration's lastPatrolState and lastPatrolTime are its latest patrol's.
 */
public final class DecorationEndpoints implements Endpoints {

    private static final int REFUSED = LoginEndpoints.REFUSED;

    @Override
    public void register(Routes routes) {
        routes.post("/ssh/ptsController/getRenovationRecord", this::decorations);
        routes.post("/ssh/ptsController/getRenovationRecordIdByQR", this::decorationOfQr);
        routes.post("/ssh/ptsController/examineRetentionRecord", this::examine);
        routes.post("/ssh/ptsController/cancelAuthority", this::revoke);
        routes.post("/ssh/ptsController/getPatrolRecord", this::patrols);
        routes.post("/ssh/ptsController/addPatrolInfo", this::addPatrol);
        routes.post("/ssh/ptsController/checkPatrolRecord", this::checkPatrol);
    }

    /** One page of the project's decorations in one status. */
    private Reply decorations(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        List<JsonObject> found = store.filter("decorations", "projectCode", request.param("projectCode"),
                "status", request.param("status"));
        found.sort(Comparator.comparingInt((JsonObject decoration) -> decoration.get("id").getAsInt()).reversed());
        JsonArray records = new JsonArray();
        for (JsonObject decoration : request.page(found, "pageNumber", "pageSize", 10)) {
            records.add(record(store, decoration));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pageNumber", number(request.param("pageNumber"), 1));
        pageInfo.addProperty("pageSize", number(request.param("pageSize"), 10));
        pageInfo.addProperty("total", found.size());
        JsonObject result = new JsonObject();
        result.add("pageInfo", pageInfo);
        result.add("records", records);
        return Reply.ok(result);
    }

    private Reply decorationOfQr(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject decoration = store.find("decorations", "qrStr", request.param("qrStr"), "projectCode", request.param("projectCode"));
        if (decoration == null) {
            return Reply.fail(REFUSED, "未查询到该二维码的装修信息");
        }
        JsonObject result = new JsonObject();
        result.add("record", record(store, decoration));
        return Reply.ok(result);
    }

    /** A waiting application is approved (isPass 1: decorating) or not (not approved). */
    private Reply examine(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject decoration = decoration(store, request.param("renovationId"), request.param("projectCode"));
        if (decoration == null || !"5".equals(Store.text(decoration, "status"))) {
            return Reply.fail(REFUSED, "该装修申请不在待审批状态");
        }
        boolean pass = "1".equals(request.param("isPass"));
        decoration.addProperty("status", pass ? 1 : 6);
        decoration.addProperty("examineRemark", orEmpty(request.param("remarks")));
        return Reply.ok();
    }

    /** A decoration going on loses its permit. */
    private Reply revoke(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject decoration = decoration(store, request.param("renovationId"), request.param("projectCode"));
        if (decoration == null || !Store.text(decoration, "roomID").equals(request.param("roomId"))) {
            return Reply.fail(404, "装修信息不存在");
        }
        if (!"1".equals(Store.text(decoration, "status"))) {
            return Reply.fail(REFUSED, "只有装修中的许可可以注销");
        }
        decoration.addProperty("status", 7);
        return Reply.ok();
    }

    /** One page of a decoration's patrols, newest first. */
    private Reply patrols(Request request, Store store) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject patrol : patrolsOf(store, request.param("renovationId"))) {
            if (Store.text(patrol, "roomID").equals(request.param("roomID"))) {
                found.add(patrol);
            }
        }
        JsonArray records = new JsonArray();
        for (JsonObject patrol : request.page(found, "pageNumber", "pageSize", 10)) {
            records.add(patrol);
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        return Reply.ok(result);
    }

    /** A patrol of the decoration going on in the room; renovationState 2 asks for acceptance. */
    private Reply addPatrol(Request request, Store store) {
        JsonObject decoration = null;
        for (JsonObject candidate : store.filter("decorations", "roomID", request.param("roomID"))) {
            if (Store.text(candidate, "projectCode").equals(request.param("projectCode"))
                    && "1".equals(Store.text(candidate, "status"))) {
                decoration = candidate;
            }
        }
        if (decoration == null) {
            return Reply.fail(404, "该房间没有进行中的装修");
        }
        if (isBlank(request.param("content"))) {
            return Reply.fail(REFUSED, "请输入巡检记录");
        }
        int patrolState = number(request.param("patrolState"), 0);
        int renovationState = number(request.param("renovationState"), 0);
        if (patrolState < 1 || patrolState > 3 || renovationState < 1 || renovationState > 2) {
            return Reply.fail(REFUSED, "巡检状态有误");
        }
        JsonObject patrol = new JsonObject();
        patrol.addProperty("id", store.nextId("decorationPatrols", "id"));
        patrol.add("renovationID", decoration.get("id"));
        patrol.addProperty("projectCode", request.param("projectCode"));
        patrol.addProperty("roomID", request.param("roomID"));
        patrol.addProperty("address", orEmpty(request.param("address")));
        patrol.addProperty("patrolState", patrolState);
        patrol.addProperty("renovationState", renovationState);
        patrol.addProperty("content", request.param("content"));
        patrol.addProperty("remark", "");
        patrol.addProperty("personNames", orEmpty(request.param("personNames")));
        patrol.addProperty("patrolTime", orEmpty(request.param("patrolTime")));
        JsonArray imgs = new JsonArray();
        for (String img : orEmpty(request.param("img")).split(",")) {
            if (!img.isEmpty()) {
                imgs.add(img);
            }
        }
        patrol.add("imgs", imgs);
        store.list("decorationPatrols").add(patrol);
        decoration.addProperty("renovationState", renovationState);
        if (renovationState == 2) {
            decoration.addProperty("status", 2);
        }
        return Reply.ok();
    }

    /** The acceptance asked for by a patrol passes (status 3: finished) or not (back to decorating). */
    private Reply checkPatrol(Request request, Store store) {
        JsonObject patrol = store.find("decorationPatrols", "id", request.param("patrolId"));
        if (patrol == null || !Store.text(patrol, "renovationID").equals(request.param("renovationId"))) {
            return Reply.fail(404, "巡检记录不存在");
        }
        JsonObject decoration = decoration(store, request.param("renovationId"), request.param("projectCode"));
        if (decoration == null || !"2".equals(Store.text(decoration, "status")) || !"2".equals(Store.text(patrol, "renovationState"))) {
            return Reply.fail(REFUSED, "该装修不在待验收状态");
        }
        int status = number(request.param("status"), 0);
        if (status != 3 && status != 4) {
            return Reply.fail(REFUSED, "验收结果有误");
        }
        patrol.addProperty("renovationState", status);
        patrol.addProperty("remark", orEmpty(request.param("remark")));
        decoration.addProperty("renovationState", status);
        decoration.addProperty("status", status == 3 ? 3 : 1);
        return Reply.ok();
    }

    private static JsonObject decoration(Store store, String id, String projectCode) {
        JsonObject decoration = store.find("decorations", "id", id);
        return decoration != null && Store.text(decoration, "projectCode").equals(projectCode) ? decoration : null;
    }

    private static List<JsonObject> patrolsOf(Store store, String renovationId) {
        List<JsonObject> found = store.filter("decorationPatrols", "renovationID", renovationId);
        found.sort(Comparator.comparingInt((JsonObject patrol) -> patrol.get("id").getAsInt()).reversed());
        return found;
    }

    /** The decoration as the app reads it, with its latest patrol's state and time. */
    private static JsonObject record(Store store, JsonObject decoration) {
        JsonObject record = decoration.deepCopy();
        List<JsonObject> patrols = patrolsOf(store, Store.text(decoration, "id"));
        if (!patrols.isEmpty()) {
            record.add("lastPatrolState", patrols.get(0).get("patrolState"));
            record.add("lastPatrolTime", patrols.get(0).get("patrolTime"));
        }
        return record;
    }
}
