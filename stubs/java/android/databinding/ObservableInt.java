// Stand-in for the data-binding runtime (com.android.databinding:library 3.x, not served here).
package android.databinding;

/** An observable int: set() tells the observers when the value changes. */
public class ObservableInt extends BaseObservable {

    private int mValue;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        mValue = value;
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
