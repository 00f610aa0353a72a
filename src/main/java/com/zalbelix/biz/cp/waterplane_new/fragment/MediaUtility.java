/*
 * Turns a uri into a file path. A file uri gives its path straight away; any other uri is queried
 * for the DATA column, and the uri's own path part is the fallback. The uri must not be null,
 * since getScheme is called on it first.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked content or file uri.
 */
public class MediaUtility {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every exit, including the early return.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException ignored) {
            // no such column
        }
        // Reached when the query gives a null cursor or no row, or when it throws.
        return uri.getPath();
    }
}
