package com.dornemex.lib.utils;

import java.io.File;

/**
 * File helpers of the housekeeper library.
 */
public class FileUtils {

    /**
     * Deletes the file at the path; false when there is none or it can't be deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
