/*
 * Receives EasyImage's picker results for SelectImageActivity and passes the first chosen file on
 * to that activity's cropper.
 */
package com.solrevel.photoframe;

import android.net.Uri;
import android.widget.Toast;

import com.solrevel.namephotoonbirthdaycake.R;

import java.io.File;
import java.util.List;

class ImagePickerCallback extends pl.aprilapps.easyphotopicker.DefaultCallback {
    final SelectImageActivity activity;

    ImagePickerCallback(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagePickerError(Exception e, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int i) {
        // Picker errors are only logged, and the user sees no message.
        e.printStackTrace();
    }

    @Override
    public void onImagesPicked(List<File> imageFiles, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int i) {
        // Only the first picked file is cropped.
        if (imageFiles.size() > 0) {
            // The file is wrapped as a file Uri for startCrop.
            activity.startCrop(Uri.fromFile(imageFiles.get(0)));
        } else {
            // An empty result list gets a toast instead of a crop.
            Toast.makeText(activity, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
        }
    }
}
