package com.obdafen.qcloudsdk;

import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.net.vo.User;

/**
 * Cloud-talk ids: "&lt;projectCode&gt;&lt;type&gt;&lt;code&gt;", where type names the kind of
 * terminal with a dash on each side ("-staffphone-" for a staff member's phone, "-staffweb-" for
 * the service desk on the web, "-door-" for a door machine), e.g. "SH0001-staffphone-A1001".
 * Staff ids are made from the project of the signed-in user (SpValue).
 */
public class CloudTalkUserId {

    public static final String TYPE_STAFF_PHONE = "-staffphone-";
    public static final String TYPE_STAFF_WEB = "-staffweb-";

    private CloudTalkUserId() {
    }

    /** The id the signed-in user logs in to the call service with. */
    public static String getLoginQCloudId() {
        User user = SpValue.getInstance().getUser();
        return getLoginQCloudId(user == null ? null : user.getWorkCode());
    }

    /** The phone id of the staff member with workCode in the current project. */
    public static String getLoginQCloudId(String workCode) {
        return getLoginQCloudId(workCode, TYPE_STAFF_PHONE);
    }

    /** The id of workCode's terminal of the given type in the current project. */
    public static String getLoginQCloudId(String workCode, String type) {
        return SpValue.getInstance().getProjectCode() + type + workCode;
    }

    /** True for the id of a service desk on the web. */
    public static boolean isWebUser(String uid) {
        return uid != null && uid.contains(TYPE_STAFF_WEB);
    }
}
