// Stand-in backend (for the app's servers): the renovation module's endpoints.
package backend;

import static backend.Request.isBlank;
import static backend.Request.number;
import static backend.Request.orEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/*
 * Stand-in backend, renovation module (module_renovation's http and network
 * RenovationNetWorkWrappers): goods release requests (list, submit, resubmit, detail, approval,
 * release) with the project's buildings, units and rooms to pick from, and renovation inspections
 * (the renovations to inspect, asking for acceptance, inspection records, their approval).
 * Data:
 *  "renovationPlaces" [{id, parentId, itemCode, code, name, full_name}]: buildings (no parentId),
 *   their units and the units' rooms.
 *  "renovationReleaseFlow" {approvers: [{spRoleCode, spPost}], releaseRoleCodeList, releaseRoleCode,
 *   releaseRoleName}: who approves a release request, in turn, and who may release the goods.
 *  "renovationReleases" [{wpfx_id, item_code, item_name, room_code, roomName, yz_name, yz_tel,
 *   wy_name, wy_department, wy_account, yjdc_time, wpfx_explain, wpfx_img_url, wpfx_sp_status
 *   ("1" waiting, "2" in approval, "3" passed, "4" refused), sp_role_code (the role to approve
 *   next), wpfx_status ("" open, "1" released, "2" refused, "3" expired), fxr_name, fxr_explain,
 *   fxr_img_url, taker_name, taker_telephone, created_at, updated_at, approvals: [{spIndex,
 *   spRoleCode, spPost, spName, spStatus ("" open, "1" passed, "2" refused), spTime,
 *   spExplain}]}].
 *  "renovationDecorates" [{decorateId, decoratePollingId, itemCode, roomCode, roomName, yzName,
 *   yzTel, decorateStatus ("1" not started, "2" renovating, "3" acceptance asked for, "4"
 *   accepted, "5" not accepted, "6" acceptance inspected, "7" stopped), wyAccount (the work code
 *   of who looks after it), createAt, updateAt, approveList: [{decorateProjectName,
 *   predictStartTime, predictEndTime}]}].
 *  "renovationCheckFlow" {spRoleCode, spPost}: who approves an acceptance inspection.
 *  "renovationPollingRecords" [{decoratePollingRecordId, decoratePollingId, pollingPeople,
 *   pollingTime, pollingStatus ("1" normal, "2" violation), pollingType ("1" general, "2"
 *   acceptance), pollingExplain, pollingImgUrl, pollingSpStatus ("0" none, "1" waiting, "2" passed,
 *   "3" not passed), pollingSpRoleCode, pollingSpPost, checkSpList: [{decoratePollingCheckSpId,
 *   spName, spStatus (1 passed, 2 refused), spTime, spExplain}]}].
 */
public final class RenovationEndpoints implements Endpoints {

    private static final int REFUSED = LoginEndpoints.REFUSED;

    @Override
    public void register(Routes routes) {
        routes.post("/ssh/getupInfo/goodReleasePage", this::releases);
        routes.post("/ssh/setupInfo/goodReleaseAdd", (request, store) -> submitRelease(request, store, false));
        routes.post("/ssh/setupInfo/goodReleaseResubmit", (request, store) -> submitRelease(request, store, true));
        routes.post("/ssh/getInfo/goodReleaseDetail", this::releaseDetail);
        routes.post("/ssh/setInfo/iSApproval", this::approveRelease);
        routes.post("/ssh/setInfo/goodRelease", this::release);
        routes.post("/ssh/api/decorate/wy/pc/getBuildingList", (request, store) -> places(store, null, request.param("itemCode")));
        routes.post("/ssh/api/decorate/wy/pc/getUnitList", (request, store) -> places(store, request.param("buildingId"), null));
        routes.post("/ssh/api/decorate/wy/pc/getRoomList", (request, store) -> places(store, request.param("unitId"), null));
        routes.post("/ssh/decorate/wy/app/getPollingList", this::decorates);
        routes.post("/ssh/decorate/wy/app/updateDecorateStatus", this::askForAcceptance);
        routes.post("/ssh/decorate/wy/app/savePollingRecord", this::savePollingRecord);
        routes.post("/ssh/decorate/wy/app/getPollingRecordList", this::pollingRecords);
        routes.post("/ssh/decorate/wy/app/getPollingCheckList", this::checkList);
        routes.post("/ssh/decorate/wy/app/getPollingCheckDetails", this::checkDetails);
        routes.post("/ssh/decorate/wy/app/savePollingCheckSp", this::saveCheck);
    }

    // ---- goods release ----

    /** One page of the project's requests; signal "1" searches the room, "2" the releaser. */
    private Reply releases(Request request, Store store) {
        String spStatus = orEmpty(request.param("wpfx_sp_status"));
        String status = orEmpty(request.param("wpfx_status"));
        String value = orEmpty(request.param("value"));
        String signal = orEmpty(request.param("signal"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : store.filter("renovationReleases", "item_code", request.param("item_code"))) {
            if (!spStatus.isEmpty() && !spStatus.equals(orEmpty(Store.text(item, "wpfx_sp_status")))) {
                continue;
            }
            if (!status.isEmpty() && !status.equals(orEmpty(Store.text(item, "wpfx_status")))) {
                continue;
            }
            if (!value.isEmpty() && "1".equals(signal) && !orEmpty(Store.text(item, "roomName")).contains(value)) {
                continue;
            }
            if (!value.isEmpty() && "2".equals(signal) && !orEmpty(Store.text(item, "fxr_name")).contains(value)) {
                continue;
            }
            found.add(item);
        }
        found.sort(Comparator.comparingInt((JsonObject item) -> item.get("wpfx_id").getAsInt()).reversed());
        JsonArray records = new JsonArray();
        for (JsonObject item : request.page(found, "currentPage", "pageSize", 10)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", item.get("wpfx_id").getAsInt());
            row.addProperty("yzName", Store.text(item, "yz_name"));
            row.addProperty("yzTel", Store.text(item, "yz_tel"));
            row.addProperty("roomName", Store.text(item, "roomName"));
            row.addProperty("wpfxExplain", Store.text(item, "wpfx_explain"));
            row.addProperty("wpfxImgUrl", Store.text(item, "wpfx_img_url"));
            row.addProperty("wpfxSpStatus", Store.text(item, "wpfx_sp_status"));
            row.addProperty("wpfxStatus", Store.text(item, "wpfx_status"));
            row.addProperty("fxrName", Store.text(item, "fxr_name"));
            row.addProperty("createAt", Store.text(item, "created_at"));
            records.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", found.size());
        result.add("records", records);
        return Reply.ok(result);
    }

    /** A new request, or a refused one sent again, which starts its approval over. */
    private Reply submitRelease(Request request, Store store, boolean again) {
        for (String field : new String[]{"yz_name", "yz_tel", "room_code", "wpfx_explain", "wpfx_img_url", "yjdc_time"}) {
            if (isBlank(request.param(field))) {
                return Reply.fail(REFUSED, "物品放行申请信息不完整");
            }
        }
        JsonObject item;
        if (again) {
            item = release(store, request.param("wpfx_id"));
            if (item == null) {
                return Reply.fail(404, "物品放行申请不存在");
            }
            if (!"4".equals(Store.text(item, "wpfx_sp_status")) && !"2".equals(Store.text(item, "wpfx_status"))) {
                return Reply.fail(REFUSED, "该申请不能重新提交");
            }
        } else {
            item = new JsonObject();
            item.addProperty("wpfx_id", store.nextId("renovationReleases", "wpfx_id"));
            item.addProperty("created_at", Store.now());
            store.list("renovationReleases").add(item);
        }
        for (String field : new String[]{"item_code", "item_name", "room_code", "yz_name", "yz_tel", "yz_account",
                "wy_name", "wy_department", "wy_account", "yjdc_time", "wpfx_explain", "wpfx_img_url"}) {
            item.addProperty(field, orEmpty(request.param(field)));
        }
        item.addProperty("roomName", orEmpty(request.param("room_name")));
        item.addProperty("wpfx_status", "");
        for (String field : new String[]{"fxr_name", "fxr_explain", "fxr_img_url", "taker_name", "taker_telephone"}) {
            item.addProperty(field, "");
        }
        item.addProperty("updated_at", "");
        JsonArray approvals = new JsonArray();
        int index = 1;
        for (JsonElement approver : store.map("renovationReleaseFlow").getAsJsonArray("approvers")) {
            JsonObject approval = new JsonObject();
            approval.addProperty("spIndex", String.valueOf(index++));
            approval.addProperty("spRoleCode", Store.text(approver, "spRoleCode"));
            approval.addProperty("spPost", Store.text(approver, "spPost"));
            approval.addProperty("spName", "");
            approval.addProperty("spStatus", "");
            approval.addProperty("spTime", "");
            approval.addProperty("spExplain", "");
            approvals.add(approval);
        }
        item.add("approvals", approvals);
        nextApproval(item);
        return Reply.ok();
    }

    private Reply releaseDetail(Request request, Store store) {
        JsonObject item = release(store, request.param("wpfx_id"));
        if (item == null) {
            return Reply.fail(404, "物品放行申请已删除");
        }
        JsonObject dto = new JsonObject();
        for (String field : new String[]{"wpfx_id", "item_code", "room_code", "roomName", "yz_name", "yz_tel",
                "yz_account", "wy_name", "wy_department", "wy_account", "yjdc_time", "wpfx_explain",
                "wpfx_img_url", "wpfx_sp_status", "sp_role_code", "wpfx_status", "fxr_name", "fxr_explain",
                "fxr_img_url", "taker_name", "taker_telephone", "created_at", "updated_at"}) {
            dto.add(field, item.get(field));
        }
        dto.addProperty("itemName", Store.text(item, "item_name"));
        JsonObject flow = store.map("renovationReleaseFlow");
        JsonObject applicant = new JsonObject();
        applicant.addProperty("releaseRoleCode", Store.text(flow, "releaseRoleCode"));
        applicant.addProperty("releaseRoleName", Store.text(flow, "releaseRoleName"));
        applicant.add("releaseRoleCodeList", flow.get("releaseRoleCodeList"));
        applicant.addProperty("wyName", Store.text(item, "wy_name"));
        applicant.addProperty("wyDepartment", Store.text(item, "wy_department"));
        applicant.addProperty("time", Store.text(item, "created_at"));
        applicant.addProperty("wpfxExplain", Store.text(item, "wpfx_explain"));
        JsonArray approvals = new JsonArray();
        for (JsonElement step : item.getAsJsonArray("approvals")) {
            JsonObject approval = step.getAsJsonObject().deepCopy();
            approval.addProperty("wpfxId", item.get("wpfx_id").getAsInt());
            approvals.add(approval);
        }
        JsonObject result = new JsonObject();
        result.add("wpfxDto", dto);
        result.add("goodReleaseApplicantDto", applicant);
        result.add("wpfxsplistDto", approvals);
        return Reply.ok(result);
    }

    /** The open step sp_index passes ("1") or refuses (any other status) the request. */
    private Reply approveRelease(Request request, Store store) {
        JsonObject item = release(store, request.param("wpfx_id"));
        if (item == null) {
            return Reply.fail(404, "物品放行申请不存在");
        }
        JsonObject step = null;
        for (JsonElement approval : item.getAsJsonArray("approvals")) {
            if (Store.text(approval, "spIndex").equals(request.param("sp_index"))
                    && Store.text(approval, "spStatus").isEmpty()) {
                step = approval.getAsJsonObject();
            }
        }
        if (step == null) {
            return Reply.fail(REFUSED, "该审批环节已处理");
        }
        boolean pass = "1".equals(request.param("status"));
        step.addProperty("spStatus", pass ? "1" : "2");
        step.addProperty("spName", orEmpty(request.param("sp_name")));
        step.addProperty("spExplain", orEmpty(request.param("sp_Explain")));
        step.addProperty("spTime", Store.now());
        if (pass) {
            nextApproval(item);
        } else {
            item.addProperty("wpfx_sp_status", "4");
            item.addProperty("sp_role_code", "");
        }
        return Reply.ok();
    }

    /** A releaser's decision ("1" release, "2" refuse) on a passed, open request. */
    private Reply release(Request request, Store store) {
        JsonObject item = release(store, request.param("wpfx_id"));
        if (item == null) {
            return Reply.fail(404, "物品放行申请不存在");
        }
        if (!"3".equals(Store.text(item, "wpfx_sp_status")) || !orEmpty(Store.text(item, "wpfx_status")).isEmpty()) {
            return Reply.fail(REFUSED, "该申请当前不能放行");
        }
        boolean allowed = false;
        JsonElement roles = store.map("renovationReleaseFlow").get("releaseRoleCodeList");
        for (JsonElement role : roles.getAsJsonArray()) {
            allowed |= role.getAsString().equals(request.param("code"));
        }
        if (!allowed) {
            return Reply.fail(REFUSED, "没有放行权限");
        }
        String status = request.param("status");
        if (!"1".equals(status) && !"2".equals(status)) {
            return Reply.fail(REFUSED, "放行结果有误");
        }
        item.addProperty("wpfx_status", status);
        item.addProperty("fxr_name", orEmpty(request.param("name")));
        item.addProperty("fxr_explain", orEmpty(request.param("wpfx_explain")));
        item.addProperty("fxr_img_url", orEmpty(request.param("wpfx_img_url")));
        item.addProperty("taker_name", orEmpty(request.param("takerName")));
        item.addProperty("taker_telephone", orEmpty(request.param("takerTelephone")));
        item.addProperty("updated_at", Store.now());
        return Reply.ok();
    }

    /** Hands the request to its first open step, or marks it passed when none is left. */
    private static void nextApproval(JsonObject item) {
        for (JsonElement approval : item.getAsJsonArray("approvals")) {
            if (Store.text(approval, "spStatus").isEmpty()) {
                boolean started = !"".equals(Store.text(item.getAsJsonArray("approvals").get(0), "spStatus"));
                item.addProperty("wpfx_sp_status", started ? "2" : "1");
                item.addProperty("sp_role_code", Store.text(approval, "spRoleCode"));
                return;
            }
        }
        item.addProperty("wpfx_sp_status", "3");
        item.addProperty("sp_role_code", "");
    }

    private static JsonObject release(Store store, String id) {
        return store.find("renovationReleases", "wpfx_id", id);
    }

    /** The places under parentId, or the project's buildings, as a JSON array. */
    private Reply places(Store store, String parentId, String itemCode) {
        JsonArray found = new JsonArray();
        for (JsonElement place : store.list("renovationPlaces")) {
            String parent = Store.text(place, "parentId");
            boolean match = parentId != null ? parentId.equals(parent)
                    : parent == null && itemCode != null && itemCode.equals(Store.text(place, "itemCode"));
            if (match) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "code", "name", "full_name"}) {
                    row.add(field, place.getAsJsonObject().get(field));
                }
                found.add(row);
            }
        }
        return Reply.ok(found);
    }

    // ---- renovation inspections ----

    /** One page of the project's renovations, each with its latest inspection. */
    private Reply decorates(Request request, Store store) {
        String status = orEmpty(request.param("decorateStatus"));
        String room = orEmpty(request.param("roomName"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject decorate : store.filter("renovationDecorates", "itemCode", request.param("itemCode"))) {
            if ((status.isEmpty() || status.equals(Store.text(decorate, "decorateStatus")))
                    && orEmpty(Store.text(decorate, "roomName")).contains(room)) {
                found.add(decorate);
            }
        }
        JsonArray records = new JsonArray();
        for (JsonObject decorate : request.page(found, "current", "size", 10)) {
            List<JsonObject> inspections = records(store, Store.text(decorate, "decoratePollingId"));
            JsonObject row = new JsonObject();
            for (String field : new String[]{"decorateId", "decoratePollingId", "roomName", "decorateStatus", "wyAccount"}) {
                row.add(field, decorate.get(field));
            }
            row.addProperty("recordNum", inspections.size());
            row.addProperty("newPollingTime", inspections.isEmpty() ? null : Store.text(inspections.get(0), "pollingTime"));
            row.addProperty("newPollingPeople", inspections.isEmpty() ? "" : Store.text(inspections.get(0), "pollingPeople"));
            records.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", found.size());
        result.add("records", records);
        return Reply.ok(result);
    }

    /** A renovation that is going on asks for acceptance. */
    private Reply askForAcceptance(Request request, Store store) {
        JsonObject decorate = store.find("renovationDecorates", "decorateId", request.param("decorateId"));
        if (decorate == null) {
            return Reply.fail(404, "装修信息不存在");
        }
        if (!"2".equals(Store.text(decorate, "decorateStatus"))) {
            return Reply.fail(REFUSED, "只有装修中的房间可以申请验收");
        }
        decorate.addProperty("decorateStatus", "3");
        decorate.addProperty("updateAt", Store.now());
        return Reply.ok();
    }

    /** An inspection; an acceptance inspection waits for approval and marks the renovation. */
    private Reply savePollingRecord(Request request, Store store) {
        JsonObject decorate = store.find("renovationDecorates", "decoratePollingId", request.param("decoratePollingId"));
        if (decorate == null) {
            return Reply.fail(404, "装修信息不存在");
        }
        String status = request.param("pollingStatus");
        String type = request.param("pollingType");
        if (isBlank(request.param("pollingExplain")) || !("1".equals(status) || "2".equals(status))
                || !("1".equals(type) || "2".equals(type))) {
            return Reply.fail(REFUSED, "巡检信息不完整");
        }
        if ("2".equals(status) && isBlank(request.param("pollingImgUrl"))) {
            return Reply.fail(REFUSED, "违规巡检请上传图片");
        }
        if ("2".equals(type) && !"3".equals(Store.text(decorate, "decorateStatus"))) {
            return Reply.fail(REFUSED, "当前装修状态只可进行一般巡检");
        }
        JsonObject record = new JsonObject();
        record.addProperty("decoratePollingRecordId", store.nextId("renovationPollingRecords", "decoratePollingRecordId"));
        record.addProperty("decoratePollingId", decorate.get("decoratePollingId").getAsInt());
        for (String field : new String[]{"pollingPeople", "pollingTime", "pollingStatus", "pollingType", "pollingExplain"}) {
            record.addProperty(field, orEmpty(request.param(field)));
        }
        record.addProperty("pollingImgUrl", orEmpty(request.param("pollingImgUrl")));
        JsonObject checkFlow = store.map("renovationCheckFlow");
        boolean acceptance = "2".equals(type);
        record.addProperty("pollingSpStatus", acceptance ? "1" : "0");
        record.addProperty("pollingSpRoleCode", acceptance ? Store.text(checkFlow, "spRoleCode") : "");
        record.addProperty("pollingSpPost", acceptance ? Store.text(checkFlow, "spPost") : "");
        record.add("checkSpList", new JsonArray());
        store.list("renovationPollingRecords").add(record);
        if (acceptance) {
            decorate.addProperty("decorateStatus", "6");
        }
        decorate.addProperty("updateAt", Store.now());
        return Reply.ok();
    }

    /** The renovation, its approved works and one page of its inspections, newest first. */
    private Reply pollingRecords(Request request, Store store) {
        String pollingId = request.param("decoratePollingId");
        JsonObject decorate = store.find("renovationDecorates", "decoratePollingId", pollingId);
        if (decorate == null) {
            return Reply.fail(404, "装修信息不存在");
        }
        List<JsonObject> all = records(store, pollingId);
        int size = number(request.param("size"), 10);
        JsonArray rows = new JsonArray();
        for (JsonObject record : request.page(all, "current", "size", 10)) {
            rows.add(recordRow(record, decorate));
        }
        JsonObject page = new JsonObject();
        page.addProperty("current", number(request.param("current"), 1));
        page.addProperty("size", size);
        page.addProperty("total", all.size());
        page.addProperty("pages", (all.size() + size - 1) / size);
        page.add("records", rows);
        JsonObject result = new JsonObject();
        result.add("decoratePolling", polling(decorate));
        result.add("decorateApproveList", decorate.has("approveList") ? decorate.get("approveList") : new JsonArray());
        result.add("page", page);
        return Reply.ok(result);
    }

    /** One page of the project's acceptance inspections, by approval status ("" for all). */
    private Reply checkList(Request request, Store store) {
        String spStatus = orEmpty(request.param("spStatus"));
        String roomCode = orEmpty(request.param("roomCode"));
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject decorate : store.filter("renovationDecorates", "itemCode", request.param("itemCode"))) {
            if (!roomCode.isEmpty() && !roomCode.equals(Store.text(decorate, "roomCode"))) {
                continue;
            }
            for (JsonObject record : records(store, Store.text(decorate, "decoratePollingId"))) {
                String recordStatus = orEmpty(Store.text(record, "pollingSpStatus"));
                if ("2".equals(Store.text(record, "pollingType")) && (spStatus.isEmpty() || spStatus.equals(recordStatus))) {
                    found.add(new JsonObject[]{record, decorate});
                }
            }
        }
        found.sort(Comparator.comparingInt((JsonObject[] pair) -> pair[0].get("decoratePollingRecordId").getAsInt()).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject[] pair : request.page(found, "current", "size", 10)) {
            JsonObject row = new JsonObject();
            row.add("decoratePollingRecordId", pair[0].get("decoratePollingRecordId"));
            row.add("roomName", pair[1].get("roomName"));
            row.add("yzName", pair[1].get("yzName"));
            row.add("pollingTime", pair[0].get("pollingTime"));
            row.add("pollingPeople", pair[0].get("pollingPeople"));
            row.add("pollingSpStatus", pair[0].get("pollingSpStatus"));
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", found.size());
        result.add("records", rows);
        return Reply.ok(result);
    }

    /** An acceptance inspection with its renovation and its approval steps. */
    private Reply checkDetails(Request request, Store store) {
        JsonObject record = store.find("renovationPollingRecords", "decoratePollingRecordId", request.param("decoratePollingRecordId"));
        if (record == null) {
            return Reply.fail(404, "巡检记录不存在");
        }
        JsonObject decorate = store.find("renovationDecorates", "decoratePollingId", Store.text(record, "decoratePollingId"));
        JsonArray steps = new JsonArray();
        for (JsonElement step : record.getAsJsonArray("checkSpList")) {
            JsonObject row = step.getAsJsonObject().deepCopy();
            row.add("decoratePollingRecordId", record.get("decoratePollingRecordId"));
            row.add("updateAt", row.get("spTime"));
            steps.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("decoratePolling", polling(decorate));
        result.add("decoratePollingRecord", recordRow(record, decorate));
        result.add("decoratePollingCheckSpList", steps);
        return Reply.ok(result);
    }

    /** An approver passes ("1") or refuses ("2") an acceptance inspection; refused ones again. */
    private Reply saveCheck(Request request, Store store) {
        JsonObject record = store.find("renovationPollingRecords", "decoratePollingRecordId", request.param("decoratePollingRecordId"));
        if (record == null) {
            return Reply.fail(404, "巡检记录不存在");
        }
        String recordStatus = Store.text(record, "pollingSpStatus");
        if (!"1".equals(recordStatus) && !"3".equals(recordStatus)) {
            return Reply.fail(REFUSED, "该巡检记录不需要审批");
        }
        String status = request.param("spStatus");
        if (!"1".equals(status) && !"2".equals(status)) {
            return Reply.fail(REFUSED, "审批结果有误");
        }
        if (isBlank(request.param("spExplain"))) {
            return Reply.fail(REFUSED, "请输入审批意见");
        }
        boolean pass = "1".equals(status);
        JsonArray steps = record.getAsJsonArray("checkSpList");
        JsonObject step = new JsonObject();
        step.addProperty("decoratePollingCheckSpId", String.valueOf(steps.size() + 1));
        step.addProperty("spName", orEmpty(request.param("spName")));
        step.addProperty("spStatus", pass ? 1 : 2);
        step.addProperty("spTime", Store.now());
        step.addProperty("spExplain", request.param("spExplain"));
        steps.add(step);
        record.addProperty("pollingSpStatus", pass ? "2" : "3");
        JsonObject decorate = store.find("renovationDecorates", "decoratePollingId", Store.text(record, "decoratePollingId"));
        decorate.addProperty("decorateStatus", pass ? "4" : "5");
        decorate.addProperty("updateAt", Store.now());
        return Reply.ok();
    }

    /** The renovation's inspections, newest first. */
    private static List<JsonObject> records(Store store, String pollingId) {
        List<JsonObject> found = store.filter("renovationPollingRecords", "decoratePollingId", pollingId);
        found.sort(Comparator.comparingInt((JsonObject record) -> record.get("decoratePollingRecordId").getAsInt()).reversed());
        return found;
    }

    private static JsonObject polling(JsonObject decorate) {
        JsonObject polling = new JsonObject();
        for (String field : new String[]{"decorateId", "decoratePollingId", "itemCode", "roomCode", "roomName",
                "yzName", "yzTel", "decorateStatus", "createAt", "updateAt"}) {
            polling.add(field, decorate.get(field));
        }
        return polling;
    }

    private static JsonObject recordRow(JsonObject record, JsonObject decorate) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"decoratePollingRecordId", "decoratePollingId", "pollingPeople", "pollingTime",
                "pollingStatus", "pollingType", "pollingExplain", "pollingImgUrl", "pollingSpStatus",
                "pollingSpRoleCode", "pollingSpPost"}) {
            row.add(field, record.get(field));
        }
        row.add("decorateStatus", decorate.get("decorateStatus"));
        return row;
    }
}
