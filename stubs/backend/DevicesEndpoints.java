// Stand-in backend (for the app's servers): the devices part's endpoints.
package backend;

import static backend.Request.isBlank;
import static backend.Request.isEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

/**
 * Stand-in backend, the devices part: door machines (list, detail, rename, delete and the
 * configuration of a scanned machine on the intercom host), Bluetooth doors (settings and binding
 * a device), open-door records, the video platform (cameras, live and playback URLs, the user's
 * video wall, reported snapshots and uploaded pictures), residents and their face pictures, and
 * the signed-in staff member's face.
 *
 * Data: devicesDoorMachines, devicesMachineTypes, devicesNewMachines, devicesProjects,
 * devicesBuildings, devicesDoors, devicesBleDoors, devicesDoorRecords, devicesCameras,
 * devicesRecordings (the cameras' recording plans), devicesVideoHabits, devicesVideoAbnormals,
 * devicesSnapshots, devicesResidents.
 */
public final class DevicesEndpoints implements Endpoints {

    /** The host of the door machines' own server (NetWorkWrapper's full URLs). */
    static final String INTERCOM_HOST = "intercom.example";
    /** The video platform's local time. */
    private static final ZoneOffset PLATFORM_ZONE = ZoneOffset.ofHours(8);
    private static final DateTimeFormatter ISC_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    /** Door machine type: 1 a door machine, 2 a wall machine. */
    private static final int WALL_MACHINE = 2;

    @Override
    public void register(Routes routes) {
        routes.post("/ssh/doorMachine/getByProjectCodeForWY", this::doorMachines);
        routes.get("/ssh/doorMachine/getMachineDetail/{id}", this::doorMachine);
        routes.post("/ssh/doorMachine/deleteDoorMachine", this::deleteDoorMachine);
        routes.post("/ssh/doorMachine/updateDoorMachine", this::renameDoorMachine);
        routes.post("/ssh/doorMachine/getDataByMachineId", this::scannedMachine);
        routes.post("/ssh/projectController/getProjectNameAndCity", this::projectAndCity);
        routes.post("/ssh/v1/appBusiness/getAllUnit", this::buildings);
        routes.post("/ssh/openDoor/getDoorByProjectCode", this::projectDoors);
        routes.get("/ssh/unitController/getUnitById", this::unit);
        Routes intercom = routes.host(INTERCOM_HOST);
        intercom.get("/door_machine/doorMachineType/getDoorMachineTypeByProject", this::machineTypes);
        intercom.post("/door_machine/doorMachineOn/check", this::checkDoorFree);
        intercom.post("/door_machine/doorMachineOn/addDoorMachine", this::addDoorMachine);

        routes.post("/ssh/v1/wyBusiness/bluetooth/devices", this::bleDoors);
        routes.post("/ssh/v1/wyBusiness/bluetooth/devices/data", this::bleDoor);
        routes.post("/ssh/v1/wyBusiness/bluetooth/devices/bind", this::bindBleDoor);
        routes.post("/ssh/openDoor/openDoorRecord", this::openDoorRecords);

        routes.post("/ssh/v1/wyBusiness/isc/getCameraInfo", this::cameras);
        routes.post("/ssh/v1/wyBusiness/isc/getCameraUrl", this::cameraUrl);
        routes.post("/ssh/v1/wyBusiness/isc/getCameraBackUrl", this::playback);
        routes.get("/ssh/v1/wyBusiness/getWYVideoHabit", this::videoHabit);
        routes.post("/ssh/v1/wyBusiness/setWYVideoHabit", this::saveVideoHabit);
        routes.post("/ssh/v1/wyBusiness/addVideoAbnormal", this::reportSnapshot);
        routes.post("/ssh/v1/wyBusiness/getVideoAbnormals", this::reportedSnapshots);
        routes.get("/ssh/v1/wyBusiness/iot/video/getList/{token}/{projectCode}", this::snapshots);
        routes.post("/ssh/v1/wyBusiness/iot/video/delete", this::deleteSnapshots);

        routes.post("/ssh/v1/wyBusiness/household/getUserByPhoneFuzzy", this::residentsByPhone);
        routes.post("/ssh/v1/wyBusiness/household/getUserById", this::resident);
        routes.post("/ssh/v1/wyBusiness/household/updateYZUser", this::setResidentFace);
        routes.post("/ssh/v1/wyBusiness/face/update", this::setStaffFace);
        routes.post("/ssh/v1/wyBusiness/face/delete", this::deleteStaffFace);
        routes.post("/ssh/HWAI/face_new", this::captureStaffFace);
        routes.post("/ssh/HWAI/face_update", this::captureStaffFace);
    }

    // ---- door machines ----

    /** The project's machines: the offline ones, then the online wall and door machines. */
    private Reply doorMachines(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonArray offline = new JsonArray();
        JsonArray wall = new JsonArray();
        JsonArray door = new JsonArray();
        for (JsonObject machine : store.filter("devicesDoorMachines", "projectCode", request.param("projectCode"))) {
            JsonObject device = Store.pick(machine, "id", "machineName", "projectCode", "pathId", "doorID", "isLogin");
            if (machine.get("isLogin").getAsInt() != 1) {
                offline.add(device);
            } else if (kind(store, machine) == WALL_MACHINE) {
                wall.add(device);
            } else {
                door.add(device);
            }
        }
        JsonObject result = new JsonObject();
        result.add("offlineList", offline);
        result.add("wallMachineList", wall);
        result.add("doorMachineList", door);
        return Reply.ok(result);
    }

    private static int kind(Store store, JsonObject machine) {
        JsonObject type = store.find("devicesMachineTypes", "id", Store.text(machine, "machineTypeId"));
        return type == null ? 1 : type.get("type").getAsInt();
    }

    private Reply doorMachine(Request request, Store store) {
        JsonObject machine = store.find("devicesDoorMachines", "id", request.var("id"));
        return machine == null ? Reply.fail(LoginEndpoints.REFUSED, "设备不存在") : Reply.ok(machine);
    }

    private Reply deleteDoorMachine(Request request, Store store) {
        JsonObject machine = store.find("devicesDoorMachines", "id", request.param("id"));
        if (machine == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "设备不存在");
        }
        store.list("devicesDoorMachines").remove(machine);
        return Reply.ok();
    }

    private Reply renameDoorMachine(Request request, Store store) {
        JsonObject machine = store.find("devicesDoorMachines", "id", request.param("id"));
        String name = request.param("machineName");
        if (machine == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "设备不存在");
        }
        if (isBlank(name)) {
            return Reply.fail(LoginEndpoints.REFUSED, "设备名称不能为空");
        }
        machine.addProperty("machineName", name.trim());
        return Reply.ok();
    }

    /** A machine as it announced itself (its factory name) before it is configured. */
    private Reply scannedMachine(Request request, Store store) {
        String machineId = request.param("machineId");
        JsonObject machine = store.find("devicesDoorMachines", "machineId", machineId);
        if (machine == null) {
            machine = store.find("devicesNewMachines", "machineId", machineId);
        }
        if (machine == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "未找到该设备");
        }
        JsonObject result = new JsonObject();
        result.add("machineName", machine.get("machineName"));
        return Reply.ok(result);
    }

    private Reply projectAndCity(Request request, Store store) {
        JsonObject project = store.find("devicesProjects", "projectCode", request.param("projectCode"));
        return project == null ? Reply.fail(LoginEndpoints.REFUSED, "项目不存在") : Reply.ok(project);
    }

    /** The project's buildings with their units (a bare list). */
    private Reply buildings(Request request, Store store) {
        JsonArray buildings = new JsonArray();
        for (JsonObject building : store.filter("devicesBuildings", "projectCode", request.param("projectCode"))) {
            JsonObject copy = building.deepCopy();
            copy.remove("projectCode");
            buildings.add(copy);
        }
        return Reply.ok(buildings);
    }

    private Reply projectDoors(Request request, Store store) {
        JsonObject result = new JsonObject();
        result.add("doorList", store.rows("devicesDoors", "projectCode", request.param("projectCode")));
        return Reply.ok(result);
    }

    /** A unit and the full name of its place ("1号楼1单元"). */
    private Reply unit(Request request, Store store) {
        for (JsonElement building : store.list("devicesBuildings")) {
            for (JsonElement unit : building.getAsJsonObject().getAsJsonArray("unitList")) {
                if (String.valueOf(request.param("id")).equals(Store.text(unit, "id"))) {
                    JsonObject project = store.find("devicesProjects", "projectCode", Store.text(building, "projectCode"));
                    JsonObject result = new JsonObject();
                    result.addProperty("projectName", project == null ? "" : Store.text(project, "projectName"));
                    result.addProperty("fullName", Store.text(building, "name") + Store.text(unit, "name"));
                    return Reply.ok(result);
                }
            }
        }
        return Reply.fail(LoginEndpoints.REFUSED, "单元不存在");
    }

    private Reply machineTypes(Request request, Store store) {
        JsonObject result = new JsonObject();
        result.add("typeList", store.rows("devicesMachineTypes", "projectCode", request.param("projectCode")));
        return Reply.ok(result);
    }

    /** "true" when no other machine opens the door, else "false" and why. */
    private Reply checkDoorFree(Request request, Store store) {
        for (JsonObject machine : store.filter("devicesDoorMachines", "doorID", request.param("doorID"))) {
            if (!String.valueOf(request.param("machineId")).equals(Store.text(machine, "machineId"))) {
                // "false" with the reason as the message, which the app shows
                JsonObject body = new JsonObject();
                body.addProperty("errorCode", Reply.OK);
                body.addProperty("message", "该门禁已绑定设备" + Store.text(machine, "machineName"));
                body.addProperty("state", true);
                body.addProperty("result", "false");
                return Reply.raw(body);
            }
        }
        return Reply.ok("true");
    }

    /** Stores the configured machine (or reconfigures it), online. */
    private Reply addDoorMachine(Request request, Store store) {
        String[] required = {"machineId", "machineName", "projectCode", "machineTypeId", "powerScope", "pathId", "doorID", "workCode"};
        for (String field : required) {
            if (isEmpty(request.param(field))) {
                return Reply.fail(LoginEndpoints.REFUSED, "缺少参数" + field);
            }
        }
        if (store.find("devicesMachineTypes", "id", request.param("machineTypeId")) == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "设备类型不存在");
        }
        JsonObject machine = store.find("devicesDoorMachines", "machineId", request.param("machineId"));
        if (machine == null) {
            machine = new JsonObject();
            machine.addProperty("id", store.nextId("devicesDoorMachines", "id"));
            machine.addProperty("version", "");
            store.list("devicesDoorMachines").add(machine);
        }
        request.copyTo(machine, "machineId", "mask", "ip", "dns", "machineName", "projectCode", "projectName", "city",
                "powerScope", "pathId", "unitId", "address", "doorName", "workCode", "operator", "remarks");
        machine.addProperty("machineTypeId", Integer.parseInt(request.param("machineTypeId")));
        machine.addProperty("doorID", Integer.parseInt(request.param("doorID")));
        machine.addProperty("floorId", Integer.parseInt(request.param("floorId")));
        machine.addProperty("isLogin", 1);
        store.list("devicesNewMachines").remove(store.find("devicesNewMachines", "machineId", request.param("machineId")));
        return Reply.ok();
    }

    // ---- Bluetooth doors ----

    private Reply bleDoors(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonArray rows = new JsonArray();
        for (JsonObject door : store.filter("devicesBleDoors", "projectCode", request.param("projectCode"))) {
            JsonObject row = Store.pick(door, "id", "name", "devicePath");
            row.add("deviceTyp", door.get("deviceType"));
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        result.addProperty("total", rows.size());
        return Reply.ok(result);
    }

    private Reply bleDoor(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject door = bleDoorOf(request, store);
        if (door == null || !String.valueOf(request.param("deviceType")).equals(Store.text(door, "deviceType"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "门禁不存在");
        }
        JsonObject result = new JsonObject();
        result.add("data", Store.pick(door, "deviceName", "areaIdentification", "activeTime", "areaID",
                "authorizationNumber", "section", "password", "verificationCode"));
        return Reply.ok(result);
    }

    private static JsonObject bleDoorOf(Request request, Store store) {
        return store.find("devicesBleDoors", "projectCode", request.param("projectCode"), "id", request.param("deviceId"));
    }

    /**
     * Binds the device (its MAC address) and the 24-digit password to the door. The answer is the
     * verification code the device is set up with: the first 12 hex digits of MD5(mac + door id).
     */
    private Reply bindBleDoor(Request request, Store store) throws Exception {
        LoginEndpoints.signedIn(request, store);
        JsonObject door = bleDoorOf(request, store);
        String mac = request.param("mac");
        String password = request.param("passWord");
        if (door == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "门禁不存在");
        }
        if (mac == null || !mac.matches("[0-9A-Fa-f]{12}")) {
            return Reply.fail(LoginEndpoints.REFUSED, "设备地址有误");
        }
        if (password == null || !password.matches("\\d{24}")) {
            return Reply.fail(LoginEndpoints.REFUSED, "密码须为24位数字");
        }
        for (JsonObject other : store.filter("devicesBleDoors", "mac", mac.toUpperCase())) {
            if (other != door) {
                return Reply.fail(LoginEndpoints.REFUSED, "该设备已绑定" + Store.text(other, "name"));
            }
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest((mac.toUpperCase() + Store.text(door, "id")).getBytes(StandardCharsets.UTF_8));
        String code = String.format("%032X", new BigInteger(1, digest)).substring(0, 12);
        door.addProperty("mac", mac.toUpperCase());
        door.addProperty("password", password);
        door.addProperty("verificationCode", code);
        return Reply.ok(code);
    }

    /** Keeps each record of the "openRecords" array. */
    private Reply openDoorRecords(Request request, Store store) {
        JsonElement records;
        try {
            records = JsonParser.parseString(String.valueOf(request.param("openRecords")));
        } catch (RuntimeException e) {
            return Reply.fail(LoginEndpoints.REFUSED, "开门记录格式有误");
        }
        if (!records.isJsonArray()) {
            return Reply.fail(LoginEndpoints.REFUSED, "开门记录格式有误");
        }
        for (JsonElement record : records.getAsJsonArray()) {
            if (Store.text(record, "doorId") == null || Store.text(record, "openTime") == null) {
                return Reply.fail(LoginEndpoints.REFUSED, "开门记录缺少门禁或时间");
            }
        }
        records.getAsJsonArray().forEach(store.list("devicesDoorRecords")::add);
        return Reply.ok();
    }

    // ---- video ----

    private Reply cameras(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject result = new JsonObject();
        result.add("list", store.rows("devicesCameras", "projectCode", request.param("projectCode")));
        return Reply.ok(result);
    }

    private static String liveUrl(String indexCode, String streamType) {
        return "rtsp://isc.example:554/openUrl/" + indexCode + "?streamType=" + streamType;
    }

    /** The live stream of a camera that is online; stream type 0 main (high), 1 sub. */
    private Reply cameraUrl(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject camera = store.find("devicesCameras", "index_code", request.param("indexCode"));
        if (camera == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "监控点不存在");
        }
        if (camera.get("cam_status").getAsInt() != 1) {
            return Reply.fail(LoginEndpoints.REFUSED, "监控点不在线");
        }
        String streamType = request.param("streamType") == null ? "0" : request.param("streamType");
        JsonObject result = new JsonObject();
        result.addProperty("url", liveUrl(camera.get("index_code").getAsString(), streamType));
        return Reply.ok(result);
    }

    /**
     * The camera's recordings within the range, in time order, and the playback URL. A camera
     * records by its plan (devicesRecordings): every day from "from" to "to" (local time of the
     * platform, +08:00), from the day "since" when the plan has one; nothing after now is recorded
     * yet. Each segment's size is its seconds at 256 KB a second.
     */
    private Reply playback(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        String indexCode = request.param("indexCode");
        if (store.find("devicesCameras", "index_code", indexCode) == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "监控点不存在");
        }
        OffsetDateTime begin;
        OffsetDateTime end;
        try {
            begin = OffsetDateTime.parse(request.param("beginTime"));
            end = OffsetDateTime.parse(request.param("endTime"));
        } catch (DateTimeParseException | NullPointerException e) {
            return Reply.fail(LoginEndpoints.REFUSED, "时间格式有误");
        }
        OffsetDateTime now = OffsetDateTime.now(PLATFORM_ZONE);
        if (end.isAfter(now)) {
            end = now;
        }
        JsonArray dataList = new JsonArray();
        for (JsonObject plan : store.filter("devicesRecordings", "index_code", indexCode)) {
            LocalTime from = LocalTime.parse(Store.text(plan, "from"));
            LocalTime to = LocalTime.parse(Store.text(plan, "to"));
            LocalDate since = plan.has("since") ? LocalDate.parse(Store.text(plan, "since")) : LocalDate.MIN;
            for (LocalDate day = begin.atZoneSameInstant(PLATFORM_ZONE).toLocalDate();
                 !day.isAfter(end.atZoneSameInstant(PLATFORM_ZONE).toLocalDate()); day = day.plusDays(1)) {
                OffsetDateTime segmentFrom = latest(day.atTime(from).atOffset(PLATFORM_ZONE), begin);
                OffsetDateTime segmentTo = earliest(day.atTime(to).atOffset(PLATFORM_ZONE), end);
                if (!day.isBefore(since) && segmentFrom.isBefore(segmentTo)) {
                    JsonObject segment = new JsonObject();
                    segment.addProperty("beginTime", segmentFrom.atZoneSameInstant(PLATFORM_ZONE).format(ISC_TIME));
                    segment.addProperty("endTime", segmentTo.atZoneSameInstant(PLATFORM_ZONE).format(ISC_TIME));
                    segment.addProperty("size", Duration.between(segmentFrom, segmentTo).getSeconds() * 256 * 1024);
                    dataList.add(segment);
                }
            }
        }
        JsonObject map = new JsonObject();
        map.addProperty("url", "rtsp://isc.example:554/playback/" + indexCode);
        map.add("dataList", dataList);
        JsonObject result = new JsonObject();
        result.add("map", map);
        return Reply.ok(result);
    }

    private static OffsetDateTime latest(OffsetDateTime a, OffsetDateTime b) {
        return a.isAfter(b) ? a : b;
    }

    private static OffsetDateTime earliest(OffsetDateTime a, OffsetDateTime b) {
        return a.isBefore(b) ? a : b;
    }

    private static JsonObject habitOf(Store store, String workCode, String projectCode) {
        return store.find("devicesVideoHabits", "workCode", workCode, "projectCode", projectCode);
    }

    /** The user's video wall, each view with its camera's live URL; none saved answers nothing. */
    private Reply videoHabit(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        JsonObject habit = habitOf(store, Store.text(account, "workCode"), request.param("projectCode"));
        if (habit == null) {
            return Reply.ok();
        }
        JsonArray data = new JsonArray();
        for (String indexCode : Store.text(habit, "indexCodes").split(",")) {
            JsonObject camera = store.find("devicesCameras", "index_code", indexCode);
            JsonObject view = new JsonObject();
            view.addProperty("index_code", camera == null ? "" : indexCode);
            view.addProperty("name", camera == null ? "" : Store.text(camera, "name"));
            view.addProperty("url", camera == null || camera.get("cam_status").getAsInt() != 1 ? "" : liveUrl(indexCode, "0"));
            data.add(view);
        }
        JsonObject result = new JsonObject();
        result.add("videoHabit", habit);
        result.add("data", data);
        return Reply.ok(result);
    }

    private Reply saveVideoHabit(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        String indexCodes = request.param("indexCodes");
        int playNumber;
        int videoIndexNumber;
        try {
            playNumber = Integer.parseInt(request.param("playNumber"));
            videoIndexNumber = Integer.parseInt(request.param("videoIndexNumber"));
        } catch (NumberFormatException e) {
            return Reply.fail(LoginEndpoints.REFUSED, "参数有误");
        }
        if (indexCodes == null || indexCodes.split(",").length != 4 || (playNumber != 1 && playNumber != 4)
                || videoIndexNumber < 0 || videoIndexNumber > 3) {
            return Reply.fail(LoginEndpoints.REFUSED, "参数有误");
        }
        String workCode = Store.text(account, "workCode");
        JsonObject habit = habitOf(store, workCode, request.param("projectCode"));
        if (habit == null) {
            habit = new JsonObject();
            habit.addProperty("workCode", workCode);
            habit.addProperty("projectCode", request.param("projectCode"));
            store.list("devicesVideoHabits").add(habit);
        }
        habit.addProperty("indexCodes", indexCodes);
        habit.addProperty("playNumber", playNumber);
        habit.addProperty("videoIndexNumber", videoIndexNumber);
        return Reply.ok();
    }

    /** A snapshot of a camera reported with its record type (1-4), post (1-4) and remark. */
    private Reply reportSnapshot(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        String context = request.param("context");
        String picture = request.param("avater");
        int type;
        int professional;
        try {
            type = Integer.parseInt(request.param("a_type"));
            professional = Integer.parseInt(request.param("professional"));
        } catch (NumberFormatException e) {
            return Reply.fail(LoginEndpoints.REFUSED, "参数有误");
        }
        if (isBlank(context) || type < 1 || type > 4 || professional < 1 || professional > 4) {
            return Reply.fail(LoginEndpoints.REFUSED, "参数有误");
        }
        if (picture == null || !picture.startsWith("data:img/jpg;base64,")) {
            return Reply.fail(LoginEndpoints.REFUSED, "图片格式有误");
        }
        JsonObject camera = store.find("devicesCameras", "index_code", request.param("uuid"));
        JsonArray reports = store.list("devicesVideoAbnormals");
        JsonObject report = new JsonObject();
        report.addProperty("id", store.nextId("devicesVideoAbnormals", "id"));
        report.addProperty("projectCode", request.param("projectCode"));
        report.addProperty("a_type", String.valueOf(type));
        report.addProperty("professional", professional);
        report.addProperty("context", context);
        report.addProperty("staff_name", Store.text(account, "profile.wyUser.name"));
        report.addProperty("camera_info_name", camera == null ? "" : Store.text(camera, "name"));
        report.addProperty("created_at", OffsetDateTime.now().toLocalDateTime().withNano(0).toString().replace('T', ' '));
        report.addProperty("avater_url", "https://isc.example/snapshots/" + reports.size() + ".jpg");
        report.addProperty("status", Integer.parseInt(String.valueOf(request.param("PostStatus"))));
        reports.add(report);
        return Reply.ok(report);
    }

    /** The project's reports, newest first, a page at a time (pages from 1). */
    private Reply reportedSnapshots(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        List<JsonObject> reports = store.filter("devicesVideoAbnormals", "projectCode", request.param("projectCode"));
        reports.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        JsonObject result = new JsonObject();
        result.add("data", Store.array(request.page(reports)));
        return Reply.ok(result);
    }

    private Reply snapshots(Request request, Store store) {
        LoginEndpoints.signedIn(store, request.var("token"));
        JsonObject result = new JsonObject();
        result.add("rows", store.rows("devicesSnapshots", "projectCode", request.var("projectCode")));
        return Reply.ok(result);
    }

    /** Deletes the pictures of the ids ("12,15,"). */
    private Reply deleteSnapshots(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        for (String id : String.valueOf(request.param("imageId")).split(",")) {
            JsonObject snapshot = store.find("devicesSnapshots", "id", id.trim());
            if (snapshot != null) {
                store.list("devicesSnapshots").remove(snapshot);
            }
        }
        return Reply.ok();
    }

    // ---- residents and faces ----

    private Reply residentsByPhone(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        String phone = String.valueOf(request.param("phone"));
        JsonArray list = new JsonArray();
        for (JsonObject resident : store.filter("devicesResidents", "projectCode", request.param("projectCode"))) {
            if (!phone.isEmpty() && String.valueOf(Store.text(resident, "telephone")).contains(phone)) {
                list.add(Store.pick(resident, "id", "name", "telephone"));
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return Reply.ok(result);
    }

    private static JsonObject residentOf(Request request, Store store) {
        return store.find("devicesResidents", "projectCode", request.param("projectCode"), "id", request.param("userId"));
    }

    private Reply resident(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject resident = residentOf(request, store);
        if (resident == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "住户不存在");
        }
        JsonObject user = resident.deepCopy();
        user.remove("roomList");
        user.remove("projectCode");
        JsonObject result = new JsonObject();
        result.add("user", user);
        result.add("roomList", resident.get("roomList"));
        return Reply.ok(result);
    }

    private Reply setResidentFace(Request request, Store store) {
        LoginEndpoints.signedIn(request, store);
        JsonObject resident = residentOf(request, store);
        String faceUrl = request.param("faceUrl");
        if (resident == null) {
            return Reply.fail(LoginEndpoints.REFUSED, "住户不存在");
        }
        if (faceUrl == null || !faceUrl.startsWith("http")) {
            return Reply.fail(LoginEndpoints.REFUSED, "人脸图片地址有误");
        }
        resident.addProperty("faceUrl", faceUrl);
        return Reply.ok();
    }

    /** Sets the signed-in staff member's face picture (their profile's faceUrl). */
    private Reply setStaffFace(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        String faceUrl = request.param("faceUrl");
        if (faceUrl == null || !faceUrl.startsWith("http")) {
            return Reply.fail(LoginEndpoints.REFUSED, "人脸图片地址有误");
        }
        Store.at(account, "profile.wyUser").getAsJsonObject().addProperty("faceUrl", faceUrl);
        return Reply.ok();
    }

    /** The face picture taken by the face capture becomes the staff member's face. */
    private Reply captureStaffFace(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        if (request.files().isEmpty()) {
            return Reply.fail(LoginEndpoints.REFUSED, "没有收到人脸图片");
        }
        Request.Upload face = request.files().get(0);
        String faceUrl = request.fileUrl(store.keep(face), face.fileName);
        Store.at(account, "profile.wyUser").getAsJsonObject().addProperty("faceUrl", faceUrl);
        return Reply.ok();
    }

    private Reply deleteStaffFace(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        JsonObject wyUser = Store.at(account, "profile.wyUser").getAsJsonObject();
        String faceUrl = Store.text(wyUser, "faceUrl");
        if (isEmpty(faceUrl)) {
            return Reply.fail(LoginEndpoints.REFUSED, "尚未录入人脸");
        }
        wyUser.addProperty("faceUrl", "");
        return Reply.ok();
    }
}
