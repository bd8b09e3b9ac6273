/*
 * Reads the photo list from the Gallery185147_photo_files array, picks the entry at the
 * "index_position" extra, decodes that asset from the gallery folder and shows it as the whole
 * screen. If opening the asset fails, the stack trace is printed and the ImageView is still set,
 * without an image.
 */
package com.ObviVex.GirlyWallpapers;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo at the "index_position" extra of Gallery185147_photo_files.
 */
public class Gallery185147_Content extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.Gallery185147_activity_title);

        String[] photos = getResources().getStringArray(R.array.Gallery185147_photo_files);
        // Without the extra, position 0 opens the first photo; a tap on grid cell 1 passes 1 and
        // opens the second.
        int position = getIntent().getIntExtra("index_position", 0);
        ImageView photo = new ImageView(this);
        try (InputStream in = getAssets().open("Gallery185147/gallery_893092_772962_185147/" + photos[position])) {
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bare ImageView is the content view, so it becomes child 0 of android.R.id.content.
        setContentView(photo);
    }
}
