/*
 * Builds a bare ImageView as the whole content view, takes the file name at the tapped position
 * from the photo file array, and decodes that asset from the gallery folder into the view. A
 * failed open is only logged, and the view then stays empty.
 */
package com.welsavo.fencehousedesign;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the full-size photo at the position that the gallery passes as "index_position".
 */
public class Gallery179701_Content extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        setContentView(photo);

        // With no extra, position 0 is shown. A position past the end of the array throws
        // ArrayIndexOutOfBoundsException on the next line.
        int position = getIntent().getIntExtra("index_position", 0);
        String path = "Gallery179701/gallery_873152_656757_179701/"
                + getResources().getStringArray(R.array.Gallery179701_photo_files)[position];
        try {
            InputStream input = getAssets().open(path);
            photo.setImageDrawable(Drawable.createFromStream(input, path));
            input.close();
        } catch (IOException ex) {
            Log.w("Gallery179701_Content", "cannot show " + path, ex);
        }
    }
}
