/*
 * Lists captured images in a two-column grid and lets the user select and delete them. initView
 * finds the views and creates the presenter, then initData and onRestart ask the presenter for
 * images. hkGetImgSuccess clears the selection and attaches a new adapter over the returned rows.
 * The edit button toggles between browse and edit mode. In edit mode, item taps flip each row's
 * isSelect flag and keep selectedCount, isSelectAll and the labels in step. In browse mode a tap
 * opens ImageDisplayActivity. Delete asks for confirmation, removes the selected rows locally and
 * sends their ids to the presenter.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.utils.SpacesItemDecoration;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IHKVideoPresenter;
import com.obdafen.estate.mvp.presenter.impl.HKVideoPresenterImpl;
import com.obdafen.estate.mvp.view.hkversion.IHKVideoView;
import com.obdafen.estate.net.bean.vo.HKImgVo;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;

import java.util.List;

@Deprecated
public class HKImgActivity extends BaseActivity implements IHKVideoView, View.OnClickListener, HKImgAdapter.OnItemClickListener {

    private ImageView title_info_iv;
    private TextView title_name_tv, mSelectAll;
    private TextView mBtnEditor;    //编辑
    private LinearLayout bottom_lay;
    private TextView mBtnDelete;    //删除
    private TextView mTvSelectNum;  //已选择数量

    private RecyclerView hk_img_rv;    //图片列表
    private HKImgAdapter hkImgAdapter;

    private IHKVideoPresenter ihkVideoPresenter;
    private AlertView alertView;

    private static final int MODE_CHECK = 0;//浏览模式
    private static final int MODE_EDIT = 1;//编辑模式
    /**
     * Changed only by updataEditMode, which also passes each new value to the adapter.
     */
    private int mEditMode = MODE_CHECK;//当前模式
    private boolean isSelectAll = false;//是否全选
    /**
     * Boolean twin of mEditMode; onItemClickListener reads it to decide between selecting a row
     * and opening it.
     */
    private boolean editorStatus = false;//是否编辑状态
    /**
     * Rows from the last successful load, handed to the adapter; selection flags and deletions act
     * on this list.
     */
    private List<HKImgVo.Rows> rowsList;
    /**
     * Number of rows whose isSelect is set. It is updated by hand in item clicks, select all,
     * delete and clearAll rather than recounted from the list.
     */
    private int selectedCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_img;
    }

    @Override
    protected void initView() {

        title_info_iv = (ImageView) findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_name_tv = (TextView) findView(R.id.title_name_tv);
        title_name_tv.setText("抓拍预览");
        mBtnEditor = (TextView) findView(R.id.title_right_tv);
        mBtnEditor.setVisibility(View.VISIBLE);
        mBtnEditor.setText("编辑");
        mBtnEditor.setOnClickListener(this);
        hk_img_rv = (RecyclerView) findView(R.id.hk_img_rv);
        // Two columns, with SpacesItemDecoration adding the gap between items.
        hk_img_rv.setLayoutManager(new GridLayoutManager(this, 2));
        hk_img_rv.setHasFixedSize(true);
        hk_img_rv.addItemDecoration(new SpacesItemDecoration(2));   //rv item之间的间隔

        mTvSelectNum = (TextView) findView(R.id.hk_select_num_tv);
        mBtnDelete = (TextView) findView(R.id.hk_delete_tv);
        mBtnDelete.setOnClickListener(this);
        mSelectAll = (TextView) findView(R.id.hk_select_all_tv);
        mSelectAll.setOnClickListener(this);
        bottom_lay = (LinearLayout) findView(R.id.bottom_lay);
        // The presenter reports back through this activity's IHKVideoView callbacks.
        ihkVideoPresenter = new HKVideoPresenterImpl(this);
    }

    @Override
    protected void initData() {
        // The result arrives through hkGetImgSuccess or hkGetImgFailed.
        ihkVideoPresenter.hkGetImg();
    }

    @Override
    public void onClick(View view) {
        // Compares view references directly; each stored view has its own branch.
        if(title_info_iv == view){
            finish();
        }else if(mBtnEditor == view){
            updataEditMode();
        }else if(mBtnDelete == view){
            deleteVideo();
        }else if(mSelectAll == view){
            selectAllMain();
        }
    }

    @Override
    public void onItemClickListener(int position, List<HKImgVo.Rows> imgs) {
        // Ignores taps when the list is null or empty; position is used as an index into imgs.
        if (imgs != null && imgs.size() > 0) {
            HKImgVo.Rows rows = imgs.get(position);
            if (editorStatus) {
                if (!rows.isSelect) {
                    selectedCount++;
                    rows.isSelect = true;
                    // Example: with 3 images, selecting the third makes selectedCount 3, which
                    // equals the size, so the label turns to "cancel select all".
                    if (selectedCount == imgs.size()) {
                        isSelectAll = true;
                        mSelectAll.setText("取消全选");
                    }
                } else {
                    // Deselecting any row means not every row is selected, so the select-all flag
                    // and label reset whatever the count is.
                    rows.isSelect = false;
                    selectedCount--;
                    isSelectAll = false;
                    mSelectAll.setText("全选");
                }
                setBtnBackground(selectedCount);
                // Formats the label from the common_selected string, whereas selectAllMain and
                // clearAll build it by concatenation.
                mTvSelectNum.setText(String.format(getString(R.string.common_selected), selectedCount));
                hkImgAdapter.notifyDataSetChanged();
            } else {
                // In browse mode a tap opens the image viewer with the image URL, the number 1 and
                // the row id as its three extras.
                Intent intent = new Intent(this, ImageDisplayActivity.class);
                intent.putExtra("send_intent_key01", rows.imageUrl);
                intent.putExtra("send_intent_key02", 1);
                intent.putExtra("send_intent_key03", rows.id);
                startActivity(intent);
            }
        }
    }

    @Override
    public void hkGetImgSuccess(HKImgVo hkImgVo) {
        if(hkImgVo != null){
            rowsList = hkImgVo.rows;
            // Resets the counters, labels and row flags before the new adapter is attached, so a
            // reload starts with nothing selected.
            clearAll();
            if (rowsList != null && rowsList.size() > 0) {
                hkImgAdapter = new HKImgAdapter(this, rowsList);
                hkImgAdapter.setOnItemClickListener(this);
                hk_img_rv.setAdapter(hkImgAdapter);
            }
        }
    }

    @Override
    public void hkGetImgFailed(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * The role-list, upload and online-user callbacks required by IHKVideoView have no work on
     * this screen and stay empty.
     */
    @Override
    public void hkGetRoleListSuccess(HKRoleUsersVo hkRoleUsersVo) {

    }

    @Override
    public void hkGetRoleListFail(String msg) {

    }

    @Override
    public void hkDeleteImgSuccess() {
        // Logs an analytics event before the toast; the rows were already removed from the list
        // when the user confirmed the delete.
        MobclickAgent.onEvent(this, "c_monitor_picture_delet");
        ToastUtil.show(this, getStringById(R.string.common_delete_success));
    }

    @Override
    public void hkDeleteImgFailed(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void hkUploadImgSuccess() {

    }

    @Override
    public void hkUploadImgFailed(String msg) {

    }

    @Override
    public void onGetOnlineUserSuccess(CheckOnlineListVo userInfoListVo) {

    }

    @Override
    public void onGetOnlineUserFailed(String msg) {

    }

    /**
     * Enables delete only when at least one row is selected; both branches set the same text
     * color, so only the enabled state differs.
     */
    private void setBtnBackground(int selectedCount){
        if(selectedCount==0){
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(getResources().getColor(R.color.common_base_text_color));
        }else {
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(getResources().getColor(R.color.common_base_text_color));
        }
    }

    private void selectAllMain() {
        // Select all does nothing until a load has created an adapter.
        if (hkImgAdapter == null) {
            return;
        }
        // Toggles the selection: the first press marks every row and sets the count to the list
        // size (five rows give 5), and the next press clears them all.
        if (!isSelectAll) {
            int n = rowsList.size();
            for (int i = 0; i < n; i++) {
                rowsList.get(i).isSelect = true;
            }
            selectedCount = rowsList.size();
            mBtnDelete.setEnabled(true);
            mSelectAll.setText("取消全选");
            isSelectAll = true;
        } else {
            int n = rowsList.size();
            for (int i = 0; i < n; i++) {
                rowsList.get(i).isSelect = false;
            }
            selectedCount = 0;
            mBtnDelete.setEnabled(false);
            mSelectAll.setText("全选");
            isSelectAll = false;
        }
        hkImgAdapter.notifyDataSetChanged();
        setBtnBackground(selectedCount);
        mTvSelectNum.setText("已选择：" + String.valueOf(selectedCount));
    }

    private void deleteVideo() {
        // With nothing selected, no dialog is shown and the delete button is only disabled.
        if (selectedCount == 0) {
            mBtnDelete.setEnabled(false);
            return;
        }
        alertView = new AlertView(getString(R.string.common_tip), "删除后不可恢复，是否删除这" + selectedCount + "张图片？",
                getStringById(R.string.common_cancel), new String[]{"确定"}, null,
                this, AlertView.Style.Alert, (o, position) -> {
            // Only a callback position other than -1 goes ahead with the deletion.
            if (position != -1) {
                StringBuffer sb = new StringBuffer();
                int n = rowsList.size();
                // Walks backwards so removals do not shift the indices still to be visited. For
                // example, with rows [a, b, c] and a and c selected, i=3 removes c, i=2 keeps b
                // and i=1 removes a, leaving sb as "c,a,".
                for (int i = n; i > 0; i--) {
                    HKImgVo.Rows img = rowsList.get(i - 1);
                    if (img.isSelect) {
                        rowsList.remove(img);
                        selectedCount--;
                        sb.append(img.id + ",");
                    }
                }
                // Forced to zero after the loop, whatever the decrements produced.
                selectedCount = 0;
                mTvSelectNum.setText("已选择：" + String.valueOf(selectedCount));
                setBtnBackground(selectedCount);
                if (rowsList.size() == 0) {
                    bottom_lay.setVisibility(View.GONE);
                }
                hkImgAdapter.notifyDataSetChanged();
                // 删除选中的图片
                ihkVideoPresenter.hkDeleteImg(sb.toString());
                if (alertView != null) {
                    alertView.dismiss();
                }
            }
        }).setOnDismissListener(o -> {
            if (alertView != null) {
                alertView.dismiss();
            }
        });
        alertView.show();
    }

    /**
     * Switches between browse and edit mode and shows or hides the bottom action bar to match.
     */
    private void updataEditMode() {
        mEditMode = (mEditMode == MODE_CHECK)? MODE_EDIT : MODE_CHECK;
        if (mEditMode == MODE_EDIT) {
            mBtnEditor.setText(getStringById(R.string.common_cancel));
            bottom_lay.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            mBtnEditor.setText("编辑");
            bottom_lay.setVisibility(View.GONE);
            editorStatus = false;
            // Leaving edit mode drops all selections so the next edit session starts empty.
            clearAll();
        }
        // Before the first load there is no adapter, so only the local mode changes.
        if (hkImgAdapter != null) {//更新编辑模式
            hkImgAdapter.setEditMode(mEditMode);
        }
    }

    /**
     * Resets every row flag, the counters, the labels and the delete button state; it does not
     * refresh the adapter itself.
     */
    private void clearAll() {
        if (rowsList != null) {
            for (HKImgVo.Rows row : rowsList) {
                row.isSelect = false;
            }
        }
        selectedCount = 0;
        mTvSelectNum.setText("已选择：" + String.valueOf(0));
        isSelectAll = false;
        mSelectAll.setText("全选");
        setBtnBackground(0);
    }

    /**
     * Reloads the images whenever the activity comes back after being stopped, for example on
     * returning from ImageDisplayActivity.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(ihkVideoPresenter != null){
            ihkVideoPresenter.hkGetImg();
        }
    }

    @Override
    protected void onDestroy() {
        // Passes the destroy event on to the presenter, if one was created.
        super.onDestroy();
        if(ihkVideoPresenter != null){
            ihkVideoPresenter.onDestroy();
        }
    }
}
