// Stand-in for the data-binding runtime (com.android.databinding:adapters 3.x, not served here).
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

/** The TextView attributes the bindings set: android:text and the left/start drawables. */
public class TextViewBindingAdapter {

    /** android:text; leaves the view alone when the text is the same, so the cursor stays. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        boolean same = (text instanceof Spanned || old instanceof Spanned)
                ? text != null && text.equals(old)
                : TextUtils.equals(text, old);
        if (!same) {
            view.setText(text);
        }
    }

    /** android:drawableLeft */
    public static void setDrawableLeft(TextView view, Drawable left) {
        withIntrinsicBounds(left);
        Drawable[] d = view.getCompoundDrawables();
        view.setCompoundDrawables(left, d[1], d[2], d[3]);
    }

    /** android:drawableStart */
    public static void setDrawableStart(TextView view, Drawable start) {
        withIntrinsicBounds(start);
        Drawable[] d = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelative(start, d[1], d[2], d[3]);
    }

    private static void withIntrinsicBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }
}
