package com.utils;

import android.content.Context;

import java.io.File;

public class SaveImage {

    /**
     * The file name.extension in folder on the app's external storage, which the camera app can
     * write to. The folder is created; the same arguments give the same path.
     */
    public static String getFilePath(Context context, String folder, String extension, String name) {
        return new File(context.getExternalFilesDir(folder), name + "." + extension).getAbsolutePath();
    }
}
