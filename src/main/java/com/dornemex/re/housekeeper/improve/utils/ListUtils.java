package com.dornemex.re.housekeeper.improve.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List helpers that take null as an empty list.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int sizeOf(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * The files of the list that exist on disk, in their order. Null entries are dropped.
     */
    public static List<File> filterNotExistFile(List<File> files) {
        List<File> result = new ArrayList<>();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (file != null && file.exists()) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * A copy of the list whose elements are copies too, made by serializing them, so changing a copy
     * leaves the source alone. The elements must be Serializable.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {
        if (src == null) {
            return new ArrayList<>();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new ArrayList<>(src));
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (List<T>) in.readObject();
        } catch (Exception e) {
            throw new IllegalStateException("deepCopy failed", e);
        }
    }
}
