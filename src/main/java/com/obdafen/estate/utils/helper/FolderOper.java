package com.obdafen.estate.utils.helper;

import java.io.File;

/**
 * File and folder operations on local paths.
 */
public class FolderOper {

    /**
     * Deletes the file, or the folder with everything in it. Returns whether nothing is left at
     * the path; an empty or null path deletes nothing and returns false.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }
}
