/*
 * Loads an image into an ImageView through Glide, from a resource id or a Uri. Each method builds
 * a request, adds a circle crop when rounded is true, then starts it with into.
 */
package image;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.request.RequestOptions;

public final class ImageViewKt {

  public static final void loadResource(ImageView view, int resource, boolean rounded) {
    RequestBuilder<Drawable> request = Glide.with(view).load(resource);
    // The result of apply is kept, so the request started below carries the crop.
    if (rounded) request = request.apply(RequestOptions.circleCropTransform());
    request.into(view);
  }

  public static final void loadUri(ImageView view, Uri uri, boolean rounded) {
    RequestBuilder<Drawable> request = Glide.with(view).load(uri);
    if (rounded) request = request.apply(RequestOptions.circleCropTransform());
    request.into(view);
  }

}
