/*
 * Uploads local images to the server and turns the file records it returns into URL and ID lists
 * for callers. uploadImageFiles compresses the files and reports through callbacks, while
 * uploadImagePaths blocks its own thread on the same request. Both go through uploadImageOb, which
 * builds one multipart body with a part per file. getUrlTransformer is a separate Rx step: it
 * converts UploadFileBean lists into UploadInfoBean JSON and posts that to saveFileInfo. Static
 * state holds an in-memory LruCache and a DiskLruCache that initDiskLruCache opens lazily.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.bean.SaveFileBean;
import com.dornemex.re.housekeeper.improve.common.bean.UploadFileBean;
import com.dornemex.re.housekeeper.improve.common.bean.UploadInfoBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 调用后台接口：1、上传图片2、保存图片信息
 */
public class KDUploadUtils {

    private static final int RETRY_INTERVAL_TIME = 3000;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, passed as the DiskLruCache size limit in
     * initDiskLruCache.
     */
    private static final int MAX_SIZE = 10 * 1024 * 1024; //缓存大小10M
    private static final int RETYR_COUNT = 0;
    private static int retryCount;

    /**
     * LruCache's default sizeOf counts each entry as 1, so the limit of 30 means at most 30
     * entries, with the least recently used evicted first.
     */
    private static LruCache<String, UploadFileBean> uploadedFiles
            = new LruCache<>(30);

    private static DiskLruCache diskLruCache;

    /**
     * urls and ids are parallel lists: index i of each comes from the same SaveFileBean.
     * uploadImageFiles passes null for both when no file is left to upload.
     */
    public interface SuccessCallback {
        void onFinished(List<String> urls, ArrayList<String> ids);
    }

    public interface ErrorCallback {
        void onError(String errMsg);
    }

    public class ResultBean {
        ArrayList<String> urls;
        ArrayList<String> ids;
    }

    /**
     * 压缩后上传图片
     *
     * @param files 文件列表
     */
    public static void uploadImageFiles(SuccessCallback onSuccess,
                                        ErrorCallback onError,
                                        File... files) {

        // Both callbacks may be null, and each use of them is guarded.
        List<File> filePaths = ListUtils.filterNotExistFile(Arrays.asList(files));
        if (ListUtils.isEmpty(filePaths)) {
            if (onSuccess != null)
                onSuccess.onFinished(null, null);
            return;
        }

        List<File> compassFiles = new ArrayList<>();
        for (File file : filePaths) {
            // Each source is compressed and the copy at the returned path is what gets uploaded,
            // not the original. The list is filtered again below.
            String pathName = SdcardBitmapUtil.getCompassPhotoPathNew(file.getAbsolutePath(), false);
            compassFiles.add(new File(pathName));
        }

        List<File> newFilePaths = ListUtils.filterNotExistFile(compassFiles);
        if (newFilePaths.size() == 0) {
            if (onSuccess != null) {
                onSuccess.onFinished(null, null);
            }
            return;
        }

        // BaseObserver subscribes to the HttpResponse stream and passes onSuccess only the
        // unwrapped result list.
        uploadImageOb(newFilePaths.toArray(new File[newFilePaths.size()])).subscribe(new BaseObserver<List<SaveFileBean>>() {

            @Override
            protected void onSuccess(List<SaveFileBean> response) {
                // An empty or null result is reported as an error, since there are no IDs to pass
                // on.
                if (!ListUtils.isEmpty(response)) {
                    ArrayList<String> urlList = new ArrayList<>();
                    ArrayList<String> ids = new ArrayList<>();
                    for (SaveFileBean fileInfoBean : response) {
                        urlList.add(fileInfoBean.url);
                        ids.add(fileInfoBean.id);
                    }
                    if (onSuccess != null) {
                        onSuccess.onFinished(urlList, ids);
                    }
                } else {
                    if (onError != null) {
                        onError.onError("图片上传失败,无法获取ID");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // BaseObserver's own failure handling runs before the message is forwarded.
                super.onFailure(code, msg);
                if (onError != null) {
                    onError.onError("图片上传失败:" + msg);
                }
            }
        });
    }

    /**
     * 在后台线程上传（逗号分隔的）本地图片并等待结果：成功时在本线程把 url 和 id 交给 onSuccess
     * （没有存在的图片时不调用）。上传失败返回 false。
     */
    public static boolean uploadImagePaths(String pathList, SuccessCallback onSuccess) {
        List<File> files = new ArrayList<>();
        for (String path : SdcardBitmapUtil.getPathList(pathList)) {
            files.add(new File(path));
        }
        files = ListUtils.filterNotExistFile(files);
        // Returns true without calling onSuccess when no file is left, so having nothing to upload
        // counts as success.
        if (files.isEmpty()) {
            return true;
        }
        try {
            // blockingFirst holds the calling thread until the first response arrives. If the
            // stream errors or completes empty it throws, and the catch below turns that into
            // false. onSuccess must be non-null here.
            HttpResponse<List<SaveFileBean>> response = uploadImageOb(files.toArray(new File[0])).blockingFirst();
            if (response == null || !response.isSuccess() || ListUtils.isEmpty(response.getResult())) {
                LogUtils.e("图片上传失败:" + (response == null ? "" : response.getMsg()));
                return false;
            }
            ArrayList<String> urls = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<>();
            for (SaveFileBean file : response.getResult()) {
                urls.add(file.url);
                ids.add(file.id);
            }
            onSuccess.onFinished(urls, ids);
            return true;
        } catch (Exception e) {
            LogUtils.e("图片上传失败", e);
            return false;
        }
    }

    /**
     * Example: for a.jpg and b.jpg the body holds two "files" parts named a.jpg and b.jpg, each
     * typed image/jpeg, plus "file_length" = "2". With no files, only "file_length" = "0" is sent.
     */
    public static Observable<HttpResponse<List<SaveFileBean>>> uploadImageOb(File... files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (File file : files) {
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            builder.addFormDataPart("files", file.getName(), photoRequestBody);
        }
        builder.addFormDataPart("file_length", files.length + "");
        return RetrofitManager.getService()
                .uploadImage(builder.build())
                .compose(SwitchSchedulers.applySchedulers());
    }

    public static ObservableTransformer<List<UploadFileBean>, HttpResponse<List<SaveFileBean>>> getUrlTransformer() {
        // Three chained steps: parse, serialize, post. Example: three beans where one fails to
        // parse give a JSON array of two UploadInfoBean objects, sent as the single form field
        // "files".
        return uploadFileBeanObservable -> uploadFileBeanObservable.flatMap((Function<List<UploadFileBean>, ObservableSource<List<UploadInfoBean>>>)
                uploadFileBeans -> {
                    ArrayList<UploadInfoBean> beans = new ArrayList<>();
                    for (UploadFileBean uploadFileBean : uploadFileBeans) {
                        UploadInfoBean uploadInfoBean =
                                UploadInfoBean.parse(uploadFileBean);
                        // UploadInfoBean.parse can return null, and such beans are dropped
                        // silently.
                        if (uploadInfoBean != null) {
                            beans.add(uploadInfoBean);
                        }
                    }
                    return Observable.just(beans);
                })
                .flatMap((Function<List<UploadInfoBean>, ObservableSource<String>>) uploadInfoBeans -> {
                    // Fires when the input list is empty or every bean failed to parse, so
                    // saveFileInfo is never called with an empty array.
                    if (uploadInfoBeans.isEmpty()) {
                        return Observable.error(new Throwable("上传文件出错"));
                    }
                    return Observable.just(GsonUtils.toJson(uploadInfoBeans));
                })
                .flatMap((Function<String, ObservableSource<HttpResponse<List<SaveFileBean>>>>) jsonString -> {
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("files", jsonString);
                    return RetrofitManager.getService()
                            .saveFileInfo(builder.build())
                            .compose(SwitchSchedulers.applyNewThreadSchedulers());
                });
    }


    private static void initDiskLruCache() {
        // Reopens only when there is no cache or it was closed, so repeated calls reuse one
        // instance.
        if (diskLruCache == null || diskLruCache.isClosed()) {
            try {
                File cacheDir = new File(FilePathUtils.getCacheDir("upload_info"));
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // Opens with app version 1 and one value per entry. On IOException the field keeps
                // its previous value, which may be null or a closed cache.
                diskLruCache = DiskLruCache.open(cacheDir,
                        1, 1, MAX_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
