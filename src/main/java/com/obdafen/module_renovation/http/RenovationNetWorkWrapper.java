/*
 * Static helpers that each build an HttpParams form and post it through HttpUtils to one endpoint,
 * handing the caller's handler through unchanged for the reply. Several fill fields from
 * MainApplication, such as the project code, account id, project name or current user, so they
 * depend on that application state being set. The polling list calls page with size fixed at 10
 * and current. No state is kept between calls.
 */
package com.obdafen.module_renovation.http;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.module_renovation.http.bean.RenovationArticlesListBean;
import com.obdafen.module_renovation.http.bean.RenovationCheckListBean;
import com.obdafen.module_renovation.http.bean.RenovationPollingDescBean;
import com.obdafen.module_renovation.http.bean.RenovationReleaseDescBean;
import com.obdafen.module_renovation.http.bean.RenovationRoomBean;

public class RenovationNetWorkWrapper {


    /**
     * Posts only decorateId; the reply reaches handler as a raw String.
     */
    public static void updateDecorateStatus( String decorateId, HttpHandler<String> handler){
        HttpParams params = new HttpParams();
        params.add("decorateId",decorateId);
        HttpUtils.post("/decorate/wy/app/updateDecorateStatus", params, handler);
    }


    /**
     * pageNum is sent as given, while itemCode always comes from the current project rather than
     * from a parameter.
     */
    public static void getPollingList(String pageNum, String roomName, String decorateStatus, HttpHandler<RenovationRoomBean> handler){
        HttpParams params = new HttpParams();
        params.add("size", String.valueOf(10));
        params.add("current", pageNum);
        params.add("roomName", roomName);
        params.add("itemCode", MainApplication.get().getProjectCode());
        params.add("decorateStatus", decorateStatus);
        HttpUtils.post("decorate/wy/app/getPollingList", params, handler);
    }

    /**
     * Each argument maps to one form field; state becomes pollingStatus and time becomes
     * pollingTime.
     */
    public static void savePollingRecord(String decoratePollingId, String pollingExplain, String pollingImgUrl, String pollingPeople, String state, String time, String pollingType, HttpHandler<String> handler){
        HttpParams params = new HttpParams();
        params.add("decoratePollingId", decoratePollingId);
        params.add("pollingExplain", pollingExplain);
        params.add("pollingImgUrl", pollingImgUrl);
        params.add("pollingPeople", pollingPeople);
        params.add("pollingStatus", state);
        params.add("pollingTime", time);
        params.add("pollingType", pollingType);
        HttpUtils.post("decorate/wy/app/savePollingRecord", params, handler);
    }

    /**
     * current is converted with String.valueOf, so page 2 is sent as "2", with size fixed at 10.
     */
    public static void getPollingRecordList(String decoratePollingId, int current, HttpHandler<RenovationPollingDescBean> handler){
        HttpParams params = new HttpParams();
        params.add("size", String.valueOf(10));
        params.add("current", String.valueOf(current));
        params.add("decoratePollingId", decoratePollingId);
        HttpUtils.post("decorate/wy/app/getPollingRecordList", params, handler);
    }

    /**
     * 获取审核列表
     */
    public static void getPollingCheckList(String status, int current, String roomCode, HttpHandler<RenovationCheckListBean> handler){
        HttpParams params = new HttpParams();
        params.add("size", String.valueOf(10));
        params.add("current", String.valueOf(current));
        // roomName is always sent empty; filtering uses roomCode and spStatus, which carries
        // status.
        params.add("roomName", "");
        params.add("itemCode", MainApplication.get().getProjectCode());
        params.add("roomCode", roomCode);
        params.add("spStatus", status);
        HttpUtils.post("decorate/wy/app/getPollingCheckList", params, handler);
    }

    /**
     * This endpoint uses pageSize/currentPage instead of size/current.
     */
    public static void goodReleasePage(String signal,String status,String wpfxStatus,int current,String searchContent,HttpHandler<RenovationArticlesListBean> handler){
        // Field names here are snake_case, and searchContent is sent under the key "value".
        HttpParams params = new HttpParams();
        params.add("wpfx_sp_status",status);
        params.add("item_code", MainApplication.get().getProjectCode());
        params.add("wpfx_status",wpfxStatus);
        params.add("value",searchContent);
        params.add("signal",signal);
        params.add("pageSize",String.valueOf(10));
        params.add("currentPage", String.valueOf(current));
        HttpUtils.post("getupInfo/goodReleasePage", params, handler);
    }


    /**
     * isResub only selects the resubmit endpoint over the add endpoint; the same field set goes to
     * both.
     */
    public static void saveGoodReleaseAdd(boolean isResub,String renovationId,String contacts,String tel,String applicant,String department,String code,String takeOutTime,String desc,String pictrueUrls,String roomName,HttpHandler<String> handler){
        String url ;
        if (isResub){
            url = "setupInfo/goodReleaseResubmit";
        }else {
            url = "setupInfo/goodReleaseAdd";
        }
        HttpParams params = new HttpParams();
        params.add("wpfx_id",renovationId);
        params.add("yz_name",contacts);
        params.add("yz_tel",tel);
        // yz_account is always sent empty; the account that is filled is the application's own, as
        // wy_account.
        params.add("yz_account","");
        params.add("wy_name",applicant);
        params.add("wy_department",department);
        // The account id, project code and project name come from the application, not from the
        // caller.
        params.add("wy_account", MainApplication.get().getAccountId());
        params.add("item_code", MainApplication.get().getProjectCode());
        params.add("item_name", MainApplication.get().getCurrentProject());
        params.add("room_code",code);
        params.add("room_name",roomName);
        params.add("yjdc_time",takeOutTime);
        params.add("wpfx_explain",desc);
        params.add("wpfx_img_url",pictrueUrls);
        HttpUtils.post(url, params, handler);
    }


    /**
     * Sends only wpfx_id, the id of the goods release to load.
     */
    public static void getReleaseDetail(String renovationId,HttpHandler<RenovationReleaseDescBean> handler){
        HttpParams params = new HttpParams();
        params.add("wpfx_id", renovationId);

        HttpUtils.post("getInfo/goodReleaseDetail", params, handler);
    }


    public static void iSApproval(String renovationId, String desc, String spIndex, String state, HttpHandler<String> handler){
        HttpParams params = new HttpParams();
        params.add("wpfx_id", renovationId);
        params.add("sp_Explain", desc);
        // This requires getUser_2().wyUser to be non-null, or the call throws before posting.
        params.add("sp_index", spIndex);
        params.add("sp_name", MainApplication.get().getUser_2().wyUser.name);
        params.add("status", state);
        HttpUtils.post("setInfo/iSApproval", params, handler);

    }


    public static void goodRelease(String renovationId, String des, String urls, String status, String contacts, String tel, HttpHandler<String> handler){
        HttpParams params = new HttpParams();
        params.add("wpfx_id", renovationId);
        params.add("wpfx_explain", des);
        params.add("wpfx_img_url", urls);
        // Reads the name and role code from the current user, so getUser_2().wyUser, its wyAccount
        // and that account's wyRole must all be non-null or the call throws before posting.
        params.add("name", MainApplication.get().getUser_2().wyUser.name);
        params.add("status", status);
        // contacts and tel are sent as takerName and takerTelephone.
        params.add("takerName", contacts);
        params.add("takerTelephone", tel);
        params.add("code", MainApplication.get().getUser_2().wyUser.wyAccount.wyRole.code);
        HttpUtils.post("setInfo/goodRelease", params, handler);

    }
}
