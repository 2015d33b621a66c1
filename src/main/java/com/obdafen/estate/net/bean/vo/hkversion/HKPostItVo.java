/*
 * Holds one item record with ids, status codes, text and timestamps, plus a nested AvaterBean that
 * carries a single url. Field names keep their underscores and spellings as written, and each
 * accessor follows the field name exactly, as getVedio_plan_id does for vedio_plan_id. Every
 * setter returns void, and nothing here goes beyond storing and returning values.
 */
package com.obdafen.estate.net.bean.vo.hkversion;

public class HKPostItVo {

    private int id;
    /**
     * A string, unlike the other id fields here, which are ints; it is null until set, while the
     * ints start at 0.
     */
    private String vedio_plan_id;
    private int distinction;
    private int item_id;
    private int staff_id;
    private String context;
    private int status;
    private int a_type;
    /**
     * created_at, updated_at and comformation_time are plain strings; no parsing or ordering of
     * these times happens here.
     */
    private String created_at;
    private String updated_at;
    private int professional;
    private String comformation_time;
    /**
     * Null until set; getAvater returns the same nested object, so changing its url changes this
     * record's avater.
     */
    private AvaterBean avater;
    private int camera_info_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVedio_plan_id() {
        return vedio_plan_id;
    }

    public void setVedio_plan_id(String vedio_plan_id) {
        this.vedio_plan_id = vedio_plan_id;
    }

    public int getDistinction() {
        return distinction;
    }

    public void setDistinction(int distinction) {
        this.distinction = distinction;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public int getA_type() {
        return a_type;
    }

    public void setA_type(int a_type) {
        this.a_type = a_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getComformation_time() {
        return comformation_time;
    }

    public void setComformation_time(String comformation_time) {
        this.comformation_time = comformation_time;
    }

    public AvaterBean getAvater() {
        return avater;
    }

    public void setAvater(AvaterBean avater) {
        this.avater = avater;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getProfessional() {
        return professional;
    }

    public void setProfessional(int professional) {
        this.professional = professional;
    }

    public int getCamera_info_id() {
        return camera_info_id;
    }

    public void setCamera_info_id(int camera_info_id) {
        this.camera_info_id = camera_info_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Nested bean that holds only a url string, null until set.
     */
    public static class AvaterBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
