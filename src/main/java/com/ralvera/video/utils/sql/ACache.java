/*
 * Persists strings as UTF-8 files in a folder under the app cache directory, one file per key,
 * named by the key's hashCode. I/O errors are printed rather than thrown, so a failed put can
 * leave no value, and getAsString then returns null.
 */
package com.ralvera.video.utils.sql;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存：每个缓存名是应用缓存目录下的一个文件夹，每个key一个文件
 */
public class ACache {
    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache getCache(Context context, String cacheName) {
        return new ACache(new File(context.getCacheDir(), cacheName));
    }

    public void put(String key, String value) {
        FileOutputStream out = null;
        try {
            // FileOutputStream opened without append truncates the file, so each put replaces the
            // previous value.
            out = new FileOutputStream(newFile(key));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    //没有缓存时返回null
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            // Decoding happens only after every chunk is collected, so a UTF-8 character split
            // across two 4096-byte reads stays intact.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    //缓存目录可能已被清除缓存删掉
    private File newFile(String key) {
        cacheDir.mkdirs();
        // For example, the key "a" has hashCode 97 and is stored in cacheDir/97.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
