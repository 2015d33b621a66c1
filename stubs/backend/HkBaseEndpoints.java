// Stand-in backend (for the app's servers): the housekeeper's shared upload endpoints.
package backend;

import static backend.Housekeeper.fail;
import static backend.Housekeeper.ok;
import static backend.Request.isEmpty;
import static backend.Request.orEmpty;

import com.google.gson.JsonObject;

/**
 * Stand-in backend, the housekeeper's shared jobs: the patrol sign-ins and records kept on the
 * device and uploaded later (DealPatrolSubmitServiceV2, POST gj/patrol/submit), and the room-check
 * submissions kept likewise (CheckRoomUploadActivity, POST gj/checkRoom/submit). An upload needs the
 * access_token the housekeeper sends with every request; it is stored under "hkPatrolSubmits" once
 * (by its id), and answered in the housekeeper's own form {code, msg, success, result}.
 */
public final class HkBaseEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.post("/gj/patrol/submit", this::patrolSubmit);
        routes.post("/gj/checkRoom/submit", this::checkRoomSubmit);
    }

    /** A room-check submission: every field as sent, under "hkCheckRoomSubmits", once by its id. */
    private Reply checkRoomSubmit(Request request, Store store) {
        if (isEmpty(request.param("access_token"))) {
            return fail(9001, "登录已失效");
        }
        String id = request.param("idAddSubmitType");
        if (isEmpty(id) || isEmpty(request.param("roomId"))) {
            return fail(1, "提交内容不完整");
        }
        if (store.find("hkCheckRoomSubmits", "idAddSubmitType", id) == null) {
            JsonObject record = new JsonObject();
            for (String pair : request.body().split("&")) {
                String name = java.net.URLDecoder.decode(pair.split("=", 2)[0], java.nio.charset.StandardCharsets.UTF_8);
                if (!name.isEmpty() && !"access_token".equals(name)) {
                    record.addProperty(name, request.param(name));
                }
            }
            store.list("hkCheckRoomSubmits").add(record);
        }
        return ok(id);
    }

    private Reply patrolSubmit(Request request, Store store) {
        if (isEmpty(request.param("access_token"))) {
            return fail(9001, "登录已失效");
        }
        String id = request.param("id");
        if (isEmpty(id) || isEmpty(request.param("userId"))) {
            return fail(1, "提交内容不完整");
        }
        if (store.find("hkPatrolSubmits", "id", id) == null) {
            JsonObject record = new JsonObject();
            for (String name : new String[]{"id", "submitType", "taskId", "pointId", "pointName", "lineName",
                    "planDate", "time", "submitTime", "status", "result", "content", "position", "creator",
                    "useTime", "pointSvg", "isBlueTooth", "imgIds", "userId", "projectId"}) {
                record.addProperty(name, orEmpty(request.param(name)));
            }
            store.list("hkPatrolSubmits").add(record);
        }
        return ok(id);
    }
}
