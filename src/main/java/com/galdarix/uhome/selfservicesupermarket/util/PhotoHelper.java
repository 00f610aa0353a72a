package com.galdarix.uhome.selfservicesupermarket.util;

import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

import java.io.File;

/**
 * 头像拍照/选图: shrinks the picked photo (at most 800 px, 100 KB) and cuts it square; each pick
 * writes to a new file under temp/.
 */
public class PhotoHelper {
    private static final int MAX_PIXEL = 800;
    private static final int MAX_SIZE = 100 * 1024;

    private PhotoHelper(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder().setMaxPixel(MAX_PIXEL).setMaxSize(MAX_SIZE).create();
        takePhoto.onEnableCompress(config, true);
    }

    public static PhotoHelper of(TakePhoto takePhoto) {
        return new PhotoHelper(takePhoto);
    }

    /** Where the next photo is written. */
    public Uri getImageUri() {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    /** A square cut, done by the app's own cropper. */
    public CropOptions getCropOptions() {
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
    }
}
