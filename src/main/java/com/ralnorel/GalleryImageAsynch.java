/*
 * Loads a picture chosen from the gallery off the UI thread and passes it to the activity for
 * display, with a non-cancelable progress dialog shown from onPreExecute and dismissed in
 * onPostExecute. The picked URI is first resolved to a file path and decoded at a requested 400 by
 * 400 size. If any step of that throws, the image is decoded straight from the content resolver
 * stream instead. When no bitmap results, a blank-image toast replaces the display call.
 */
package com.ralnorel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.nexogen.locket.photo.frame.ImagePickActivity;
import com.nexogen.locket.photo.frame.R;
import com.utils.BitmapUtils;

import java.io.InputStream;

public class GalleryImageAsynch extends AsyncTask<Void, Void, Void> {

    ImagePickActivity activity;
    Intent data;
    String imagePath;
    Bitmap imageBitmap;
    ProgressDialog progressDialog;
    String manufacturer,model;
    public GalleryImageAsynch(ImagePickActivity activity, Intent data, String manufacturer, String model) {
        this.activity=  activity;
        this.data=  data;
        this.manufacturer=manufacturer;
        this.model=model;
        this.progressDialog = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
        this.progressDialog.setMessage(activity.getString(R.string.please_wait));
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
	}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });

    }

    @Override
    protected Void doInBackground(Void... voids) {

        Uri selectedImage=data.getData();
        // Any exception here, such as a path that cannot be resolved or read, sends control to the
        // stream fallback below.
        try{
            imagePath = GetUriPath.getRealPathFromURI(activity, selectedImage);
            imageBitmap = BitmapUtils.decodeSampledBitmapFromFile (imagePath, 400, 400);
            imageBitmap = BitmapUtils.checkExifInfo(imageBitmap, imagePath);

        } catch (Exception e) {
            try {
                InputStream is = activity.getContentResolver().openInputStream(selectedImage);
                // Default options mean no sampling, so this fallback decodes at the image's full
                // size, unlike the path branch.
                imageBitmap = BitmapFactory.decodeStream(is, null, new BitmapFactory.Options());
                is.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        // Runs the display on the UI thread; if neither decode yields a bitmap, only the toast
        // appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(imageBitmap!=null)
                    activity.setImageOnImageView(imageBitmap);
                else
                    Toast.makeText(activity,activity.getString(R.string.blank_image),Toast.LENGTH_SHORT).show();
            }
        });

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }
}
