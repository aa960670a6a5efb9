// Stand-in for the data-binding runtime (com.android.databinding:library 3.x, not served here).
package android.databinding;

/**
 * An observable reference: set() tells the observers when a different object is stored (compared
 * by identity, as the generated code expects).
 */
public class ObservableField<T> extends BaseObservable {

    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
