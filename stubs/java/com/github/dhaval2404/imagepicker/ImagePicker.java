// Stand-in for ImagePicker (com.github.dhaval2404.imagepicker, not served on Maven Central):
// ImagePicker.with(activity)...start(requestCode) picks an image from the camera or the gallery
// (optionally cropped / compressed / resized) and hands its Uri back through the activity's
// onActivityResult(requestCode, RESULT_OK, data with the Uri).
//
// There is no camera nor gallery here: start() opens nothing. Unless a test supplied an image with
// supplyNextImage(uri), the pick ends as the library's cancel does: RESULT_CANCELED (and, when the
// camera/gallery chooser would have been shown, the DismissListener is told). Results are delivered
// on the main looper, after start() returns, like a real activity result.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import com.github.dhaval2404.imagepicker.listener.DismissListener;

import java.io.File;
import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ImagePicker {

    public static final int REQUEST_CODE = 2404;
    public static final int RESULT_ERROR = 64;
    public static final String EXTRA_ERROR = "extra.error";
    public static final String EXTRA_FILE_PATH = "extra.file_path";

    private static Uri nextImage;

    /** Test hook: the next pick returns this image (as if the user took or chose it). */
    public static synchronized void supplyNextImage(Uri uri) {
        nextImage = uri;
    }

    private static synchronized Uri takeNextImage() {
        Uri uri = nextImage;
        nextImage = null;
        return uri;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The error message of a RESULT_ERROR result. */
    public static String getError(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return error != null ? error : "Unknown Error!";
    }

    public static class Builder {
        private final Activity activity;
        private ImageProvider imageProvider = ImageProvider.BOTH;
        private String[] galleryMimeTypes = new String[0];
        private boolean crop;
        private boolean cropOval;
        private long maxSizeKb;
        private int maxWidth;
        private int maxHeight;
        private File saveDir;
        private Function1<? super ImageProvider, Unit> imageProviderInterceptor;
        private DismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder cameraOnly() {
            imageProvider = ImageProvider.CAMERA;
            return this;
        }

        public Builder galleryOnly() {
            imageProvider = ImageProvider.GALLERY;
            return this;
        }

        /** The gallery only offers files of these MIME types. */
        public Builder galleryMimeTypes(String[] mimeTypes) {
            galleryMimeTypes = mimeTypes;
            return this;
        }

        public Builder crop() {
            crop = true;
            return this;
        }

        public Builder cropOval() {
            crop = true;
            cropOval = true;
            return this;
        }

        /** Final image size limit in KB. */
        public Builder compress(int maxSize) {
            maxSizeKb = maxSize;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        public Builder saveDir(File file) {
            saveDir = file;
            return this;
        }

        public Builder setImageProviderInterceptor(Function1<? super ImageProvider, Unit> interceptor) {
            imageProviderInterceptor = interceptor;
            return this;
        }

        public Builder setDismissListener(DismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public void start(final int requestCode) {
            final Uri image = takeNextImage();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (image != null) {
                        if (imageProviderInterceptor != null) {
                            imageProviderInterceptor.invoke(imageProvider == ImageProvider.BOTH ? ImageProvider.GALLERY : imageProvider);
                        }
                        Intent data = new Intent();
                        data.setData(image);
                        data.putExtra(EXTRA_FILE_PATH, image.getPath());
                        deliver(requestCode, Activity.RESULT_OK, data);
                    } else {
                        if (imageProvider == ImageProvider.BOTH && dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                        deliver(requestCode, Activity.RESULT_CANCELED, null);
                    }
                }
            });
        }

        private void deliver(int requestCode, int resultCode, Intent data) {
            if (activity.isFinishing()) {
                return;
            }
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot deliver the picker's result", e);
            }
        }
    }
}
