/*
 * Shows a gallery's photos as a grid (or list) of square thumbnails loaded from app assets, with
 * the file names taken from string array resources. Tapping a cell opens a detail activity at that
 * index, and a long-press menu offers setting the photo as wallpaper and sharing it. Setting a
 * wallpaper first checks write-storage permission and, if it is missing, requests it and resumes
 * in onRequestPermissionsResult with the remembered position. setPhotoAs then either streams the
 * asset into WallpaperManager, or copies it into a Pictures folder, finds or creates its
 * MediaStore row and opens an ACTION_ATTACH_DATA chooser. The wallpaperPending flag ties a direct
 * wallpaper write to the receiver registered in onCreate, so a success toast follows only this
 * activity's own change.
 */
package com.welsavo.fencehousedesign;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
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

public class Gallery179701 extends AndromoActivity implements PhotoClickListener {
    /**
     * Read by the static ViewHolder and the activity to decide whether the share entry appears and
     * is handled.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads and shared by every instance. It gates both adding the
     * wallpaper menu entry and acting on it.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static AndromoActivity.ParentNavigationHelper navigationHelper = new AndromoActivity.ParentNavigationHelper();
    PhotoAdapter adapter;
    /**
     * -1 means "not yet resolved"; onCreate replaces it only while it still holds that value.
     */
    int galleryId = -1;
    private int pendingIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write and reset on failure. The receiver
     * also clears it after its toast, so each write yields at most one toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Side length in pixels of each square cell. It is computed in onCreate before the adapter is
     * built, so the adapter is always created with the final value.
     */
    private int itemSize = 0;
    /**
     * Holds 2 once the wallpaper entry is chosen. The rationale dialog passes this field as the
     * permission request code.
     */
    int requestCode;
    /**
     * Keeps the chosen position across the asynchronous permission request, so the callback can
     * resume with the same photo.
     */
    private int selectedPosition;
    private int columnCount = 0;
    /**
     * 0 selects a vertical list and 1 a grid; any other value falls back to the list. Grid spacing
     * is added only for 1.
     */
    private int layoutMode = 1;

    /**
     * Adapter used to show the photo entries in a grid or list view.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        String[] photoFiles;
        Resources resources;
        /**
         * Thumbnails come from this index array, while photoPath reads Gallery179701_photo_files.
         * The same position indexes both, so the two arrays are expected to match in length and
         * order.
         */
        int fileArrayId = R.array.Gallery179701_photo_index_files;
        private final LayoutInflater inflater;
        private PhotoClickListener listener;
        private int itemWidth;

        public PhotoAdapter(Context context, int itemWidth, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // Read once, so the item count stays fixed for the adapter's lifetime. This matches
            // setHasFixedSize in onCreate.
            photoFiles = resources.getStringArray(fileArrayId);
            this.itemWidth = itemWidth;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
              return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    // Uses the same asset folder prefix as photoPath, so thumbnail and full-size
                    // names resolve under one directory.
                    String assetPath = "Gallery179701/gallery_873152_656757_179701/" + photoFiles[position];
                    ImageLoadTask loadTask = new ImageLoadTask(viewHolder.thumbnail, assetPath);
                    // The tag marks which asset this view is waiting for. If loadDrawable returns
                    // a drawable at once, it is shown and the tag cleared. Otherwise the view
                    // keeps the tag and the image is left to loadTask.
                    viewHolder.thumbnail.setTag(assetPath);
                    BitmapDrawable thumbnail = this.imageLoader.loadDrawable(assetPath, loadTask);
                    if (thumbnail != null) {
                        viewHolder.thumbnail.setImageDrawable(thumbnail);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, so the parent's layout params
            // apply and RecyclerView adds the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailViewHolder(v, itemWidth, listener);
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailViewHolder(View v, int itemWidth, PhotoClickListener listener) {
                super(v);
                this.listener = listener;
                v.setOnClickListener(this);

                // The menu listener is registered only when at least one action exists, so a long
                // press never opens a menu holding just a header.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail to an itemWidth by itemWidth square. LinearLayout
                    // params are used, so the thumbnail's parent in index_grid_entry must be a
                    // LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The position is passed on unchecked. It can be RecyclerView.NO_POSITION (-1)
                    // while the adapter is updating.
                    int pos = getAdapterPosition();
                    listener.openContent(pos);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The group id encodes the action (1 wallpaper, 3 share) and the item id
                    // carries the adapter position. onContextItemSelected decodes both from the
                    // MenuItem.
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * A non-static inner class, so it can read and clear the enclosing activity's
     * wallpaperPending.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made by other apps arrive here too, but they show nothing unless
            // this activity has a write pending.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the wallpaper image to the photos folder.
     */
    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        Uri uri = null;
        String path = photoPath(position);

        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String extension = "";
                String lastSegment = assetUri.getLastPathSegment();
                // Everything from the last dot onward is taken, so "a.b.jpg" gives ".jpg". A name
                // without a dot has no extension.
                int dot = lastSegment == null ? -1 : lastSegment.lastIndexOf(".");
                extension = dot < 0 ? "" : lastSegment.substring(dot);

                // Wallpaper copies always take the base name "wallpaper" with the source
                // extension, e.g. "sunset.png" becomes "wallpaper.png". If the source has no
                // usable name, ".jpg" is assumed.
                if (isWallpaper) {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        lastSegment = "wallpaper";
                    } else {
                        // cannot retrieve extension, let's just default to something compatible
                        lastSegment = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    // Other copies keep their own name. Only a missing name falls back to
                    // "image.jpg".
                    if (lastSegment == null || "".equals(lastSegment)) {
                        // cannot retrieve extension, let's just default to something compatible
                        lastSegment = "image";
                        extension = ".jpg";
                    }
                }

                File parent = null;

                // FROYO (API 8) added getExternalStoragePublicDirectory; older releases build the
                // equivalent Pictures path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                              parent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fence House Design");
                          } else {
                              parent = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fence House Design");
                          }

                // Creates the folder and any missing parents the first time a photo is copied.
                if (!parent.exists()) {
                              parent.mkdirs();
                          }

                File newFile = null;
                Uri newUri = null;
                String targetPath = parent.getAbsolutePath();

                if (targetPath != null) {
                              // Avoids overwriting an earlier copy: if "wallpaper.jpg" exists, the
                              // target becomes "wallpaper1.jpg".
                              targetPath = uniqueFileUri(targetPath, lastSegment, extension);
                          }

                if (targetPath != null) {
                              newUri = Uri.parse(targetPath);

                              if (newUri != null) {
                                  newFile = new File(newUri.getPath());
                              }
                          }

                if (newFile != null) {
                              try {
                                  AssetFileDescriptor assetFile = getResources().getAssets().openFd(path);
                                  copyAssetToFile(assetFile, newFile);
                                  // Asks the media scanner to index the new file. setPhotoAs then
                                  // looks the file up in MediaStore by its path.
                                  this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
                              } catch (IOException ex) {
                                  ex.printStackTrace();
                                  // A partial copy is removed, so the caller finds no file to offer.
                                  newFile.delete();
                              }
                          }

                uri = newUri;
            }
        }

        return uri;
    }

    /**
     * Tries the bare name first, then appends 1, 2, 3 and so on. For example, with "wallpaper.jpg"
     * and "wallpaper1.jpg" present, the result ends in "wallpaper2.jpg". It loops until a free
     * name is found.
     */
    private static String uniqueFileUri(String dirPath, String fileName, String extension) {
        File file = new File(dirPath, fileName + extension);
        int counter = 0;

        while (file.exists()) {
            counter++;
            file = new File(dirPath, fileName + counter + extension);
        }

        return "file://" + dirPath + File.separator + file.getName();
    }

    /**
     * Streams the asset into outputFile in 8 KB chunks. Failures during copying or closing are
     * logged and rethrown, so copyAssetToPictures can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File outputFile)
            throws IOException {
        OutputStream output = null;
        InputStream input = null;
        try {
            byte[] buffer = new byte[8192];

            input = new BufferedInputStream(assetFile.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outputFile));

            int read;

            // read returns -1 at end of stream. Only the bytes actually read are written, so the
            // last short chunk is not padded.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Both streams are closed here even when the copy throws, with input closed before
            // output.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Resolves the asset path for the photo in the specified position in
     * the list of photo files.
     */
    private String photoPath(int position) {
        // position must be a valid index into the array, or the lookup throws. An empty entry
        // means there is no full-size photo, and callers check for the returned empty string.
        String path;
        String[] files = getResources().getStringArray(R.array.Gallery179701_photo_files);
        String baseResource = "Gallery179701/gallery_873152_656757_179701/";

        if (!"".equals(files[position])) {
            path = baseResource + files[position];
        } else {
            path = "";
                    }

        return path;
    }

    /**
     * Initiates the process of making the photo at the specified position
     * the launcher wallpaper. 
     */
    private void setPhotoAs(int position) {
        // Direct path: used only below GINGERBREAD (API 9) and when WallpaperSetter does not
        // require the chooser. The asset bytes go straight to WallpaperManager.
        if (wallpaperEnabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSetter.usesSetAsChooser()) {
            String assetPath = photoPath(position);

            if (assetPath != "") {
                try {
                    // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that follows
                    // finds the flag and shows the success toast.
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(inputStream);
                    inputStream.close();
                    AnalyticsTracker.trackLabeledEvent("Photo", "Set as wallpaper", assetPath);
                    AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (wallpaperEnabled) {
            String path = photoPath(position);
            if (path != "") {
                // wallpaperEnabled is true in this branch, so the copy is always named "wallpaper"
                // plus its extension.
                Uri pictureUri = copyAssetToPictures(position, wallpaperEnabled);
                File file = new File(pictureUri.getPath());
                String absolutePath = file.getAbsolutePath();

                // Looks for an existing MediaStore row whose DATA column equals the copied file's
                // absolute path, so its content Uri can be reused.
                Cursor cursor = this.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{ MediaStore.Images.Media._ID },
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] { absolutePath }, null);

                Uri uri = null;

                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));
                } else if (file.exists()) {
                    // If the scanner has not indexed the file yet, a row is inserted with just its
                    // path, which yields a content Uri for the chooser.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, absolutePath);
                    uri = this.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (uri != null) {
                    // ACTION_ATTACH_DATA lets the user pick any app that accepts an image, such as
                    // a wallpaper or contact-photo setter. The grant flags let that app open the
                    // content Uri.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                    // The chooser is started as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AnalyticsTracker.trackLabeledEvent("Photo", "Set picture as", path);
                    AnalyticsTracker.trackEvent("Photo", "Set picture as");
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no activity can handle the chooser. WallpaperSetter's
                        // fallback is preferred, and otherwise the asset is streamed into
                        // WallpaperManager as in the direct path.
                        if (WallpaperSetter.hasFallbackHandler()) {
                            WallpaperSetter.handleFallback(this);
                                } else {
                            try {
                                            if (path != "") {
                                                try {
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(path);
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                        inputStream.close();

                                        AnalyticsTracker.trackLabeledEvent("Photo", "Set as wallpaper", path);
                                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                                                } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                }
                                            }
                            } catch (NullPointerException nex) {
                                            }
                        }
                                }
                }
            }
        }
    }

    @Override
    public final void openContent(int index) {
        Intent intent = null;

        try {
            // The detail activity is looked up by name. If the class cannot be found, nothing
            // opens and no error is shown.
            Class<?> cls = Class.forName("com.welsavo.fencehousedesign.Gallery179701_Content");
            intent = new Intent(this, cls);
            // CLEAR_TOP reuses an existing detail activity in the back stack instead of stacking
            // another. The target reads the photo index from "index_position".
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ContentNavigator.startContent(this, intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery179701_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Returns the class names of the parent activities.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored by onCreateContextMenu. NO_POSITION is left
        // to the base class.
        int position = item.getItemId();

        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // 2 is the code handled in onRequestPermissionsResult, so both permission
                        // paths resume the same wallpaper action.
                        requestCode = 2;
                        selectedPosition = position;

                        int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        // Permission is checked on every selection. When already granted, the
                        // wallpaper is set at once without touching requestCode's callback.
                        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                            requestPermissionSetWallpaper();
                        } else {
                            setPhotoAs(selectedPosition);
                        }
                    }
                    break;
                // No menu entry uses group 2, so this case only consumes the event.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // The type is fixed to JPEG whatever the asset's extension.
                            shareIntent.setType("image/jpeg");
                            String path = photoPath(position);
                            if (path != "") {
                                // Points at the asset through the app's FileAssetProvider
                                // authority followed by the asset path. Nothing is copied to
                                // storage for sharing.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.welsavo.fencehousedesign.provider.FileAssetProvider/" + path));
                                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        }

        // Groups 1 to 3 report the event as handled even when they start nothing.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, which covers the whole lifetime in which
        // setPhotoAs can set wallpaperPending.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Resolved only while the sentinel -1 remains.
        if (galleryId == -1) {
            galleryId = GalleryIdProvider.resolveGalleryId(this);
        }

        setToolbarTitle(R.string.Gallery179701_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Sizing example: on a 1080x1920 display, min(360, 640) gives 360, so there are 3
            // columns and each cell is 360. On 1920x1080, min(640, 360) gives 360; 1920/360 is
            // 5.33, so there are 6 columns and each cell is 1920/6 = 320.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int sizeFractionX = 3;
            int sizeFractionY = 3;
            int width = display.getWidth() / sizeFractionX;
            int height = display.getHeight() / sizeFractionY;
            this.itemSize = Math.min(width, height);

            double columns = (double) display.getWidth() / this.itemSize;
            this.columnCount = display.getWidth() / this.itemSize;
            // A fractional column count is rounded up, so cells shrink to fill the row instead of
            // leaving a gap on the right.
            this.columnCount = columnCount < columns ? columnCount + 1 : columnCount;
            // Integer division, so up to columnCount-1 pixels of width may stay unused.
            this.itemSize = display.getWidth() / columnCount;

            // Valid because the item count never changes after the adapter is built.
            recyclerView.setHasFixedSize(true);

            switch (this.layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                }
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, itemSize, this);
            if (this.layoutMode == 1) {
                // Spacing is added only in grid mode, matching the GridLayoutManager chosen above.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // The banner goes into contentAdLayout. If the layout lacks that view, findViewById yields
        // null and it is passed on as is.
        AdBannerHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Repeats the banner load for the delayed-load callback, into the same container as
        // onCreate.
        AdBannerHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver never outlives the activity.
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

    private void requestPermissionSetWallpaper() {
        // The rationale is shown only when Android reports that the user has denied the permission
        // before. Confirming requests it, and cancelling drops the action.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String rationaleText = getString(R.string.file_save_permission_request);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery179701.this,
                                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };

            new AlertDialog.Builder(this)
                    .setMessage(rationaleText)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .create().show();
        } else {
            // The literal 2 equals the requestCode field set just before, so both branches reach
            // the same callback case.
            ActivityCompat.requestPermissions(this,
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result is checked, since exactly one permission was
                    // requested. The position stored before the request is reused.
                    setPhotoAs(selectedPosition);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
    protected void setContentView() {
        // onCreate looks up R.id.recycler (null-checked) and R.id.contentAdLayout in this layout.
        setContentView(R.layout.photo_index_main);
    }

}
