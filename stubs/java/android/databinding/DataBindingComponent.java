// Stand-in for the data-binding runtime (com.android.databinding:library 3.x, not served here).
package android.databinding;

/**
 * The generator makes this interface hold one getter per class whose @BindingAdapter methods are
 * instance methods. Every adapter in this tree is static, so it has no members.
 */
public interface DataBindingComponent {
}
