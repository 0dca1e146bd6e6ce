/*
 * Loads the picture taken by the camera off the UI thread and hands it to the activity for
 * display, with a non-cancelable progress dialog shown meanwhile. For the device matching the LG
 * manufacturer and model test, the image is read through the URI in the result intent. For every
 * other device it is read from the temp file that PickImages.openFileCamera told the camera to
 * write, so both classes must keep the same device test and the same temp file arguments. The
 * bitmap goes to setImageOnImageView, or a blank-image toast appears when decoding gives nothing.
 */
package com.ralnorel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.nexogen.locket.photo.frame.ImagePickActivity;
import com.nexogen.locket.photo.frame.R;
import com.utils.BitmapUtils;
import com.utils.SaveImage;

public class CameraImageAsynch extends AsyncTask<Void, Void, Void> {

    ImagePickActivity activity;
    Intent data;
    String imagePath;
    Bitmap imageBitmap;
    ProgressDialog progressDialog;
    String manufacturer,model;

    public CameraImageAsynch(ImagePickActivity activity,Intent data,String manufacturer,String model) {
        this.activity=  activity;
        this.data=  data;
        this.manufacturer=manufacturer;
        this.model=model;
        // Built here, before execute, so the show in onPreExecute and the dismiss in onPostExecute
        // act on the same dialog; the holo wrapper only sets its theme.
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

      // Same device test as PickImages.clickCameraAccept, which for this model starts the camera
      // without an output file, so this branch reads the picture through the intent's URI instead.
      if (manufacturer.equals("LGE") && model.equals("LG-P970")) {
		
		Uri selectedImage=data.getData();
		imagePath = GetUriPath.getRealPathFromURI(activity, selectedImage);
        imageBitmap = BitmapUtils.decodeSampledBitmapFromFile (imagePath, 400, 400);

		this.imageBitmap = BitmapUtils.checkExifInfo(imageBitmap, imagePath);
		

	} else {
		imagePath =  SaveImage.getFilePath(activity, "temp", "jpg", "temp");
		this.imageBitmap=BitmapUtils.decodeSampledBitmapFromFile (imagePath, 400, 400);

		this.imageBitmap = BitmapUtils.checkExifInfo(imageBitmap, imagePath);
		// If the temp file gives no bitmap, fall back to the thumbnail in the "data" extra, if a
		// result intent came.
		if (this.imageBitmap == null && data != null) {
			imageBitmap=data.getParcelableExtra("data");
		}
	}
    
    	// Posted from the worker thread so the view is touched only on the UI thread; it is queued
    	// before doInBackground returns, ahead of the dismissal in onPostExecute.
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
