/*
 * Robolectric tests that drive Gallery179701 as Android would. Each test launches the screen, runs
 * its queued thumbnail loads and idles the main looper. The tests then check the toolbar, the
 * thumbnails, the long-press menu, opening the full-size photo, sharing through FileAssetProvider,
 * and an empty full-size entry. WallpaperTest reuses launchGallery, longPress, read and
 * PHOTO_FOLDER, so these helpers must keep their behaviour.
 */
package com.welsavo.fencehousedesign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    static final String PHOTO_FOLDER = "Gallery179701/gallery_873152_656757_179701/";

    /** Launches the gallery as Android does and lets the thumbnail loader finish. */
    static Gallery179701 launchGallery() {
        return launchGallery(Gallery179701.class);
    }

    static Gallery179701 launchGallery(Class<? extends Gallery179701> screen) {
        // AsyncTask background work is sent to this paused executor. runAll then runs it at once,
        // so no thumbnail load is still pending when the checks start.
        PausedExecutorService loader = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loader);
        Gallery179701 gallery = Robolectric.buildActivity(screen).setup().get();
        loader.runAll();
        // Delivers the results that the loads posted to the main thread, which is where
        // onPostExecute sets the drawables.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** Long-presses the thumbnail at a position and returns the context menu it shows. */
    static ShadowAlertDialog longPress(Gallery179701 gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // getChildAt counts laid-out children. It matches the adapter position only because every
        // thumbnail is laid out, which the first test checks.
        recycler.getChildAt(position).performLongClick();
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
    }

    static byte[] read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4096-byte chunks until read returns -1, then closes the stream.
        for (int n; (n = input.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        input.close();
        return bytes.toByteArray();
    }

    /** The gallery with no full-size photo for position 0: an empty entry, loaded as resources load it. */
    public static class FirstPhotoMissing extends Gallery179701 {
        private Resources resources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // Built once and reused, so every getResources call returns the same wrapped instance.
            if (resources == null) {
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] items = super.getStringArray(id);
                        // Only the full-size file array is altered. The thumbnail array stays
                        // whole, so position 0 still shows a thumbnail and can be long-pressed.
                        if (id == R.array.Gallery179701_photo_files) {
                            items[0] = new String("");
                        }
                        return items;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void opensGalleryWithThumbnailsAndLongPressMenu() {
        Gallery179701 gallery = launchGallery();

        Toolbar toolbar = gallery.findViewById(R.id.toolbar);
        assertEquals("Fence House Design", toolbar.getTitle().toString());
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        int thumbnails = gallery.getResources().getStringArray(R.array.Gallery179701_photo_index_files).length;
        assertEquals(thumbnails, recycler.getAdapter().getItemCount());
        // The child count must equal the item count, so that longPress and performClick can
        // address a thumbnail by its position.
        assertEquals(thumbnails, recycler.getChildCount());
        for (int i = 0; i < thumbnails; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull("thumbnail " + i, thumbnail.getDrawable());
        }

        ShadowAlertDialog menu = longPress(gallery, 0);
        assertEquals("Photo", menu.getTitle().toString());
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        // WallpaperTest depends on this order: item 0 sets the wallpaper and item 1 shares.
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getItem(0).toString());
        assertEquals("Share", items.getItem(1).toString());
    }

    @Test
    public void tapOpensFullSizePhoto() {
        Gallery179701 gallery = launchGallery();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery179701_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail, because 0 would pass as the first photo.
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Starts the content screen from the exact intent the gallery produced.
        Gallery179701_Content content = Robolectric.buildActivity(Gallery179701_Content.class, started).setup().get();
        ViewGroup frame = content.findViewById(android.R.id.content);
        // The content screen's only view is its ImageView, so it is the first child of the content
        // frame.
        Drawable photo = ((ImageView) frame.getChildAt(0)).getDrawable();
        // photo_2.jpg, the photo of position 1, is the only one 520 pixels wide.
        assertEquals(520, photo.getIntrinsicWidth());
        assertEquals(400, photo.getIntrinsicHeight());
    }

    @Test
    public void sharesPhotoBytesThroughFileAssetProvider() throws IOException {
        Gallery179701 gallery = launchGallery();
        // Shares the photo at position 2, whose full-size file is photo_3.jpg.
        longPress(gallery, 2).clickOnItem(1);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);

        // Opening the shared URI goes through FileAssetProvider, so the bytes must match the asset
        // exactly.
        byte[] shared = read(gallery.getContentResolver().openInputStream(stream));
        assertArrayEquals(read(gallery.getAssets().open(PHOTO_FOLDER + "photo_3.jpg")), shared);
        try {
            // Appending missing.jpg gives an asset path that names no asset. The provider turns
            // the failed open into FileNotFoundException.
            gallery.getContentResolver().openInputStream(Uri.withAppendedPath(stream, "missing.jpg"));
            fail("a URI naming no asset must fail");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void photoWithEmptyFullSizeEntryIsNotShared() {
        Gallery179701 gallery = launchGallery(FirstPhotoMissing.class);
        longPress(gallery, 0).clickOnItem(1);

        // With an empty entry, no share chooser is started.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
