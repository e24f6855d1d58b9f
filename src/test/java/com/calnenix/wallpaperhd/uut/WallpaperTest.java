/*
 * Tests the long-press menu's wallpaper path. With storage permission the photo is copied into a
 * Pictures folder and offered through an ATTACH_DATA chooser; without it the permission is
 * requested, after a rationale dialog when one is due. When no app takes the chooser, API 24 and
 * up opens the system wallpaper screen, while older levels write the bitmap through
 * WallpaperManager. pick is shared with ShareTest.
 */
package com.calnenix.wallpaperhd.uut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    static android.app.AlertDialog longPress(Gallery129373 gallery, int cell) {
        gallery.recyclerView.getChildAt(cell).performLongClick();
        // The menu is a framework AlertDialog, so the shadow's latest one is it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // Long-presses a cell and picks an item of its menu; returns the menu's dialog.
    static android.app.AlertDialog pick(Gallery129373 gallery, int cell, int item) {
        android.app.AlertDialog menu = longPress(gallery, cell);
        // Item indices follow the menu order: 0 sets the wallpaper and 1 shares, except on Amazon,
        // where Share is the only item.
        shadowOf(menu).clickOnItem(item);
        // Runs the work that the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    static MenuItem item(android.app.AlertDialog menu, int item) {
        // The adapter's items are MenuItems, which give titles to compare.
        return (MenuItem) shadowOf(menu).getAdapter().getItem(item);
    }

    private static Gallery129373 grantedGallery() throws Exception {
        // Granted before the activity starts, so the save goes ahead with no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return GalleryTest.openGallery();
    }

    private static void assertAttachDataChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data must be a new MediaStore row: a trailing "/id" is stripped, e.g. ".../media/42"
        // compares as ".../media".
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), attach.getData().toString().replaceFirst("/\\d+$", ""));
        // Both grant flags must be set; other flags are masked off.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItToSetAs() throws Exception {
        Gallery129373 gallery = grantedGallery();
        // Cell 1 holds p2.jpg; item 0 sets it as wallpaper.
        android.app.AlertDialog menu = pick(gallery, 1, 0);
        assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), item(menu, 0).getTitle());
        assertEquals(gallery.getString(R.string.photo_context_menu_share), item(menu, 1).getTitle());

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Basket Ball Wallpaper HD");
        byte[] photo = gallery.getAssets().open(GalleryTest.FOLDER + "p2.jpg").readAllBytes();
        // The copy is the asset byte for byte, named wallpaper.jpg on the first save.
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertAttachDataChooser(shadowOf(gallery).getNextStartedActivity());

        pick(gallery, 1, 0);
        // The second save of the same photo is written as wallpaper1.jpg.
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void withoutThePermissionItIsAskedForFirst() throws Exception {
        Gallery129373 gallery = GalleryTest.openGallery();
        pick(gallery, 1, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Request code 2 is the one that onRequestPermissionsResult answers below.
        assertEquals(2, request.requestCode);
        // The shadow records the permission request as a started activity; taking it here leaves
        // the chooser next in line.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        // Granting resumes the waiting save, which ends at the chooser.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertAttachDataChooser(shadowOf(gallery).getNextStartedActivity());

        // Where the rationale is due, a dialog explains it first: Cancel asks nothing, OK asks again.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        pick(gallery, 1, 0);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel made no new request: the last one is still the first.
        assertSame(request, shadowOf(gallery).getLastRequestedPermission());
        pick(gallery, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // OK made a fresh request with the same code.
        assertNotSame(request, shadowOf(gallery).getLastRequestedPermission());
    }

    @Test
    public void whereNothingTakesTheChooserTheWallpaperIsSetAnotherWay() throws Exception {
        Gallery129373 gallery = grantedGallery();
        // Starting an intent that no activity resolves now throws, as on a device; only the system
        // wallpaper screen is registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo wallpaperScreen = new ResolveInfo();
        wallpaperScreen.activityInfo = new ActivityInfo();
        wallpaperScreen.activityInfo.packageName = "android";
        wallpaperScreen.activityInfo.name = "WallpaperPicker";
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), wallpaperScreen);
        pick(gallery, 1, 0);
        // SDK_INT is at least N by default here, so the fallback opens the wallpaper screen.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());

        // Below API 24 the photo is written with WallpaperManager; only the change that this
        // started shows the toast.
        int sdk = Build.VERSION.SDK_INT;
        // M is below N, so the save must write the wallpaper itself.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            pick(gallery, 2, 0);
        } finally {
            // Restored in finally because the static field outlives this test.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The system wallpaper now holds p3.jpg, cell 2's photo.
        assertEquals(GalleryTest.assetColour(gallery, "p3.jpg"),
                GalleryTest.colour(new BitmapDrawable(gallery.getResources(), shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM))));
        for (int change = 0; change < 2; change++) {
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAmazonDeviceOffersNoWallpaperItem() throws Exception {
        ShadowBuild.setManufacturer("Amazon");
        android.app.AlertDialog menu = longPress(GalleryTest.openGallery(), 0);
        // Only Share remains once DeviceCapabilities reports Amazon.
        assertEquals(1, shadowOf(menu).getAdapter().getCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.photo_context_menu_share), item(menu, 0).getTitle());
    }
}
