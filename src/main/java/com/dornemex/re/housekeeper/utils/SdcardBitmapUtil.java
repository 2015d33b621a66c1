/*
 * Shrinks large photos by decoding them with a sample size and re-encoding them as JPEG in a cache
 * folder. On a small image or any failure it returns the original path. It also converts between
 * comma-separated path or URL strings and lists of ImageItem, scales bitmaps to fit a box, and
 * saves bitmaps to timestamped files. Each compression method reads the image bounds first, picks
 * a sample factor from them, then decodes and writes the smaller copy.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dornemex.lib.utils.FileUtils;
import com.dornemex.re.housekeeper.improve.utils.FilePathUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.CheckImgUrlEntity;
import com.dornemex.re.housekeeper.model.ImageItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SdcardBitmapUtil {
    /**
     * Size threshold in pixels, used only by getCompassPhotoPathNew; getCompassPhotoPath uses its
     * own literal limits.
     */
    private static int MAX_LENGTH = 800;
    /**
     * 质量压缩
     * 注意压缩后不会删除原图。所以使用方务必自行删除。
     * @param imgPath
     * @return
     */
    public static String getCompassPhotoPathNew(String imgPath){
        return getCompassPhotoPathNew(imgPath,false);
    }

    /**
     * 质量压缩
     * @param imgPath
     * @param isDeleteSource 是否删除源文件
     * @return
     */
    public static String getCompassPhotoPathNew(String imgPath,boolean isDeleteSource) {
        // The first decode only fills outWidth/outHeight without allocating pixels; the second
        // decode uses inSampleSize to load a reduced bitmap.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try {
            decode(imgPath, opts);
            // Both sides under 800 means no work, e.g. 799x600 returns imgPath unchanged.
            if(opts.outHeight < MAX_LENGTH && opts.outWidth < MAX_LENGTH ){
                return imgPath;
            }

            int max = opts.outHeight > opts.outWidth ? opts.outHeight : opts.outWidth;
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // Integer division by 800. For example, 3000x2000 gives 3, and BitmapFactory rounds an
            // inSampleSize down to a power of two, so the output is about 1500x1000. Any longer
            // side from 800 to 1599 gives 1 and returns the original.
            int scale = max / MAX_LENGTH; //压缩系数
            if (scale == 1) {
                return imgPath;
            }
            newOpts.inSampleSize = scale;
            newOpts.inJustDecodeBounds = false;
            // If the file cannot be decoded, bm is null; the compress call then throws, and the
            // outer catch returns imgPath.
            Bitmap bm = decode(imgPath, newOpts);
            //create dic
            File cacheDirectory = new File(FilePathUtils.getCacheDir("img"));
            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdirs();
            }
            //得到图片的绝对路径
            String dstPath = FilePathUtils.getCacheDir("img")
                    + File.separatorChar + System.currentTimeMillis() + ".jpg";
            File dstFile = new File(dstPath);
            BufferedOutputStream out = new BufferedOutputStream(
                    new FileOutputStream(dstFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bm.recycle();
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                // When flushing or closing fails, the original path is returned and the source is
                // not deleted.
                return imgPath;
            }
            //删除源文件
            if(isDeleteSource){
                FileUtils.deleteFile(imgPath);
            }
            return dstPath;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing file, falls back to the unchanged input path.
            return imgPath;
        }
    }

    /** Decodes the file with the given options and closes it again. */
    private static Bitmap decode(String imgPath, BitmapFactory.Options opts) throws IOException {
        // Each call opens the file afresh and closes it when done, which lets the bounds pass and
        // the pixel pass each read the stream from the start.
        try (FileInputStream in = new FileInputStream(new File(imgPath))) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }

    // 图片质量压缩
    public static String getCompassPhotoPath(String imgPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try {
            decode(imgPath, opts);
            int powerNum = 1;

            // 根据宽度计算采样系数
            if (opts.outHeight > opts.outWidth) {
                if (opts.outHeight <= 800) {
                    return imgPath;
                }

                // Uses the width even though the height is larger. For example, 3000x4000 gives 2
                // and 1200x2000 gives 0, which is raised to 1.
                powerNum = (int) ((float) opts.outWidth / (float) 1280);
                if (powerNum <= 1) {
                    powerNum = 1;
                }
            } else {
                if (opts.outWidth <= 800) {
                    return imgPath;
                }

                // For example, 4000x3000 gives 3.125, truncated to 3.
                powerNum = (int) ((float) opts.outWidth / (float) 1280);
                if (powerNum <= 1) {
                    powerNum = 1;
                }
            }

            // 系数为1时不压缩，为奇数时减1变成2的倍数
            if (powerNum == 1) {
                return imgPath;
            }

            // An odd factor drops by one, so 3 becomes 2 and 5 becomes 4. A factor of 1 never
            // reaches here.
            if ((powerNum % 2) != 0) {
                powerNum--;
            }

            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inSampleSize = powerNum;
            newOpts.inJustDecodeBounds = false;
            Bitmap bm = decode(imgPath, newOpts);
            // mkdirs creates every missing folder along this path, including the cache folder that
            // dstPath writes into.
            File dic = new File(ConstantUtil.DEFAULT_ROOT_PATH
                    + "/com/dornemex/housekeeper/cache/temp.jpg");
            if (!dic.exists()) {
                dic.mkdirs();
            }
            String dstPath = ConstantUtil.DEFAULT_ROOT_PATH
                    + "/com/dornemex/housekeeper/cache/"
                    + System.currentTimeMillis() + ".jpg";

            File dstFile = new File(dstPath);
            BufferedOutputStream out = new BufferedOutputStream(
                    new FileOutputStream(dstFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bm.recycle();
            try {
                out.flush();
                out.close();
            } catch (IOException e) {

                e.printStackTrace();
                return imgPath;
            }
            return dstPath;
        } catch (Exception e) {
            e.printStackTrace();
            return imgPath;
        }
    }

    // 对图片进行缩放
    public Bitmap scaleBitmap(Bitmap bmp, int width, int height) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        Matrix matrix = new Matrix();
        float scaleW = (float) width / (float) w;
        float scaleH = (float) height / (float) h;
        float scaleTimes = scaleW;
        if (scaleH <= scaleW) {
            scaleTimes = scaleH;
        }
        matrix.postScale(scaleTimes, scaleTimes);
        bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        return bmp;

    }

    /**
     * Android获取图片存储的绝对路径
     *
     * @param uri
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String getPath(Uri uri, Activity context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * 还原为入戏模块中的ImageItem模型
     *
     * @param imgUrls 图片链接集合，由","分隔
     * @return
     */
    @Deprecated
    public static ArrayList<ImageItem> getImageUrlItemList(String imgUrls) {
        ArrayList<ImageItem> itemList = new ArrayList<>();
        if (imgUrls == null) return itemList;
        String[] urlList = imgUrls.split(","); // 分割字符转
        if (urlList != null && urlList.length > 0 && !urlList[0].equals("")) {
            for (String imgUrl : urlList) {
                if (!imgUrl.equals("")) {
                    ImageItem item = new ImageItem();
                    item.imgUrl = imgUrl;
                    itemList.add(item);
                }
            }
        }
        return itemList;
    }

    /**
     * 解析本地图片路径为Item
     * @param pathList
     * @return
     */
    public static ArrayList<ImageItem> getImagePathItemList(String pathList) {
        ArrayList<ImageItem> itemList = new ArrayList<>();
        if (pathList == null) return itemList;
        String[] strArray = pathList.split(","); // 分割字符转
        if (strArray != null && strArray.length > 0 && !strArray[0].equals("")) {
            for (String str : strArray) {
                if (!str.equals("")) {
                    ImageItem item = new ImageItem();
                    item.imagePath = str;
                    itemList.add(item);
                }
            }
        }
        return itemList;
    }

    /**
     * 将图片路径解析为路径数组
     * @param pathList
     * @return
     */
    public static ArrayList<String> getPathList(String pathList){
        ArrayList<String> itemList = new ArrayList<>();
        if(pathList == null) return itemList;
        String[]  strArray = pathList.split(",");
        if(strArray != null && strArray.length > 0 && !strArray[0].equals("")){
            for(String str : strArray){
                if(!str.equals("")){
                    itemList.add(str);
                }
            }
        }
        return itemList;
    }

    /**
     * 将Item模型阶级为路径
     * @param datas
     * @return
     */
    public static String getPathList(ArrayList<ImageItem> datas) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < datas.size(); i++) {
            ImageItem item = datas.get(i);
            if (datas.size() == 1) {
                sb.append(item.imagePath);
            } else if (datas.size() - 1 == i) {
                sb.append(item.imagePath);
            } else {
                sb.append(item.imagePath);
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Same join for plain strings. It returns "" when ListUtils.isEmpty reports the list as empty,
     * and a single item is returned as is.
     */
    public static String getPathList(List<String> paths) {
        if (ListUtils.isEmpty(paths)) return "";

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < paths.size(); i++) {
            String item = paths.get(i);
            if (paths.size() == 1) {
                builder.append(item);
            } else if (paths.size() - 1 == i) {
                builder.append(item);
            } else {
                builder.append(item);
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * 根据标示解析图片
     *
     * @param imgPaths
     * @param imgUrls
     * @return
     */
    public static ArrayList<ImageItem> getItemList(String imgPaths, String imgUrls) {
        if (imgUrls == null || imgPaths == null) return new ArrayList<>();

        String[] strPaths = imgPaths.split(","); // 分割字符转
        String[] strUrls = imgUrls.split(","); // 分割字符转
        // 存在本地路径
        if (strPaths != null && strPaths.length > 0 && !strPaths[0].equals("")) {
            return getImagePathItemList(imgPaths);
        }
        // 存在网络地址
        else if (strUrls != null && strUrls.length > 0 && !strUrls[0].equals("")) {
            return getImageUrlItemList(imgUrls);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 将网络地址转换为图片选取器中的Item
     * @param datas
     * @return
     */
    public static ArrayList<ImageItem> getImageUrlItemList(ArrayList<CheckImgUrlEntity> datas){
        ArrayList<ImageItem> itemList = new ArrayList<ImageItem>();
        if(datas == null) return itemList;
        for(CheckImgUrlEntity entity : datas){
            if(entity != null && !TextUtils.isEmpty(entity.url)){
                ImageItem item = new ImageItem();
                item.imgUrl = entity.url;
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * 根据标示解析图片
     * @param imgPaths
     * @param datas
     * @return
     */
    public static ArrayList<ImageItem> getItemList(String imgPaths, ArrayList<CheckImgUrlEntity> datas) {
        if (datas == null) return new ArrayList<>();
        String[] strPaths = imgPaths.split(","); // 分割字符转
        // 存在本地路径
        if (strPaths != null && strPaths.length > 0 && !strPaths[0].equals("")) {
            return getImagePathItemList(imgPaths);
        } // 存在网络地址
        else if (datas.size() > 0) {
            return getImageUrlItemList(datas);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 转版实体为照片链接
     * @param datas
     * @return
     */
    public static String toUrlList(ArrayList<CheckImgUrlEntity> datas){
        String url = "";
        if(datas == null) return "";
        for(CheckImgUrlEntity entity : datas){
            url += entity.url + ",";
        }
        if(url.endsWith(",")) url = url.substring(0,url.length() - 1);
        return url;
    }

    /**
     * savePath is parentPath and path joined without a separator, and the returned string adds
     * bitName without one. So path should begin and end with a separator for the result to match
     * the file written, e.g. "/x" + "/pics/" gives "/x/pics/<stamp>.jpg". The stamp has second
     * precision, so a second save within the same second overwrites the file. The method returns
     * "" on an empty parentPath or on any failure.
     */
    public String saveBitmap(Bitmap bitmap, String parentPath, String path) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd_HHmmss");
        String bitName = format.format(date) + ".jpg";
        String savePath = parentPath+ path;
        LogUtils.e("savePath"+savePath);
        if (TextUtil.isNull(parentPath)) {
            return "";
        }
        try {
            File savefile = new File(savePath);
            if (!savefile.exists())
                savefile.mkdirs();
            File file = new File(savefile, bitName);
            LogUtils.e("file="+file.getAbsolutePath());
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return savePath + bitName;
    }
    /**
     * Same as saveBitmap but writes PNG; PNG is lossless, so the quality argument has no effect.
     */
    public String savePNGBitmap(Bitmap bitmap, String parentPath, String path) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd_HHmmss");
        String bitName = format.format(date) + ".png";
        String savePath = parentPath+ path;
        if (TextUtil.isNull(parentPath)) {
            return "";
        }
        try {
            File savefile = new File(savePath);
            if (!savefile.exists())
                savefile.mkdirs();
            File file = new File(savefile, bitName);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return savePath + bitName;
    }
}
