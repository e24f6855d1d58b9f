/*
 * Robolectric tests of the gallery screen, with helpers that the other tests share. openGallery
 * starts the manifest's launcher activity and pumps the main looper until ImageCache's background
 * decodes have reached every attached thumbnail. The tests then compare the centre pixels of shown
 * images with assets decoded separately, and check the grid layout, recycled views and taps.
 */
package com.calnenix.wallpaperhd.uut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Asset folder of the thumbnails tN.jpg and photos pN.jpg.
     */
    static final String FOLDER = "Gallery129373/gallery_748902_578290_129373/";

    // Starts the manifest's launcher activity as Android would, and waits for its thumbnails.
    static Gallery129373 openGallery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create through resume and lays out the grid; the cast fails if the launcher
        // isn't Gallery129373.
        Gallery129373 gallery = (Gallery129373) Robolectric.buildActivity(launcher, launch).setup().get();
        idleUntil(() -> thumbnailsLoaded(gallery.recyclerView));
        return gallery;
    }

    // Runs the main looper until a background load has been handed on, for 5 s at most.
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 sleeps of 10 ms give the decode thread time, and idle runs what it posted; on
        // timeout the loop just ends and the caller's assertions fail.
        for (int tries = 0; tries < 500 && !done.getAsBoolean(); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ImageView thumbnail(RecyclerView recycler, int cell) {
        // A child index, which matches the adapter position only while the grid is unscrolled.
        return recycler.getChildAt(cell).findViewById(R.id.thumbnail);
    }

    private static boolean thumbnailsLoaded(RecyclerView recycler) {
        for (int cell = 0; cell < recycler.getChildCount(); cell++) {
            if (thumbnail(recycler, cell).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as unloaded, so waiting goes on until layout has made cells.
        return recycler.getChildCount() > 0;
    }

    // The colour at the middle of an image; each placeholder photo has its own.
    static int colour(Drawable drawable) {
        android.graphics.Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // E.g. a 100 x 60 bitmap is sampled at (50, 30).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int assetColour(Context context, String file) throws Exception {
        // Decoded without ImageCache, so the expected colour owes nothing to the code under test.
        return colour(Drawable.createFromStream(context.getAssets().open(FOLDER + file), null));
    }

    @Test
    public void opensWithTitleAndAGridOfEveryThumbnail() throws Exception {
        Gallery129373 gallery = openGallery();
        RecyclerView recycler = gallery.recyclerView;

        assertEquals(gallery.getString(R.string.Gallery129373_activity_title), ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle());
        assertEquals(6, recycler.getChildCount());
        // 320 px wide: thumbnails of 106 px fit 3 times with a rest, so 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // The thumbnail's width is 320 / 4 px, one span.
        assertEquals(80, thumbnail(recycler, 0).getLayoutParams().width);
        // GridSpacingDecoration: 4 dp, 4 px at this density, around each cell.
        assertEquals(4, recycler.getChildAt(0).getLeft());
        // Cell 1's span starts at 80 px, and its 4 px left inset is added.
        assertEquals(80 + 4, recycler.getChildAt(1).getLeft());
        for (int cell = 0; cell < 6; cell++) {
            // Cell i shows t(i+1).jpg, e.g. cell 0 shows t1.jpg.
            assertEquals(assetColour(gallery, "t" + (cell + 1) + ".jpg"), colour(thumbnail(recycler, cell).getDrawable()));
        }
    }

    @Test
    public void aLoadForARecycledViewLeavesItAlone() throws Exception {
        Gallery129373 gallery = openGallery();
        ImageView view = thumbnail(gallery.recyclerView, 0);
        Drawable shown = view.getDrawable();
        String photo = FOLDER + "p3.jpg";
        ImageCache cache = ImageCache.getInstance(gallery);

        view.setTag(photo);
        // Null proves a miss, so a load for this view is now queued.
        assertNull(cache.getBitmap(photo, new ImageLoadRequest(view, photo)));
        // The view is bound to its cell's cached thumbnail again before the photo arrives.
        gallery.adapter.onBindViewHolder(gallery.recyclerView.getChildViewHolder(gallery.recyclerView.getChildAt(0)), 0);
        // Polls with throwaway views until the photo is cached; put and onLoaded run in one posted
        // runnable, so the first request has been answered by then.
        idleUntil(() -> cache.getBitmap(photo, new ImageLoadRequest(new ImageView(gallery), photo)) != null);
        assertSame(shown, view.getDrawable());
        // The tag no longer named the photo after the rebind, so onLoaded's filename check failed
        // and the view kept its thumbnail.
        assertNull(view.getTag());
    }

    @Test
    public void tappingACellOpensItsPhoto() throws Exception {
        Gallery129373 gallery = openGallery();
        gallery.recyclerView.getChildAt(1).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery129373_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        Gallery129373_Content content = Robolectric.buildActivity(Gallery129373_Content.class, started).setup().get();
        // The content activity's only view is the photo ImageView.
        ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(assetColour(gallery, "p2.jpg"), colour(photo.getDrawable()));

        started.putExtra("index_position", -1);
        // Index -1 is out of range, so onCreate finishes at once.
        assertTrue(Robolectric.buildActivity(Gallery129373_Content.class, started).setup().get().isFinishing());
    }
}
