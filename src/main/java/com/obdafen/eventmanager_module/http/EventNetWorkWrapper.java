/*
 * Builds parameter sets for the warning endpoints under SysWarning/ and posts each one through
 * HttpUtils.post, which hands the response to the caller's HttpHandler. Every method creates a
 * fresh HttpParams and fills it with the caller's arguments plus the current user's project code,
 * work code or token. Those user values are read from MainApplication.get() at the moment of the
 * call, and each method posts exactly once. No state is kept between calls, so the methods can run
 * in any order. The two operation dispatchers use an integer status to choose both the endpoint
 * path and the parameter names.
 */
package com.obdafen.eventmanager_module.http;

import android.text.TextUtils;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.eventmanager_module.bean.EventDetailsBean;
import com.obdafen.eventmanager_module.bean.EventListBean;
import com.obdafen.eventmanager_module.bean.HandlerAccountBean;

public class EventNetWorkWrapper {

    /**
     * Requests one page of warnings with a fixed page size of ten; pagenumber and status are sent
     * exactly as given, with no range check. A null type is sent as the text "null", because
     * String.valueOf on a null object returns that string.
     */
    public static void getWarningAboutMe(String type, int status,int pagenumber,HttpHandler<EventListBean> httpHandler) {

        HttpParams params = new HttpParams();
        params.add("pageSize", String.valueOf(10));
        params.add("pageNumber", String.valueOf(pagenumber));
        params.add("projectCode", MainApplication.get().getProjectCode());
        params.add("workCode", MainApplication.get().getWorkCode());
        params.add("type", String.valueOf(type));
        params.add("status", String.valueOf(status));
        HttpUtils.post("SysWarning/getWarningAboutMe", params, httpHandler);
    }
    /**
     * Sends the same request as the overload above. salesType is added only when it is non-null
     * and non-empty; otherwise the two requests are identical.
     */
    public static void getWarningAboutMe(String type, int status,String salesType,int pagenumber,HttpHandler<EventListBean> httpHandler) {

        HttpParams params = new HttpParams();
        params.add("pageSize", String.valueOf(10));
        params.add("pageNumber", String.valueOf(pagenumber));
        params.add("projectCode", MainApplication.get().getProjectCode());
        params.add("workCode", MainApplication.get().getWorkCode());
        params.add("type", String.valueOf(type));
        params.add("status", String.valueOf(status));
        if (!TextUtils.isEmpty(salesType)) {
            params.add("salesType",salesType);
        }
        HttpUtils.post("SysWarning/getWarningAboutMe", params, httpHandler);
    }


    /**
     * 1、查看事件请求接口
     * @param id
     * @param httpHandler
     */
    public static void getWarningById(String id, HttpHandler<EventDetailsBean> httpHandler) {

        HttpParams params = new HttpParams();
        params.add("warningId", id);
        params.add("token", MainApplication.get().getToken());
        params.add("workCode", MainApplication.get().getWorkCode());
        HttpUtils.post("SysWarning/getWarningById", params, httpHandler);
    }

    /**
     * The integer tag is sent under the parameter name "type"; both ints go through
     * String.valueOf, so zero or negative values are sent as they are.
     */
    public static void getNextLevelAccountByConfig(int warningId,int tag, HttpHandler<HandlerAccountBean> httpHandler) {

        HttpParams params = new HttpParams();
        params.add("token", MainApplication.get().getToken());
        params.add("projectCode", MainApplication.get().getProjectCode());
        params.add("workCode", MainApplication.get().getWorkCode());
        params.add("warningId", String.valueOf(warningId));
        params.add("type", String.valueOf(tag));
        HttpUtils.post("SysWarning/getNextLevelAccountByConfig", params, httpHandler);
    }





    /**
     * Maps a status to an endpoint: 2 and 7 post to startHandle, 16 to orderGrabbing, 18 to
     * getWarningOrder, 12 to approvedelayDeal, 14 to approveBacktodeal, 3, 8 and 10 to
     * warningUrge, 11 to canceldelayDeal and 13 to cancelCharck. The type argument is read only by
     * 12 and 14.
     */
    public static void commonRequest(int operationstatus,int warningId,String type, HttpHandler<String> httpHandler) {

        HttpParams params = new HttpParams();
        String url = "";

        switch (operationstatus) {
            case 2:
            case 7:

                params.add("token", MainApplication.get().getToken());
                params.add("handlerCode", MainApplication.get().getWorkCode());
                params.add("warningId", String.valueOf(warningId));
                url = "SysWarning/startHandle";
                break;

            case 16:
                params.add("warningId", String.valueOf(warningId));
                params.add("handlerCode", MainApplication.get().getWorkCode());
                params.add("token", MainApplication.get().getToken());
                url = "SysWarning/orderGrabbing";
                break;


            // Unlike 16, this case adds no token; it sends only the warning id and the current
            // work code as handlerCode.
            case 18:{
                params.add("warningId", String.valueOf(warningId));
                params.add("handlerCode", MainApplication.get().getWorkCode());
                url = "SysWarning/getWarningOrder";
                break;
            }
            // 12 and 14 send the same four parameters and differ only in endpoint; type is passed
            // through unchanged as approve.
            case 12:
                params.add("warningId", String.valueOf(warningId));
                params.add("operatorCode", MainApplication.get().getWorkCode());
                params.add("approve", type);
                params.add("token", MainApplication.get().getToken());
                url = "SysWarning/approvedelayDeal";
                break;

            case 14:
                params.add("warningId", String.valueOf(warningId));
                params.add("operatorCode", MainApplication.get().getWorkCode());
                params.add("approve", type);
                params.add("token", MainApplication.get().getToken());
                url = "SysWarning/approveBacktodeal";
                break;

            // Three statuses share this call, which sends only the warning id, with no token or
            // user code.
            case 3:
            case 8:
            case 10:
                params.add("warningId", String.valueOf(warningId));
                url = "SysWarning/warningUrge";
                break;

            case 11:{
                params.add("warningId", String.valueOf(warningId));
                params.add("handlerCode", MainApplication.get().getWorkCode());
                // remarks is sent as an empty string here rather than left out, and the same holds
                // for status 13.
                params.add("remarks", "");
                params.add("token", MainApplication.get().getToken());
                url = "SysWarning/canceldelayDeal";
                break;
            }

            case 13:{
                params.add("warningId", String.valueOf(warningId));
                params.add("handlerCode", MainApplication.get().getWorkCode());
                params.add("remarks", "");
                params.add("token", MainApplication.get().getToken());
                url = "SysWarning/cancelCharck";
                break;
            }
            default:
                break;
        }
        HttpUtils.post(url, params, httpHandler);
    }

    /**
     * 2、事件处理情况步骤
     * @param operationstatus
     * @param warningId
     * @param type
     * @param remarks
     * @param image
     * @param handlerCode
     * @param fineBack
     * @param video
     * @param httpHandler
     */
    public static void commonOperatingRequest(int operationstatus, int warningId, String type, String remarks, String image,
                                              String handlerCode, String fineBack, String video, HttpHandler<String> httpHandler) {

        // Each case picks the endpoint and decides whether the current work code goes out as
        // handlerCode or as operatorCode. Only 6 and 7 use the handlerCode argument, only 1 uses
        // type, and only 3 and 8 send fineBack. Cases 2 to 5 and 8 to 10 send image plus an empty
        // video, while 1, 6 and 7 send no image.
        HttpParams params = new HttpParams();
        String url = "";

        switch (operationstatus) {
            case 1:
                params.add("warningId", String.valueOf(warningId));
                params.add("operatorCode", MainApplication.get().getWorkCode());
                params.add("remarks", remarks);
                params.add("token", MainApplication.get().getToken());
                params.add("type", type);
                url = "SysWarning/allocationWarningType";
                break;

            case 2:
                params.add("handlerCode", MainApplication.get().getWorkCode());
                params.add("warningId", String.valueOf(warningId));
                params.add("remarks", remarks);
                params.add("token", MainApplication.get().getToken());
                params.add("image", image);
                params.add("video", "");
                url = "SysWarning/importantWarning";
                break;

            case 3:
                params.add("operatorCode", MainApplication.get().getWorkCode());
                params.add("warningId", String.valueOf(warningId));
                params.add("remarks", remarks);
                params.add("token", MainApplication.get().getToken());
                params.add("image", image);
                params.add("video", "");
                params.add("fineBack",fineBack);
                url = "SysWarning/repealWarning";
                break;

            case 4:
                params.add("handlerCode", MainApplication.get().getWorkCode());
                params.add("warningId", String.valueOf(warningId));
                params.add("remarks", remarks);
                params.add("token", MainApplication.get().getToken());
                params.add("image", image);
                params.add("video", "");
                url = "SysWarning/delayDeal";
                break;
            case 5:
                params.add("warningId", String.valueOf(warningId));
                params.add("handlerCode", MainApplication.get().getWorkCode());
                params.add("remarks", remarks);
                params.add("token", MainApplication.get().getToken());
                params.add("image", image);
                params.add("video", "");
                url = "SysWarning/Backtodeal";
                break;

            case 6:
            case 7:

                // Here the handlerCode argument names the assignee, while the current user's work
                // code is sent as operatorCode.
                params.add("token", MainApplication.get().getToken());
                params.add("handlerCode", handlerCode);
                params.add("operatorCode", MainApplication.get().getWorkCode());
                params.add("warningId", String.valueOf(warningId));
                params.add("remarks", remarks);
                url = "SysWarning/allocationWarningHandler";
                break;

            case 8:
                params.add("warningId", String.valueOf(warningId));
                params.add("operatorCode", MainApplication.get().getWorkCode());
                params.add("remarks", remarks);
                params.add("token", MainApplication.get().getToken());
                params.add("image", image);
                params.add("video", "");
                params.add("fineBack",fineBack);
                url = "SysWarning/chargeBack";
                break;

            case 9:
                params.add("handlerCode", MainApplication.get().getWorkCode());
                params.add("warningId", String.valueOf(warningId));
                params.add("remarks", remarks);
                params.add("token", MainApplication.get().getToken());
                params.add("image", image);
                params.add("video", "");
                url = "SysWarning/handleWarning";
                break;

            case 10:
                params.add("handlerCode", MainApplication.get().getWorkCode());
                params.add("warningId", String.valueOf(warningId));
                params.add("remarks", remarks);
                params.add("token", MainApplication.get().getToken());
                params.add("image", image);
                params.add("video", "");
                url = "SysWarning/handleImportantWarning";
                break;

            default:
                break;
        }
        // Runs after the switch for every status, so a non-empty video is also added for 1, 6 and
        // 7, which put none of their own. A null or empty video adds nothing beyond the empty
        // value the media cases already set.
        if (!TextUtils.isEmpty(video)) {
            params.add("video", video);
        }
        HttpUtils.post(url, params, httpHandler);
    }

}
