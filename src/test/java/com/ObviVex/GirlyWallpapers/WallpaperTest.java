/*
 * Tests "Set as wallpaper" in the paid Gallery185147. With the write permission granted, the photo
 * is copied into Pictures/Girly Wallpapers, inserted into the media store, and an ATTACH_DATA
 * chooser is offered. Without it, the app asks, or first shows a rationale dialog, and copies only
 * on a grant. When no app takes ATTACH_DATA, WallpaperManager sets the photo, and the next
 * wallpaper-changed broadcast shows one toast. LegacyMediaStore must be registered before each
 * activity is built.
 */
package com.ObviVex.GirlyWallpapers;

import static com.ObviVex.GirlyWallpapers.GalleryTest.PHOTOS;
import static com.ObviVex.GirlyWallpapers.GalleryTest.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The paid gallery's "Set as wallpaper", in a JVM of its own where Gallery185147 loads after the purchase. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    static {
        // Runs when the class loads, before any @Before or test, so each activity built here
        // already sees the purchase and offers the paid menu.
        PremiumChecker.setPurchased(true);
    }

    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    Gallery185147 activity;
    /**
     * The save folder under the public Pictures directory. The first copy is wallpaper.jpg; a
     * second copy becomes wallpaper1.jpg.
     */
    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Girly Wallpapers");

    /**
     * The media store as an app with legacy storage (targetSdkVersion 28) has it: it takes the
     * _data column, which Robolectric's FakeMediaProvider refuses as scoped storage does.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Counts inserts so that each one gets a new row id: the first Uri ends in /1, the next in
         * /2.
         */
        int rows;

        @Override public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override public boolean onCreate() { return true; }
        /**
         * The wallpaper flow only inserts, so the other operations do nothing.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void openGallery() {
        // Registered under MediaStore.AUTHORITY before the activity exists, so the app's inserts
        // reach this provider.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(Gallery185147.class).setup().get();
    }

    boolean setWallpaper(int position) {
        // In the paid menu, item 0 is "Set as wallpaper" in group 1, where the unpaid menu has
        // Share in group 3.
        MenuItem item = GalleryTest.contextMenu(activity, ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position)).getItem(0);
        assertEquals("Set as wallpaper", item.getTitle().toString());
        assertEquals(1, item.getGroupId());
        return activity.onContextItemSelected(item);
    }

    @Test
    public void grantedCopiesThePhotoAndOffersSetAs() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // Cell 1 maps to photo_2.jpg. With the permission already granted, the copy happens during
        // the call.
        assertTrue(setWallpaper(1));

        assertArrayEquals(bytes(activity.getAssets().open(PHOTOS + "photo_2.jpg")),
                bytes(new FileInputStream(new File(folder, "wallpaper.jpg"))));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The Uri is EXTERNAL_CONTENT_URI followed by the id that LegacyMediaStore.insert
        // returned.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        setWallpaper(1);
        // A second save does not overwrite wallpaper.jpg; it picks the next free name.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void notGrantedAsksAndActsOnlyOnAGrant() {
        setWallpaper(0);
        // Without the grant, the activity requests the permission with request code 2, which the
        // results below must reuse.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied result, and an empty one as for a cancelled request, both copy nothing.
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[0]);
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(folder, "wallpaper.jpg").exists());
    }

    @Test
    public void rationaleAsksAgainOnlyThroughItsPositiveButton() {
        // With a rationale due, the dialog comes first and no request is made until its positive
        // button is pressed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);

        setWallpaper(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dialog's click handling posted on the main looper before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must not lead to any request.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        setWallpaper(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button requests again, with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsAppWallpaperManagerTakesThePhoto() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // checkActivities(true) makes startActivity fail when nothing resolves the intent, so no
        // app takes ATTACH_DATA and the activity falls back to WallpaperManager.
        shadowOf(activity.getApplication()).checkActivities(true);
        setWallpaper(2);

        // Cell 2 is photo_3.jpg, the same 150-pixel-wide image the thumbnail test reads.
        assertEquals(150, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The wallpaper-changed broadcast reaches the activity's receiver, which shows this toast.
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A second broadcast adds no toast, so only the first change after setting is reported.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
