package com.calnenix.wallpaperhd.uut;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

// --------------------------------------------------------------------------
// ImageLoadRequest
//
// Applies an image that ImageCache loaded to the view that asked for it,
// unless the view was bound to another file meanwhile.
// --------------------------------------------------------------------------

public class ImageLoadRequest {
    private final ImageView imageView;
    private final String filename;

    public ImageLoadRequest(ImageView imageView, String filename) {
        this.imageView = imageView;
        this.filename = filename;
    }

    void onLoaded(BitmapDrawable drawable) {
        // A recycled view's tag names the file it now shows; that view is left alone.
        if (filename.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
