/*
 * Static helpers that start the camera or gallery for a result, either directly or through a
 * three-item chooser dialog whose choice is matched by its label text. Results come back to the
 * activity's onActivityResult under the request codes passed in. For the camera, clickCameraAccept
 * chooses between a plain capture and one that writes to a temp file whose path is kept in the
 * static imagePath. The device test it uses mirrors the one CameraImageAsynch uses to read the
 * result back.
 */
package com.ralnorel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.utils.Debug;
import com.utils.SaveImage;

import java.io.File;

public class PickImages {

    
	
	public static void selectImage (final Activity activity, final int clickCamera, final int pickGallery, final String manufacturer, final String model) {
		final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
		AlertDialog.Builder builder = new AlertDialog.Builder (activity);
		builder.setTitle ("Add Photo!");
		builder.setItems (options, new DialogInterface.OnClickListener () {
			@Override
			public void onClick (DialogInterface dialog, int item) {
				if(options[item].equals("Take Photo")){
					clickCameraAccept (activity, manufacturer, model, clickCamera);
				}
				else if(options[item].equals("Choose from Gallery")){
					pickFromGallery (activity, pickGallery);
				}
				else if(options[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Set only by openFileCamera; it holds the temp file path the camera was told to write to.
	 */
	public static String imagePath;

	public static void pickFromGallery (Activity activity, int pickGallery) {
		Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult (intent, pickGallery);
	}

	public static void clickCamera (Activity activity, int clickImage) {
		// With no output extra, the camera returns its picture through the result intent.
		Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult (intent, clickImage);
	}

	static String TAG = "FragmentGalleryCamera";
	private static void openFileCamera (Activity activity, int clickImage) {
		Debug.showLogWithCustomTag (TAG, "in open camera->");
		Intent cameraIntent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
		imagePath = SaveImage.getFilePath(activity, "temp", "jpg", "temp");
		// A file URI as output makes the camera write the picture to the temp file rather than
		// return it in the intent.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
		activity.startActivityForResult (cameraIntent, clickImage);
	}

	public static void clickCameraAccept(final Activity activity, final String manufacturer, final String model, final int clickCamera) {
		if (manufacturer.equals("LGE") && model.equals("LG-P970")) {
			clickCamera (activity, clickCamera);
		}
		else {
			openFileCamera (activity, clickCamera);
		}
		
	}
    
}
