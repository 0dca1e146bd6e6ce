package com.ralnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.nexogen.locket.photo.frame.ImagePickActivity;
import com.nexogen.locket.photo.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImagePickActivityTest {

    @Test
    public void launcherStartsScreenWhoseControlOpensThePopup() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.nexogen.locket.photo.frame");
        ImagePickActivity activity = Robolectric.buildActivity(ImagePickActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.image_view) instanceof ImageView);
        activity.findViewById(R.id.pick_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePickDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
