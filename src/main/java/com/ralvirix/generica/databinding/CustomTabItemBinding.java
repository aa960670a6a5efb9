/*
 * Holds references to the views of the custom_tab_item layout: a FrameLayout root, the item_tab
 * image, the contador container and the tvCantidadHistoriaNoLeida text. The layout has no bound
 * variables or expressions, so a rebind only clears the dirty flags and never touches a view.
 * Callers obtain an instance through inflate or bind, and bind first checks the root's layout tag.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;

public class CustomTabItemBinding extends ViewDataBinding {

    /**
     * Maps the ids of the three non-root views to slots 1 to 3; slot 0 holds the root frame, which
     * is found by its tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout contador;
    @NonNull
    public final ImageView itemTab;
    /**
     * Kept only so the constructor can clear the root's tag; it has no public accessor.
     */
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final TextView tvCantidadHistoriaNoLeida;
    private long mDirtyFlags;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public CustomTabItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with all bits set, then invalidateAll narrows this to the single flag 0x1.
        this.mDirtyFlags = -1;
        // Four slots: the root and the three id-mapped views, which take indexes 1, 2 and 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contador = (LinearLayout) bindings[2];
        this.itemTab = (ImageView) bindings[1];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Only the root was found by its tag, so it is the only view whose tag is cleared.
        this.mboundView0.setTag(null);
        this.tvCantidadHistoriaNoLeida = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules one pass of executeBindings, and that pass does nothing but reset the flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and after each invalidateAll
            // until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any variable id and any value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change can make the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole pass; after it, hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }


    @NonNull
    public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil's inflate, which honours the root and attachToRoot arguments.
        return (CustomTabItemBinding) DataBindingUtil.<CustomTabItemBinding>inflate(inflater, R.layout.custom_tab_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent and passes the new view to bind, so the tag check
        // runs on this path too.
        return bind(inflater.inflate(R.layout.custom_tab_item, null, false), bindingComponent);
    }

    @NonNull
    public static CustomTabItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomTabItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, including a null tag, by throwing a
        // RuntimeException that shows the tag found.
        if (!"layout/custom_tab_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomTabItemBinding(bindingComponent, view);
    }
    static {
        // Filled once when the class loads, before any constructor reads it through mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_tab, 1);
        sViewsWithIds.put(R.id.contador, 2);
        sViewsWithIds.put(R.id.tvCantidadHistoriaNoLeida, 3);
    }
}
