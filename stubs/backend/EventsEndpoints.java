// Stand-in backend (for the app's servers): the reported events' endpoints.
package backend;

import static backend.Request.isBlank;
import static backend.Request.orEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/*
 * Stand-in backend, the reported events (eventmanager_module's EventNetWorkWrapper,
 * safetyevent_module's NetworkWrapper, module_property_report's NetWorkWrapper and commonlib's
 * getWarningConfig): one store of events that the three modules list, show and move on; the
 * warning module's alarm reports (WarningEndpoints) are events here too.
 *
 * Data: "events" [{id, code, projectCode, type (line 1 security, 2 engineering, 3 environment,
 * 4 customer service), status, urgency, origin, warningType, reportType, address, roomCode,
 * publicId, label {labelName}, labelId, remarks, image, video, peopleName, reportPhone, roleName,
 * reporterCode, contactPerson, contactPhone, handlerCode, handlerName, createTime (ms), fineBack,
 * isRelation, machineAlarmId, lastValue, evaluate, steps [newest first]}].
 * An event's status: 2 waiting for allocation, 3 allocated (the handler has to accept it), 7
 * accepted, 15 accepted but late to start, 8 started, 10 started but late to finish, 11
 * suspension asked, 12 charge-back asked, 4 finished (waiting to be closed), 5 closed, 6 a major
 * event. The list tabs group them: 2; 3 in hand (3, 7, 8, 10, 11, 12, 15); 4; 5; 6.
 * "eventConfigs" [{projectCode, type, status (reporting open), orderMinutes, openMinutes,
 * doneMinutes, allocationers, repealers, delayRoles, chargeBacks (role codes)}]: the minutes an
 * event given has to be accepted, then started, then finished, and who may allocate, close,
 * approve a suspension or a charge-back on a line. "eventStaff" [{projectCode, workCode, id, uid,
 * name, roleCode, types}]: the staff an event can be given to. "eventRooms" [{projectCode, code, name, people [{name,
 * telephone}]}], "eventPublicAreas" [{projectCode, code, name}], "eventLabels" [{projectCode, id,
 * labelName, labelType 9 room / 10 public}]: the property report form's choices.
 */
public final class EventsEndpoints implements Endpoints {

    private static final List<Integer> IN_HAND = Arrays.asList(3, 7, 8, 10, 11, 12, 15);
    static final String[] LINES = {"", "安防", "工程", "环境", "客服"};

    @Override
    public void register(Routes routes) {
        routes.post("/ssh/SysWarning/getWarningAboutMe", this::aboutMe);
        routes.post("/ssh/SysWarning/getWarning", this::majorEvents);
        routes.post("/ssh/SysWarning/getWarningById", this::event);
        routes.post("/ssh/SysWarning/getWarningByMachineAlarmId", this::eventOfMachineAlarm);
        routes.get("/ssh/SysWarning/getWarningConfig/{projectCode}", this::config);
        routes.post("/ssh/SysWarning/getNextLevelAccountByConfig", this::staff);
        routes.post("/ssh/SysWarning/getNextLevelAccountByRole", this::staff);
        routes.post("/ssh/v1/wyBusiness/getNextLevelAccountByRole", this::staff);
        routes.post("/ssh/SysWarning/addWarning", this::report);
        routes.post("/ssh/SysWarning/addWarningNew", this::reportFromForm);
        routes.post("/ssh/SysWarning/allocationWarningHandler", this::allocate);
        routes.post("/ssh/SysWarning/allocationWarningType", this::transferLine);
        routes.post("/ssh/SysWarning/getWarningOrder", this::accept);
        routes.post("/ssh/SysWarning/orderGrabbing", this::grab);
        routes.post("/ssh/SysWarning/startHandle", this::start);
        routes.post("/ssh/SysWarning/handleWarning", this::finish);
        routes.post("/ssh/SysWarning/handleImportantWarning", this::finishMajor);
        routes.post("/ssh/SysWarning/importantWarning", this::reportMajor);
        routes.post("/ssh/SysWarning/delayDeal", (r, s) -> ask(r, s, 11, "申请挂起"));
        routes.post("/ssh/SysWarning/Backtodeal", (r, s) -> ask(r, s, 12, "申请退单"));
        routes.post("/ssh/SysWarning/canceldelayDeal", (r, s) -> withdraw(r, s, 11, "撤回挂起"));
        routes.post("/ssh/SysWarning/cancelCharck", (r, s) -> withdraw(r, s, 12, "撤回退单"));
        routes.post("/ssh/SysWarning/approvedelayDeal", (r, s) -> approve(r, s, 11, "delayRoles", 7, "挂起"));
        routes.post("/ssh/SysWarning/approveBacktodeal", (r, s) -> approve(r, s, 12, "chargeBacks", 2, "退单"));
        routes.post("/ssh/SysWarning/repealWarning", this::close);
        routes.post("/ssh/SysWarning/rejectRepealWarning", this::refuseClose);
        routes.post("/ssh/SysWarning/chargeBack", this::rework);
        routes.post("/ssh/SysWarning/warningUrge", this::urge);
        routes.post("/ssh/SysWarning/addEvaluate", this::evaluate);
        routes.post("/ssh/SysWarning/getWarningAddress", this::rooms);
        routes.post("/ssh/SysWarning/getPublicList", this::publicAreas);
        routes.get("/ssh/warningLabel/findWarningLabelByCondition", this::labels);
        routes.post("/ssh/SysWarning/getWarningRecord", this::records);
    }

    // ---- lists and details

    /** The events of a tab that concern the work code, newest first, with the tabs' counts. */
    private Reply aboutMe(Request request, Store store) {
        String workCode = request.param("workCode");
        String projectCode = request.param("projectCode");
        String type = request.param("type");
        int tab = Integer.parseInt(request.param("status"));
        String launch = request.param("salesType");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject event : store.filter("events", "projectCode", projectCode)) {
            if (ofLine(event, type) && concerns(store, event, workCode)) {
                mine.add(event);
            }
        }
        List<JsonObject> found = new ArrayList<>();
        int[] counts = new int[7];
        for (JsonObject event : mine) {
            int eventTab = tabOf(status(event));
            counts[eventTab]++;
            if (eventTab == tab && launched(event, workCode, tab == 4 || tab == 5 ? launch : null)) {
                found.add(event);
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("allocationTotal", counts[2]);
        total.addProperty("dealTotal", counts[3]);
        total.addProperty("noRepealtotal", counts[4]);
        total.addProperty("repealTotal", counts[5]);
        JsonObject result = pageOf(store, found, request, workCode);
        result.add("totalCount", total);
        return Reply.ok(result);
    }

    /** Every major event of the project (no work code: the whole project's). */
    private Reply majorEvents(Request request, Store store) {
        String type = request.param("type");
        int tab = Integer.parseInt(request.param("status"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : store.filter("events", "projectCode", request.param("projectCode"))) {
            if (ofLine(event, type) && tabOf(status(event)) == tab) {
                found.add(event);
            }
        }
        return Reply.ok(pageOf(store, found, request, null));
    }

    private JsonObject pageOf(Store store, List<JsonObject> events, Request request, String workCode) {
        events.sort(Comparator.comparingLong((JsonObject event) -> event.get("createTime").getAsLong()).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject event : request.page(events)) {
            page.add(shown(store, event, workCode));
        }
        JsonObject info = new JsonObject();
        info.addProperty("pageNumber", Integer.parseInt(request.param("pageNumber")));
        info.addProperty("pageSize", Integer.parseInt(request.param("pageSize")));
        info.addProperty("totalCount", events.size());
        JsonObject result = new JsonObject();
        result.add("pageInfo", info);
        result.add("warnings", page);
        return result;
    }

    private Reply event(Request request, Store store) {
        JsonObject event = store.find("events", "id", request.param("warningId"));
        if (event == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "事件不存在");
        }
        return Reply.ok(shown(store, event, request.param("workCode")));
    }

    /** The event a machine-room alarm became. */
    private Reply eventOfMachineAlarm(Request request, Store store) {
        JsonObject event = store.find("events", "machineAlarmId", request.param("machineAlarmId"));
        if (event == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "事件不存在");
        }
        return Reply.ok(shown(store, event, null));
    }

    /** The project's lines: {"1": {status, repealers, allocationers}, ...}. */
    private Reply config(Request request, Store store) {
        JsonObject result = new JsonObject();
        for (JsonObject line : store.filter("eventConfigs", "projectCode", request.var("projectCode"))) {
            JsonObject config = new JsonObject();
            config.addProperty("status", line.get("status").getAsBoolean());
            config.add("repealers", line.get("repealers"));
            config.add("allocationers", line.get("allocationers"));
            result.add(Store.text(line, "type"), config);
        }
        return Reply.ok(result);
    }

    /** The staff of the project working on the line ("type"), the event's handler marked. */
    private Reply staff(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject event = store.find("events", "id", request.param("warningId"));
        String type = request.param("type");
        JsonArray users = new JsonArray();
        for (JsonObject member : store.filter("eventStaff", "projectCode", request.param("projectCode"))) {
            if (!ofLine(member.getAsJsonArray("types"), type)) {
                continue;
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", Store.text(member, "id"));
            user.addProperty("uid", Store.text(member, "uid"));
            user.addProperty("name", Store.text(member, "name"));
            user.addProperty("workCode", Store.text(member, "workCode"));
            user.addProperty("handled", event != null && Store.text(member, "workCode").equals(Store.text(event, "handlerCode")));
            users.add(user);
        }
        JsonObject result = new JsonObject();
        result.add("wyUsers", users);
        return Reply.ok(result);
    }

    // ---- reporting

    /** A post from the safety module: to the director (2), to oneself (3) or a major event (6). */
    private Reply report(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        if (isBlank(request.param("remarks"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "请填写事件内容");
        }
        String type = request.param("type");
        JsonObject config = configOf(store, request.param("projectCode"), type);
        if (config == null || !config.get("status").getAsBoolean()) {
            return Reply.fail(LoginEndpoints.REFUSED, "该条线未开放报事");
        }
        JsonObject event = newEvent(store, account, request);
        event.addProperty("type", Integer.parseInt(type));
        event.addProperty("origin", Integer.parseInt(request.param("origin")));
        event.addProperty("address", request.param("address"));
        event.addProperty("warningType", 8);
        if (Boolean.parseBoolean(request.param("isImportant"))) {
            event.addProperty("status", 6);
        } else if (Boolean.parseBoolean(request.param("isOneself"))) {
            event.addProperty("status", 3);
            event.addProperty("handlerCode", Store.text(account, "workCode"));
            event.addProperty("handlerName", Store.text(account, "profile.wyUser.name"));
        }
        step(store, event, Store.text(account, "workCode"), "上报", "上报事件", event.get("remarks").getAsString(), null, null);
        return Reply.ok(event);
    }

    /** The property report form: a room's or a public area's problem, with its label and contact. */
    private Reply reportFromForm(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        String warningType = request.param("warningType");
        String place = "9".equals(warningType) ? request.param("roomCode") : request.param("publicId");
        if (isBlank(place)) {
            return Reply.fail(LoginEndpoints.REFUSED, "请选择位置");
        }
        JsonObject label = store.find("eventLabels", "id", request.param("labelId"));
        if (label == null && isBlank(request.param("remarks"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "请选择标签或填写内容");
        }
        JsonObject event = newEvent(store, account, request);
        event.addProperty("type", Integer.parseInt(request.param("type")));
        event.addProperty("origin", Integer.parseInt(request.param("origin")));
        event.addProperty("warningType", Integer.parseInt(warningType));
        event.addProperty("roomCode", request.param("roomCode"));
        event.addProperty("publicId", isBlank(request.param("publicId")) ? 0 : Integer.parseInt(request.param("publicId")));
        event.addProperty("address", request.param("warningPublic"));
        event.addProperty("peopleName", request.param("reportPerson"));
        event.addProperty("reportPhone", request.param("reportPhone"));
        event.addProperty("roleName", request.param("roleName"));
        event.addProperty("contactPerson", request.param("contactPerson"));
        event.addProperty("contactPhone", request.param("contactPhone"));
        if (label != null) {
            event.addProperty("labelId", label.get("id").getAsInt());
            JsonObject named = new JsonObject();
            named.addProperty("labelName", Store.text(label, "labelName"));
            event.add("label", named);
        }
        step(store, event, Store.text(account, "workCode"), "报事", "物业报事", event.get("remarks").getAsString(), null, null);
        return Reply.ok(event);
    }

    static JsonObject newEvent(Store store, JsonObject account, Request request) {
        JsonArray events = store.list("events");
        int id = store.nextId("events", "id");
        JsonObject event = new JsonObject();
        event.addProperty("id", id);
        event.addProperty("code", String.format("SJ%06d", id));
        event.addProperty("projectCode", request.param("projectCode"));
        event.addProperty("status", 2);
        event.addProperty("urgency", Boolean.parseBoolean(request.param("urgency")));
        event.addProperty("remarks", orEmpty(request.param("remarks")));
        event.addProperty("image", request.param("image"));
        event.addProperty("video", request.param("video"));
        event.addProperty("peopleName", Store.text(account, "profile.wyUser.name"));
        event.addProperty("reportPhone", Store.text(account, "profile.wyUser.telephone"));
        event.addProperty("roleName", Store.text(account, "profile.wyUser.wyAccount.wyRole.name"));
        event.addProperty("reporterCode", Store.text(account, "workCode"));
        event.addProperty("createTime", System.currentTimeMillis());
        event.addProperty("fineBack", false);
        event.addProperty("isRelation", 0);
        event.addProperty("machineAlarmId", 0);
        event.add("steps", new JsonArray());
        events.add(event);
        return event;
    }

    // ---- moving an event on

    /** An allocationer of the line gives a waiting or allocated event to a member of staff. */
    private Reply allocate(Request request, Store store) {
        Acting acting = acting(request, store, "operatorCode");
        if (!hasRole(store, acting.event, acting.workCode, "allocationers")) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有分配权限");
        }
        int status = status(acting.event);
        if (status != 2 && !IN_HAND.contains(status)) {
            return Reply.fail(LoginEndpoints.REFUSED, "该事件不能分配");
        }
        JsonObject member = store.find("eventStaff", "workCode", request.param("handlerCode"));
        if (member == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "处理人不存在");
        }
        acting.event.addProperty("status", 3);
        acting.event.addProperty("handlerCode", Store.text(member, "workCode"));
        acting.event.addProperty("handlerName", Store.text(member, "name"));
        step(store, acting.event, acting.workCode, "分配", "分配给" + Store.text(member, "name"), request.param("remarks"), null, null);
        return Reply.ok();
    }

    /** An allocationer moves the event to another line, where it waits to be allocated again. */
    private Reply transferLine(Request request, Store store) {
        Acting acting = acting(request, store, "operatorCode");
        if (!hasRole(store, acting.event, acting.workCode, "allocationers")) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有转移权限");
        }
        String type = request.param("type");
        if (type == null || configOf(store, Store.text(acting.event, "projectCode"), type) == null
                || type.equals(Store.text(acting.event, "type"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "请选择其他条线");
        }
        acting.event.addProperty("type", Integer.parseInt(type));
        acting.event.addProperty("status", 2);
        acting.event.remove("handlerCode");
        acting.event.remove("handlerName");
        step(store, acting.event, acting.workCode, "转专线", "转至" + LINES[Integer.parseInt(type)], request.param("remarks"), null, null);
        return Reply.ok();
    }

    /** The handler accepts the event given to them (the request carries no token). */
    private Reply accept(Request request, Store store) {
        JsonObject event = store.find("events", "id", request.param("warningId"));
        String workCode = request.param("handlerCode");
        if (event == null || status(event) != 3 || !workCode.equals(Store.text(event, "handlerCode"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "该事件不能接单");
        }
        event.addProperty("status", 7);
        step(store, event, workCode, "接单", "已接单", null, null, null);
        return Reply.ok();
    }

    /** Anyone working on the line takes a waiting event for themselves. */
    private Reply grab(Request request, Store store) {
        Acting acting = acting(request, store, "handlerCode");
        if (status(acting.event) != 2) {
            return Reply.fail(LoginEndpoints.REFUSED, "该事件已被抢");
        }
        acting.event.addProperty("status", 7);
        acting.event.addProperty("handlerCode", acting.workCode);
        acting.event.addProperty("handlerName", nameOf(store, acting.workCode));
        step(store, acting.event, acting.workCode, "抢单", "已抢单", null, null, null);
        return Reply.ok();
    }

    private Reply start(Request request, Store store) {
        Acting acting = handling(request, store, Arrays.asList(7, 15));
        acting.event.addProperty("status", 8);
        step(store, acting.event, acting.workCode, "开工", "已开工", null, null, null);
        return Reply.ok();
    }

    /** The handler reports the work done ("remarks", or "result" from the safety module). */
    private Reply finish(Request request, Store store) {
        Acting acting = handling(request, store, IN_HAND);
        String remarks = request.param("remarks") != null ? request.param("remarks") : request.param("result");
        if (isBlank(remarks)) {
            return Reply.fail(LoginEndpoints.REFUSED, "请填写处理结果");
        }
        acting.event.addProperty("status", 4);
        step(store, acting.event, acting.workCode, "完工", "处理完成", remarks, request.param("image"), request.param("video"));
        return Reply.ok();
    }

    /** A repealer of the line deals with a major event, which closes it. */
    private Reply finishMajor(Request request, Store store) {
        Acting acting = acting(request, store, "handlerCode");
        if (status(acting.event) != 6 || !hasRole(store, acting.event, acting.workCode, "repealers")) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有处理权限");
        }
        String remarks = request.param("remarks") != null ? request.param("remarks") : request.param("result");
        acting.event.addProperty("status", 5);
        step(store, acting.event, acting.workCode, "重大事件处理", "处理完成", remarks, request.param("image"), request.param("video"));
        return Reply.ok();
    }

    /** Anyone concerned makes an open event a major one. */
    private Reply reportMajor(Request request, Store store) {
        Acting acting = acting(request, store, request.param("operatorCode") != null ? "operatorCode" : "handlerCode");
        int status = status(acting.event);
        if (status == 4 || status == 5 || status == 6) {
            return Reply.fail(LoginEndpoints.REFUSED, "该事件不能上报重大事件");
        }
        acting.event.addProperty("prevStatus", status);
        acting.event.addProperty("status", 6);
        step(store, acting.event, acting.workCode, "上报重大事件", "已上报重大事件", request.param("remarks"), request.param("image"), request.param("video"));
        return Reply.ok();
    }

    /** The handler asks to suspend (11) or to hand the event back (12). */
    private Reply ask(Request request, Store store, int asked, String operation) {
        Acting acting = handling(request, store, Arrays.asList(3, 7, 8, 10, 15));
        if (isBlank(request.param("remarks"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "请填写原因");
        }
        acting.event.addProperty("prevStatus", status(acting.event));
        acting.event.addProperty("status", asked);
        step(store, acting.event, acting.workCode, operation, operation, request.param("remarks"), request.param("image"), request.param("video"));
        return Reply.ok();
    }

    /** The handler takes back a suspension or a charge-back not yet decided. */
    private Reply withdraw(Request request, Store store, int asked, String operation) {
        Acting acting = handling(request, store, Arrays.asList(asked));
        acting.event.addProperty("status", acting.event.get("prevStatus").getAsInt());
        step(store, acting.event, acting.workCode, operation, operation, null, null, null);
        return Reply.ok();
    }

    /**
     * The role deciding on a suspension or a charge-back: "approve" 1 agrees (a suspended event
     * waits to be started again, a handed-back one to be allocated again), 0 refuses.
     */
    private Reply approve(Request request, Store store, int asked, String role, int agreed, String what) {
        Acting acting = acting(request, store, "operatorCode");
        if (status(acting.event) != asked || !hasRole(store, acting.event, acting.workCode, role)) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有审批权限");
        }
        boolean yes = "1".equals(request.param("approve"));
        if (!yes && !"0".equals(request.param("approve"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "请选择同意或驳回");
        }
        acting.event.addProperty("status", yes ? agreed : acting.event.get("prevStatus").getAsInt());
        if (yes && agreed == 2) {
            acting.event.remove("handlerCode");
            acting.event.remove("handlerName");
        }
        step(store, acting.event, acting.workCode, what + "审批", yes ? what + "通过" : what + "驳回", null, null, null);
        return Reply.ok();
    }

    /** A repealer closes an event (the safety module calls it eliminating). */
    private Reply close(Request request, Store store) {
        Acting acting = acting(request, store, "operatorCode");
        int status = status(acting.event);
        if (status == 5 || !hasRole(store, acting.event, acting.workCode, "repealers")) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有撤维权限");
        }
        acting.event.addProperty("status", 5);
        acting.event.addProperty("fineBack", "1".equals(request.param("fineBack")));
        step(store, acting.event, acting.workCode, "撤维", "已撤维", request.param("remarks"), request.param("image"), request.param("video"));
        return Reply.ok();
    }

    /** A repealer refuses to close a finished event: its handler has it again. */
    private Reply refuseClose(Request request, Store store) {
        Acting acting = acting(request, store, "operatorCode");
        if (status(acting.event) != 4 || !hasRole(store, acting.event, acting.workCode, "repealers")) {
            return Reply.fail(LoginEndpoints.REFUSED, "该事件不能拒绝销项");
        }
        acting.event.addProperty("status", 3);
        step(store, acting.event, acting.workCode, "拒绝销项", "拒绝销项", request.param("remarks"), null, null);
        return Reply.ok();
    }

    /** A repealer sends a finished event back to its handler to be done again. */
    private Reply rework(Request request, Store store) {
        Acting acting = acting(request, store, "operatorCode");
        if (status(acting.event) != 4 || !hasRole(store, acting.event, acting.workCode, "repealers")) {
            return Reply.fail(LoginEndpoints.REFUSED, "该事件不能返工");
        }
        acting.event.addProperty("status", 8);
        acting.event.addProperty("fineBack", "1".equals(request.param("fineBack")));
        step(store, acting.event, acting.workCode, "返工", "返工", request.param("remarks"), request.param("image"), request.param("video"));
        return Reply.ok();
    }

    /** A reminder on an open event (no token): the step tells who is reminded. */
    private Reply urge(Request request, Store store) {
        JsonObject event = store.find("events", "id", request.param("warningId"));
        if (event == null || status(event) == 5) {
            return Reply.fail(LoginEndpoints.REFUSED, "该事件已结束");
        }
        step(store, event, null, "催办", "催促" + (event.has("handlerName") ? Store.text(event, "handlerName") : "处理"), null, null, null);
        return Reply.ok();
    }

    /** The reporter's evaluation of a closed event, once. */
    private Reply evaluate(Request request, Store store) {
        JsonObject event = store.find("events", "id", request.param("warningId"));
        if (event == null || status(event) != 5 || event.has("evaluate") && !event.get("evaluate").isJsonNull()) {
            return Reply.fail(LoginEndpoints.REFUSED, "该事件不能评价");
        }
        JsonObject evaluate = new JsonObject();
        evaluate.addProperty("id", event.get("id").getAsInt());
        for (String score : new String[]{"etiquette", "attitude", "skill", "timely", "isMoney"}) {
            evaluate.addProperty(score, Integer.parseInt(request.param(score)));
        }
        evaluate.addProperty("comment", request.param("comment"));
        evaluate.addProperty("evaluateImage", request.param("evaluateImage"));
        evaluate.addProperty("createTime", System.currentTimeMillis());
        event.add("evaluate", evaluate);
        step(store, event, null, "评价", "业主已评价", request.param("comment"), null, null);
        return Reply.ok();
    }

    // ---- the property report form's choices and records

    /** The project's rooms, with their people; a phone keeps the rooms someone with it lives in. */
    private Reply rooms(Request request, Store store) {
        String phone = request.param("phone");
        JsonArray rooms = new JsonArray();
        for (JsonObject room : store.filter("eventRooms", "projectCode", request.param("projectCode"))) {
            if (isBlank(phone) || room.getAsJsonArray("people").toString().contains("\"" + phone + "\"")) {
                rooms.add(room);
            }
        }
        JsonObject result = new JsonObject();
        result.add("room", rooms);
        return Reply.ok(result);
    }

    private Reply publicAreas(Request request, Store store) {
        return Reply.ok(store.rows("eventPublicAreas", "projectCode", request.param("projectCode")));
    }

    private Reply labels(Request request, Store store) {
        JsonObject result = new JsonObject();
        result.add("labels", store.rows("eventLabels", "projectCode", request.param("projectCodes"),
                "labelType", request.param("labelType")));
        return Reply.ok(result);
    }

    /** The phone's reports of a kind: 1 waiting, 2 in hand, 3 done; newest first. */
    private Reply records(Request request, Store store) {
        String kind = request.param("recordType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : store.filter("events", "projectCode", request.param("projectCode"))) {
            int status = status(event);
            String eventKind = status == 2 ? "1" : status == 4 || status == 5 ? "3" : "2";
            if (eventKind.equals(kind) && request.param("phone") != null && request.param("phone").equals(Store.text(event, "reportPhone"))) {
                found.add(event);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject event) -> event.get("createTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject event : request.page(found)) {
            JsonObject record = new JsonObject();
            for (String field : new String[]{"id", "image", "video", "urgency", "type", "warningType", "status", "address",
                    "contactPerson", "contactPhone", "remarks", "createTime"}) {
                if (event.has(field)) {
                    record.add(field, event.get(field));
                }
            }
            record.addProperty("labelName", Store.text(event, "label.labelName"));
            JsonElement evaluate = Store.at(event, "evaluate");
            record.addProperty("evaluateStatus", evaluate != null);
            if (evaluate != null) {
                for (String field : new String[]{"comment", "etiquette", "attitude", "skill", "timely", "evaluateImage"}) {
                    record.add(field, evaluate.getAsJsonObject().get(field));
                }
            }
            list.add(record);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return Reply.ok(result);
    }

    // ---- rules

    /** The list tab an event's status falls under. */
    static int tabOf(int status) {
        return IN_HAND.contains(status) ? 3 : status;
    }

    private static int status(JsonObject event) {
        return event.get("status").getAsInt();
    }

    /** "" and "0" ask for every line. */
    private static boolean ofLine(JsonObject event, String type) {
        return type == null || type.isEmpty() || type.equals("0") || type.equals(Store.text(event, "type"));
    }

    private static boolean ofLine(JsonArray types, String type) {
        return type == null || type.isEmpty() || type.equals("0") || Store.contains(types, type);
    }

    /** The reporter, the handler and whoever holds a role on the event's line. */
    private static boolean concerns(Store store, JsonObject event, String workCode) {
        if (workCode == null) {
            return false;
        }
        if (workCode.equals(Store.text(event, "reporterCode")) || workCode.equals(Store.text(event, "handlerCode"))) {
            return true;
        }
        for (String role : new String[]{"allocationers", "repealers", "delayRoles", "chargeBacks"}) {
            if (hasRole(store, event, workCode, role)) {
                return true;
            }
        }
        return false;
    }

    /** The launch filter of the closing tabs: 1 the ones I handled, 2 the ones I reported. */
    private static boolean launched(JsonObject event, String workCode, String launch) {
        if ("1".equals(launch)) {
            return workCode.equals(Store.text(event, "handlerCode"));
        } else if ("2".equals(launch)) {
            return workCode.equals(Store.text(event, "reporterCode"));
        }
        return true;
    }

    private static JsonObject configOf(Store store, String projectCode, String type) {
        return store.find("eventConfigs", "projectCode", projectCode, "type", type);
    }

    private static String roleOf(Store store, String workCode) {
        JsonObject account = store.find("accounts", "workCode", workCode);
        if (account != null) {
            return Store.text(account, "profile.wyUser.wyAccount.wyRole.code");
        }
        JsonObject member = store.find("eventStaff", "workCode", workCode);
        return member == null ? null : Store.text(member, "roleCode");
    }

    private static boolean hasRole(Store store, JsonObject event, String workCode, String role) {
        JsonObject config = configOf(store, Store.text(event, "projectCode"), Store.text(event, "type"));
        String roleCode = roleOf(store, workCode);
        return config != null && roleCode != null && Store.contains(config.getAsJsonArray(role), roleCode);
    }

    static String nameOf(Store store, String workCode) {
        JsonObject account = store.find("accounts", "workCode", workCode);
        if (account != null) {
            return Store.text(account, "profile.wyUser.name");
        }
        JsonObject member = store.find("eventStaff", "workCode", workCode);
        return member == null ? workCode : Store.text(member, "name");
    }

    /** The event as a client reads it, with what the work code may do on it ("auth"). */
    private static JsonObject shown(Store store, JsonObject event, String workCode) {
        JsonObject shown = event.deepCopy();
        JsonObject auth = new JsonObject();
        boolean allocationer = workCode != null && hasRole(store, event, workCode, "allocationers");
        auth.addProperty("allocationer", allocationer ? 1 : 0);
        auth.addProperty("trans", allocationer ? 1 : 0);
        auth.addProperty("repealer", workCode != null && hasRole(store, event, workCode, "repealers") ? 1 : 0);
        auth.addProperty("delayRole", workCode != null && hasRole(store, event, workCode, "delayRoles") ? 1 : 0);
        auth.addProperty("chargeBack", workCode != null && hasRole(store, event, workCode, "chargeBacks") ? 1 : 0);
        auth.addProperty("handler", workCode != null && workCode.equals(Store.text(event, "handlerCode")) ? 1 : 0);
        shown.add("auth", auth);
        shown.addProperty("getOrderTimeOut", overdue(store, event, "orderMinutes", 3));
        shown.addProperty("openTimeOut", overdue(store, event, "openMinutes", 7, 15));
        shown.addProperty("doneTimeOut", overdue(store, event, "doneMinutes", 8, 10));
        return shown;
    }

    /**
     * How long an event waiting to be accepted, started or finished (its status one of waiting) is
     * past its line's time for that (limit, minutes), counted from its last move (the newest step
     * other than a reminder), e.g. "3h20m"; "" while within it or waiting for something else.
     */
    private static String overdue(Store store, JsonObject event, String limit, Integer... waiting) {
        JsonObject config = configOf(store, Store.text(event, "projectCode"), Store.text(event, "type"));
        if (config == null || !config.has(limit) || !Arrays.asList(waiting).contains(status(event))) {
            return "";
        }
        long since = event.get("createTime").getAsLong();
        for (JsonElement step : event.getAsJsonArray("steps")) {
            if (!"催办".equals(Store.text(step, "operation"))) {
                since = step.getAsJsonObject().get("createTime").getAsLong();
                break;
            }
        }
        long minutes = (System.currentTimeMillis() - since) / 60_000 - config.get(limit).getAsLong();
        return minutes <= 0 ? "" : (minutes >= 60 ? minutes / 60 + "h" : "") + (minutes % 60 > 0 ? minutes % 60 + "m" : "");
    }

    /** A step, newest first, by the work code's person, or by the reporter when it is null. */
    static void step(Store store, JsonObject event, String workCode, String operation, String content,
                             String remarks, String image, String video) {
        JsonArray steps = event.getAsJsonArray("steps");
        JsonObject step = new JsonObject();
        step.addProperty("id", steps.size() + 1);
        if (workCode != null) {
            step.addProperty("operater", nameOf(store, workCode));
            step.addProperty("operaterCode", workCode);
        } else {
            step.addProperty("operater", Store.text(event, "peopleName"));
        }
        step.addProperty("operation", operation);
        step.addProperty("content", content);
        step.addProperty("remarks", orEmpty(remarks));
        step.addProperty("image", orEmpty(image));
        step.addProperty("video", orEmpty(video));
        step.addProperty("createTime", System.currentTimeMillis());
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(step);
        newestFirst.addAll(steps);
        event.add("steps", newestFirst);
    }

    /** The signed-in account acting on an event. */
    private static final class Acting {
        JsonObject account;
        JsonObject event;
        String workCode;
    }

    /**
     * Token checked, event found, the acting work code (the field "codeField") the session's; else
     * the handler answers the refusal.
     */
    private static Acting acting(Request request, Store store, String codeField) {
        Acting acting = new Acting();
        acting.account = LoginEndpoints.signedIn(request, store);
        acting.event = store.find("events", "id", request.param("warningId"));
        acting.workCode = request.param(codeField);
        if (acting.event == null) {
            throw new Reply.Refusal(Reply.fail(LoginEndpoints.REFUSED, "事件不存在"));
        } else if (acting.workCode == null || !acting.workCode.equals(Store.text(acting.account, "workCode"))) {
            throw new Reply.Refusal(Reply.fail(LoginEndpoints.REFUSED, "操作人与登录账号不符"));
        }
        return acting;
    }

    /** As acting, and the acting work code is the event's handler and the status one of allowed. */
    private static Acting handling(Request request, Store store, List<Integer> allowed) {
        Acting acting = acting(request, store, "handlerCode");
        if (!acting.workCode.equals(Store.text(acting.event, "handlerCode")) || !allowed.contains(status(acting.event))) {
            throw new Reply.Refusal(Reply.fail(LoginEndpoints.REFUSED, "该事件当前不能由你操作"));
        }
        return acting;
    }
}
