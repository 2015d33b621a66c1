package com.obdafen.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.mvp.ui.RecordVideoActivity;

import java.util.Calendar;
import java.util.List;

public class AppUtils {

    /** initStatusText: no status shown. */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_MEETING = 1;
    private static final int STATUS_REST = 2;
    private static final int STATUS_WORKING = 3;

    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private AppUtils() {
    }

    /**
     * Keeps what a login gave: the user, its token, the account's id, work code and role, the face
     * picture, and, when the current project is not one of the user's, the user's first project
     * (as choosing it on the project list would). The user counts as signed in afterwards.
     */
    public static void saveLoginInfo(User user) {
        if (user == null) {
            return;
        }
        MainApplication app = MainApplication.get();
        app.setUser(user);
        if (!StringUtils.isEmpty(user.token)) {
            app.setToken(user.token);
        }
        if (user.wyUser != null) {
            app.setFaceUrl(user.wyUser.faceUrl);
            User.WyAccount account = user.wyUser.wyAccount;
            if (account != null) {
                app.setAccountId(account.id);
                app.setWorkCode(account.workCode);
                if (account.wyRole != null) {
                    app.setRoleCode(account.wyRole.code);
                }
            }
        }
        User.Project project = currentOrFirstProject(user.projectList, app.getProjectCode());
        if (project != null && !project.projectCode.equals(app.getProjectCode())) {
            app.setProjectCode(project.projectCode);
            if (!StringUtils.isEmpty(project.code)) {
                app.setCode(project.code);
            }
            app.setProjectId(project.id);
            if (!StringUtils.isEmpty(project.patrolCode)) {
                app.setPatrolCode(project.patrolCode);
            }
            app.setCurrentProject(project.name);
            if (!StringUtils.isEmpty(project.nodeType)) {
                app.setHkNodeType(StringUtils.toInt(project.nodeType));
            }
            if (!StringUtils.isEmpty(project.nodeID)) {
                app.setHkNodeId(StringUtils.toInt(project.nodeID));
            }
            app.setPersonTripH5(project.personTripH5);
        }
        app.setExit(false);
    }

    private static User.Project currentOrFirstProject(List<User.Project> projects, String currentCode) {
        if (projects == null) {
            return null;
        }
        User.Project first = null;
        for (User.Project project : projects) {
            if (project == null || StringUtils.isEmpty(project.projectCode)) {
                continue;
            }
            if (project.projectCode.equals(currentCode)) {
                return project;
            }
            if (first == null) {
                first = project;
            }
        }
        return first;
    }

    /**
     * The user's availability now: meeting (1) when in meeting mode; with working hours on,
     * working (3) on a working day inside startTime..endTime and rest (2) otherwise; none (0) when
     * neither is set or there is no user status.
     */
    public static int initStatusText() {
        User user = MainApplication.get().getUser_2();
        if (user == null || user.status == null) {
            return STATUS_NONE;
        }
        User.Status status = user.status;
        if (status.isMetting) {
            return STATUS_MEETING;
        }
        if (!status.isWorking) {
            return STATUS_NONE;
        }
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        boolean workDay = isWorkDay(status.workDayObj, now.get(Calendar.DAY_OF_WEEK));
        return workDay && minutes >= status.startTime && minutes <= status.endTime ? STATUS_WORKING : STATUS_REST;
    }

    private static boolean isWorkDay(User.WorkDayObj days, int dayOfWeek) {
        if (days == null) {
            return false;
        }
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                return days.Mon;
            case Calendar.TUESDAY:
                return days.Tus;
            case Calendar.WEDNESDAY:
                return days.Wed;
            case Calendar.THURSDAY:
                return days.Thu;
            case Calendar.FRIDAY:
                return days.Fri;
            case Calendar.SATURDAY:
                return days.Sat;
            default:
                return days.Sun;
        }
    }

    /**
     * The user's working days as text: "每天" for all seven, "工作日" for Monday to Friday, else the
     * days themselves ("周一 周三"), "" when none is set.
     */
    public static String initWorkDayText() {
        User user = MainApplication.get().getUser_2();
        if (user == null || user.status == null || user.status.workDayObj == null) {
            return "";
        }
        User.WorkDayObj d = user.status.workDayObj;
        boolean[] days = {d.Mon, d.Tus, d.Wed, d.Thu, d.Fri, d.Sat, d.Sun};
        int count = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            if (days[i]) {
                count++;
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(WEEK_NAMES[i]);
            }
        }
        if (count == 7) {
            return "每天";
        }
        if (count == 5 && !d.Sat && !d.Sun) {
            return "工作日";
        }
        return sb.toString();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Opens the video recorder; the recorded file's path comes back to onActivityResult under
     * "send_intent_key01".
     */
    public static void startForRecordActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RecordVideoActivity.class), requestCode);
    }

    /** The items joined with separator; "" for none. */
    public static String concat(List<String> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String item : list) {
            if (!first) {
                sb.append(separator);
            }
            first = false;
            sb.append(item);
        }
        return sb.toString();
    }
}
