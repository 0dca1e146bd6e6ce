/*
 * Finds the file-system path behind a content Uri by querying its MediaStore DATA column.
 */
package com.ralnorel;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class GetUriPath {

    /**
     * The Uri's MediaStore DATA column; throws when it has none.
     */
    public static String getRealPathFromURI(Activity activity, Uri uri) {
        // A provider without a DATA column makes getColumnIndexOrThrow throw
        // IllegalArgumentException.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column);
        } finally {
            // The cursor is closed whether the lookup returns or throws.
            cursor.close();
        }
    }
}
