// Stand-in for the data-binding runtime (com.android.databinding:adapters 3.x, not served here).
package android.databinding.adapters;

import android.widget.SeekBar;

/** The SeekBar attributes the bindings set. */
public class SeekBarBindingAdapter {

    /** android:progress; left alone when unchanged, so the bar does not report a change. */
    public static void setProgress(SeekBar view, int progress) {
        if (progress != view.getProgress()) {
            view.setProgress(progress);
        }
    }
}
