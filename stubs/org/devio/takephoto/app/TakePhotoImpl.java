// Stand-in for the TakePhoto library (org.devio.takephoto): the work of TakePhoto. The camera (ACTION_IMAGE_CAPTURE, which hands back
// its picture in the result) or the system picker (ACTION_GET_CONTENT) supplies the image; it is cut to
// the crop options' aspect and output size here, written as JPEG to the output Uri (a file Uri; else a
// file in the cache), shrunk to the compress config into a second file, and handed to the listener.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    public static final int RC_PICK_FROM_GALLERY = 1001;
    public static final int RC_PICK_FROM_CAPTURE = 1002;

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("cropOptions", cropOptions);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub; the library shows a progress dialog during
        // compression when the flag is true.
        compressConfig = config;
    }

    @Override
    public void onPickFromGallery() {
        onPickFromGalleryWithCrop(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        start(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), RC_PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        // The camera gets no MediaStore.EXTRA_OUTPUT here, so it hands back only a small thumbnail
        // bitmap in the result's "data" extra, which fromCamera reads; the library passes
        // outPutUri to the camera and reads the full-size photo from that file.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), RC_PICK_FROM_CAPTURE);
    }

    private void start(Intent intent, int requestCode) {
        if (contextWrap.getFragment() != null) {
            contextWrap.getFragment().startActivityForResult(intent, requestCode);
        } else {
            contextWrap.getActivity().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_GALLERY && requestCode != RC_PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        boolean camera = requestCode == RC_PICK_FROM_CAPTURE;
        TImage image = TImage.of(null, camera ? TImage.FromType.CAMERA : TImage.FromType.OTHER);
        try {
            Bitmap source = camera ? fromCamera(data) : fromGallery(data);
            if (source == null) {
                listener.takeFail(TResult.of(image), "没有获取到图片");
                return;
            }
            File out = outPutUri != null && "file".equals(outPutUri.getScheme()) ? new File(outPutUri.getPath())
                    : new File(dir("takephoto"), System.currentTimeMillis() + ".jpg");
            // This stub cuts the picture without showing any screen, always from its middle, and
            // never reads withOwnCrop; the library opens a crop screen, its own or another app's
            // as withOwnCrop says, where the user frames the picture.
            write(cropOptions == null ? source : crop(source, cropOptions), out, 90);
            image.setOriginalPath(out.getPath());
            if (compressConfig != null) {
                compress(image, out);
            }
            listener.takeSuccess(TResult.of(image));
        } catch (IOException | RuntimeException e) {
            listener.takeFail(TResult.of(image), e.getMessage());
        }
    }

    private static Bitmap fromCamera(Intent data) {
        Object bitmap = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        return bitmap instanceof Bitmap ? (Bitmap) bitmap : null;
    }

    private Bitmap fromGallery(Intent data) throws IOException {
        if (data == null || data.getData() == null) {
            return null;
        }
        try (InputStream in = contextWrap.getActivity().getContentResolver().openInputStream(data.getData())) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        }
    }

    private File dir(String name) {
        File dir = new File(contextWrap.getActivity().getCacheDir(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        return dir;
    }

    /** Cuts the middle of the bitmap to the aspect, then scales it to the output size. */
    static Bitmap crop(Bitmap source, CropOptions options) {
        int w = source.getWidth();
        int h = source.getHeight();
        int cw = w;
        int ch = h;
        if (options.getAspectX() > 0 && options.getAspectY() > 0) {
            if ((long) w * options.getAspectY() > (long) h * options.getAspectX()) {
                cw = (int) ((long) h * options.getAspectX() / options.getAspectY());
            } else {
                ch = (int) ((long) w * options.getAspectY() / options.getAspectX());
            }
        }
        Bitmap cut = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        if (options.getOutputX() > 0 && options.getOutputY() > 0) {
            return Bitmap.createScaledBitmap(cut, options.getOutputX(), options.getOutputY(), true);
        }
        return cut;
    }

    /** Scales the photo so that its longest side is at most maxPixel, and lowers the quality until it fits maxSize. */
    private void compress(TImage image, File original) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath());
        if (bitmap == null) {
            throw new IOException("cannot read " + original);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int maxPixel = compressConfig.getMaxPixel();
        if (maxPixel > 0 && longest > maxPixel) {
            float scale = (float) maxPixel / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File out = new File(dir("takephoto_compress"), original.getName());
        int quality = 90;
        write(bitmap, out, quality);
        while (compressConfig.getMaxSize() > 0 && out.length() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            write(bitmap, out, quality);
        }
        image.setCompressPath(out.getPath());
        image.setCompressed(true);
    }

    private static void write(Bitmap bitmap, File file, int quality) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("cannot write " + file);
            }
        }
    }
}
