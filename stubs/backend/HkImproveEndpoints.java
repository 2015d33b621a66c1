// Stand-in backend (for the app's servers): the housekeeper's own (improve) endpoints.
package backend;

import static backend.Housekeeper.fail;
import static backend.Housekeeper.ok;
import static backend.Request.isEmpty;
import static backend.Request.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Stand-in backend, the housekeeper's own jobs (improve): its phone login (passwords and codes come
 * RSA-encrypted with the key GET gj/login/publicKey hands out), the user and project, the work
 * menu, todo cards, files, device inspection (types, devices, check-ins), the offline results,
 * meter reading and the patrol abnormality types and ranking. Every answer is the housekeeper's
 * {code, msg, success, result}; code 0 is success, 9001 an ended session.
 *
 * The signed-in user: "sessions" maps the access_token to a workCode (a housekeeper login adds one,
 * a host login already has one) and "hkUsers" holds the housekeeper user of that workCode. Data
 * lives under the "hk..." keys of seed.json.
 */
public final class HkImproveEndpoints implements Endpoints {

    private static final KeyPair KEYS = newKeys();

    @Override
    public void register(Routes routes) {
        routes.get("/gj/login/publicKey", (r, s) -> ok(Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded())));
        routes.get("/gj/login/checkAccount", this::checkAccount);
        routes.post("/gj/login", this::login);
        routes.post("/gj/login/register", this::register);
        routes.post("/gj/login/verifyCode", this::verifyCode);
        routes.post("/gj/login/findPassword", this::findPassword);
        routes.post("/gj/login/app", this::appLogin);

        routes.get("/gj/user/info", this::userInfo);
        routes.post("/gj/user/portrait", this::portrait);
        routes.get("/gj/user/projectTree", (r, s) -> withUser(r, s, user -> ok(s.list("hkProjects"))));
        routes.post("/gj/user/switchProject", this::switchProject);
        routes.get("/gj/handler/list", (r, s) -> withUser(r, s, user -> ok(page(s.filter("hkHandlers"), r))));

        routes.get("/gj/launchImage", (r, s) -> {
            JsonObject result = new JsonObject();
            result.add("launchImageList", s.list("hkLaunchImages"));
            return ok(result);
        });
        routes.get("/gj/menu/work", (r, s) -> withUser(r, s, user -> ok(s.map("hkMenu"))));
        routes.get("/gj/workOrder/receivingStatus", (r, s) -> withUser(r, s, user -> {
            JsonObject result = new JsonObject();
            result.addProperty("receivingStatus", Store.text(user, "receivingStatus"));
            return ok(result);
        }));
        routes.get("/gj/workOrder/count", (r, s) -> withUser(r, s, user -> {
            JsonObject result = new JsonObject();
            result.addProperty("grabTotal", s.filter("hkWorkOrders", "status", "0").size());
            return ok(result);
        }));
        routes.get("/gj/todo/list", this::todoList);

        routes.post("/gj/file/upload", this::upload);

        routes.get("/gj/equInspect/typeList", this::inspectTypes);
        routes.get("/gj/equInspect/checkParams", (r, s) -> ok(page(s.filter("hkCheckParams", "equTypeID", r.param("equTypeID")), r)));
        routes.get("/gj/equInspect/equipmentList", (r, s) -> withUser(r, s,
                user -> ok(page(s.filter("hkEquipments", "equTypeID", r.param("equTypeID")), r))));
        routes.get("/gj/equInspect/record/list", this::inspectRecords);
        routes.post("/gj/equInspect/record/add", this::addInspectRecord);
        routes.post("/gj/equInspect/record/update", this::updateInspectRecord);
        routes.get("/gj/equipment/record", (r, s) -> {
            JsonArray records = new JsonArray();
            return ok(s.rows("hkEquRecords", "equId", r.param("equId"), "type", r.param("type")));
        });

        routes.post("/gj/inspection/result/submit", (r, s) -> submitResult(r, s, "hkInspectionResults"));
        routes.post("/gj/maintenance/result/submit", (r, s) -> submitResult(r, s, "hkMaintenanceResults"));
        routes.get("/gj/maintenance/taskList", this::maintenanceTasks);

        routes.get("/gj/meter/buildingList", (r, s) -> withUser(r, s, user -> ok(page(meterRows(s, "hkBuildings", r), r))));
        routes.get("/gj/meter/unitList", (r, s) -> withUser(r, s,
                user -> ok(page(s.filter("hkUnits", "buildingId", r.param("buildingId")), r))));
        routes.get("/gj/meter/roomList", this::roomList);
        routes.get("/gj/meter/searchRoom", this::searchRoom);
        routes.get("/gj/meter/btnStatus", (r, s) -> withUser(r, s, user -> {
            JsonObject project = findProject(s.list("hkProjects"), Store.text(user, "projectId"));
            JsonObject result = new JsonObject();
            result.addProperty("appMeterChargeBut", project == null ? 0 : number(Store.text(project, "appMeterChargeBut"), 0));
            return ok(result);
        }));
        routes.post("/gj/meter/reading", this::meterReading);
        routes.post("/gj/meter/chargeGenerate", this::chargeGenerate);

        routes.get("/gj/patrol/abnormalType", (r, s) -> ok(s.list("hkPatrolAbnormalTypes")));
        routes.get("/gj/patrol/sign/rank", this::signRank);
        routes.get("/gj/report/projects", (r, s) -> {
            JsonObject result = new JsonObject();
            result.add("projects", s.list("hkReportProjects"));
            return ok(result);
        });
    }

    // ------------------------------ login ------------------------------

    private Reply checkAccount(Request request, Store store) throws Exception {
        JsonObject user = store.find("hkUsers", "phone", request.param("phone"));
        if (user == null) {
            return fail(1, "账号不存在");
        }
        if (!user.get("activated").getAsBoolean()) {
            return ok(2);
        }
        return ok(isEmpty(Store.text(user, "password")) ? 0 : 1);
    }

    /** type "1" checks the password, type "2" the latest code sent to the phone. */
    private Reply login(Request request, Store store) throws Exception {
        JsonObject user = store.find("hkUsers", "phone", request.param("phone"));
        if (user == null) {
            return fail(1, "账号不存在");
        }
        String sent = decrypt(request.param("password"));
        boolean passed = "2".equals(request.param("type"))
                ? sent.equals(latestCode(store, request.param("phone")))
                : !isEmpty(Store.text(user, "password")) && sent.equals(Store.text(user, "password"));
        if (!passed) {
            return fail(2, "2".equals(request.param("type")) ? "验证码错误" : "账号或密码错误");
        }
        return ok(newSession(store, user));
    }

    private Reply register(Request request, Store store) throws Exception {
        JsonObject user = store.find("hkUsers", "phone", request.param("phone"));
        if (user == null) {
            return fail(1, "账号不存在");
        }
        if (!isEmpty(Store.text(user, "password"))) {
            return fail(3, "该账号已设置密码");
        }
        if (!request.param("verifyCode").equals(latestCode(store, request.param("phone")))) {
            return fail(2, "验证码错误");
        }
        user.addProperty("password", decrypt(request.param("password")));
        return ok(newSession(store, user));
    }

    private Reply verifyCode(Request request, Store store) throws Exception {
        if (store.find("hkUsers", "phone", request.param("phone")) == null) {
            return fail(1, "账号不存在");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", request.param("phone"));
        sms.addProperty("type", request.param("type"));
        sms.addProperty("code", String.valueOf(100000 + Math.abs(UUID.randomUUID().hashCode()) % 900000));
        store.list("hkSms").add(sms);
        return ok();
    }

    /** Resets a password, or sets the first one of an account not yet activated, which activates it. */
    private Reply findPassword(Request request, Store store) throws Exception {
        JsonObject user = store.find("hkUsers", "phone", request.param("phone"));
        if (user == null) {
            return fail(1, "账号不存在");
        }
        if (!request.param("verifyCode").equals(latestCode(store, request.param("phone")))) {
            return fail(2, "验证码错误");
        }
        user.addProperty("password", decrypt(request.param("password")));
        user.addProperty("activated", true);
        return ok();
    }

    /** The host app's session token is the code; the housekeeper uses the same session. */
    private Reply appLogin(Request request, Store store) throws Exception {
        String token = request.param("code");
        JsonObject user = Housekeeper.user(store, token);
        if (user == null) {
            return fail(9001, "登录已失效");
        }
        JsonObject result = new JsonObject();
        result.addProperty("mobilePhone", Store.text(user, "phone"));
        result.addProperty("wyAccess_token", token);
        return ok(result);
    }

    private static String latestCode(Store store, String phone) {
        List<JsonObject> sent = store.filter("hkSms", "phone", phone);
        return sent.isEmpty() ? null : Store.text(sent.get(sent.size() - 1), "code");
    }

    private static String newSession(Store store, JsonObject user) {
        return LoginEndpoints.newSession(store, Store.text(user, "workCode"));
    }

    // ------------------------------ user ------------------------------

    private Reply userInfo(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonObject info = user.deepCopy();
            info.remove("password");
            info.remove("activated");
            return ok(info);
        });
    }

    private Reply portrait(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonObject file = store.find("hkFiles", "id", request.param("attachmentId"));
            if (file == null) {
                return fail(1, "图片不存在");
            }
            user.addProperty("userImageUrl", Store.text(file, "url"));
            return ok(Store.text(file, "url"));
        });
    }

    /** Only a project without children can be switched to. */
    private Reply switchProject(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonObject project = findProject(store.list("hkProjects"), request.param("projectId"));
            if (project == null || (project.has("child") && project.getAsJsonArray("child").size() > 0)) {
                return fail(1, "项目不存在");
            }
            user.addProperty("projectId", Store.text(project, "id"));
            user.addProperty("projectName", Store.text(project, "name"));
            JsonObject result = new JsonObject();
            result.addProperty("id", Store.text(project, "id"));
            result.addProperty("name", Store.text(project, "name"));
            return ok(result);
        });
    }

    private static JsonObject findProject(JsonArray projects, String id) {
        for (JsonElement element : projects) {
            JsonObject project = element.getAsJsonObject();
            if (project.get("id").getAsString().equals(id)) {
                return project;
            }
            if (project.has("child")) {
                JsonObject found = findProject(project.getAsJsonArray("child"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The cards of "hkTodos" with open work for the user on the date asked, each with its count
     * (todoCount) by its defineType: 108 the inspection tasks of the day (not those of the safety
     * inspection) without a submitted result, 112 the maintenance tasks of the day not done, 1 the
     * work orders waiting to be taken; todoCount sums them. The app asks for one type ("4") only.
     */
    private Reply todoList(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            LocalDate day = Housekeeper.day(request.param("date"));
            String date = day.toString();
            JsonArray cards = new JsonArray();
            int total = 0;
            for (JsonElement listed : store.list("hkTodos")) {
                JsonObject card = listed.getAsJsonObject().deepCopy();
                int count = 0;
                switch (Store.text(card, "defineType")) {
                    case "108":
                        for (JsonObject device : Housekeeper.inspections(store, user, day)) {
                            if ("1".equals(Store.text(device, "isSafeEqu"))) {
                                continue;
                            }
                            for (JsonElement task : device.getAsJsonArray("equProList")) {
                                count += store.filter("hkInspectionResults", "id", Store.text(task, "id"), "planDate", date).isEmpty() ? 1 : 0;
                            }
                        }
                        break;
                    case "112":
                        for (JsonElement device : store.list("hkMaintenanceDevices")) {
                            for (JsonElement task : device.getAsJsonObject().getAsJsonArray("mainProList")) {
                                count += store.filter("hkMaintenanceResults", "id", Store.text(task, "id"), "planDate", date).isEmpty() ? 1 : 0;
                            }
                        }
                        break;
                    case "1":
                        count = store.filter("hkWorkOrders", "status", "0").size();
                        break;
                    default:
                        break;
                }
                if (count == 0) {
                    continue;
                }
                card.addProperty("todoCount", String.valueOf(count));
                total += count;
                cards.add(card);
            }
            JsonObject result = new JsonObject();
            result.addProperty("todoCount", total);
            result.add("resultList", cards);
            return ok(result);
        });
    }

    private Reply upload(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonArray saved = new JsonArray();
            for (Request.Upload file : request.files()) {
                JsonObject entry = new JsonObject();
                String id = store.keep(file);
                entry.addProperty("id", id);
                entry.addProperty("name", file.fileName);
                entry.addProperty("size", file.bytes.length);
                entry.addProperty("url", request.fileUrl(id, file.fileName));
                store.list("hkFiles").add(entry);
                saved.add(entry);
            }
            if (saved.size() == 0) {
                return fail(1, "没有收到文件");
            }
            return ok(saved);
        });
    }

    // ------------------------------ device inspection ------------------------------

    /** Each type with the number of its devices, and the fault types. */
    private Reply inspectTypes(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonObject result = new JsonObject();
            result.add("rows", Housekeeper.equipmentTypes(store, false));
            result.add("equHitchTypeList", store.list("hkHitchTypes"));
            return ok(result);
        });
    }

    /** The check-ins of the type's devices. */
    private Reply inspectRecords(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonArray records = new JsonArray();
            for (JsonObject device : store.filter("hkEquipments", "equTypeID", request.param("equTypeID"))) {
                store.filter("hkInspectRecords", "equipmentId", Store.text(device, "equID")).forEach(records::add);
            }
            return ok(records);
        });
    }

    private static final String[] RECORD_FIELDS = {"equipmentId", "status", "isMai", "description", "imgId",
            "currTime", "equipHitchTypeID", "maiEngineer"};

    private Reply addInspectRecord(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonObject device = store.find("hkEquipments", "equID", request.param("equipmentId"));
            if (device == null) {
                return fail(1, "设备不存在");
            }
            if (isEmpty(request.param("status")) || isEmpty(request.param("currTime"))) {
                return fail(1, "巡查内容不完整");
            }
            JsonObject record = new JsonObject();
            String id = Store.newId();
            record.addProperty("id", id);
            copy(request, record);
            record.addProperty("equName", Store.text(device, "equName"));
            record.addProperty("inspectDate", request.param("currTime"));
            record.addProperty("inspectorName", Store.text(user, "userName"));
            store.list("hkInspectRecords").add(record);
            return ok(id);
        });
    }

    private Reply updateInspectRecord(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonObject record = store.find("hkInspectRecords", "id", request.param("id"));
            if (record == null) {
                return fail(1, "巡查记录不存在");
            }
            copy(request, record);
            record.addProperty("inspectDate", request.param("currTime"));
            return ok();
        });
    }

    private static void copy(Request request, JsonObject record) {
        for (String name : RECORD_FIELDS) {
            if (request.param(name) != null) {
                record.addProperty(name, request.param(name));
            }
        }
    }

    /**
     * The maintenance tasks of the day asked ("date") by device, each device's in mainProList; a
     * task whose result was submitted for that day is done (status "5"), and so is a device whose
     * tasks all are.
     */
    private Reply maintenanceTasks(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            String date = request.param("date");
            JsonArray devices = new JsonArray();
            for (JsonElement element : store.list("hkMaintenanceDevices")) {
                JsonObject device = element.getAsJsonObject().deepCopy();
                device.addProperty("planDate", date);
                boolean allDone = true;
                for (JsonElement item : device.getAsJsonArray("mainProList")) {
                    JsonObject task = item.getAsJsonObject();
                    task.addProperty("planDate", date);
                    task.addProperty("planDateTime", date + " 00:00:00");
                    boolean done = !store.filter("hkMaintenanceResults", "id", Store.text(task, "id"), "planDate", date).isEmpty();
                    task.addProperty("status", done ? "5" : "3");
                    allDone &= done;
                }
                device.addProperty("status", allDone ? "5" : "3");
                devices.add(device);
            }
            return ok(devices);
        });
    }

    /** A result entered offline (the task as JSON in "data"), kept once per task and plan date. */
    private Reply submitResult(Request request, Store store, String key) throws Exception {
        return withUser(request, store, user -> {
            JsonObject result = JsonParser.parseString(request.param("data")).getAsJsonObject();
            if (isEmpty(Store.text(result, "id"))) {
                return fail(1, "提交内容不完整");
            }
            if (store.find(key, "id", Store.text(result, "id"), "planDate", Store.text(result, "planDate")) == null) {
                store.list(key).add(result);
            }
            return ok();
        });
    }

    // ------------------------------ meter reading ------------------------------

    /** The items of a meter list for the meter type and location type (setType). */
    private static List<JsonObject> meterRows(Store store, String key, Request request) {
        return store.filter(key, "meterType", request.param("meterType"), "setType", request.param("setType"));
    }

    private Reply roomList(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject room : meterRows(store, "hkRooms", request)) {
                boolean inBuilding = isEmpty(request.param("buildingId"))
                        || request.param("buildingId").equals(Store.text(room, "buildingId"));
                boolean inUnit = isEmpty(request.param("unitId")) || request.param("unitId").equals(Store.text(room, "unitId"));
                if (inBuilding && inUnit) {
                    rooms.add(room);
                }
            }
            return ok(page(rooms, request));
        });
    }

    private Reply searchRoom(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject room : meterRows(store, "hkRooms", request)) {
                if (Store.text(room, "roomName").contains(request.param("content"))) {
                    rooms.add(room);
                }
            }
            return ok(page(rooms, request));
        });
    }

    /** A reading within the meter's range becomes the room's current reading. */
    private Reply meterReading(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            JsonObject room = null;
            for (JsonObject candidate : store.filter("hkRooms", "roomId", request.param("roomId"), "headId", request.param("headId"))) {
                room = candidate;
            }
            if (room == null) {
                return fail(1, "房间不存在");
            }
            double reading;
            try {
                reading = Double.parseDouble(request.param("thisReading"));
            } catch (RuntimeException e) {
                return fail(1, "读数不正确");
            }
            if (reading < 0 || reading > Double.parseDouble(Store.text(room, "range"))) {
                return fail(1, "读数超出量程");
            }
            room.addProperty("thisReading", request.param("thisReading"));
            room.addProperty("isBack", request.param("isBack"));
            JsonObject entry = new JsonObject();
            for (String name : new String[]{"roomId", "headId", "meterType", "thisReading", "lastReading", "isBack", "userId"}) {
                entry.addProperty(name, request.param(name));
            }
            store.list("hkMeterReadings").add(entry);
            return ok();
        });
    }

    /** Charges for headId_roomId pairs; every room needs a reading first. */
    private Reply chargeGenerate(Request request, Store store) throws Exception {
        return withUser(request, store, user -> {
            List<JsonObject> charged = new ArrayList<>();
            for (String pair : request.param("urlList").split(",")) {
                String[] ids = pair.split("_", 2);
                JsonObject room = null;
                for (JsonObject candidate : store.filter("hkRooms", "roomId", ids.length > 1 ? ids[1] : "", "headId", ids[0])) {
                    room = candidate;
                }
                if (room == null || isEmpty(Store.text(room, "thisReading"))) {
                    return fail(1, "房间未抄表:" + pair);
                }
                JsonObject charge = new JsonObject();
                charge.addProperty("roomId", Store.text(room, "roomId"));
                charge.addProperty("headId", Store.text(room, "headId"));
                double used = Double.parseDouble(Store.text(room, "thisReading")) - Double.parseDouble(Store.text(room, "lastReading"));
                charge.addProperty("amount", used * Double.parseDouble(Store.text(room, "ratio")));
                charged.add(charge);
            }
            for (JsonObject charge : charged) {
                store.list("hkCharges").add(charge);
            }
            return ok();
        });
    }

    // ------------------------------ patrol ------------------------------

    /** Sign-ins per member on the day (yyyyMMdd), most first. */
    private Reply signRank(Request request, Store store) throws Exception {
        String day = request.param("date");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement submit : store.list("hkPatrolSubmits")) {
            String time = String.valueOf(Store.text(submit, "submitTime")).replace("-", "");
            if (day != null && time.startsWith(day) && request.param("projectId").equals(Store.text(submit, "projectId"))) {
                counts.merge(String.valueOf(Store.text(submit, "creator")), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray rank = new JsonArray();
        for (Map.Entry<String, Integer> entry : sorted) {
            JsonObject member = new JsonObject();
            member.addProperty("empName", entry.getKey());
            member.addProperty("signCount", entry.getValue());
            rank.add(member);
        }
        return ok(rank);
    }

    // ------------------------------ helpers ------------------------------

    /** Runs the handler for the user of the request's access_token, or answers an ended session. */
    private static Reply withUser(Request request, Store store, Housekeeper.UserHandler handler) throws Exception {
        return Housekeeper.withUser(request, store, fail(9001, "登录已失效"), handler);
    }

    /** One page (current from 1, rowCount -1 for all) as {current, rowCount, total, rows}. */
    private static JsonObject page(List<JsonObject> all, Request request) {
        int current = number(request.param("current"), 1);
        int rowCount = number(request.param("rowCount"), -1);
        JsonObject page = new JsonObject();
        page.addProperty("current", current);
        page.addProperty("rowCount", rowCount);
        page.addProperty("total", all.size());
        page.add("rows", Store.array(rowCount < 0 ? all : Request.page(all, current, rowCount)));
        return page;
    }

    private static String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
        return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
