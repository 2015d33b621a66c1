package com.dornemex.re.housekeeper.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the housekeeper's entities: every one travels in intents as a Serializable, and every
 * classic API answer carries a {@link ResultEntity} (success, code, msg and an optional data text).
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The envelope of a classic API answer: success "true"/"false", code "1" on success, msg, and
     * data when the answer's data is a plain value.
     */
    public static class ResultEntity extends BaseEntity {
        private static final long serialVersionUID = 1L;

        public String success = "";
        public String code = "";
        public String msg = "";
        public String data = "";

        public static ResultEntity parse(JSONObject json) throws JSONException {
            ResultEntity entity = new ResultEntity();
            if (json.has("success")) {
                entity.success = json.getString("success");
            }
            if (json.has("code")) {
                entity.code = json.getString("code");
            }
            if (json.has("msg")) {
                entity.msg = json.getString("msg");
            }
            if (json.has("data") && !(json.get("data") instanceof JSONObject)
                    && !(json.get("data") instanceof org.json.JSONArray) && !json.isNull("data")) {
                entity.data = json.getString("data");
            }
            return entity;
        }
    }
}
