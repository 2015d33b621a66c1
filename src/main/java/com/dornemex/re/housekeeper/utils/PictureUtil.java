/*
 * Starts photo capture for the calling activity in one of two ways: it hands a timestamped JPEG
 * path to the system camera, or it opens AlbumActivityV3 to pick existing images. When the
 * activity is a FragmentActivity, the camera or storage permission is requested through
 * RxPermissions on the UI thread first, and the launch happens only after a grant. Other
 * activities launch at once. Results come back to the activity's onActivityResult under
 * ConstantUtil.PHOTO_PICKED_WITH_CAMERA or ConstantUtil.PHOTO_PICKED_WITH_DATA.
 */
package com.dornemex.re.housekeeper.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.utils.FilePathUtils;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.ui.AlbumActivityV3;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PictureUtil {

	/**
	 * Creates the "img" folder when it is missing, printing and ignoring any failure. It then
	 * appends a name taken from the clock to the second (pattern yyyyMMdd_HHmmss, a 15-character
	 * stem) plus ".jpg", so two calls within the same second return the same path.
	 */
	public String getPicturePath() {
		String path = FilePathUtils.getFilesDir("img");
		try {
			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuilder sb = new StringBuilder();
		sb.append(path);
		sb.append(File.separatorChar);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		sb.append(formatter.format(new Date()));
		sb.append(".jpg");
		return sb.toString();
	}

	/**
	 * In the FragmentActivity branch, a denied permission only shows a toast and nothing is
	 * launched. Exceptions caught here are logged and reported with the cannot_use_camera message.
	 */
	public void takePicture(final Activity activity, boolean isCheck, final String picPath) {
		try {
			if(activity instanceof FragmentActivity){
				activity.runOnUiThread(() -> {
                    FragmentActivity fragmentActivity = (FragmentActivity)activity;

					new RxPermissions(fragmentActivity).requestEachCombined(Manifest.permission.CAMERA).subscribe(permission -> {
						if (permission.granted) {
							doTakePic(activity,picPath);
						}else{
							Toast.makeText(activity,"请授予拍照权限!",Toast.LENGTH_SHORT).show();
						}
					});
				});
			}else{
				doTakePic(activity,picPath);
			}
		} catch (Exception e) {   //异常
			LogUtils.e("拍照跳转",e);
			Toast.makeText(activity, activity.getString(R.string.cannot_use_camera), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The camera is launched only when external storage is mounted; otherwise a toast is shown.
	 * The parent folder of picPath is created first so the camera app has a place to write.
	 */
	private void doTakePic(Activity mActivity, String picPath){
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File picFile = new File(picPath);
			try {
				//判断路径是否存在
				File parentPath =picFile.getParentFile();
				if(!parentPath.exists()){
					parentPath.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// EXTRA_OUTPUT asks the camera app to store the picture at picPath, so the caller
			// reads the photo from that path once the result arrives.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
			mActivity.startActivityForResult(intent, ConstantUtil.PHOTO_PICKED_WITH_CAMERA);
		} else {
			Toast.makeText(mActivity, mActivity.getString(R.string.cannot_use_camera_path), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @dest 从相册添加文件
	 * @param activity
	 * @param mIsAfter
	 * @param maxSize
	 * @param mSelectedImageItemList
	 */
	public void takeFromAlbum( Activity activity, final boolean mIsAfter, final int maxSize, final ArrayList<ImageItem> mSelectedImageItemList){
		// Mirrors takePicture: FragmentActivity callers get a storage permission request first,
		// and other activities go straight to the album.
		if (activity instanceof FragmentActivity ){
			activity.runOnUiThread(()->{
				FragmentActivity fActivity = (FragmentActivity) activity;
				new RxPermissions(fActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
					if (aBoolean) {
						jumpAlbum(activity, mIsAfter, maxSize, mSelectedImageItemList);
					}else{
						Toast.makeText(activity,"请授予存储权限",Toast.LENGTH_LONG).show();
					}
				});
			});
		}else{
			jumpAlbum(activity, mIsAfter, maxSize, mSelectedImageItemList);
		}

	}



	/**
	 * Passes the current selection, the limit and the mIsAfter flag as extras. A failure to start
	 * the activity is printed and otherwise ignored.
	 */
	private void jumpAlbum(Activity activity, final boolean mIsAfter, final int maxSize, final ArrayList<ImageItem> mSelectedImageItemList){
		try {
			Intent albumIntent = new Intent(activity, AlbumActivityV3.class);
			albumIntent.putExtra("imageItemList", mSelectedImageItemList);
			albumIntent.putExtra("max_size", maxSize);
			albumIntent.putExtra("mIsAfter", mIsAfter);
			activity.startActivityForResult(albumIntent, ConstantUtil.PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
