/*
 * Checks that sharing a photo from the long-press menu sends a JPEG stream uri whose content is
 * the photo asset byte for byte, and that an unknown file name under the same uri can't be opened.
 */
package com.calnenix.wallpaperhd.uut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void sharingHandsTheReceivingAppThePhotosBytes() throws Exception {
        Gallery129373 gallery = GalleryTest.openGallery();
        // Cell 2, item 1: Share on photo p3.jpg.
        WallpaperTest.pick(gallery, 2, 1);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual SEND intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(gallery.getAssets().open(GalleryTest.FOLDER + "p3.jpg").readAllBytes(),
                gallery.getContentResolver().openInputStream(stream).readAllBytes());

        try {
            // p7.jpg has no asset, so opening it must throw.
            gallery.getContentResolver().openInputStream(Uri.parse(stream.toString().replace("p3.jpg", "p7.jpg")));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }
}
