package com.ox.image.http;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

/** Where the module keeps its images: a folder under the cache directory that clearCache deletes. */
public class PathConstraints {
    /** A new file path in the image folder. */
    public static String getImgCachePath(Context context) {
        // The external cache is used when storage is mounted, otherwise the internal one.
        File cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cacheDir, "images");
        dir.mkdirs();
        // The UUID name gives a new file on every call, so earlier edits are never overwritten.
        return new File(dir, UUID.randomUUID() + ".png").getAbsolutePath();
    }
}
