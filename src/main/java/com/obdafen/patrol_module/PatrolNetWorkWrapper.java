/*
 * Builds form parameters for each patrol request and posts them through HttpUtils to a relative
 * endpoint, passing the given HttpHandler for the typed result. Every call sends the session
 * token, and some optional text arguments are left out when empty.
 */
package com.obdafen.patrol_module;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.patrol_module.bean.ProgressInfoVo;
import com.obdafen.patrol_module.bean.ProgressRecordVo;
import com.obdafen.patrol_module.bean.SecurityPointVo;

public class PatrolNetWorkWrapper {

    public static void getSecurityPoint(String token, String patrolCode, String date, String keyword, HttpHandler<SecurityPointVo> httpHandler) {

        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("patrolCode", patrolCode);
        // An empty date or keyword is omitted rather than sent blank; the keyword is sent under
        // the nickname field.
        if(!StringUtils.isEmpty(date)){
            httpParams.add("date", date);
        }
        if(!StringUtils.isEmpty(keyword)) {
            httpParams.add("nickname", keyword);
        }
        HttpUtils.post("v1/wyBusiness/patrol/collectNodes", httpParams, httpHandler);
    }

    //巡查进度
    public static void getProgressList(String token, String patrolCode, String keyword, String page, HttpHandler<ProgressVo> httpHandler) {

        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("patrolCode", patrolCode);
        // The keyword argument is sent under the per field, and both it and page are added even
        // when empty.
        httpParams.add("per", keyword);
        httpParams.add("page", page);
        HttpUtils.post("v1/wyBusiness/patrol/progress", httpParams, httpHandler);
    }

    //轨迹回放
    public static void searchRecordPlay(String token, int userId, String date, HttpHandler<ProgressRecordVo> httpHandler) {

        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        // userId is sent as its decimal string, and date is always added here, unlike in
        // getProgressInfo.
        httpParams.add("userId", String.valueOf(userId));
        httpParams.add("date", date);
        HttpUtils.post("v1/wyBusiness/patrol/trails/playback", httpParams, httpHandler);

    }

    //巡查-轨迹显示
    public static void getProgressInfo(String token, int userId, String date, HttpHandler<ProgressInfoVo> httpHandler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("userId", String.valueOf(userId));
        // Without a date, the request carries no date field at all.
        if(!StringUtils.isEmpty(date)) {
            httpParams.add("date", date);
        }
        HttpUtils.post("v1/wyBusiness/patrol/position/progress", httpParams, httpHandler);
    }
}
