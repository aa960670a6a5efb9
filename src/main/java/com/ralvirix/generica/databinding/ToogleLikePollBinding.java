/*
 * Binds the toogle_like_poll layout to a LikesViewModel. Two clickable containers both show the
 * cantLikes text: one is shown by showLikeButton and calls doLike on click, the other is shown by
 * showLikedButton and calls undoLike. The three observable fields own bits 0x1 to 0x4 of
 * mDirtyFlags, a new view model sets 0x8 and invalidateAll sets 0x10. Change notices set these
 * bits, and executeBindings takes and clears them, re-reads only the matching fields and writes
 * them to the views. The click listeners are two small nested classes that are kept across binds
 * and forward each click to the view model set at the last bind.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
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

/**
 * Masks in executeBindings: 0x19 cantLikes, 0x1a showLikedButton, 0x1c showLikeButton, and 0x18
 * for the click listeners, which depend only on which view model is set.
 */
public class ToogleLikePollBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private LikesViewModel mLikeViewModel;
    /**
     * Cached listener objects, created on the first bind with a non-null view model and afterwards
     * reused by resetting their target.
     */
    @Nullable
    private OnClickListenerImpl1 mLikeViewModelDoLikeAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl mLikeViewModelUndoLikeAndroidViewViewOnClickListener;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    @NonNull
    private final TextView mboundView4;
    
    /**
     * Starts with all bits set, so bindings are pending from construction; invalidateAll then
     * replaces the value with 0x10.
     */
    private long mDirtyFlags = -1L;
    
    public ToogleLikePollBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 observable slots (0 to 2) and 5 views, all located through binding tags because no id
        // map is given; index 0 is the root RelativeLayout.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone matches every mask in executeBindings, so one full pass rewrites all
                // views and listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted, the same id that setLikeViewModel notifies; other ids
        // return false and nothing is stored.
        if (7 == variableId) {
            setLikeViewModel((LikesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLikeViewModel(@Nullable LikesViewModel LikeViewModel) {
        // A new or null view model marks 0x8, which re-reads every field and also rebuilds the
        // click listeners.
        this.mLikeViewModel = LikeViewModel;
        synchronized(this) {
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
        // Slot numbers match the updateRegistration calls: 0 cantLikes, 1 showLikedButton, 2
        // showLikeButton.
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
        // Only fieldId 0 marks the bit; returning true tells the caller a rebind is needed. The
        // two handlers below do the same for bits 0x2 and 0x4.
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
        // Flags are copied and cleared together under the lock, so a notice arriving during this
        // pass sets a bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String likeViewModelCantLikesGet = null;
        ObservableInt likeViewModelShowLikedButton = null;
        ObservableInt likeViewModelShowLikeButton = null;
        int likeViewModelShowLikedButtonGet = 0;
        LikesViewModel likeViewModel = mLikeViewModel;
        ObservableField<String> likeViewModelCantLikes = null;
        OnClickListenerImpl likeViewModelUndoLikeAndroidViewViewOnClickListener = null;
        int likeViewModelShowLikeButtonGet = 0;
        OnClickListenerImpl1 likeViewModelDoLikeAndroidViewViewOnClickListener = null;

        // Example: after cantLikes alone changes, dirtyFlags is 0x1, so 0x19 matches; the text is
        // re-read and written to both text views while the visibility and listener blocks are
        // skipped.
        if ((dirtyFlags & 0x19L) != 0) {

                if (likeViewModel != null) {
                    // read likeViewModel.cantLikes
                    likeViewModelCantLikes = likeViewModel.cantLikes;
                }
                // Runs even with a null field, so slot 0 stops listening to a previous view
                // model's cantLikes.
                updateRegistration(0, likeViewModelCantLikes);


                if (likeViewModelCantLikes != null) {
                    // read likeViewModel.cantLikes.get()
                    likeViewModelCantLikesGet = likeViewModelCantLikes.get();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                if (likeViewModel != null) {
                    // read likeViewModel.showLikedButton
                    likeViewModelShowLikedButton = likeViewModel.showLikedButton;
                }
                updateRegistration(1, likeViewModelShowLikedButton);


                if (likeViewModelShowLikedButton != null) {
                    // read likeViewModel.showLikedButton.get()
                    likeViewModelShowLikedButtonGet = likeViewModelShowLikedButton.get();
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                if (likeViewModel != null) {
                    // read likeViewModel.showLikeButton
                    likeViewModelShowLikeButton = likeViewModel.showLikeButton;
                }
                updateRegistration(2, likeViewModelShowLikeButton);


                if (likeViewModelShowLikeButton != null) {
                    // read likeViewModel.showLikeButton.get()
                    likeViewModelShowLikeButtonGet = likeViewModelShowLikeButton.get();
                }
        }
        // With a null view model both listener locals stay null, so the containers lose their
        // click listeners when this block's updates run below.
        if ((dirtyFlags & 0x18L) != 0) {

                // Reuses each cached listener when present; setValue points it at this view model
                // and returns it.
                if (likeViewModel != null) {
                    // read likeViewModel::undoLike
                    likeViewModelUndoLikeAndroidViewViewOnClickListener = (((mLikeViewModelUndoLikeAndroidViewViewOnClickListener == null) ? (mLikeViewModelUndoLikeAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mLikeViewModelUndoLikeAndroidViewViewOnClickListener).setValue(likeViewModel));
                    // read likeViewModel::doLike
                    likeViewModelDoLikeAndroidViewViewOnClickListener = (((mLikeViewModelDoLikeAndroidViewViewOnClickListener == null) ? (mLikeViewModelDoLikeAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mLikeViewModelDoLikeAndroidViewViewOnClickListener).setValue(likeViewModel));
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Visibility ints go straight to the views, so showLikeButton and showLikedButton must
            // hold View visibility constants; with no view model each is 0, which is VISIBLE.
            this.mboundView1.setVisibility(likeViewModelShowLikeButtonGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView1.setOnClickListener(likeViewModelDoLikeAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(likeViewModelUndoLikeAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The same count text is written into both containers, so it is correct whichever one
            // is visible.
            TextViewBindingAdapter.setText(this.mboundView2, likeViewModelCantLikesGet);
            TextViewBindingAdapter.setText(this.mboundView4, likeViewModelCantLikesGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView3.setVisibility(likeViewModelShowLikedButtonGet);
        }
    }

    @NonNull
    public static ToogleLikePollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToogleLikePollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ToogleLikePollBinding>inflate(inflater, R.layout.toogle_like_poll, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ToogleLikePollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToogleLikePollBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then checks the layout tag through bind.
        return bind(inflater.inflate(R.layout.toogle_like_poll, null, false), bindingComponent);
    }

    @NonNull
    public static ToogleLikePollBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToogleLikePollBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root without the toogle_like_poll layout tag is refused with a RuntimeException.
        if (!"layout/toogle_like_poll_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ToogleLikePollBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * View model whose doLike receives clicks; replaced on every setValue call.
         */
        private LikesViewModel value;
        /**
         * Returns null for a null model, so the binding sets no listener rather than one whose
         * onClick would dereference a null target.
         */
        public OnClickListenerImpl1 setValue(LikesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Passes the clicked container on to doLike.
            value.doLike(arg0); 
        }
    }
    /**
     * Same as OnClickListenerImpl1, but forwards clicks on the liked container to undoLike.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private LikesViewModel value;
        public OnClickListenerImpl setValue(LikesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            value.undoLike(arg0); 
        }
    }
}
