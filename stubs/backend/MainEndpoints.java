// Stand-in backend (for the app's servers): what the main screen fetches after login.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Stand-in backend, what the app fetches after login to fill the main screen and its tabs
 * (estate and commonlib NetWorkWrapper): the newest version, the project's pictures, the role's
 * menus, the project's doors, the user, the account's roles and projects, the face check.
 * Data: "versions" [UpdateVo], "pictureConfigs" [{projectCode, config}], "menus" [{projectCode,
 * roleCode, id, list}], "doors" [{projectCode, ...door}], the accounts of LoginEndpoints.
 */
public final class MainEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.post("/ssh/version/getNewestVersion", this::newestVersion);
        routes.get("/ssh/v1/appBusiness/getPictureConfig/{projectCode}/{type}", this::pictureConfig);
        routes.get("/ssh/v1/wyBusiness/getMenus/{projectCode}/{roleCode}/{user}", this::menus);
        routes.post("/ssh/openDoor/getDoorByStaff", this::doorsOfStaff);
        routes.get("/ssh/v1/wyBase/wyUser/{user}", this::user);
        routes.post("/ssh/v1/wyBase/getAccountRoles", this::accountRoles);
        routes.post("/ssh/v1/wyBase/updateAccountRole", this::chooseRole);
        routes.get("/ssh/v1/wyBase/getProjectByWorkCode/{workCode}/{token}", this::projects);
        routes.post("/ssh/HWAI/is_collect_face", this::faceCollected);
    }

    private Reply newestVersion(Request request, Store store) {
        JsonObject version = store.find("versions", "type", request.param("type"));
        return version == null ? Reply.fail(LoginEndpoints.REFUSED, "没有该类型的版本") : Reply.ok(version);
    }

    private Reply pictureConfig(Request request, Store store) {
        JsonObject found = store.find("pictureConfigs", "projectCode", request.var("projectCode"));
        JsonObject result = new JsonObject();
        result.add("config", found == null ? null : found.get("config"));
        return Reply.ok(result);
    }

    /** The menus of the project for the role; none stored gives an empty list. */
    private Reply menus(Request request, Store store) {
        JsonObject menus = store.find("menus", "projectCode", request.var("projectCode"), "roleCode", request.var("roleCode"));
        if (menus != null) {
            return Reply.ok(menus);
        }
        JsonObject none = new JsonObject();
        none.add("list", new JsonArray());
        return Reply.ok(none);
    }

    /** The request is signed with MD5("userName=..&phone=..&projectCode=..&time=.."). */
    private Reply doorsOfStaff(Request request, Store store) throws Exception {
        String projectCode = request.param("projectCode");
        String signed = "userName=" + request.param("userName") + "&phone=" + request.param("phone")
                + "&projectCode=" + projectCode + "&time=" + request.param("time");
        byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, digest)).equalsIgnoreCase(request.param("sign"))) {
            return Reply.fail(LoginEndpoints.REFUSED, "签名错误");
        }
        JsonObject result = new JsonObject();
        result.addProperty("projectCode", projectCode);
        result.add("doorList", store.rows("doors", "projectCode", projectCode));
        return Reply.ok(result);
    }

    /** The user of a session token, or of a work code. */
    private Reply user(Request request, Store store) {
        String user = request.var("user");
        JsonObject account = LoginEndpoints.account(store, user);
        if (account == null) {
            account = store.find("accounts", "workCode", user);
        }
        return account == null ? LoginEndpoints.sessionEnded() : Reply.ok(account.get("profile"));
    }

    private Reply accountRoles(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(request, store);
        JsonArray roles = new JsonArray();
        for (JsonElement role : account.getAsJsonArray("roles")) {
            if (request.param("projectCode").equals(Store.text(role, "projectCode"))) {
                roles.add(role);
            }
        }
        JsonObject result = new JsonObject();
        result.add("roles", roles);
        return Reply.ok(result);
    }

    /** Makes the role the account's current one and answers the User as it now is. */
    private Reply chooseRole(Request request, Store store) {
        String token = request.param("token");
        JsonObject account = LoginEndpoints.signedIn(store, token);
        for (JsonElement role : account.getAsJsonArray("roles")) {
            if (request.param("roleId").equals(Store.text(role, "id"))) {
                JsonObject wyRole = new JsonObject();
                wyRole.addProperty("code", Store.text(role, "roleCode"));
                wyRole.addProperty("name", Store.text(role, "roleName"));
                account.getAsJsonObject("profile").getAsJsonObject("wyUser").getAsJsonObject("wyAccount")
                        .add("wyRole", wyRole);
                return Reply.ok(LoginEndpoints.profile(account, token));
            }
        }
        return Reply.fail(LoginEndpoints.REFUSED, "没有该角色");
    }

    private Reply projects(Request request, Store store) {
        JsonObject account = LoginEndpoints.signedIn(store, request.var("token"));
        JsonObject result = new JsonObject();
        result.add("projectList", Store.at(account, "profile.projectList"));
        return Reply.ok(result);
    }

    /** Whether the person with this identity number has a face on record. */
    private Reply faceCollected(Request request, Store store) {
        JsonObject account = store.find("accounts", "profile.wyUser.identity", request.param("identity"));
        String face = account == null ? null : Store.text(account, "profile.wyUser.faceUrl");
        return Reply.ok(Map.of("isCollectFace", face != null && !face.isEmpty()));
    }
}
