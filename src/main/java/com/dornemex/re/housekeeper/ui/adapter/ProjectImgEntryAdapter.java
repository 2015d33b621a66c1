/*
 * Shows an entry form's photos as thumbnails in a GridView, with an optional trailing "add" tile,
 * and attaches itself to that grid when constructed. Tapping the add tile makes a fresh picture
 * path with PictureUtil and hands it to the host activity through setters, together with the
 * after-flag and position for some hosts. It then asks for a permission and either opens the
 * camera directly or shows AddPhotoPopupView. Tapping a thumbnail opens GalleryActivityV3 for a
 * result, and the delete control removes the item. Thumbnails come from a local path first;
 * otherwise they load from a URL through AsyncImageLoader, and the cached local path is written
 * back into the items.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.ui.AddCheckProblemActivity;
import com.dornemex.re.housekeeper.ui.AddPatrolTaskRecordActivity;
import com.dornemex.re.housekeeper.ui.GalleryActivityV3;
import com.dornemex.re.housekeeper.ui.InspectProjectEntryActivity;
import com.dornemex.re.housekeeper.ui.InspectionProjectEntryActivity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectEntryActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectTabActivity;
import com.dornemex.re.housekeeper.ui.ReturnCheckProblemActivity;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.DecodeBitmapUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.AddPhotoPopupView;

import java.util.ArrayList;

public class ProjectImgEntryAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, not copied, whenever it is non-null. Removals here
     * and imagePath writes in renderPicIv change the caller's list, and AddPhotoPopupView receives
     * the same list.
     */
    private ArrayList<ImageItem> imageItems;
    private AppCompatActivity mActivity;
    /**
     * Forwarded to ReturnCheckProblemActivity only, and only when TextUtil.isNull reports it
     * non-empty.
     */
    private String mChildIndexId = "";
    /**
     * Adds the extra add tile to the count and is sent to the gallery as "canModify".
     */
    private boolean mBShowAddBtn;
    private RxPermissions rxPermissions;
    /**
     * Chooses the add-tile flow: camera permission plus direct capture, or storage permission plus
     * the popup.
     */
    private boolean bJustShowCamera;
    /**
     * Passed only to InspectionProjectTabActivity and MaintenanceProjectTabActivity through
     * setmPosition.
     */
    private int mPosition = 0;

    /**
     * Forwarded to the maintenance hosts, the popup, the camera call and the gallery intent.
     */
    private boolean mIsAfter;
    /**
     * renderPicIv searches this grid by tag to find the cell an async load belongs to.
     */
    private GridView mGridView;

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }

    public ProjectImgEntryAdapter(AppCompatActivity activity, GridView gridView, ArrayList<ImageItem> imageItems,
                                  boolean showAddBtn, boolean isAfter, boolean justShowCamera) {
        init(activity, gridView, imageItems, showAddBtn, isAfter, justShowCamera, 0);
    }

    public ProjectImgEntryAdapter(AppCompatActivity activity, GridView gridView, ArrayList<ImageItem> imageItems,
                                  boolean showAddBtn, boolean isAfter, boolean justShowCamera, int position) {
        init(activity, gridView, imageItems, showAddBtn, isAfter, justShowCamera, position);
    }


    public void setmChildIndexId(String mChildIndexId) {
        this.mChildIndexId = mChildIndexId;
    }


    /**
     * A null list becomes an empty one so getCount and getView can call size() without checks.
     */
    private void init(AppCompatActivity activity, GridView gridView, ArrayList<ImageItem> imageItems,
                      boolean showAddBtn, boolean isAfter, boolean justShowCamera, int position) {
        this.mActivity = activity;
        this.mGridView = gridView;
        this.mPosition = position;

        if (imageItems != null) {
            this.imageItems = imageItems;
        } else {
            this.imageItems = new ArrayList<>();
        }

        mBShowAddBtn = showAddBtn;

        bJustShowCamera = justShowCamera;

        mIsAfter = isAfter;

        // The adapter attaches itself, so callers must not call setAdapter again. The grid may
        // query the adapter from here on, so every field it reads is assigned above. rxPermissions
        // is created afterwards because it is only read inside click listeners, which run later.
        mGridView.setAdapter(this);
        rxPermissions = new RxPermissions(activity);
    }

    /**
     * Example: with 3 images and the add button on, the count is 4 and position 3 is the add tile.
     */
    @Override
    public int getCount() {
        if (mBShowAddBtn) {
            return imageItems.size() + 1;
        } else {
            return imageItems.size();
        }
    }

    /**
     * Stores the given list itself, not a copy, and redraws the grid.
     */
    public void update(ArrayList<ImageItem> imageItems) {
        this.imageItems = imageItems;
        notifyDataSetChanged();
    }

    /**
     * getView calls this only for positions below imageItems.size(), never for the add tile.
     */
    @Override
    public Object getItem(int position) {
        return imageItems.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Holder stored as the row's tag so recycled rows skip findViewById; each child is looked up
     * once, on first access.
     */
    class ViewCache {
        private View baseView;
        private ImageView imgIv;
        private View delView;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getImgIv() {
            if (imgIv == null) {
                imgIv = (ImageView) baseView.findViewById(R.id.iv_img);
            }
            return imgIv;
        }

        public View getDelView() {
            if (delView == null) {
                delView = baseView.findViewById(R.id.ll_delete);
            }
            return delView;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_entry_img_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        // The add tile sits right after the last image, so its position equals the list size.
        if (mBShowAddBtn && position == imageItems.size()) {
            //最后一个，设置加号图片

            viewCache.getDelView().setVisibility(View.GONE);
            viewCache.getImgIv().setImageBitmap(
                    BitmapFactory.decodeResource(convertView.getResources(),
                            R.drawable.icon_addpic_unfocused));

            // Listeners are set again on every bind because a recycled view may have belonged to a
            // photo cell.
            viewCache.getImgIv().setOnClickListener(v -> {
                // The tile stays visible when nine images are present but only shows the limit
                // hint.
                if (imageItems.size() == 9) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.pic_filter_nine_input_hint), Toast.LENGTH_SHORT).show();
                } else {
                    if (mActivity instanceof ReturnCheckProblemActivity) {
                        if (!TextUtil.isNull(mChildIndexId)) {
                            ((ReturnCheckProblemActivity) mActivity).setmChildIndexId(mChildIndexId);
                        }
                    }

                    // The path is made before any permission is asked, so the host already holds
                    // the path that the camera or popup will receive.
                    final PictureUtil pictureUtil = new PictureUtil();
                    final String imagePath = pictureUtil.getPicturePath();

                    // Only the first matching host type is updated. Hosts not listed get no path,
                    // but the permission flow still runs.
                    if (mActivity instanceof MaintenanceProjectEntryActivity) {
                        ((MaintenanceProjectEntryActivity) mActivity).setmIsAfterCamera(mIsAfter);

                        ((MaintenanceProjectEntryActivity) mActivity).setmPicturePath(imagePath);

                    } else if (mActivity instanceof InspectionProjectEntryActivity) {
                        ((InspectionProjectEntryActivity) mActivity).setmPicturePath(imagePath);

                    } else if (mActivity instanceof AddCheckProblemActivity) {
                        ((AddCheckProblemActivity) mActivity).setmPicturePath(imagePath);

                    } else if (mActivity instanceof ReturnCheckProblemActivity) {
                        ((ReturnCheckProblemActivity) mActivity).setmPicturePath(imagePath);

                    } else if (mActivity instanceof InspectProjectEntryActivity) {
                        ((InspectProjectEntryActivity) mActivity).setmPicturePath(imagePath);

                    } else if (mActivity instanceof InspectionProjectTabActivity) {
                        ((InspectionProjectTabActivity) mActivity).setmPicturePath(imagePath);
                        ((InspectionProjectTabActivity) mActivity).setmPosition(mPosition);

                    } else if (mActivity instanceof MaintenanceProjectTabActivity) {
                        ((MaintenanceProjectTabActivity) mActivity).setmIsAfterCamera(mIsAfter);

                        ((MaintenanceProjectTabActivity) mActivity).setmPicturePath(imagePath);
                        ((MaintenanceProjectTabActivity) mActivity).setmPosition(mPosition);

                    } else if (mActivity instanceof AddPatrolTaskRecordActivity) {
                        ((AddPatrolTaskRecordActivity) mActivity).setmPicturePath(imagePath);
                    }

                    if (bJustShowCamera) {
                        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
                            if (granted) {
                                getPicWithoutPopup(imagePath);
                            } else {
                                Toast.makeText(mActivity, "请授予拍照权限!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                            if (granted) {
                                // The popup gets a maximum of 9, matching the limit checked above.
                                getPic(9, imagePath);
                            } else {
                                Toast.makeText(mActivity, "请授予存储权限!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
            });
        } else {
            // Made visible again because this view may previously have been the add tile, where it
            // was hidden.
            viewCache.getDelView().setVisibility(View.VISIBLE);

            viewCache.getDelView().setOnClickListener(v -> {
                // The position is captured at bind time. notifyDataSetChanged rebinds every cell,
                // so the remaining cells get listeners with their new indexes.
                imageItems.remove(position);
                notifyDataSetChanged();
            });

            final ImageItem imageItem = (ImageItem) getItem(position);

            // 设置图片的点击监听事件
            viewCache.getImgIv().setOnClickListener(v -> {
                // The gallery gets the tapped index and the whole list. Request code 21 comes back
                // in mActivity's onActivityResult.
                Intent intent = new Intent(mActivity,
                        GalleryActivityV3.class);
                intent.putExtra("ID", position);
                intent.putExtra("canModify", mBShowAddBtn);
                intent.putExtra("imageItemList", imageItems);
                intent.putExtra("mIsAfter", mIsAfter);
                mActivity.startActivityForResult(intent, 21);
            });

            if (!imageItem.imagePath.equals("")) {//优先使用本地路径
                // Clearing the tag means a late URL load started for this recycled view can no
                // longer find it through findViewWithTag and overwrite the local image.
                viewCache.getImgIv().setTag(null);
                DecodeBitmapUtil decodeBitmapUtil = new DecodeBitmapUtil();
                // Decoded on the calling thread each time the cell is bound.
                Bitmap original = decodeBitmapUtil.decodeBitmap(imageItem.imagePath, 16384);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(original);
                viewCache.getImgIv().setImageDrawable(bitmapDrawable);
            } else if (!imageItem.imgUrl.equals("")) {
                renderPicIv(imageItem.imgUrl, viewCache.getImgIv());
            }
        }

        return convertView;
    }

    /**
     * The host layout must contain R.id.lyt_parent, which is used both to hide the keyboard and to
     * anchor the popup at the bottom.
     */
    @SuppressWarnings("unchecked")
    public void getPic(int maxImgCount, String imagePath) {
        ScreenUtil.hideKeyboard(mActivity.findViewById(R.id.lyt_parent));

        AddPhotoPopupView addPhotoPopupView = new AddPhotoPopupView(mActivity, false, maxImgCount,
                imageItems, mIsAfter, imagePath);

        addPhotoPopupView.showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);
    }

    @SuppressWarnings("unchecked")
    public void getPicWithoutPopup(String imagePath) {
        PictureUtil pictureUtil = new PictureUtil();

        pictureUtil.takePicture(mActivity, mIsAfter, imagePath);
    }

    /**
     * Tags the view with md5(url) + ".jpg". loadDrawable returns a cached drawable at once, or
     * null, and later calls back with the drawable and the image name. That name is matched
     * against the tag to find the current view.
     */
    private void renderPicIv(String urlStr, ImageView imageView) {

        String mD5Str = Md5Util.md5(urlStr);
        String fileName = mD5Str + ".jpg";

        imageView.setTag(fileName);

        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

        Drawable cachedImage = asyncImageLoader.loadDrawable(urlStr, mActivity, true, 16384,
                (imageDrawable, imageName) -> {
                    // The view is looked up by tag instead of using imageView, because by the time
                    // the callback runs that view may have been recycled and re-tagged for another
                    // image. findViewWithTag returns the first match, so two cells with the same
                    // URL share a tag.
                    ImageView imageViewByTag = (ImageView) mGridView.findViewWithTag(imageName);
                    if (imageViewByTag != null) {

                        if (imageDrawable != null) {
                            imageViewByTag.setImageDrawable(imageDrawable);

                            // Every item with this URL gets the local path, so later binds take
                            // the local-path branch in getView.
                            for (ImageItem mImageItem : imageItems) {
                                if (mImageItem.imgUrl.equals(urlStr)) {
                                    mImageItem.imagePath = asyncImageLoader.getLocalImgPath(urlStr);
                                }
                            }
                        } else {
                            imageViewByTag.setImageResource(R.drawable.ic_pic_loading);
                        }
                    }
                });
        // Cache hit: set now and record the local path the same way the callback does.
        if (cachedImage != null) {
            imageView.setImageDrawable(cachedImage);
            for (ImageItem mImageItem : imageItems) {
                if (mImageItem.imgUrl.equals(urlStr)) {
                    mImageItem.imagePath = asyncImageLoader.getLocalImgPath(urlStr);
                }
            }
        } else {
            // Placeholder shown until the callback supplies the image.
            imageView.setImageResource(R.drawable.ic_pic_loading);
        }
    }
}
