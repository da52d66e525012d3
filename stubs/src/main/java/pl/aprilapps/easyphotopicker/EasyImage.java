/** Stand-in (stubs/) for EasyImage: opens the gallery or camera and turns the result into a File. */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.*;
import java.util.ArrayList;
import java.util.List;

/**
 * openGallery and openCamera remember the type, and for the camera the temp file path, in
 * SharedPreferences so that handleActivityResult can read them back; other request codes are
 * ignored. A non-OK result reports onCanceled. Otherwise the gallery Uri is copied into a cache
 * file, or the remembered camera file is used, and one file goes to onImagesPicked. A camera that
 * cannot be started is only logged, with no callback.
 */
public class EasyImage {
    static final int REQ_GALLERY = 4971, REQ_CAMERA = 4972;
    private static final String PREFS = "pl.aprilapps.easyphotopicker", KEY_PATH = "cameraFile", KEY_TYPE = "type";

    public enum ImageSource { GALLERY, CAMERA }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);
        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);
        void onCanceled(ImageSource source, int type);
    }

    private static Intent galleryIntent() { // setType alone would clear the data Uri
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean canDeviceHandleGallery(Context context) {
        return galleryIntent().resolveActivity(context.getPackageManager()) != null;
    }

    /** True when the gallery was started; false when nothing handles it. */
    public static boolean openGallery(Activity activity, int type) {
        Intent intent = galleryIntent();
        if (intent.resolveActivity(activity.getPackageManager()) == null) return false;
        prefs(activity).edit().putInt(KEY_TYPE, type).commit();
        try {
            activity.startActivityForResult(intent, REQ_GALLERY);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    public static void openCamera(Activity activity, int type) {
        try {
            File file = File.createTempFile("camera_", ".jpg", activity.getCacheDir());
            prefs(activity).edit().putString(KEY_PATH, file.getAbsolutePath()).putInt(KEY_TYPE, type).commit();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
            activity.startActivityForResult(intent, REQ_CAMERA);
        } catch (IOException | ActivityNotFoundException e) {
            Log.w("EasyImage", "Cannot open camera", e); // no callback to report to here
        }
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_GALLERY && requestCode != REQ_CAMERA) return;
        ImageSource source = requestCode == REQ_GALLERY ? ImageSource.GALLERY : ImageSource.CAMERA;
        SharedPreferences p = prefs(activity);
        int type = p.getInt(KEY_TYPE, 0);
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        File file;
        try {
            if (source == ImageSource.GALLERY) {
                file = copyToCache(activity, data == null ? null : data.getData());
            } else {
                String path = p.getString(KEY_PATH, null);
                if (path == null) throw new IOException("No camera file remembered");
                file = new File(path);
            }
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(file);
        callbacks.onImagesPicked(files, source, type);
    }

    private static File copyToCache(Context c, Uri uri) throws IOException {
        if (uri == null) throw new IOException("No image returned");
        File file = File.createTempFile("gallery_", ".jpg", c.getCacheDir());
        try (InputStream in = c.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return file;
    }
}
