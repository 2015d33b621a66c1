/*
 * Holds a list of ListBean records. Each record is a flat set of typed properties behind getters
 * and setters, plus a public isChecked flag for marking it selected. No method computes anything:
 * every accessor reads or writes exactly one field. ListBean is a static nested class, so records
 * can be built without an IscBean.
 */
package com.obdafen.estate.net.bean.vo;

import java.util.List;

/**
 * Unlike most holders in this package, neither this class nor ListBean implements Serializable.
 */
public class IscBean {


    /**
     * Null until setList is called. getList returns the same list object, so changes made through
     * it show up here.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Accessor names keep the underscores of the field names, for example getCam_status rather
     * than getCamStatus. Code that looks up properties by accessor name must use these exact
     * spellings.
     */
    public static class ListBean {

        /**
         * Both timestamps are kept as plain strings. No parsing, validation or ordering happens in
         * this class.
         */
        private String created_at;
        private String updated_at;
        /**
         * The int fields id, cam_status, region_id, video_type, camera_type, sequence and
         * video_grouping_id default to 0. An unset value cannot be told apart from a real 0.
         */
        private int id;
        /**
         * Typed as Object rather than a concrete type, so callers must check for null and the
         * runtime type before casting. The same holds for device_id, intel_type, smart_type,
         * stream_type, sub_unit_id, cam_in_dev, camera_id and url.
         */
        private Object code;
        private String name;
        private String index_code;
        private int cam_status;
        private Object device_id;
        private String vis_device_id;
        private String item_code;
        private String item_name;
        private int region_id;
        private int video_type;
        private int camera_type;
        private Object intel_type;
        private Object smart_type;
        private Object stream_type;
        private Object sub_unit_id;
        private Object cam_in_dev;
        /**
         * vis_url is a String, while the similar url field further down is an Object.
         */
        private String vis_url;
        private int sequence;
        private String channel_id;
        private Object camera_id;
        private int video_grouping_id;
        /**
         * Defaults to false. Its getter uses the boolean is-prefix: isExist_status.
         */
        private boolean exist_status;
        private Object url;
        /**
         * The only public field, so it can be written directly or through setChecked. Both paths
         * change the same value.
         */
        public boolean isChecked;

        /**
         * The method and the field share the name isChecked. Java keeps methods and fields in
         * separate namespaces, so both names resolve.
         */
        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Returns void, so it cannot be chained the way the event classes' setters can.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public int getCam_status() {
            return cam_status;
        }

        public void setCam_status(int cam_status) {
            this.cam_status = cam_status;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        /**
         * Returns the raw Object. A caller wanting text must check for null and the type before
         * converting it.
         */
        public Object getUrl() {
            return url;
        }

        public void setUrl(Object url) {
            this.url = url;
        }

        public Object getSmart_type() {
            return smart_type;
        }

        public void setSmart_type(Object smart_type) {
            this.smart_type = smart_type;
        }

        public Object getDevice_id() {
            return device_id;
        }

        public void setDevice_id(Object device_id) {
            this.device_id = device_id;
        }

        public String getVis_device_id() {
            return vis_device_id;
        }

        public void setVis_device_id(String vis_device_id) {
            this.vis_device_id = vis_device_id;
        }

        public boolean isExist_status() {
            return exist_status;
        }

        public void setExist_status(boolean exist_status) {
            this.exist_status = exist_status;
        }

        /**
         * Returns Object, whereas index_code and item_code come back as String.
         */
        public Object getCode() {
            return code;
        }

        public void setCode(Object code) {
            this.code = code;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getVideo_grouping_id() {
            return video_grouping_id;
        }

        public void setVideo_grouping_id(int video_grouping_id) {
            this.video_grouping_id = video_grouping_id;
        }

        public int getRegion_id() {
            return region_id;
        }

        public void setRegion_id(int region_id) {
            this.region_id = region_id;
        }

        public Object getStream_type() {
            return stream_type;
        }

        public void setStream_type(Object stream_type) {
            this.stream_type = stream_type;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public Object getCam_in_dev() {
            return cam_in_dev;
        }

        public void setCam_in_dev(Object cam_in_dev) {
            this.cam_in_dev = cam_in_dev;
        }

        public Object getIntel_type() {
            return intel_type;
        }

        public void setIntel_type(Object intel_type) {
            this.intel_type = intel_type;
        }

        /**
         * Returns 0 when sequence was never set.
         */
        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int getCamera_type() {
            return camera_type;
        }

        public void setCamera_type(int camera_type) {
            this.camera_type = camera_type;
        }

        public int getVideo_type() {
            return video_type;
        }

        public void setVideo_type(int video_type) {
            this.video_type = video_type;
        }

        public String getIndex_code() {
            return index_code;
        }

        public void setIndex_code(String index_code) {
            this.index_code = index_code;
        }

        public Object getSub_unit_id() {
            return sub_unit_id;
        }

        public void setSub_unit_id(Object sub_unit_id) {
            this.sub_unit_id = sub_unit_id;
        }

        public String getVis_url() {
            return vis_url;
        }

        public void setVis_url(String vis_url) {
            this.vis_url = vis_url;
        }

        public String getItem_code() {
            return item_code;
        }

        public void setItem_code(String item_code) {
            this.item_code = item_code;
        }

        public Object getCamera_id() {
            return camera_id;
        }

        public void setCamera_id(Object camera_id) {
            this.camera_id = camera_id;
        }
    }

}
