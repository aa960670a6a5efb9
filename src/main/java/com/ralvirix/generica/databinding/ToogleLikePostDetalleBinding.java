/*
 * Binds the toogle_like_post_detalle layout. The constructor maps the root and four id-marked
 * views into fields. The static inflate and bind methods create the binding once the root's layout
 * tag has been checked. A LikesViewModel can be stored and read back, but no view reads it: no
 * field is observed, onFieldChange ignores every change and executeBindings only clears the dirty
 * flags.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.LikesViewModel;

public class ToogleLikePostDetalleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout btnLike;
    @NonNull
    public final TextView btnLikeText;
    @NonNull
    public final TextView btnLikedText;
    @NonNull
    public final LinearLayout btnUndoLike;
    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private LikesViewModel mLikeViewModel;

    static {
        sViewsWithIds.put(R.id.btn_like, 1);
        sViewsWithIds.put(R.id.btn_like_text, 2);
        sViewsWithIds.put(R.id.btn_undo_like, 3);
        sViewsWithIds.put(R.id.btn_liked_text, 4);
    }

    public ToogleLikePostDetalleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four views registered in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnLike = (LinearLayout)bindings[1];
        this.btnLikeText = (TextView)bindings[2];
        this.btnLikedText = (TextView)bindings[4];
        this.btnUndoLike = (LinearLayout)bindings[3];
        this.rootLayout = (RelativeLayout)bindings[0];
        // Only the root's tag is cleared; bind checks that it holds the layout tag before this
        // constructor runs.
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings resets it to
            // zero.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch(variableId) {
        // Variable id 7 is the only one accepted; any other id returns false, and a value that is
        // not a LikesViewModel makes the cast throw ClassCastException.
        case 7:
            this.setLikeViewModel((LikesViewModel)variable);
            break;
        default:
            variableSet = false;
        }

        return variableSet;
    }

    public void setLikeViewModel(@Nullable LikesViewModel LikeViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mLikeViewModel = LikeViewModel;
    }

    @Nullable
    public LikesViewModel getLikeViewModel() {
        return this.mLikeViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // Reads and zeroes the flags under the same lock invalidateAll uses, so each pending state
        // is consumed once; nothing is written to the views.
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ToogleLikePostDetalleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToogleLikePostDetalleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ToogleLikePostDetalleBinding)DataBindingUtil.inflate(inflater, R.layout.toogle_like_post_detalle, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ToogleLikePostDetalleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToogleLikePostDetalleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then goes through bind so the layout tag is still
        // checked.
        return bind(inflater.inflate(R.layout.toogle_like_post_detalle, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ToogleLikePostDetalleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToogleLikePostDetalleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A missing tag also fails, since calling equals on the literal returns false for null.
        if(!"layout/toogle_like_post_detalle_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ToogleLikePostDetalleBinding(bindingComponent, view);
        }
    }
}
