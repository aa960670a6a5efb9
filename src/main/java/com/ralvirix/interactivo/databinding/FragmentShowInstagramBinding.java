/*
 * Holds direct references to the fourteen views of the fragment_show_instagram layout without
 * binding any data to them. The static block maps each view's resource id to an index in the array
 * returned by mapBindings, and the constructor casts each slot to its field. The root LinearLayout
 * sits at index 0. There are no variables or observables, so setVariable, onFieldChange and
 * executeBindings have nothing to update, and the dirty flag only records whether a bind pass is
 * pending.
 */
package com.ralvirix.interactivo.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvirix.interactivo.SquareImageView;
import com.ralvirix.messi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentShowInstagramBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block below with each view's resource id mapped to its slot in the
     * bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x1, the only
     * flag.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout commentContainer;
    @NonNull
    public final ImageView iconComment;
    @NonNull
    public final ImageView iconLike;
    @NonNull
    public final ImageView iconPlay;
    @NonNull
    public final CircleImageView ivAvatar;
    @NonNull
    public final LinearLayout likeContainer;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final SquareImageView shMainImage;
    @NonNull
    public final TextView tvCantComments;
    @NonNull
    public final TextView tvCantLikes;
    @NonNull
    public final TextView tvCaption;
    @NonNull
    public final TextView tvPublishDate;
    @NonNull
    public final TextView tvUserName;
    static {
        // Index 0 is absent because the root is reached through its layout tag. Indexes 1 to 13
        // must match the casts in the constructor, so changing one side means changing the other.
        sViewsWithIds.put(R.id.ivAvatar, 1);
        sViewsWithIds.put(R.id.tvUserName, 2);
        sViewsWithIds.put(R.id.tvPublishDate, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.sh_main_image, 5);
        sViewsWithIds.put(R.id.icon_play, 6);
        sViewsWithIds.put(R.id.tvCaption, 7);
        sViewsWithIds.put(R.id.like_container, 8);
        sViewsWithIds.put(R.id.icon_like, 9);
        sViewsWithIds.put(R.id.tvCantLikes, 10);
        sViewsWithIds.put(R.id.comment_container, 11);
        sViewsWithIds.put(R.id.icon_comment, 12);
        sViewsWithIds.put(R.id.tvCantComments, 13);
    }

    public FragmentShowInstagramBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are no observable slots, and there are 14 binding slots: the root plus the 13 ids
        // mapped above.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.commentContainer = (LinearLayout) bindings[11];
        this.iconComment = (ImageView) bindings[12];
        this.iconLike = (ImageView) bindings[9];
        this.iconPlay = (ImageView) bindings[6];
        this.ivAvatar = (CircleImageView) bindings[1];
        this.likeContainer = (LinearLayout) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progress = (ProgressBar) bindings[4];
        this.shMainImage = (SquareImageView) bindings[5];
        this.tvCantComments = (TextView) bindings[13];
        this.tvCantLikes = (TextView) bindings[10];
        this.tvCaption = (TextView) bindings[7];
        this.tvPublishDate = (TextView) bindings[3];
        this.tvUserName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 only marks that a pass is pending, since executeBindings reads nothing.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id and returns true without storing anything, because this binding has no
        // variable fields.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are ever registered, so no field change needs a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; afterwards hasPendingBindings reports false until
        // invalidateAll runs again.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentShowInstagramBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentShowInstagramBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id comes from com.ralvirix.messi.R, the R class imported here, not from the
        // interactivo package.
        return android.databinding.DataBindingUtil.<FragmentShowInstagramBinding>inflate(inflater, R.layout.fragment_show_instagram, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentShowInstagramBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentShowInstagramBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_show_instagram, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentShowInstagramBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentShowInstagramBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag, otherwise a RuntimeException naming the tag found
        // is thrown before any cast.
        if (!"layout/fragment_show_instagram_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentShowInstagramBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
