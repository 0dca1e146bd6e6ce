package com.utils;

import android.content.Context;

import java.io.File;

public class SaveImage {

    /**
     * name.extension in folder (created) of the app's external files, where the camera can write.
     */
    public static String getFilePath(Context context, String folder, String extension, String name) {
        return new File(context.getExternalFilesDir(folder), name + "." + extension).getAbsolutePath();
    }
}
