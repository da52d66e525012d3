/*
 * Applies the font picked from a list to the text dialog. The name at the picked position is
 * loaded from the app's fonts/ asset folder into currentTypeface and set on the text input.
 */
package com.solrevel.photoframe.belndphoto;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class FontSelectListener implements AdapterView.OnItemSelectedListener {
    final BlendEditorActivity.TextEditDialog styleEditor;
    final List<String> fonts;

    FontSelectListener(BlendEditorActivity.TextEditDialog styleEditor, List<String> fonts) {
        this.styleEditor = styleEditor;
        this.fonts = fonts;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fonts directly, so the list must follow the adapter's item order.
        styleEditor.currentTypeface = Typeface.createFromAsset(styleEditor.activity.getAssets(), "fonts/" + fonts.get(position));
        styleEditor.textInput.setTypeface(styleEditor.currentTypeface);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
