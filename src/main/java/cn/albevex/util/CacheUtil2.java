package cn.albevex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps objects on the device across launches (serialized, one file per key in the app's files
 * folder "cache2"), each until it expires. Clearing the image cache does not touch them.
 */
public class CacheUtil2 {

    /** The object stored under key, or null when there is none or it expired. */
    public static Object get(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                long expiresAt = in.readLong();
                if (expiresAt != 0 && expiresAt < System.currentTimeMillis()) {
                    file.delete();
                    return null;
                }
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.d("CacheUtil2", "unreadable " + key + ": " + e);
            file.delete();
            return null;
        }
    }

    /** Stores value under key for the given seconds. */
    public static void put(String key, Serializable value, int seconds) {
        write(key, value, System.currentTimeMillis() + seconds * 1000L);
    }

    /** Stores value under key until it is replaced or removed. */
    public static void put(String key, Serializable value) {
        write(key, value, 0);
    }

    public static void remove(String key) {
        file(key).delete();
    }

    private static void write(String key, Serializable value, long expiresAt) {
        File file = file(key);
        file.getParentFile().mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeLong(expiresAt);
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.d("CacheUtil2", "cannot store " + key + ": " + e);
        }
    }

    private static File file(String key) {
        String name = Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_");
        return new File(new File(MMApplication.getContext().getFilesDir(), "cache2"), name);
    }
}
