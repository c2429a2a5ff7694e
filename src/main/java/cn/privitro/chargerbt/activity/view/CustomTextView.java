/*
 * Text view that, when created in code with only a context, loads a font from the app assets and
 * applies it.
 */
package cn.privitro.chargerbt.activity.view;

import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        // Apply the custom font
        super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/YourCustomFont.ttf"));
    }

}
