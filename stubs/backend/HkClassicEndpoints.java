// Stand-in backend (for the app's servers): the classic housekeeper screens' endpoints.
package backend;

import static backend.Request.isEmpty;
import static backend.Request.number;
import static backend.Request.orEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Random;

/*
 * Stand-in backend, the classic housekeeper screens (ui, service, widget of the housekeeper
 * outside improve): the app version, changing the phone (a code is sent to the new phone and
 * checked), the device types and results of the equipment inspection, repair orders, the day's
 * inspection tasks page by page, the room-check batches and each building's offline package, the
 * patrol routes of a day, the GPS track, the classic home page and the owner home page's notices.
 *
 * NetController's answers are {success, code, msg, data} ("1" is success); the Retrofit ones are
 * the housekeeper's {code, msg, success, result}. The signed-in user is the housekeeper session
 * of the access_token (HkImproveEndpoints); data lives under the "hkClassic..." keys of seed.json.
 * The inspection tasks and patrol routes are the user's planned for the date asked (Housekeeper).
 */
public final class HkClassicEndpoints implements Endpoints {

    private static final Random RANDOM = new Random();

    @Override
    public void register(Routes routes) {
        routes.get("/gj/app/version", (r, s) -> withUser(r, s, user -> classic(s.map("hkClassicAppVersion"))));
        routes.post("/gj/user/sendVcode", this::sendVcode);
        routes.post("/gj/user/updatePhone", this::updatePhone);
        routes.get("/gj/equipment/inspect/types", this::inspectTypes);
        routes.post("/gj/equipment/inspect/update", this::inspectUpdate);
        routes.post("/gj/equipment/repairOrder", this::repairOrder);
        routes.get("/gj/equipment/inspection/download", this::inspectionDownload);
        routes.get("/gj/equipment/checkParams", this::checkParams);
        routes.get("/gj/checkRoom/batches", this::checkBatches);
        routes.get("/gj/checkRoom/building", this::checkBuilding);
        routes.get("/gj/patrol/lines", this::patrolLines);
        routes.get("/gj/patrol/line", this::patrolLine);
        routes.post("/gj/patrol/gps", this::patrolGps);
        routes.get("/gj/patrol/photoConfig", (r, s) -> withUser(r, s, user -> Housekeeper.ok(s.map("hkClassicPatrolConfig"))));
        routes.get("/gj/patrol/taskInfo", this::patrolTasks);
        routes.get("/gj/home/data", this::homeData);
        routes.get("/api/homepage/get4MessageInOne", this::notices);
    }

    /** Runs the handler for the housekeeper user of the request's access_token, or answers an ended session. */
    private static Reply withUser(Request request, Store store, Housekeeper.UserHandler handler) throws Exception {
        return Housekeeper.withUser(request, store, classicFail("9001", "登录已失效"), handler);
    }

    private Reply sendVcode(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            String mobile = request.param("mobile");
            if (mobile == null || !mobile.matches("(00\\d+)?1\\d{10}")) {
                return classicFail("0", "手机号格式不正确");
            }
            JsonObject code = new JsonObject();
            code.addProperty("mobile", mobile);
            code.addProperty("type", request.param("type"));
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            store.list("hkClassicVcodes").add(code);
            return classic(null);
        });
    }

    /** The phone becomes the new one when the code last sent to it is given. */
    private Reply updatePhone(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            String mobile = request.param("mobile");
            String latest = null;
            for (JsonObject code : store.filter("hkClassicVcodes", "mobile", mobile)) {
                latest = Store.text(code, "code");
            }
            if (latest == null || !latest.equals(request.param("code"))) {
                return classicFail("0", "验证码错误");
            }
            user.addProperty("phone", mobile);
            return classic(null);
        });
    }

    /** The device types with their device counts, and the fault types. */
    private Reply inspectTypes(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonObject data = new JsonObject();
            data.add("rows", Housekeeper.equipmentTypes(store, true));
            data.add("equHitchTypeList", store.list("hkHitchTypes"));
            return classic(data);
        });
    }

    /** Stores an inspection result of a device. */
    private Reply inspectUpdate(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            if (isEmpty(request.param("equipmentId")) || isEmpty(request.param("status"))) {
                return classicFail("0", "巡检结果不完整");
            }
            JsonObject result = new JsonObject();
            for (String name : new String[]{"id", "equipmentId", "status", "isMai", "description", "imgIds",
                    "inspectDate", "equipHitchTypeID", "handlerID"}) {
                result.addProperty(name, orEmpty(request.param(name)));
            }
            result.addProperty("userId", Store.text(user, "userId"));
            store.list("hkClassicInspectResults").add(result);
            return classic(null);
        });
    }

    /** Raises a repair order for a device; data is its number. */
    private Reply repairOrder(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            if (isEmpty(request.param("equId"))) {
                return classicFail("0", "缺少设备");
            }
            JsonArray orders = store.list("hkClassicRepairOrders");
            String number = String.format("WX%04d", orders.size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("number", number);
            order.addProperty("equId", request.param("equId"));
            order.addProperty("level", request.param("level"));
            order.addProperty("equipHitchTypeID", request.param("equipHitchTypeID"));
            orders.add(order);
            JsonObject body = new JsonObject();
            body.addProperty("success", "true");
            body.addProperty("code", "1");
            body.addProperty("msg", "");
            body.addProperty("data", number);
            return Reply.raw(body);
        });
    }

    /**
     * One page of the user's inspection tasks of the day asked (approachTime): rows (device types)
     * holding the page's devices with their items due that day; total is the number of devices.
     */
    private Reply inspectionDownload(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            boolean safe = "1".equals(request.param("isSafe"));
            int page = number(request.param("page"), 1);
            int rowCount = number(request.param("rows"), 20);
            List<JsonObject> devices = Housekeeper.inspections(store, user, Housekeeper.day(request.param("approachTime")));
            devices.removeIf(device -> "1".equals(Store.text(device, "isSafeEqu")) != safe);
            JsonObject data = new JsonObject();
            data.addProperty("insIsPhoto", "1");
            data.addProperty("insNormalIsPhoto", "0");
            data.addProperty("insAbNormalIsPhoto", "1");
            data.addProperty("isAllowBranch", "1");
            data.addProperty("total", String.valueOf(devices.size()));
            JsonArray rows = new JsonArray();
            for (JsonObject device : Request.page(devices, page, rowCount)) {
                JsonObject row = typeRow(rows, Store.text(device, "equTypeID"), store);
                row.getAsJsonArray("equipList").add(device);
            }
            data.add("rows", rows);
            data.add("equHitchTypeList", store.list("hkHitchTypes"));
            return classic(data);
        });
    }

    private static JsonObject typeRow(JsonArray rows, String typeId, Store store) {
        for (JsonElement row : rows) {
            if (typeId.equals(Store.text(row, "equTypeID"))) {
                return row.getAsJsonObject();
            }
        }
        JsonObject type = store.find("hkEquTypes", "equTypeID", typeId);
        JsonObject row = new JsonObject();
        row.addProperty("equTypeID", typeId);
        row.addProperty("equTypeName", type == null ? "" : Store.text(type, "equTypeName"));
        row.addProperty("name", type == null ? "" : Store.text(type, "equTypeName"));
        row.add("equipList", new JsonArray());
        rows.add(row);
        return row;
    }

    /** The check parameters of the devices asked for, keyed by device id; read raw. */
    private Reply checkParams(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonArray data = new JsonArray();
            String ids = request.param("equIds");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                JsonObject device = store.find("hkClassicInspectionDevices", "id", id);
                if (device == null || !device.has("checkParams")) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("equID", id);
                item.addProperty(id, device.get("checkParams").toString());
                data.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("data", data);
            return Reply.raw(body);
        });
    }

    /** The room-check batches of the type, with their buildings. */
    private Reply checkBatches(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            return classic(store.rows("hkClassicCheckBatches", "type", request.param("type")));
        });
    }

    /**
     * A building's offline package. Problems reported since (uploaded room-check actions under
     * "hkClassicCheckRoomSubmits") are in it.
     */
    private Reply checkBuilding(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            for (JsonElement building : store.list("hkClassicCheckBuildings")) {
                if (Store.text(building, "checkBatchId").equals(request.param("checkBatchId"))
                        && Store.text(building, "buildingId").equals(request.param("buildingId"))) {
                    return classic(building);
                }
            }
            return classicFail("0", "没有该楼栋的验房数据");
        });
    }

    /** The patrol routes (id, name) planned for the user on the date asked ("planDate"). */
    private Reply patrolLines(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            LocalDate day = Housekeeper.day(request.param("planDate"));
            JsonArray lines = new JsonArray();
            for (JsonObject line : store.filter("hkClassicPatrolLines")) {
                if (!Housekeeper.planned(line, user, day)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.text(line, "id"));
                row.addProperty("name", Store.text(line, "name"));
                lines.add(row);
            }
            return classic(lines);
        });
    }

    /** A patrol route of the user with its points, planned for the date asked ("date" as yyyyMMdd). */
    private Reply patrolLine(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonObject line = store.find("hkClassicPatrolLines", "id", request.param("useSchemaId"));
            LocalDate day = Housekeeper.day(request.param("planDate"));
            if (line == null || !Housekeeper.planned(line, user, day)) {
                return classicFail("0", "没有该路线");
            }
            String planDate = day.toString();
            JsonObject copy = line.deepCopy();
            copy.addProperty("planDate", planDate);
            copy.addProperty("date", planDate.replace("-", ""));
            for (JsonElement point : copy.getAsJsonArray("dataList")) {
                point.getAsJsonObject().addProperty("planDate", planDate);
                point.getAsJsonObject().addProperty("lineId", Store.text(line, "id"));
                point.getAsJsonObject().addProperty("lineName", Store.text(line, "name"));
            }
            return classic(copy);
        });
    }

    /** The patrol tasks (id, time window) of the routes planned for the user on the date asked. */
    private Reply patrolTasks(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            LocalDate day = Housekeeper.day(request.param("date"));
            JsonArray tasks = new JsonArray();
            for (JsonObject task : store.filter("hkClassicPatrolTasks")) {
                JsonObject line = store.find("hkClassicPatrolLines", "id", Store.text(task, "lineId"));
                if (line != null && Housekeeper.planned(line, user, day)) {
                    tasks.add(task);
                }
            }
            return Housekeeper.ok(tasks);
        });
    }

    /** Keeps a point of the GPS track; data "1" once the task's time window has passed. */
    private Reply patrolGps(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonObject point = new JsonObject();
            for (String name : new String[]{"taskId", "longitude", "latitude"}) {
                point.addProperty(name, request.param(name));
            }
            store.list("hkClassicGpsTrack").add(point);
            JsonObject task = store.find("hkClassicPatrolTasks", "id", request.param("taskId"));
            String end = task == null ? "" : Store.text(task, "time").replaceAll(".*-", "");
            boolean ended = !end.isEmpty() && java.time.LocalTime.now().isAfter(java.time.LocalTime.parse(end));
            JsonObject body = new JsonObject();
            body.addProperty("success", "true");
            body.addProperty("code", "1");
            body.addProperty("data", ended ? "1" : "0");
            return Reply.raw(body);
        });
    }

    /** The classic home page: today's waiting inspections and the work menus as service groups. */
    private Reply homeData(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonObject data = new JsonObject();
            JsonObject counts = new JsonObject();
            JsonObject inspections = new JsonObject();
            inspections.addProperty("count", String.valueOf(store.list("hkClassicInspectionDevices").size()));
            counts.add("equPatrol", inspections);
            JsonObject patrol = new JsonObject();
            patrol.addProperty("count", String.valueOf(store.list("hkClassicPatrolLines").size()));
            counts.add("qyPatrol", patrol);
            data.add("countInfoEntity", counts);
            data.addProperty("receivingStatus", Store.text(user, "receivingStatus"));
            JsonArray groups = new JsonArray();
            for (String key : store.map("hkMenu").keySet()) {
                JsonArray menus = new JsonArray();
                for (JsonElement menu : store.map("hkMenu").getAsJsonArray(key)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("menuId", Store.text(menu, "id"));
                    m.addProperty("menuName", Store.text(menu, "name"));
                    m.addProperty("menuIcon", "");
                    m.addProperty("flag", Store.text(menu, "flag"));
                    m.addProperty("targetUrl", Store.text(menu, "url"));
                    menus.add(m);
                }
                if (menus.size() > 0) {
                    JsonObject group = new JsonObject();
                    group.addProperty("title", key);
                    group.add("dataList", menus);
                    groups.add(group);
                }
            }
            data.add("dataList", groups);
            return classic(data);
        });
    }

    /** The owner home page's notices: the work orders of the project. */
    private Reply notices(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonObject result = new JsonObject();
            result.add("workOrderList", store.list("hkClassicOwnerOrders"));
            return Housekeeper.ok(result);
        });
    }

    private static Reply classic(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", "true");
        body.addProperty("code", "1");
        body.addProperty("msg", "");
        if (data != null) {
            body.add("data", data);
        }
        return Reply.raw(body);
    }

    private static Reply classicFail(String code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("success", "false");
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return Reply.raw(body);
    }
}
