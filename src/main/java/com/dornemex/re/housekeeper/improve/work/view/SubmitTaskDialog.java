package com.dornemex.re.housekeeper.improve.work.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.work.bean.SubmitDataBean;
import com.dornemex.re.housekeeper.ui.InspectionUploadActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceUploadActivity;
import com.dornemex.re.housekeeper.utils.ToastUtils;

public class SubmitTaskDialog extends BottomSheetDialog {

    ProgressBar mPbInspection;
    TextView mTvInspectionCount;
    ProgressBar mPbMaintenance;
    TextView mTvMaintenanceCount;
    /**
     * Last bean passed to setData, null until then.
     */
    private SubmitDataBean mBean;

    public SubmitTaskDialog(Context context) {
        super(context);
        // The layout must be set before binding so the bound ids exist in the dialog window.
        setContentView(R.layout.dialog_submit_task);
        ButterKnife.bind(this);
    }


    public void setData(SubmitDataBean bean) {
        mBean = bean;
        // Shows both counts and toggles each progress bar from the bean's uploading flags.
        setInspectionData(bean.inspectionCount, bean.isInsUploading);
        setMaintenanceData(bean.maintenanceCount, bean.isMainUploading);
    }

    public void setInspectionData(int count, boolean isUploading) {
        mTvInspectionCount.setText(String.valueOf(count));
        mPbInspection.setVisibility(isUploading ? View.VISIBLE : View.GONE);
    }

    public void setMaintenanceData(int count, boolean isUploading) {
        mTvMaintenanceCount.setText(String.valueOf(count));
        mPbMaintenance.setVisibility(isUploading ? View.VISIBLE : View.GONE);
    }

    /**
     * Dispatches on the clicked view's id from the bound click listeners; any other id does
     * nothing.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_inspection_task) {
            getContext().startActivity(new Intent(getContext(), InspectionUploadActivity.class));
        } else if (view.getId() == R.id.ll_maintenance_task) {
            getContext().startActivity(new Intent(getContext(), MaintenanceUploadActivity.class));
        } else if (view.getId() == R.id.btn_submit) {
            // With both counts zero, only a toast is shown and no upload starts.
            if (mBean.inspectionCount == 0 && mBean.maintenanceCount == 0) {
                ToastUtils.show(getContext(), "暂无待提交的任务!");
                return;
            }
            ToastUtils.show(getContext(), "任务正在提交...",0);
            // Progress bars follow the counts, not the uploading flags: inspection 3 and
            // maintenance 0 shows the inspection bar and hides the maintenance one.
            mPbInspection.setVisibility(mBean.inspectionCount > 0 ? View.VISIBLE : View.GONE);
            mPbMaintenance.setVisibility(mBean.maintenanceCount > 0 ? View.VISIBLE : View.GONE);
            TodoManager.invoke(getContext(), TodoManager.ActionType.INSPECTION_MAINTENANCE_UPLOAD);

        }
    }
}
