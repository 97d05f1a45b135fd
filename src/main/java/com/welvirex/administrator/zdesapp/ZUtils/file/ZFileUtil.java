/*
 * Converts between file paths and Uris for sharing and picking files. The getUriFromPath overloads
 * wrap a path as a FileProvider content Uri on Android N and later, and as a plain file Uri before
 * that. getRealPathFromUri goes the other way: it picks a lookup by the Uri's form and returns the
 * path from the media data column, or null when nothing matches.
 */
package com.welvirex.administrator.zdesapp.ZUtils.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.loader.content.CursorLoader;

import java.io.File;

public class ZFileUtil {
    public static Uri getUriFromPath(Context context,String path){
        // From Android N a file Uri handed to another app throws FileUriExposedException, hence
        // the FileProvider Uri; the authority must match a FileProvider declared with this exact
        // name.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
            return FileProvider.getUriForFile(context,"com.welvirex.administrator.zdesapp.fileprovider",new File(path));
        else
            return Uri.fromFile(new File(path));
    }
    public static Uri getUriFromPath(Context context, File path){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
            return FileProvider.getUriForFile(context,"com.welvirex.administrator.zdesapp.fileprovider",path);
        else
            return Uri.fromFile(path);
    }
    /**
     * Picks a lookup by URI: file, a document URI's document-id query, or else a content query.
     * A null context or uri, or any other scheme, gives null.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if(context==null || uri==null)
            return null;
        // Order matters: document Uris also use the content scheme, so they must be tested before
        // the general content branch.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return getRealPathFromUri_Byfile(context, uri);
        }else if (DocumentsContract.isDocumentUri(context, uri)) {
            return getRealPathFromUri_AboveApi19(context, uri);
        }else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getRealPathFromUri_Api11To18(context, uri);
        }
        return null;
    }

    private static String getRealPathFromUri_Byfile(Context context,Uri uri){
        String uri2Str = uri.toString();
        String filePath = uri2Str.substring(uri2Str.indexOf(":") + 3);
        return filePath;

    }

    private static String getRealPathFromUri_AboveApi19(Context context, Uri uri) {
        String filePath = null;
        String wholeID = DocumentsContract.getDocumentId(uri);

        // Expects a document id of the form type:id; for image:42 the part after the colon is 42,
        // which is then matched against the images table's _ID.
        String id = wholeID.split(":")[1];

        String[] projection = { MediaStore.Images.Media.DATA };
        String selection = MediaStore.Images.Media._ID + "=?";
        String[] selectionArgs = { id };

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        int columnIndex = cursor.getColumnIndex(projection[0]);

        // Only the first row is read; with no match filePath stays null.
        if (cursor.moveToFirst()){
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    private static String getRealPathFromUri_Api11To18(Context context, Uri uri) {
        String filePath = null;
        String[] projection = { MediaStore.Images.Media.DATA };

        CursorLoader loader = new CursorLoader(context, uri, projection, null, null, null);
        // loadInBackground runs the query synchronously, so the caller blocks until the provider
        // answers.
        Cursor cursor = loader.loadInBackground();

        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            // The columnIndex > -1 test covers providers that do not expose the data column,
            // leaving the result null.
            if (cursor.moveToFirst() && columnIndex > -1)
                filePath = cursor.getString(columnIndex);
            cursor.close();
        }
        return filePath;
    }

    private static String getRealPathFromUri_BelowApi11(Context context, Uri uri) {
        String filePath = null;
        String[] projection = { MediaStore.Images.Media.DATA };
        // Queries through the content resolver directly, then follows the same null-cursor and
        // missing-column rules as the loader version.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            if (cursor.moveToFirst() && columnIndex > -1)
                filePath = cursor.getString(columnIndex);
            cursor.close();
        }
        return filePath;
    }
}
