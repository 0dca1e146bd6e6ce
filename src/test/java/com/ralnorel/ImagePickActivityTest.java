package com.ralnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;

import com.nexogen.locket.photo.frame.ImagePickActivity;
import com.nexogen.locket.photo.frame.R;
import com.utils.SaveImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickActivityTest {

    {
        // Instance initializers run in textual order, so the provider is registered before the
        // activity field below is built.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /**
     * Building from the package's launch intent checks that ImagePickActivity is the launcher
     * entry. setup() takes the activity through create and resume.
     */
    ImagePickActivity activity = Robolectric.buildActivity(ImagePickActivity.class, RuntimeEnvironment.getApplication()
            .getPackageManager().getLaunchIntentForPackage("com.nexogen.locket.photo.frame")).setup().get();

    @Test
    public void launcherStartsScreenWhoseControlOpensThePopup() {
        assertTrue(activity.findViewById(R.id.image_view) instanceof ImageView);
        activity.findViewById(R.id.pick_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePickDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void popupIsUntitledPlacedAndAsksForThePermissionThenCloses() {
        // With true, the popup sits at the top of the window at x 10 and y 20.
        ImagePickDialog dialog = new ImagePickDialog(activity, true, 10, 20);
        dialog.show();
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity);
        assertEquals(10, dialog.getWindow().getAttributes().x);
        assertEquals(20, dialog.getWindow().getAttributes().y);
        // No storage permission is held yet, so the gallery option closes the popup and ends in a
        // permission request rather than a pick.
        dialog.findViewById(R.id.gallery_pick).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // CAMERA is granted beforehand, so the camera option skips the request and starts the
        // capture straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialog = new ImagePickDialog(activity, false, 10, 20);
        dialog.show();
        assertEquals(0, dialog.getWindow().getAttributes().x);
        dialog.findViewById(R.id.camera_pick).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void chooserTakesPhotoToTempFilePicksFromGalleryOrCancels() {
        // Item 0 is the camera: the capture targets temp.jpg in the app's external "temp" folder,
        // and that path is recorded in PickImages.imagePath.
        choose(0);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        String path = SaveImage.getFilePath(activity, "temp", "jpg", "temp");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Below target SDK 30, Android hands on a file Uri as MediaStore's scan of it.
        assertEquals(Media.scanned(path), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(path, PickImages.imagePath);

        choose(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(ImagePickActivity.PICK_GALLERY, pick.requestCode);

        // Item 2 closes the chooser without starting anything.
        AlertDialog chooser = choose(2);
        assertFalse(chooser.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // For this manufacturer and model, the capture carries no EXTRA_OUTPUT, so the photo has
        // to come back through the result intent.
        PickImages.clickCameraAccept(activity, "LGE", "LG-P970", ImagePickActivity.CLICK_CAMERA);
        assertFalse(shadowOf(activity).getNextStartedActivityForResult().intent.hasExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void permissionIsAskedForAndOnlyAGrantStartsThePick() {
        activity.requestCameraPermission();
        // Without a grant, Robolectric records the permission request as a started activity with
        // this action, and this line consumes it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // A denial starts nothing; only the grant that follows starts the capture.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void cameraResultShowsTheTempPhotoUprightElseTheThumbnailElseToasts() throws Exception {
        // With CAMERA granted first, the capture starts at once, and its intent is replayed as the
        // request for every receive below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.requestCameraPermission();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        // A 1600 by 1200 temp photo tagged as turned 90 degrees should come back as 600 by 800:
        // each side halved, then swapped by the quarter turn.
        jpeg(PickImages.imagePath, 1600, 1200, ExifInterface.ORIENTATION_ROTATE_90);
        assertShown(receive(capture, new Intent()), 600, 800);
        new File(PickImages.imagePath).delete();
        // Once the temp file is gone, the thumbnail in the "data" extra is shown at its own 40 by
        // 30.
        assertShown(receive(capture, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))), 40, 30);
        // With neither a file nor a data extra, the task ends in the blank_image toast.
        receive(capture, null);
        assertEquals(activity.getString(R.string.blank_image), ShadowToast.getTextOfLatestToast());
        // Under the LGE model, the camera result is read through the returned Uri. Its DATA file,
        // tagged 270 degrees, also ends up 600 by 800.
        ShadowBuild.setManufacturer("LGE");
        ShadowBuild.setModel("LG-P970");
        jpeg(Media.file("path.jpg").getPath(), 1600, 1200, ExifInterface.ORIENTATION_ROTATE_270);
        assertShown(receive(capture, picked("path.jpg")), 600, 800);
    }

    @Test
    public void galleryResultShowsTheMediaFileUprightElseTheStreamElseToasts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.requestStoragePermission();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // "path.jpg" has a DATA column, so it is decoded from its file and turned upright: 1600 by
        // 1200 becomes 600 by 800.
        jpeg(Media.file("path.jpg").getPath(), 1600, 1200, ExifInterface.ORIENTATION_ROTATE_270);
        assertShown(receive(pick, picked("path.jpg")), 600, 800);
        // "stream.jpg" has only an _id column, so the DATA lookup throws and the image is read
        // through openFile. The expected 1000 by 500 shows that this route neither scales the
        // image nor applies its 90-degree tag.
        jpeg(Media.file("stream.jpg").getPath(), 1000, 500, ExifInterface.ORIENTATION_ROTATE_90);
        assertShown(receive(pick, picked("stream.jpg")), 1000, 500);
        // "none.jpg" has no file, so openFile throws FileNotFoundException and the task toasts
        // blank_image.
        receive(pick, picked("none.jpg"));
        assertEquals(activity.getString(R.string.blank_image), ShadowToast.getTextOfLatestToast());
    }

    /** Hands the result to the activity and waits until its task closes the progress dialog. */
    Bitmap receive(Intent request, Intent result) throws InterruptedException {
        shadowOf(activity).receiveResult(request, ImagePickActivity.RESULT_OK, result);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must already be up when the result arrives, which shows the work
        // runs in a task rather than inline.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Waits at most 1000 rounds of 10 ms, about 10 seconds. Each round sleeps to let the
        // background work run, then idles the main looper so the posted completion can close the
        // dialog; the assert below fails on a timeout.
        for (int i = 0; i < 1000 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        // Reads back the bitmap now in the ImageView so the caller can check its size.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_view)).getDrawable()).getBitmap();
    }

    static Intent picked(String name) {
        return new Intent().setData(Uri.parse("content://media/external/images/media/" + name));
    }

    static void assertShown(Bitmap shown, int width, int height) {
        assertEquals(width, shown.getWidth());
        assertEquals(height, shown.getHeight());
    }

    /**
     * Writes a blank JPEG at quality 90, then sets only the EXIF orientation tag, giving the
     * rotation code something to turn.
     */
    static void jpeg(String path, int width, int height, int orientation) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    /** MediaStore: "path…" has its file in DATA, others only a stream; a scan gives a Uri of the path. */
    public static class Media extends ContentProvider {

        static File file(String name) {
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only names starting with "path" get the requested projection, the DATA column. Other
            // names get a lone "_id" column, so a DATA lookup on them throws. The single row holds
            // the cache file path either way.
            MatrixCursor cursor = new MatrixCursor(uri.getLastPathSegment().startsWith("path") ? projection : new String[]{"_id"});
            cursor.addRow(new Object[]{file(uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens a read-only descriptor; a missing file throws FileNotFoundException.
            return ParcelFileDescriptor.open(file(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, scanned(arg));
            return out;
        }

        static Uri scanned(String path) {
            // appendPath encodes the whole path, slashes included, as one segment.
            return Uri.parse("content://media/external/file").buildUpon().appendPath(path).build();
        }

        /**
         * Needs no setup; the remaining operations return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    AlertDialog choose(int item) {
        // Opens the chooser for a "Google" "Pixel" build, which gets the EXTRA_OUTPUT capture.
        // Items are then clicked by index: 0 camera, 1 gallery, 2 cancel.
        PickImages.selectImage(activity, ImagePickActivity.CLICK_CAMERA, ImagePickActivity.PICK_GALLERY, "Google", "Pixel");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(item);
        return chooser;
    }
}
