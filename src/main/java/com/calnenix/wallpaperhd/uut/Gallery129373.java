/*
 * Shows the app's bundled photos as a grid of square thumbnails and offers "set as wallpaper" and
 * "share" for each one from a long-press menu. onCreate sizes the cells from the display before
 * building the adapter, because each view holder reads that size when it is created. A tap opens
 * the content activity at the tapped position. The wallpaper action first gets storage permission,
 * then copies the asset into the public Pictures directory and registers it with the media store
 * so a "set as" chooser can open it; if no activity takes that intent, the asset is streamed
 * straight to WallpaperManager. The fields pendingItemId, permissionRequestCode and
 * wallpaperPending carry one request across the permission dialog, the permission result and the
 * wallpaper-changed broadcast.
 */
package com.calnenix.wallpaperhd.uut;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//////////////////////////////////////////////////////////////////////////////////
// Gallery activity.
//
// This activity delivers a scrolling grid display of photos managed
// by a PhotoAdapter
//////////////////////////////////////////////////////////////////////////////////

public class Gallery129373 extends AndromoActivity {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means "not yet known"; onCreate then asks CategoryResolver for the id.
     */
    int categoryId = -1;
    private int unusedIndex = -1;
    PhotoAdapter adapter;
    /**
     * Set to 2 just before a permission request; PermissionRationaleListener reads it so that its
     * request reaches case 2 of onRequestPermissionsResult.
     */
    int permissionRequestCode;

    // Set up a navigation helper that abstracts retrieval of state
    // information related to parent navigation.
    private static final AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired
     * across the activity's lifetime.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Decided once per activity instance from the device's capabilities; when false, the wallpaper
     * menu entry is never added and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * True only between starting a direct WallpaperManager write and the next wallpaper-changed
     * broadcast, so the success toast appears for this app's own requests and not for changes made
     * elsewhere.
     */
    private boolean wallpaperPending = false;

    /**
     * Edge length in pixels of each square cell; it stays 0 until onCreate computes it, and view
     * holders built before then would get zero-sized thumbnails.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a single-column list.
     */
    private int layoutType = 1;

    /**
     * Adapter position of the photo the wallpaper action is waiting on, kept so it can be used
     * again after the permission dialog returns.
     */
    private int pendingItemId;

    // --------------------------------------------------------------------------
    // PhotoAdapter
    //
    // Adapts a set of files containing thumbnails into a grid of image views.
    // --------------------------------------------------------------------------

    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;

        private ImageCache imageCache = null;

        /**
         * Thumbnail file names, one per grid cell; the full-size names come from a separate array
         * in getAssetPath, looked up at the same position.
         */
        String[] photoFiles = getResources().getStringArray(R.array.Gallery129373_photo_index_files);

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        // Data managed by the Adapter
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        // Associate data with a view
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnailView != null) {
                // Thumbnails live under a fixed asset folder, so the cache key is the folder plus
                // the entry at this position.
                final String filename = "Gallery129373/gallery_748902_578290_129373/" + photoFiles[position];
                ImageLoadRequest imageLoadRequest = new ImageLoadRequest(photoViewHolder.thumbnailView, filename);
                // The tag marks the view as waiting for this file. A cache hit is applied at once
                // and the tag cleared, while a miss leaves the tag set and the view with the
                // ImageLoadRequest.
                photoViewHolder.thumbnailView.setTag(filename);
                BitmapDrawable bitmapDrawable = imageCache.getBitmap(filename, imageLoadRequest);
                if (bitmapDrawable != null) {
                    photoViewHolder.thumbnailView.setImageDrawable(bitmapDrawable);
                    photoViewHolder.thumbnailView.setTag(null);
                }
            }
        }

        // Create a new ViewHolder for the View that will be bound to a piece of data
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the entry the parent's layout
            // parameters; RecyclerView attaches it itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }

        // --------------------------------------------------------------------------
        // PhotoViewHolder
        // --------------------------------------------------------------------------

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnailView = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);
                // With both actions off, no context menu listener is attached, so a long press
                // shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnailView = itemView.findViewById(R.id.thumbnail);
                if (thumbnailView != null) {
                    // Forces every thumbnail to the square size computed in onCreate.
                    thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                int position = getAdapterPosition();
                try {
                    // The detail activity is looked up by name; if the class is absent the tap
                    // silently does nothing.
                    Class<?> cls = Class.forName("com.calnenix.wallpaperhd.uut.Gallery129373_Content");
                    Intent intent = new Intent(Gallery129373.this, cls);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail screen receives the adapter position under "index_position";
                    // CLEAR_TOP removes activities above an existing instance of that screen
                    // instead of stacking another copy.
                    intent.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery129373.this, intent);
                } catch (ClassNotFoundException cnfException) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The item id carries the adapter position and the group id picks the action;
                    // onContextItemSelected decodes both. The position may be NO_POSITION, which
                    // that method checks for.
                    menu.add(ContextMenu.FIRST, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group 3 equals Menu.FIRST + 2, the share case in onContextItemSelected.
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

    }

    // --------------------------------------------------------------------------
    //  Implements a broadcast receiver for WALLPAPER_CHANGED intents.
    // --------------------------------------------------------------------------

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag after one toast means a single request gives at most one success
            // message.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register broadcast receiver for WALLPAPER_CHANGED intents
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Only the -1 sentinel triggers the lookup, so an id already set is kept.
        if (categoryId == -1) {
            categoryId = CategoryResolver.getCategoryId(this);
        }

        setToolbarTitle(R.string.Gallery129373_activity_title);

        // Get a reference to RecyclerView
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Desired images will be square
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Compute a column count that divides the display width evenly
            // using the above size constraint.
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not a whole multiple. Example:
            // 1000x1800 gives min(333, 600) = 333, 1000 / 333 = 3, and 3 < 3.003 so 4 columns of
            // 1000 / 4 = 250 px. For 1080x1920, 360 divides exactly, giving 3 columns of 360.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }

            // Compute actual image size
            thumbnailSize = display.getWidth() / columnCount;

            // Set up RecyclerView's cell arrangement in the view
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);
            // Spacing between cells is added only in grid mode.
            if (layoutType == 1) {
                GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(this, 4.0f);
                recyclerView.addItemDecoration(gridSpacingDecoration);
            }
            recyclerView.setAdapter(adapter);
        }
        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Fills the layout's ad container once the grid is set up.
        AdLoader.loadContentAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; unregistering a receiver that was never registered
        // throws.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean handled = false;
        final int itemId = item.getItemId();

        // Without a position there is no photo index to act on.
        if (itemId != RecyclerView.NO_POSITION) {
            // Group ids come from onCreateContextMenu: Menu.FIRST is the wallpaper entry and
            // Menu.FIRST + 2 is share.
            switch (item.getGroupId()) {

                case Menu.FIRST:
                    if (wallpaperEnabled) {
                        // Both values must be stored before any request goes out, because the
                        // rationale dialog and onRequestPermissionsResult read them later.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;

                        // Check if we have appropriate permissions
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // Check if we should show the request rationale
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation of the permission request if its needed
                                String alertMessage = getString(R.string.file_save_permission_request);
                                // Shows the explanation first; the listener's OK button issues the
                                // same request with code 2.
                                PermissionRationaleListener permissionRationaleListener = new PermissionRationaleListener(this);
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                                        .setMessage(alertMessage)
                                        .setPositiveButton(android.R.string.ok, permissionRationaleListener)
                                        .setNegativeButton(android.R.string.cancel, permissionRationaleListener);
                                alertDialogBuilder.create().show();
                            } else {
                                // Request the permission
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }

                        } else {
                            // Permission is already held, so the wallpaper is set at once with the
                            // stored position.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    // The item counts as handled even when wallpaper is off, so the superclass
                    // never sees this group.
                    handled = true;
                    break;

                // Group Menu.FIRST + 1 is consumed with no action.
                case Menu.FIRST + 1:
                    handled = true;
                    break;

                case Menu.FIRST + 2:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            // The photo is offered as a JPEG stream that other apps read through
                            // the app's asset content provider.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = getAssetPath(itemId);
                            if (assetPath != "") {
                                // The provider URI is the provider authority followed by the asset
                                // path from getAssetPath.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.calnenix.wallpaperhd.uut.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;

                default:
                    // Unknown groups are passed to the superclass for handling.
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            // NO_POSITION means the holder had lost its adapter position when the menu opened.
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Builds the asset path of the full-size photo. itemId must be a valid index into the
     * photo_files array; it is the adapter position taken from the menu item.
     */
    private String getAssetPath(int itemId) {
        String path = "";
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery129373_photo_files);
        if (photoFiles[itemId] != "") {
            path = "Gallery129373/gallery_748902_578290_129373/" + photoFiles[itemId];
        }
        return path;
    }

    private void setAsWallpaper(int itemId) {
        if (wallpaperEnabled) {

            // On Gingerbread and later, or when the helper demands it, the photo is handed to a
            // "set as" chooser; otherwise it is written straight to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallbackHelper.requiresAttachIntent()) {

                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(itemId);
                    if (assetPath != "") {
                        // Copies the asset into external storage, because the chooser needs a file
                        // that the media store can point to.
                        Uri imageUri = prepareImageUri(itemId, wallpaperEnabled);
                        File file = new File(imageUri.getPath());
                        String filename = file.getAbsolutePath();

                        // Look for the associated uri
                        Uri uri = null;
                        ContentResolver contentResolver = getContentResolver();
                        // Looks up the copied file in the media store by its absolute path to
                        // reuse an existing image row.
                        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filename}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Builds the content URI from the row id, e.g. id 42 gives
                            // EXTERNAL_CONTENT_URI/42.
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            // With no row yet but the file on disk, a new row holding just its
                            // path is inserted to obtain a content URI.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filename);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on both branches once the id has been read.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The receiving app gets read and write access to the media store URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // The chooser is started in a new task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();

                            // Attempt to start a new activity using the intent
                            try {
                                // If no activity can handle the chooser, the fallback helper is
                                // tried first, and then a direct WallpaperManager write from the
                                // asset.
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException exception) {
                                // The fallback helper, when available, takes over instead of the
                                // direct write.
                                if (WallpaperFallbackHelper.isFallbackAvailable()) {
                                    WallpaperFallbackHelper.applyFallback(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // Set before writing, so the broadcast that follows
                                                // a successful setStream produces the success toast.
                                                wallpaperPending = true;
                                                InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(wallpaperStream);
                                                wallpaperStream.close();
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException nullPointerException) {
                                    }
                                }
                            }

                        }
                    }
                }

            } else {
                // Use the WallpaperManager API to set the wallpaper directly.
                String assetPath = getAssetPath(itemId);
                if (assetPath != "") {
                    try {
                        // Same direct path as the chooser fallback: set the flag, stream the
                        // asset, and clear the flag and show a toast on IOException.
                        wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(wallpaperStream);
                        wallpaperStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }

        }
    }

    private Uri prepareImageUri(int itemId, boolean wallpaperEnabled) {
        // Copy asset to external storage. This lets us create an Uri
        Uri uri = null;
        File file = null;
        String assetPath = getAssetPath(itemId);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {

                // Parse the filename
                String assetFilename = assetUri.getLastPathSegment();
                // The suffix is everything from the last dot, e.g. "photo.png" gives ".png".
                String suffix = assetFilename.substring(assetFilename.lastIndexOf("."));
                String prefix = "image";
                // Wallpaper copies are named "wallpaper" plus the suffix; other copies keep the
                // asset's own file name as the prefix.
                if (wallpaperEnabled) {
                    if (assetFilename != null && !"".equals(assetFilename)) {
                        suffix = assetFilename.substring(assetFilename.lastIndexOf("."));
                        prefix = "wallpaper";
                    } else {
                        prefix = "wallpaper";
                        suffix = ".jpg";
                    }
                } else {
                    if (assetFilename != null && !"".equals(assetFilename)) {
                        prefix = assetFilename;
                    } else {
                        prefix = "image";
                        suffix = ".jpg";
                    }
                }

                // Get a valid filename
                File outputDirectory;
                // From Froyo onward the public Pictures directory comes from the platform; older
                // versions build the same folder under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator +
                                    "Basket Ball Wallpaper HD");
                } else {
                    outputDirectory = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator +
                            "Basket Ball Wallpaper HD");
                }

                // Creates the target folder and any missing parents on first use.
                if (!outputDirectory.exists()) {
                    outputDirectory.mkdirs();
                }
                String fileUri = outputDirectory.getAbsolutePath();
                if (fileUri != null) {
                    // Yields a name that does not collide with an existing file, so earlier copies
                    // are never overwritten.
                    fileUri = buildUniqueFileUri(fileUri, prefix, suffix);
                }
                if (fileUri != null) {
                    uri = Uri.parse(fileUri);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }

                // Copy file
                if (file != null) {
                    try {
                        // openFd needs the asset stored uncompressed in the package. If it throws,
                        // the failure is shown, and the returned uri names a file that does not
                        // exist, so the caller offers nothing.
                        copyAsset(getResources().getAssets().openFd(assetPath), file);
                        // Asks the media scanner to index the new file so it shows up in the media
                        // store.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(scanIntent);
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }

        return uri;
    }

    private static String buildUniqueFileUri(String parentDir, String fileName, String suffix) {

        // Append a counter to the name until no file with that name exists
        int i = 0;
        String fullFileName = fileName + suffix;
        File file = new File(parentDir, fullFileName);
        // Example: if "wallpaper.jpg" exists, "wallpaper1.jpg" is tried, then "wallpaper2.jpg",
        // until a name is free.
        while (file.exists()) {
            i = i + 1;
            fullFileName = fileName + Integer.toString(i) + suffix;
            file = new File(parentDir, fullFileName);
        }

        return "file://" + parentDir + File.separator + fullFileName;
    }

    /**
     * Streams the asset's bytes into the file through buffered streams. Any IOException is printed
     * and rethrown, so the caller sees the failure.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // Reads in 8 KB chunks; only the bytes actually read in each pass are written.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                } else {
                    // Returning at end of stream still runs the finally block, which closes both
                    // streams and flushes the buffered output.
                    return;
                }
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            throw exception;
        } finally {
            // Input is closed before output; an IOException while closing is printed and rethrown.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                throw exception;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 2 is the wallpaper storage request, whether it came from onContextItemSelected or
        // from the rationale dialog.
        switch (requestCode) {
            case 2: {
                // Only the first result is checked, since each request asks for a single
                // permission. An empty array, as when the request is cancelled, leaves the
                // wallpaper unset.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Analytics title: the activity's toolbar title string.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery129373_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The names of possible parent activities come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Parent reachability is decided by the shared navigation helper for the "material" style.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

}
