/*
 * Measures, checks and clears local app data. The size adds up the internal cache, the external
 * cache and the main database file, then scales the total into B, KB, MB or GB text. Before
 * clearing, isUncommittedDbExists tells whether any of five submit tables still hold rows.
 * Clearing empties both cache folders, releases the database helper and deletes the database.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.content.Context;

import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.InspectProjectSubmitDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.utils.ConstantUtil;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its size, whether results still waiting for upload would be lost, and
 * clearing it (the cache folders and the housekeeper's database).
 */
public class DataCleanManager {

    /** The size of the cache folders and the database, e.g. "1.5MB". */
    public static String getTotalDataSize(Context context) {
        // getExternalCacheDir can be null, and folderSize counts a null or missing path as 0. The
        // database path counts as a single file.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir())
                + folderSize(context.getDatabasePath(ConstantUtil.DB_NAME));
        return formatSize(size);
    }

    /** Whether results of tasks are stored on the phone and not yet uploaded. */
    public static boolean isUncommittedDbExists() {
        // The check stops at the first table that has rows, and a fresh Dao is built for each
        // table checked.
        return !new InspectionProjectSubmitDao().queryAll().isEmpty()
                || !new MaintenanceProjectSubmitDao().queryAll().isEmpty()
                || !new InspectProjectSubmitDao().queryAll().isEmpty()
                || !new DealPatrolSubmitDao().queryAll().isEmpty()
                || !new DealRoomSubmitDao().queryAll().isEmpty();
    }

    /** Deletes the cache folders and the housekeeper's database. */
    public static void clearAllData(Context context) {
        // The folders are emptied but kept in place, and a null external cache is skipped inside
        // deleteContents.
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        DatabaseHelper.release();
        context.deleteDatabase(ConstantUtil.DB_NAME);
    }

    /**
     * Divides by 1024 at each step and prints one decimal. For example, 1023 gives "1023B", 1536
     * gives "1.5KB", and 1048576 gives 1024 KB, which is not under 1024, so "1.0MB". Locale.US
     * keeps the dot as the decimal separator.
     */
    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }

    /**
     * Recurses through the folder tree. A null or missing path, or a directory that listFiles
     * cannot read, adds 0.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // Subfolders are emptied first because File.delete removes a directory only when it is
            // empty. A failed delete is ignored.
            child.delete();
        }
    }
}
