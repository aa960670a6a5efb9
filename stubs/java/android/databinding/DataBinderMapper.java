// Stand-in for the data-binding runtime (com.android.databinding:library 3.x, not served here).
package android.databinding;

import android.view.View;

/**
 * Maps layout ids and root tags to binding classes; DataBinderMapperImpl is the generated one.
 */
public abstract class DataBinderMapper {

    /** The binding for a layout whose root is {@code view}, or null if the layout is not bound. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a merge layout whose roots are {@code views}. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The layout id for a root tag "layout/name_0", or 0 when unknown. */
    public abstract int getLayoutId(String tag);

    /** The name of a BR id. */
    public abstract String convertBrIdToString(int id);
}
