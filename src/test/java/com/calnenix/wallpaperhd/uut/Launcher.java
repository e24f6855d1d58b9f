/*
 * Runnable entry point that opens the gallery through GalleryTest and prints its title, grid size,
 * cell and column counts, and each attached thumbnail's centre colour.
 */
package com.calnenix.wallpaperhd.uut;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Starts the app: mvn -q test -Dtest=Launcher. Prints what the gallery screen shows.
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Gallery129373 gallery = GalleryTest.openGallery();
        RecyclerView recycler = gallery.recyclerView;
        System.out.println("title: " + ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle());
        // The item count is the adapter's total, while only attached cells are listed below.
        System.out.println("grid: " + recycler.getWidth() + " x " + recycler.getHeight() + " px, " + recycler.getAdapter().getItemCount() + " cells, "
                + ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount() + " columns");
        for (int cell = 0; cell < recycler.getChildCount(); cell++) {
            ImageView thumbnail = GalleryTest.thumbnail(recycler, cell);
            // Masking drops alpha, so %06X prints the RGB as six hex digits; "no image" appears
            // only if the wait timed out.
            System.out.println("cell " + cell + ": " + (thumbnail.getDrawable() == null ? "no image" : String.format("image #%06X", GalleryTest.colour(thumbnail.getDrawable()) & 0xFFFFFF)));
        }
    }
}
