/*
 * Binds one like-toggle layout to a LikesViewModel. The constructor captures five views, and every
 * change to the view model or to one of its three observable fields sets a bit in the shared
 * mDirtyFlags mask and asks for a rebind. executeBindings later takes the mask and clears it under
 * the lock, reads only the values whose bits are set, and pushes them to the views: the cantLikes
 * string into two text views, two visibility ints onto two containers, and click listeners that
 * forward to doLike or undoLike. The static inflate and bind methods are the only ways shown to
 * build an instance.
 */
package com.ralvirix.interactivo_v2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralvirix.interactivo_v2.viewModel.LikesViewModel;

public class TimelineToogleLikeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // variables
    @Nullable
    private LikesViewModel mLikeViewModel;
    /**
     * These listener objects are created once, on the first rebind that has a non-null view model,
     * and are then reused on later rebinds; setValue points them at the current model.
     */
    private OnClickListenerImpl mLikeViewModelUndoLikeAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mLikeViewModelDoLikeAndroidViewViewOnClickListener;
    /**
     * All bits are set at first, but the constructor's invalidateAll replaces the mask with 0x10
     * before any binding pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public TimelineToogleLikeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of observable-field slots; these are the localFieldId values 0 to 2 that
        // onFieldChange handles and executeBindings registers.
        super(bindingComponent, root, 3);
        // Collects the layout's five bound views at indices 0 to 4. Each view's tag is cleared
        // after it is captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, because 0x10 alone is enough: every mask tested
                // in executeBindings includes it, so the next pass refreshes every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means some change has not yet reached the views through
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7: likeViewModel
        if (7 == variableId) {
            setLikeViewModel((LikesViewModel) variable);
        }
        else {
            // Any other id is not handled here, and returning false tells the caller that the
            // variable was not set.
            variableSet = false;
        }
            return variableSet;
    }

    public void setLikeViewModel(@Nullable LikesViewModel LikeViewModel) {
        this.mLikeViewModel = LikeViewModel;
        synchronized(this) {
            // Bit 0x8 is also part of every mask in executeBindings, so replacing the model
            // re-registers all three fields and refreshes every view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public LikesViewModel getLikeViewModel() {
        return mLikeViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 for
        // cantLikes, 1 for showLikedButton and 2 for showLikeButton. Each handler marks its own
        // bit only when fieldId is 0, and returns true only then, so that a rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeLikeViewModelCantLikes((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeLikeViewModelShowLikedButton((ObservableInt) object, fieldId);
            case 2 :
                return onChangeLikeViewModelShowLikeButton((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLikeViewModelCantLikes(ObservableField<String> LikeViewModelCantLikes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLikeViewModelShowLikedButton(ObservableInt LikeViewModelShowLikedButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLikeViewModelShowLikeButton(ObservableInt LikeViewModelShowLikeButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and zeroed while the lock is held. A change that arrives during
            // this pass then sets a new bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String likeViewModelCantLikesGet = null;
        android.databinding.ObservableField<java.lang.String> likeViewModelCantLikes = null;
        com.ralvirix.interactivo_v2.viewModel.LikesViewModel likeViewModel = mLikeViewModel;
        OnClickListenerImpl likeViewModelUndoLikeAndroidViewViewOnClickListener = null;
        int likeViewModelShowLikedButtonGet = 0;
        int likeViewModelShowLikedButtonGet1 = 0;
        int likeViewModelShowLikeButtonGet = 0;
        android.databinding.ObservableInt likeViewModelShowLikedButton = null;
        android.databinding.ObservableInt likeViewModelShowLikeButton = null;
        OnClickListenerImpl1 likeViewModelDoLikeAndroidViewViewOnClickListener = null;

        // 0x1f covers all five bits, so the nested checks run only if something is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 combines invalidate, model and cantLikes. For example, if only cantLikes
            // changed, dirtyFlags is 0x1: 0x1 & 0x19 is nonzero, but 0x1 & 0x18 is zero, so only
            // the text views are refreshed and the listeners and visibility are left alone.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (likeViewModel != null) {
                        // read LikeViewModel.cantLikes
                        likeViewModelCantLikes = likeViewModel.cantLikes;
                    }
                    // When the model is null, this registers null on slot 0 and so stops observing
                    // any previous cantLikes field.
                    updateRegistration(0, likeViewModelCantLikes);


                    if (likeViewModelCantLikes != null) {
                        // read LikeViewModel.cantLikes.get()
                        likeViewModelCantLikesGet = likeViewModelCantLikes.get();
                    }
            }
            if ((dirtyFlags & 0x18L) != 0) {



                    // If the model is null, both listener locals stay null, so the click listeners
                    // on the two containers are cleared further down.
                    if (likeViewModel != null) {
                        // read LikeViewModel::undoLike
                        likeViewModelUndoLikeAndroidViewViewOnClickListener = (((mLikeViewModelUndoLikeAndroidViewViewOnClickListener == null) ? (mLikeViewModelUndoLikeAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mLikeViewModelUndoLikeAndroidViewViewOnClickListener).setValue(likeViewModel));
                        // read LikeViewModel::doLike
                        likeViewModelDoLikeAndroidViewViewOnClickListener = (((mLikeViewModelDoLikeAndroidViewViewOnClickListener == null) ? (mLikeViewModelDoLikeAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mLikeViewModelDoLikeAndroidViewViewOnClickListener).setValue(likeViewModel));
                    }
            }
            // 0x1a covers invalidate, model and showLikedButton; the 0x1c block below does the
            // same for showLikeButton.
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (likeViewModel != null) {
                        // read LikeViewModel.showLikedButton
                        likeViewModelShowLikedButton = likeViewModel.showLikedButton;
                    }
                    updateRegistration(1, likeViewModelShowLikedButton);


                    if (likeViewModelShowLikedButton != null) {
                        // read LikeViewModel.showLikedButton.get()
                        likeViewModelShowLikedButtonGet = likeViewModelShowLikedButton.get();
                    }
                    likeViewModelShowLikedButtonGet1 = likeViewModelShowLikedButtonGet;
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (likeViewModel != null) {
                        // read LikeViewModel.showLikeButton
                        likeViewModelShowLikeButton = likeViewModel.showLikeButton;
                    }
                    updateRegistration(2, likeViewModelShowLikeButton);


                    if (likeViewModelShowLikeButton != null) {
                        // read LikeViewModel.showLikeButton.get()
                        likeViewModelShowLikeButtonGet = likeViewModelShowLikeButton.get();
                    }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The int goes straight to setVisibility, so showLikeButton is expected to hold a View
            // visibility constant. A null model or null field leaves 0, which is View.VISIBLE.
            this.mboundView1.setVisibility(likeViewModelShowLikeButtonGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // doLike is attached to the container that showLikeButton controls, and undoLike to
            // the one that showLikedButton controls.
            this.mboundView1.setOnClickListener(likeViewModelDoLikeAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(likeViewModelUndoLikeAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Both text views receive the same string. With no model or no field, this value is
            // null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, likeViewModelCantLikesGet);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, likeViewModelCantLikesGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Same rule as the other container: a missing model leaves 0, which makes the view
            // visible.
            this.mboundView3.setVisibility(likeViewModelShowLikedButtonGet1);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private LikesViewModel value;
        public OnClickListenerImpl setValue(LikesViewModel value) {
            this.value = value;
            // Returning null for a null model means the caller installs no listener. Otherwise the
            // same instance is returned with its new target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model held at the time of the last rebind.
            this.value.undoLike(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private LikesViewModel value;
        public OnClickListenerImpl1 setValue(LikesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.doLike(arg0); 
        }
    }
    @NonNull
    public static TimelineToogleLikeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimelineToogleLikeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the timeline_toogle_like layout and builds the binding for it,
        // optionally attaching the result to root.
        return android.databinding.DataBindingUtil.<TimelineToogleLikeBinding>inflate(inflater, com.ralvirix.interactivo_v2.R.layout.timeline_toogle_like, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TimelineToogleLikeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimelineToogleLikeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout with no parent and then runs the same tag check and construction as
        // bind.
        return bind(inflater.inflate(com.ralvirix.interactivo_v2.R.layout.timeline_toogle_like, null, false), bindingComponent);
    }
    @NonNull
    public static TimelineToogleLikeBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimelineToogleLikeBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's expected tag is accepted. Any other view fails
        // with a RuntimeException that shows the tag it actually had.
        if (!"layout/timeline_toogle_like_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TimelineToogleLikeBinding(bindingComponent, view);
    }
}
