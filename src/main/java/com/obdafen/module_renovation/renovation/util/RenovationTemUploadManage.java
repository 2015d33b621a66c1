/*
 * Keeps staging-area entries that have not been uploaded yet as one JSON string, stored through
 * SPUtils under TEM_KEY. Entries are grouped by the pair workCode plus decoratePollingId, and each
 * group holds its own list of entries. Every reading or changing method loads the whole string,
 * parses it with GsonUtil, works on the list in memory and, when changing it, writes the whole
 * list back. The static cleaData writes an empty string, which every other method reads as nothing
 * staged.
 */
package com.obdafen.module_renovation.renovation.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.GsonUtil;
import com.obdafen.commonlib.utils.SPUtils;
import com.obdafen.module_renovation.renovation.bean.RenovationTemUploadParamsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来处理暂存区本地缓存 用来接收暂存区未上传数据
 */

public class RenovationTemUploadManage {

    /**
     * Preference key whose value is a JSON array of groups; an empty string means nothing is
     * staged, and each method then returns early or starts a new list.
     */
    public static final String TEM_KEY = "renovationTemUploadData";

    /**
     * 根据workcode和巡检id获得对应的暂存区数据
     * @param context
     * @param workCode
     * @param decoratePollingId
     * @return
     */
    public List<RenovationTemUploadParamsBean.RenovationTempBean> getTemData(Context context, String workCode, String decoratePollingId) {
        // Returned when nothing is stored or no group matches, so in those cases the caller gets
        // an empty list rather than null.
        List<RenovationTemUploadParamsBean.RenovationTempBean> temDatas = new ArrayList<>();
        String json = SPUtils.get(context, TEM_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return temDatas;
        }
        List<RenovationTemUploadParamsBean> beans = GsonUtil.fromJsonList(json, RenovationTemUploadParamsBean.class);
        for (RenovationTemUploadParamsBean bean : beans) {
            // The stored workCode and decoratePollingId are dereferenced, so they must be
            // non-null; the first matching group's own list is returned.
            if (bean.workCode.equals(workCode) && bean.decoratePollingId.equals(decoratePollingId)) {
               return bean.datas;
            }
        }
        return temDatas;
    }

    /**
     * 添加暂存区一条数据
     * @param context
     * @param workCode
     * @param bean
     */
    public void addTempUploadData(Context context, String workCode, RenovationTemUploadParamsBean.RenovationTempBean bean, String decoratePollingId) {
        String json = SPUtils.get(context, TEM_KEY, "");
        // With nothing stored, a one-group list is built and saved; the else branch merges the
        // entry into the existing groups instead.
        if (TextUtils.isEmpty(json)) {
            List<RenovationTemUploadParamsBean> beans = new ArrayList<>();
            RenovationTemUploadParamsBean uploadBean = new RenovationTemUploadParamsBean();
            uploadBean.workCode = workCode;
            uploadBean.decoratePollingId = decoratePollingId;
            uploadBean.addBean(bean);
            beans.add(uploadBean);
            SPUtils.put(context, TEM_KEY, GsonUtil.toJson(beans));
        } else {
            List<RenovationTemUploadParamsBean> beans = GsonUtil.fromJsonList(json, RenovationTemUploadParamsBean.class);
            boolean groupFound = false;
            // The break stops at the first group whose pair matches, so only that group receives
            // the entry.
            for (RenovationTemUploadParamsBean uploadBean : beans) {
                if (uploadBean.workCode.equals(workCode) && uploadBean.decoratePollingId.equals(decoratePollingId)) {
                    uploadBean.addBean(bean);
                    groupFound = true;
                    break;
                }
            }
            // A pair seen for the first time gets a new group appended after the existing ones.
            if (!groupFound) {
                RenovationTemUploadParamsBean uploadBean = new RenovationTemUploadParamsBean();
                uploadBean.workCode = workCode;
                uploadBean.decoratePollingId = decoratePollingId;
                uploadBean.addBean(bean);
                beans.add(uploadBean);
            }
            // The full list is serialized and stored again even though only one group changed.
            SPUtils.put(context, TEM_KEY, GsonUtil.toJson(beans));
        }
    }

    /**
     * 删除暂存区中对应pollingTime的一条数据
     * @param context
     * @param workCode
     * @param pollingTime
     */
    public void removeUploadData(Context context, String workCode, String decoratePollingId, String pollingTime) {
        String json = SPUtils.get(context, TEM_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<RenovationTemUploadParamsBean> beans = GsonUtil.fromJsonList(json, RenovationTemUploadParamsBean.class);
        for (RenovationTemUploadParamsBean bean : beans) {
            if (bean.workCode.equals(workCode) && bean.decoratePollingId.equals(decoratePollingId)) {
                // Entries are matched on pollingTime, which must be non-null in the stored data;
                // only the first equal entry is removed.
                for (int i = 0; i < bean.datas.size(); i++) {
                    if (bean.datas.get(i).pollingTime.equals(pollingTime)) {
                        bean.datas.remove(i);
                        break;
                    }
                }
                break;
            }
        }
        // The list is written back even when no group or entry matched.
        SPUtils.put(context, TEM_KEY, GsonUtil.toJson(beans));
    }

    /**
     * 根据workcode和巡检id删除未上传的所有数据
     * @param context
     * @param workCode
     */
    public void removeAllUploadData(Context context, String workCode, String decoratePollingId) {
        String json = SPUtils.get(context, TEM_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Matching groups are dropped from the parsed list by index, and the remaining groups are
        // then saved.
        List<RenovationTemUploadParamsBean> beans = GsonUtil.fromJsonList(json, RenovationTemUploadParamsBean.class);
        for (int i = 0; i < beans.size(); i++) {
            RenovationTemUploadParamsBean bean = beans.get(i);
            if (bean.workCode.equals(workCode) && bean.decoratePollingId.equals(decoratePollingId)) {
                beans.remove(i);
            }
        }
        SPUtils.put(context, TEM_KEY, GsonUtil.toJson(beans));
    }

    /**
     * Static and uses the application context, so it can be called without an instance or an
     * Activity.
     */
    public static void cleaData(){
        SPUtils.put(MainApplication.get(), TEM_KEY, "");
    }

}
