/*
 * Builds EasyHttp POST requests for door-open records, file upload and renovation lists. Callers
 * first obtain a Net through Build, which makes sure a HeaderInterceptor is attached to the shared
 * EasyHttp client before any request is made. Each Net method only configures and returns a
 * PostRequest; the caller decides how to execute it and handle the reply.
 */
package com.obdafen.commonlib.http;

import com.obdafen.commonlib.http.interceptor.HeaderInterceptor;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.request.PostRequest;

import java.io.File;

public class RxNetWorkWrapper {

    /**
     * Set under the class lock in Build so that the shared EasyHttp client gets exactly one
     * HeaderInterceptor per process.
     */
    private static boolean headerInterceptorAdded;

    /**
     * Registers a HeaderInterceptor on the shared EasyHttp instance the first time this runs, then
     * returns a new Net. The interceptor leaves an existing clientCode header alone.
     */
    public static Net Build() {
        // The lock keeps two threads calling Build at the same moment from both seeing false and
        // adding the interceptor twice.
        synchronized (RxNetWorkWrapper.class) {
            if (!headerInterceptorAdded) {
                EasyHttp.getInstance().addInterceptor(new HeaderInterceptor());
                headerInterceptorAdded = true;
            }
        }
        // Net holds no state, so a fresh instance per call costs nothing and instances are
        // interchangeable.
        return new Net();
    }

    /**
     * Endpoint paths relative to the EasyHttp base URL that the Net methods use.
     */
    public static class Path {
        public static final String GET_DECORATION_LIST = "ptsController/getRenovationRecord";
        public static final String BLE_OPEN_DOOR_INFO = "doorMachine/BLOpenDoorRecord";
        public static final String UPLOAD_FILE = "v1/appBase/filesUpload";
    }

    public static class Net {

        public PostRequest saveOpenDoorInfo(String source, String userCode, String userName, String doorLockRefId, String eqpLockName, String sendTime, String openStatus) {
            // Only builds the request; nothing is sent until the caller executes the returned
            // PostRequest. openStatus travels as a String here.
            return EasyHttp.post(Path.BLE_OPEN_DOOR_INFO)
                    .params("source", source)
                    .params("userCode", userCode)
                    .params("userName", userName)
                    .params("doorId", doorLockRefId)
                    .params("doorName", eqpLockName)
                    .params("time", sendTime)
                    .params("openStatus", openStatus);
        }

        public PostRequest uploadFile(File file) {
            // The file is sent under "files" with its own name; the progress callback is empty, so
            // upload progress is ignored.
            return EasyHttp.post(Path.UPLOAD_FILE)
                    .params("files", file, file.getName(), new UIProgressResponseCallBack() {
                        @Override
                        public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) { }
                    });
        }

        public PostRequest getRenovationRecord(String project, int page, int pageSize, int status) {
            // All values are sent as strings, and the page index goes out as "pageNumber".
            return EasyHttp.post(Path.GET_DECORATION_LIST)
                    .params("projectCode", project)
                    .params("pageSize", String.valueOf(pageSize))
                    .params("pageNumber", String.valueOf(page))
                    .params("status", String.valueOf(status));
        }
    }
}
