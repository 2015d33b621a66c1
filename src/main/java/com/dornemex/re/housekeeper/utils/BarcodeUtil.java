package com.dornemex.re.housekeeper.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentDao;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.permission.RxPermissions;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Scanning a device's code and finding the device among the downloaded tasks. The scanner's
 * answer comes back to the activity under REQUEST_SCAN with the code in "code" and the photo of
 * the scan in "imgPath". A code is a device's id or number, or a JSON text whose "id" is one.
 */
public class BarcodeUtil {
    public static final int REQUEST_SCAN = 23;

    /**
     * Asks for the camera first, then scans; withPhoto keeps a photo of the scan.
     */
    public static void startBarcodeScanner(RxPermissions rxPermissions, Activity activity, boolean withPhoto) {
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                new BarcodeUtil().startBarcodeScanner(activity, withPhoto);
            } else {
                Toast.makeText(activity, "请授予拍照权限!", Toast.LENGTH_SHORT).show();
            }
        }, LogUtils::e);
    }

    public void startBarcodeScanner(Activity activity) {
        startBarcodeScanner(activity, false);
    }

    public void startBarcodeScanner(Activity activity, boolean withPhoto) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("dealCutScreen", withPhoto);
        activity.startActivityForResult(intent, REQUEST_SCAN);
    }

    /**
     * The device id or number a scanned code names.
     */
    public static String toDeviceKey(String code) {
        if (code == null) {
            return "";
        }
        String trimmed = code.trim();
        if (trimmed.startsWith("{")) {
            try {
                return new JSONObject(trimmed).optString("id", trimmed);
            } catch (Exception e) {
                return trimmed;
            }
        }
        return trimmed;
    }

    /**
     * Today's inspection devices (not of the safety inspection) the code names.
     */
    public ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> getTodayInspectionEquipmentListEntity(
            Context context, String code) {
        return new InspectionEquipmentDao().findByCode(toDeviceKey(code), LoginStoreUtil.getCustomerId(context),
                LoginStoreUtil.getProjectId(context), CalendarTools.getCurrentDate(), false);
    }

    public InspectionEquipmentListEntity.InspectionEquipmentEntity getTodayInspectionEquipmentEntity(Context context, String code) {
        return getTodayInspectionEquipmentEntity(context, code, false);
    }

    /**
     * The first of today's inspection devices the code names; one with no id when there is none.
     */
    public InspectionEquipmentListEntity.InspectionEquipmentEntity getTodayInspectionEquipmentEntity(
            Context context, String code, boolean isSafeInspection) {
        return first(new InspectionEquipmentDao().findByCode(toDeviceKey(code), LoginStoreUtil.getCustomerId(context),
                LoginStoreUtil.getProjectId(context), CalendarTools.getCurrentDate(), isSafeInspection));
    }

    /**
     * The first inspection device of any plan date the code names; one with no id when the code
     * names no downloaded device.
     */
    public InspectionEquipmentListEntity.InspectionEquipmentEntity getVagueInspectionEquipmentEntity(
            Context context, String code, boolean isSafeInspection) {
        return first(new InspectionEquipmentDao().findByCode(toDeviceKey(code), LoginStoreUtil.getCustomerId(context),
                LoginStoreUtil.getProjectId(context), null, isSafeInspection));
    }

    /**
     * Today's maintenance devices the code names.
     */
    public ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> getTodayMaintenanceEquipmentListEntity(
            Context context, String code) {
        return new MaintenanceEquipmentDao().findByCode(toDeviceKey(code), LoginStoreUtil.getCustomerId(context),
                LoginStoreUtil.getProjectId(context), CalendarTools.getCurrentDate());
    }

    /**
     * The first of today's maintenance devices the code names; one with no id when there is none.
     */
    public MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity getTodayMaintenanceEquipmentEntity(
            Context context, String code) {
        ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> list =
                getTodayMaintenanceEquipmentListEntity(context, code);
        return list.isEmpty() ? new MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity() : list.get(0);
    }

    private static InspectionEquipmentListEntity.InspectionEquipmentEntity first(
            ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list) {
        return list.isEmpty() ? new InspectionEquipmentListEntity.InspectionEquipmentEntity() : list.get(0);
    }
}
