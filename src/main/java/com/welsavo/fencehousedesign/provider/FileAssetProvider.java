/*
 * Lets other apps read this app's assets through content URIs. It maps the URI path to an asset
 * path and hands back that asset's file descriptor. It keeps no table, so query, insert, delete
 * and update report nothing.
 */
package com.welsavo.fencehousedesign.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets to other apps: the URI's path names the asset, as in
 * content://com.welsavo.fencehousedesign.provider.FileAssetProvider/Gallery179701/.../photo_1.jpg
 */
public class FileAssetProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash: the path /Gallery179701/x/photo_1.jpg becomes the asset path
        // Gallery179701/x/photo_1.jpg.
        String assetPath = uri.getPath().substring(1);
        try {
            return getContext().getAssets().openFd(assetPath);
        } catch (IOException ex) {
            // A ContentResolver caller sees an asset that is unknown or cannot be opened as
            // FileNotFoundException, which GalleryTest expects.
            throw new FileNotFoundException("no asset " + assetPath);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever asset it names.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
