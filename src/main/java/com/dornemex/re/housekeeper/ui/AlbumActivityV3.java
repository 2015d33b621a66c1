/*
 * Shows a grid of device images and lets the user tick up to maxSize of them, then returns the
 * selection to the caller. onCreate reads the starting selection and the cap from the intent. Once
 * READ_EXTERNAL_STORAGE is granted, initWindow fills the grid from AlbumHelper; otherwise the
 * screen closes. initListener keeps mImageItemList, the counter on the OK button and the button's
 * enabled look in step. The bucket button opens AlbumCategoryActivity, whose result reruns
 * initWindow with only that bucket's images while the selection carries over.
 */
package com.dornemex.re.housekeeper.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.album.AlbumGridViewAdapter;
import com.dornemex.re.housekeeper.widget.album.AlbumHelper;
import com.dornemex.re.housekeeper.widget.album.ImageBucket;

import java.util.ArrayList;

/**
 * 相册
 */
public class AlbumActivityV3 extends AppCompatActivity {
    /**
     * The selection list is shared by the grid adapter, item clicks, the preview and
     * AlbumSendListener. The intent must supply it under "imageItemList", because initWindow reads
     * its size straight away.
     */
    private ArrayList<ImageItem> mImageItemList;
    /**
     * Caps the selection; it is 9 unless the intent's "max_size" overrides it.
     */
    private int maxSize = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plugin_camera_album);

        mImageItemList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("imageItemList");
        maxSize = getIntent().getIntExtra("max_size", 9);
        // 初始化标题工具条
        initTitleButtonBar();
        // The grid is built only inside the grant callback. A refusal finishes the activity
        // without setting a result.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                // 初始化窗口
                initWindow(null);
            } else {
                finish();
            }
        });
    }

    private void initTitleButtonBar() {
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(v -> finish());

        Button btRight = (Button) findViewById(R.id.btn_right);
        btRight.setVisibility(View.VISIBLE);
        btRight.setText(R.string.preview);
        btRight.setOnClickListener(new Previewistener());
    }

    /**
     * 初始化窗口
     */
    private void initWindow(final ArrayList<ImageItem> allImageItem) {
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        final ArrayList<ImageItem> totalList = helper.getImagesList();// 图片数据
        // Null means all images are shown, while a bucket from AlbumCategoryActivity passes its
        // own list; totalList is loaded either way so the category screen gets the full count.
        ArrayList<ImageItem> dataList = allImageItem != null ? allImageItem : totalList;// 图片数据

        GridView myGrid = (GridView) findViewById(R.id.myGrid);
        AlbumGridViewAdapter albumGridViewAdapter = new AlbumGridViewAdapter(AlbumActivityV3.this, dataList, mImageItemList);
        myGrid.setAdapter(albumGridViewAdapter);
        TextView tv_empty = (TextView) findViewById(R.id.tv_empty);
        myGrid.setEmptyView(tv_empty);
        final Button okButton = (Button) findViewById(R.id.ok_button);
        // The counter shows chosen against cap; for example, 3 chosen with the default cap reads
        // "(3/9)".
        okButton.setText(getString(R.string.finish) + "(" + mImageItemList.size() + "/" + maxSize + ")");

        Button bt_all = (Button) findViewById(R.id.btn_all);
        bt_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(AlbumActivityV3.this, AlbumCategoryActivity.class);
                it.putExtra("totalCount", totalList.size());
                startActivityForResult(it, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_ALBUM_CATEGORY_ACTIVITY);
            }
        });
        initListener(albumGridViewAdapter, okButton, dataList);
    }

    private void initListener(final AlbumGridViewAdapter gridImageAdapter, final Button okButton, final ArrayList<ImageItem> dataList) {

        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, View chooseIcon) {
                // At the cap a tap never adds: the toggle is forced off, and an image already
                // chosen is removed instead, so a full selection can still shrink. Otherwise a
                // toast is shown. With 9 of 9 chosen, tapping a chosen image drops the count to 8
                // of 9, while tapping an unchosen one only shows the toast.
                if (mImageItemList.size() >= maxSize) {
                    toggleButton.setChecked(false);
                    chooseIcon.setVisibility(View.GONE);
                    if (!removeOneData(dataList.get(position), okButton)) {
                        Toast.makeText(AlbumActivityV3.this, getString(R.string.only_choose_num), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (isChecked) {
                    chooseIcon.setVisibility(View.VISIBLE);
                    mImageItemList.add(dataList.get(position));
                    okButton.setText(getString(R.string.finish) + "(" + mImageItemList.size() + "/" + maxSize + ")");
                } else {
                    mImageItemList.remove(dataList.get(position));
                    chooseIcon.setVisibility(View.GONE);
                    okButton.setText(getString(R.string.finish) + "(" + mImageItemList.size() + "/" + maxSize + ")");
                }
                isShowOkBt(mImageItemList, okButton);
            }
        });

        okButton.setOnClickListener(new AlbumSendListener());

        isShowOkBt(mImageItemList, okButton);
    }

    private boolean removeOneData(ImageItem imageItem, Button okButton) {
        if (mImageItemList.contains(imageItem)) {
            mImageItemList.remove(imageItem);
            okButton.setText(getString(R.string.finish) + "(" + mImageItemList.size() + "/" + maxSize + ")");
            isShowOkBt(mImageItemList, okButton);
            return true;
        }
        return false;
    }

    private void isShowOkBt(ArrayList<ImageItem> mImageItemList, Button okButton) {
        // The OK button is made clickable only while at least one image is chosen; the call after
        // setOnClickListener applies this, since setting a listener makes a view clickable.
        if (mImageItemList.size() > 0) {
            okButton.setPressed(true);
            okButton.setClickable(true);
            okButton.setTextColor(getResources().getColor(R.color.k_green));
            okButton.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        } else {
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(getResources().getColor(R.color.k_light_gray));
            okButton.setBackgroundResource(R.drawable.corners_light_gray_stroke_bg);
        }
    }

    /**
     * 预览
     */
    private class Previewistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Preview opens only when something is chosen, and with canModify false.
            if (mImageItemList.size() > 0) {
                Intent it = new Intent();
                it.setClass(AlbumActivityV3.this, GalleryActivityV3.class);
                it.putExtra("imageItemList", mImageItemList);
                it.putExtra("canModify", false);
                it.putExtra("max_size", maxSize);
                startActivity(it);
            }
        }
    }

    /**
     * 点击确定
     *
     */
    private class AlbumSendListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);

            Intent intent = new Intent();
            for (ImageItem imageItem : mImageItemList) {
                // Each chosen item's path is replaced in place by getCompassPhotoPathNew's result,
                // so the caller receives the converted paths on the same ImageItem objects.
                imageItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(imageItem.imagePath);
            }
            intent.putExtra("imageItemList", mImageItemList);
            // mIsAfter is passed back from the launching intent unchanged, and is false if it was
            // absent.
            intent.putExtra("mIsAfter", getIntent().getBooleanExtra("mIsAfter", false));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_ALBUM_CATEGORY_ACTIVITY:
                        // 选择相册后数据
                        ImageBucket imageBucket = (ImageBucket) data.getSerializableExtra("ImageBucket");

                        // Rebuilds the grid and its listeners from the bucket's images.
                        // mImageItemList is kept, so choices made in other buckets still count
                        // toward the cap, and the bucket button shows the bucket's name.
                        initWindow(imageBucket.imageList);
                        Button bt_all = (Button) findViewById(R.id.btn_all);
                        bt_all.setText(imageBucket.bucketName);

                        break;
                }
                break;
        }
    }
}
