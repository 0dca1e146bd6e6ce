/*
 * Shows a small untitled, undimmed popup with two choices that hand off to the activity. The
 * camera choice asks it for camera permission and the gallery choice for storage permission, and
 * each then closes the popup. When isCustom is set, the window is pinned to the top of the screen
 * at the given x and y offsets instead of its default placement.
 */
package com.ralnorel;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nexogen.locket.photo.frame.ImagePickActivity;
import com.nexogen.locket.photo.frame.R;

public class ImagePickDialog extends Dialog implements View.OnClickListener {

    public ImagePickActivity activity;
            boolean isCustom;
            int dialogXPosition,dialogYPosition;

    public ImagePickDialog(ImagePickActivity context, boolean isCustom, int x, int y) {
        super(context);
        this.activity = context;
        this.isCustom=isCustom;
        this.dialogXPosition=x;
        this.dialogYPosition=y;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background and no dimming let the layout's own shape show over the
        // screen behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.img_pick_dialog);
        if(isCustom){
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.TOP;
            params.x = dialogXPosition;
            params.y = dialogYPosition;
        }

        // Both rows share this dialog as their listener, and onClick tells them apart by view id.
        int[] listClickMapping = { R.id.camera_pick, R.id.gallery_pick };
        for (int listitem : listClickMapping) {
            findViewById(listitem).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_pick:
                activity.requestCameraPermission();
                dismiss();
                break;
            case R.id.gallery_pick:
                activity.requestStoragePermission();
                dismiss();
                break;

            default:
                break;
        }
    }
}
