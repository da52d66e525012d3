/** Stand-in (stubs/) for uCrop's screen: shows the source and writes the crop (whole picture or centred square) as JPEG. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.*;

import java.io.*;

/**
 * Pressing Crop always finishes with RESULT_OK, and the output Uri is set only when the source
 * decoded and the JPEG at quality 90 was written. Without free style the crop is the centred
 * square of side min(w, h): 400 by 300 gives 300 by 300 from x 50.
 */
public class UCropActivity extends Activity {
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = decode((Uri) getIntent().getParcelableExtra(UCrop.EXTRA_INPUT));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(source);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        root.addView(crop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) return null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private void crop() {
        Intent intent = getIntent();
        Uri out = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        Intent result = new Intent();
        if (source != null && out != null) {
            Bitmap cropped = source;
            if (!intent.getBooleanExtra(UCrop.EXTRA_FREE_STYLE, false)) {
                int w = source.getWidth(), h = source.getHeight(), s = Math.min(w, h);
                cropped = Bitmap.createBitmap(source, (w - s) / 2, (h - s) / 2, s, s);
            }
            boolean ok;
            try (OutputStream os = open(out)) {
                ok = os != null && cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } catch (Exception e) {
                ok = false;
            }
            if (ok) result.putExtra(UCrop.EXTRA_OUTPUT, out);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private OutputStream open(Uri uri) throws IOException {
        return "file".equals(uri.getScheme())
                ? new FileOutputStream(uri.getPath()) : getContentResolver().openOutputStream(uri);
    }
}
