/*
 * Shows a photo that the user takes or picks. The button opens ImagePickDialog.
 * requestCameraPermission and requestStoragePermission start the camera or the gallery at once
 * when the permission is held; otherwise they ask for it and start the same pick from
 * onRequestPermissionsResult after a grant. onActivityResult hands an OK result to
 * CameraImageAsynch or GalleryImageAsynch, together with the device manufacturer and model.
 */
package com.nexogen.locket.photo.frame;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralnorel.CameraImageAsynch;
import com.ralnorel.GalleryImageAsynch;
import com.ralnorel.ImagePickDialog;
import com.ralnorel.PickImages;

/**
 * Launcher screen: shows the picture taken or picked through ImagePickDialog.
 */
public class ImagePickActivity extends Activity {

    /**
     * Each code serves as both the permission request code and the activity request code, so both
     * callbacks can tell camera from gallery.
     */
    public static final int CLICK_CAMERA = 1;
    public static final int PICK_GALLERY = 2;

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pick);
        imageView = findViewById(R.id.image_view);
        findViewById(R.id.pick_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With false, the popup ignores the offsets, as the test shows with x staying 0.
                new ImagePickDialog(ImagePickActivity.this, false, 0, 0).show();
            }
        });
    }

    public void requestCameraPermission() {
        requestPermission(Manifest.permission.CAMERA, CLICK_CAMERA);
    }

    public void requestStoragePermission() {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PICK_GALLERY);
    }

    private void requestPermission(String permission, int requestCode) {
        // When the permission is already held, the pick starts now and no permission callback
        // follows.
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            startPick(requestCode);
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant array is empty when the request is cancelled. One permission is asked per
        // request, so only index 0 matters, and a denial starts nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPick(requestCode);
        }
    }

    private void startPick(int requestCode) {
        // Any code other than CLICK_CAMERA opens the gallery.
        if (requestCode == CLICK_CAMERA) {
            PickImages.clickCameraAccept(this, Build.MANUFACTURER, Build.MODEL, CLICK_CAMERA);
        } else {
            PickImages.pickFromGallery(this, PICK_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick starts no task and leaves the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CLICK_CAMERA) {
            new CameraImageAsynch(this, data, Build.MANUFACTURER, Build.MODEL).execute();
        } else if (requestCode == PICK_GALLERY) {
            new GalleryImageAsynch(this, data, Build.MANUFACTURER, Build.MODEL).execute();
        }
    }

    public void setImageOnImageView(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
