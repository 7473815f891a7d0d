// Stand-in for the Cashfree PG SDK (not served on Maven Central): CFNetworkImageView, an ImageView
// that shows a placeholder and then the image downloaded from a URL, telling an ImageLoadListener
// whether the download worked.
package com.cashfree.pg.core.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CFNetworkImageView extends AppCompatImageView {

    public interface ImageLoadListener {
        void onLoadSuccess();

        void onLoadFailure();
    }

    public ImageLoadListener imageLoadListener;

    public CFNetworkImageView(Context context) {
        super(context);
    }

    public CFNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CFNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageLoadListener(ImageLoadListener listener) {
        this.imageLoadListener = listener;
    }

    /** Shows the placeholder (0 = none), then downloads the URL in the background. */
    public void loadUrl(final String url, int placeholder) {
        if (placeholder != 0) {
            setImageResource(placeholder);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        if (url == null || url.trim().isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    onLoaded(null);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    bitmap = null;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(result);
                    }
                });
            }
        }, "CFNetworkImageView").start();
    }

    private void onLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            setImageBitmap(bitmap);
            if (imageLoadListener != null) {
                imageLoadListener.onLoadSuccess();
            }
        } else if (imageLoadListener != null) {
            imageLoadListener.onLoadFailure();
        }
    }
}
