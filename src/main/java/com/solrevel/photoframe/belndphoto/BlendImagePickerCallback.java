/*
 * Receives the image picker's results for the blend activity. The first picked file goes to the
 * activity's crop step with its fromGallery flag. An empty result shows a toast, errors are only
 * printed, and cancelling does nothing.
 */
package com.solrevel.photoframe.belndphoto;

import android.net.Uri;
import android.widget.Toast;

import com.solrevel.namephotoonbirthdaycake.R;

import java.io.File;
import java.util.List;

class BlendImagePickerCallback extends pl.aprilapps.easyphotopicker.DefaultCallback {
    final BlendActivity activity;

    BlendImagePickerCallback(BlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagePickerError(Exception e, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int i) {
        e.printStackTrace();
    }

    @Override
    public void onImagesPicked(List<File> imageFiles, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int i) {
        if (imageFiles.size() > 0) {
            // Only the first file is used, so a result of three files crops just the first one.
            activity.startCrop(Uri.fromFile(imageFiles.get(0)), activity.fromGallery);
        } else {
            Toast.makeText(activity, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCanceled(pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int i) {
    }
}
