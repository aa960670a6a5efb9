// Stand-in for the data-binding runtime (com.android.databinding:adapters 3.x, not served here).
package android.databinding.adapters;

import android.view.View;

/** The View attributes the bindings set. */
public class ViewBindingAdapter {

    /** android:paddingRight, a dimension in pixels, rounded like a dimension pixel size. */
    public static void setPaddingRight(View view, float paddingRight) {
        int px = Math.round(paddingRight);
        if (px == 0 && paddingRight != 0) {
            px = paddingRight > 0 ? 1 : -1;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), px, view.getPaddingBottom());
    }
}
