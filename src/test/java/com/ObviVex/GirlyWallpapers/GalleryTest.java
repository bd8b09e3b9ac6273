/*
 * Robolectric tests of Gallery185147 while PremiumChecker reports unpaid: the grid and its
 * thumbnails, a tap that opens Gallery185147_Content, the one-item long-press menu, and Share
 * through FileAssetProvider. Each test builds a fresh activity and waits until every thumbnail is
 * drawn. WallpaperTest reuses the static helpers and PHOTOS.
 */
package com.ObviVex.GirlyWallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The unpaid gallery: the grid, a tap, the long-press menu and Share. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Must match the folder Gallery185147_Content opens and the path part of the share Uri.
     */
    static final String PHOTOS = "Gallery185147/gallery_893092_772962_185147/";

    Gallery185147 activity;
    RecyclerView grid;

    @Before
    public void openGallery() throws Exception {
        // setup() runs create, start and resume. The thumbnails decode on the thread pool, so the
        // grid is only ready once finishThumbnails has idled the main looper until each cell has a
        // drawable.
        activity = Robolectric.buildActivity(Gallery185147.class).setup().get();
        grid = activity.findViewById(R.id.recycler);
        Launcher.finishThumbnails(grid);
    }

    /**
     * createContextMenu fills the builder through the cell's context-menu listener, as a long
     * press would, without showing any menu.
     */
    static ContextMenuBuilder contextMenu(Gallery185147 activity, View itemView) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        itemView.createContextMenu(menu);
        return menu;
    }

    static byte[] bytes(InputStream in) throws Exception {
        // Closes the stream it is given, whether it came from the assets or from the content
        // resolver.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void showsTitleAndEveryThumbnail() {
        assertEquals("Girly Wallpapers", activity.getSupportActionBar().getTitle().toString());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, grid.getChildCount());
        ImageView thumbnail = grid.getChildAt(2).findViewById(R.id.thumbnail);
        assertEquals(150, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        // A null tag shows that ThumbnailTask's onPostExecute found the tag still naming its
        // asset, set the drawable and cleared the tag.
        assertNull(thumbnail.getTag());
        // AdLoader collapses the ad slot, so it must be GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void tapOpensThatPhoto() {
        grid.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery185147_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        Gallery185147_Content content = Robolectric.buildActivity(Gallery185147_Content.class, started).setup().get();
        // Gallery185147_Content sets its ImageView directly as the content view, so it is child 0
        // of android.R.id.content.
        ImageView photo = (ImageView) ((android.view.ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(90, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertEquals(120, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void unpaidLongPressOffersShareOnly() {
        ContextMenuBuilder menu = contextMenu(activity, grid.getChildAt(1));

        assertEquals("Photo", menu.getHeaderTitle().toString());
        // Unpaid means a single item, Share, in group 3 with id 1.
        assertEquals(1, menu.size());
        assertEquals(3, menu.getItem(0).getGroupId());
        assertEquals(1, menu.getItem(0).getItemId());
        assertEquals("Share", menu.getItem(0).getTitle().toString());
    }

    @Test
    public void shareHandsOutThePhotoThroughTheProvider() throws Exception {
        // Cell 2 is the third photo, so the Uri must end in photo_3.jpg.
        activity.onContextItemSelected(contextMenu(activity, grid.getChildAt(2)).getItem(0));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.ObviVex.GirlyWallpapers.provider.FileAssetProvider/" + PHOTOS + "photo_3.jpg", stream.toString());
        // openInputStream goes through FileAssetProvider.openAssetFile, so the bytes must equal
        // the asset's own bytes.
        assertArrayEquals(bytes(activity.getAssets().open(PHOTOS + "photo_3.jpg")),
                bytes(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void itemWithoutPositionGoesToSuperclass() {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // An item added straight to the builder has no grid position attached, so the activity
        // returns false and starts nothing.
        assertFalse(activity.onContextItemSelected(menu.add(3, -1, 0, "Share")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
