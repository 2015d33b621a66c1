// Stand-in for the WeChat-like video recorder library's file helpers (sz.itguy.utils).
package sz.itguy.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    private FileUtil() {
    }

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Deletes the file at path; false when there was none or it could not be deleted. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
