package com.dornemex.re.housekeeper.db;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies a task's fields into its submit row (a subclass of the task), or a submit row's fields
 * back into a task.
 */
final class EntityCopier {

    private EntityCopier() {
    }

    /**
     * Copies every instance field that the two have in common (those of the type they share) from
     * source to target, and gives target back.
     */
    static <S, T> T copy(S source, T target) {
        if (source == null) {
            return target;
        }
        Class<?> type = source.getClass();
        while (type != null && !type.isAssignableFrom(target.getClass())) {
            type = type.getSuperclass();
        }
        for (; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(source));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return target;
    }
}
