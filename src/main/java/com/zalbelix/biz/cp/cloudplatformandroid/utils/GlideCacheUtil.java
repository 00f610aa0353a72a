/*
 * Reports and clears the images Glide keeps in memory and in its default disk cache folder under
 * the app's cache directory. Glide clears memory only on the main thread and disk only off it, so
 * each clearing method checks the calling thread and either does the work directly or starts a new
 * thread. The size is the summed file lengths of that folder.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of Glide's image caches (memory and disk).
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    public void clearImageAllCache(Context context) {
        clearImageMemoryCache(context);
        // On the main thread the disk work goes to a new thread. There clearImageDiskCache sees a
        // non-main looper and clears synchronously before the folder's leftover files are deleted.
        // Memory is cleared only when this is called on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(() -> {
                clearImageDiskCache(context);
                deleteFolder(cacheDir(context), false);
            }).start();
        } else {
            clearImageDiskCache(context);
            deleteFolder(cacheDir(context), false);
        }
    }

    public void clearImageDiskCache(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(() -> Glide.get(context).clearDiskCache()).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    public void clearImageMemoryCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    public String getCacheSize(Context context) {
        return formatSize(folderSize(cacheDir(context)));
    }

    private File cacheDir(Context context) {
        return new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR);
    }

    private long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += folderSize(f);
        }
        return size;
    }

    private void deleteFolder(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) return;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) deleteFolder(f, true);
                else f.delete();
            }
        }
        // The top call passes false, so the cache folder itself stays and only its contents,
        // subfolders included, go.
        if (deleteSelf) file.delete();
    }

    /** 0 -> "0.0KB", 1536 -> "1.5KB", 3 MB -> "3.0MB". */
    public static String formatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Bytes are divided into KB first, so anything under 1 KB still shows in KB, e.g. 512 ->
        // 0.5KB. 5,242,880 bytes -> 5120 KB -> 5.0MB, and TB is the largest unit.
        double value = size / 1024;
        int u = 0;
        while (value >= 1024 && u < units.length - 1) {
            value /= 1024;
            u++;
        }
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[u];
    }
}
