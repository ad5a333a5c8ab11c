/*
 * Robolectric tests of "Set as wallpaper" from the gallery's long-press menu. With storage
 * granted, the photo is copied under Pictures/Fence House Design, recorded in MediaStore and
 * handed to an ACTION_ATTACH_DATA chooser. Without the permission, a rationale and a permission
 * request come first, and the copy waits for a granted result. When no activity takes the chooser,
 * the photo is written to the system wallpaper, and a success toast shows once.
 */
package com.welsavo.fencehousedesign;

import static com.welsavo.fencehousedesign.GalleryTest.PHOTO_FOLDER;
import static com.welsavo.fencehousedesign.GalleryTest.launchGallery;
import static com.welsavo.fencehousedesign.GalleryTest.longPress;
import static com.welsavo.fencehousedesign.GalleryTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Where a copy named name is expected: a Fence House Design folder in the public Pictures
     * directory.
     */
    private static File copy(String name) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(new File(pictures, "Fence House Design"), name);
    }

    private static void chooseSetAsWallpaper(Gallery179701 gallery, int position) {
        // Menu item 0 is "Set as wallpaper", as GalleryTest checks.
        longPress(gallery, position).clickOnItem(0);
    }

    @Test
    public void copiesPhotoAndOpensSetAsChooser() throws IOException {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery179701 gallery = launchGallery();
        chooseSetAsWallpaper(gallery, 0);
        // A second choice of the same photo must not overwrite the first copy: it is saved as
        // wallpaper1.jpg next to wallpaper.jpg.
        chooseSetAsWallpaper(gallery, 0);

        byte[] photo = read(gallery.getAssets().open(PHOTO_FOLDER + "photo_1.jpg"));
        assertArrayEquals(photo, read(new FileInputStream(copy("wallpaper.jpg"))));
        assertArrayEquals(photo, read(new FileInputStream(copy("wallpaper1.jpg"))));

        // The first insert records the first copy's file path in the DATA column.
        ShadowContentResolver.InsertStatement row = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0);
        assertEquals(copy("wallpaper.jpg").getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // getNextStartedActivity returns the oldest recorded start, here the chooser of the first
        // choice.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The attached data is a row URI under MediaStore's external images, not a file URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masked so that other flags on the intent do not matter. Both grants must be set.
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void asksForStoragePermissionAndResumesOnGrant() {
        Gallery179701 gallery = launchGallery();
        // Makes the gallery show its rationale dialog before it asks for the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        chooseSetAsWallpaper(gallery, 1);

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = rationale.findViewById(android.R.id.message);
        assertEquals(gallery.getString(R.string.file_save_permission_request), message.getText().toString());
        // Accepting the rationale leads to the permission request. Idling runs anything the click
        // posted.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // The test expects request code 2, which is also the code the results below are delivered
        // with.
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Discards the start that Robolectric records for the system permission dialog, so the
        // checks below see only later starts.
        shadowOf(gallery).getNextStartedActivity(); // Android's permission dialog

        // A denied result must neither copy the photo nor open a chooser.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(copy("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // Grants the permission on the app before delivering the granted result, so the app state
        // and the result agree.
        shadowOf(app).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(copy("wallpaper.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void writesWallpaperWhenNoActivityTakesChooser() {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery179701 gallery = launchGallery();
        // Makes startActivity throw ActivityNotFoundException when no activity resolves the
        // intent. Nothing resolves the chooser here, so the direct wallpaper write is used.
        shadowOf(app).checkActivities(true);
        chooseSetAsWallpaper(gallery, 0);

        // Reads the bitmap set as the system (home screen) wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // photo_1.jpg is the only photo 480 by 360 pixels.
        assertEquals(480, wallpaper.getWidth());
        assertEquals(360, wallpaper.getHeight());
        // Two wallpaper-changed broadcasts must still produce a single success toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Delivers the broadcasts and the toast they trigger on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
