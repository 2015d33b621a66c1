package com.dornemex.re.housekeeper.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The newest app version the server offers: version, the lowest version still allowed
 * (minVersion), release notes and where to download it.
 */
public class AppVersionEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public BaseEntity.ResultEntity resultEntity = new BaseEntity.ResultEntity();
    public String version = "";
    public String minVersion = "";
    public String description = "";
    public String downloadUrl = "";

    public static AppVersionEntity parse(JSONObject json) throws JSONException {
        AppVersionEntity entity = new AppVersionEntity();
        entity.resultEntity = BaseEntity.ResultEntity.parse(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            entity.version = data.optString("version");
            entity.minVersion = data.optString("minVersion");
            entity.description = data.optString("description");
            entity.downloadUrl = data.optString("downloadUrl");
        }
        return entity;
    }
}
