/*
 * Shows one gallery photo full screen: the "index_position" extra selects an entry of the photo
 * file array, whose asset is decoded on the main thread and set on a bare ImageView with no
 * toolbar.
 */
package com.calnenix.wallpaperhd.uut;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;

//////////////////////////////////////////////////////////////////////////////////
// Gallery content activity.
//
// Shows the full photo at the gallery position "index_position".
//////////////////////////////////////////////////////////////////////////////////

public class Gallery129373_Content extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery129373_photo_files);
        int position = getIntent().getIntExtra("index_position", -1);
        // A missing extra gives -1, and a position past the end, e.g. 6 in a six-entry array, also
        // closes the screen at once.
        if (position < 0 || position >= photoFiles.length) {
            finish();
            return;
        }
        ImageView imageView = new ImageView(this);
        try {
            imageView.setImageBitmap(ImageCache.decodeAsset(this, "Gallery129373/gallery_748902_578290_129373/" + photoFiles[position]));
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        setContentView(imageView);
    }
}
