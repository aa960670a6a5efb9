/*
 * Links a LikesViewModel to the timeline_toogle_dislike layout: two visibility ints, a count
 * string and two click handlers. The constructor maps five views and calls invalidateAll. Field
 * changes and setLikeViewModel set bits in mDirtyFlags under synchronized(this), and
 * executeBindings clears those bits, reads only what changed and then updates the views. Clicks go
 * through two cached listener objects that forward to the view model's doDislike and undoDislike,
 * so the model is replaced on them, not on new listener objects.
 */
package com.ralvirix.interactivo_v2.databinding;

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

import com.ralvirix.interactivo_v2.R;
import com.ralvirix.interactivo_v2.viewModel.LikesViewModel;

public class TimelineToogleDislikeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout boundView0;
    @NonNull
    private final LinearLayout boundView1;
    @NonNull
    private final TextView boundView2;
    @NonNull
    private final LinearLayout boundView3;
    @NonNull
    private final TextView boundView4;
    // variables
    @Nullable
    private LikesViewModel mLikeViewModel;
    /**
     * Bits: 0x1 showDislikedButton, 0x2 cantDislikes, 0x4 showDislikeButton, 0x8 view model
     * replaced, 0x10 full invalidation. It starts at all ones until the constructor's
     * invalidateAll sets 0x10.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private OnClickListenerImpl1 doDislikeListener;
    private OnClickListenerImpl undoDislikeListener;

    public TimelineToogleDislikeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 observable slots, 0 to 2, one per observed field of the view model.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.boundView0 = (RelativeLayout) bindings[0];
        this.boundView0.setTag(null);
        this.boundView1 = (LinearLayout) bindings[1];
        this.boundView1.setTag(null);
        this.boundView2 = (TextView) bindings[2];
        this.boundView2.setTag(null);
        this.boundView3 = (LinearLayout) bindings[3];
        this.boundView3.setTag(null);
        this.boundView4 = (TextView) bindings[4];
        this.boundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask in executeBindings, so this bit alone redoes every read
                // and view update.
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
        // 7: binding id of likeViewModel
        if (7 == variableId) {
            // A cast failure throws here if a non-LikesViewModel object is passed for id 7.
            setLikeViewModel((LikesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLikeViewModel(@Nullable LikesViewModel LikeViewModel) {
        // Null is allowed: both listeners become null, the visibilities fall to 0 (View.VISIBLE)
        // and both texts become null.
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
        switch (localFieldId) {
            case 0 :
                return onChangeLikeViewModelShowDislikedButton((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeLikeViewModelCantDislikes((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeLikeViewModelShowDislikeButton((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLikeViewModelShowDislikedButton(android.databinding.ObservableInt LikeViewModelShowDislikedButton, int fieldId) {
        // Only fieldId 0, the whole observable, counts as a change; other ids are ignored.
        switch (fieldId) {
            // 0: the whole observable changed
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLikeViewModelCantDislikes(android.databinding.ObservableField<java.lang.String> LikeViewModelCantDislikes, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLikeViewModelShowDislikeButton(android.databinding.ObservableInt LikeViewModelShowDislikeButton, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and zeroed in one locked step, so changes made during this pass are
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int likeViewModelShowDislikedButtonGet = 0;
        int likeViewModelShowDislikeButtonGet = 0;
        java.lang.String likeViewModelCantDislikesGet = null;
        android.databinding.ObservableInt likeViewModelShowDislikedButton = null;
        android.databinding.ObservableField<java.lang.String> likeViewModelCantDislikes = null;
        android.databinding.ObservableInt likeViewModelShowDislikeButton = null;
        OnClickListenerImpl likeViewModelUndoDislike = null;
        OnClickListenerImpl1 likeViewModelDoDislike = null;
        com.ralvirix.interactivo_v2.viewModel.LikesViewModel likeViewModel = mLikeViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x18 is only the model and invalidation bits; the listeners hang on the model
            // reference, so an observable field change alone never rebuilds them.
            if ((dirtyFlags & 0x18L) != 0) {



                    if (likeViewModel != null) {
                        // read LikeViewModel::undoDislike
                        likeViewModelUndoDislike = (((undoDislikeListener == null) ? (undoDislikeListener = new OnClickListenerImpl()) : undoDislikeListener)).setValue(likeViewModel);
                    }
                    if (likeViewModel != null) {
                        // read LikeViewModel::doDislike
                        likeViewModelDoDislike = (((doDislikeListener == null) ? (doDislikeListener = new OnClickListenerImpl1()) : doDislikeListener)).setValue(likeViewModel);
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                if (likeViewModel != null) {
                    // read LikeViewModel.showDislikedButton
                    likeViewModelShowDislikedButton = likeViewModel.showDislikedButton;
                }
                // Moves slot 0 onto the current observable, so a replaced model's old field stops
                // causing rebinds.
                updateRegistration(0, likeViewModelShowDislikedButton);


                if (likeViewModelShowDislikedButton != null) {
                    // read LikeViewModel.showDislikedButton.get()
                    likeViewModelShowDislikedButtonGet = likeViewModelShowDislikedButton.get();
                }
            }
            // 0x1a is cantDislikes plus the model and invalidation bits.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (likeViewModel != null) {
                    // read LikeViewModel.cantDislikes
                    likeViewModelCantDislikes = likeViewModel.cantDislikes;
                }
                updateRegistration(1, likeViewModelCantDislikes);


                if (likeViewModelCantDislikes != null) {
                    // read LikeViewModel.cantDislikes.get()
                    likeViewModelCantDislikesGet = likeViewModelCantDislikes.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (likeViewModel != null) {
                    // read LikeViewModel.showDislikeButton
                    likeViewModelShowDislikeButton = likeViewModel.showDislikeButton;
                }
                updateRegistration(2, likeViewModelShowDislikeButton);


                if (likeViewModelShowDislikeButton != null) {
                    // read LikeViewModel.showDislikeButton.get()
                    likeViewModelShowDislikeButtonGet = likeViewModelShowDislikeButton.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // boundView1 is the dislike control: showDislikeButton sets its visibility and
            // doDislike handles its clicks.
            this.boundView1.setVisibility(likeViewModelShowDislikeButtonGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // A null listener here removes the handler a previous model left on the view.
            this.boundView1.setOnClickListener(likeViewModelDoDislike);
            this.boundView3.setOnClickListener(likeViewModelUndoDislike);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView2, likeViewModelCantDislikesGet);
            // The same count string goes to both text views, so both stay equal whichever control
            // is showing.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView4, likeViewModelCantDislikesGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // boundView3 is the undo control, shown by showDislikedButton and clicked through
            // undoDislike.
            this.boundView3.setVisibility(likeViewModelShowDislikedButtonGet);
        }
    }
    @NonNull
    public static TimelineToogleDislikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimelineToogleDislikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<TimelineToogleDislikeBinding>inflate(inflater, R.layout.timeline_toogle_dislike, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TimelineToogleDislikeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimelineToogleDislikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.timeline_toogle_dislike, null, false), bindingComponent);
    }
    @NonNull
    public static TimelineToogleDislikeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TimelineToogleDislikeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry this layout's root tag; any other view throws RuntimeException.
        if (!"layout/timeline_toogle_dislike_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TimelineToogleDislikeBinding(bindingComponent, view);
    }
    /**
     * One instance per binding forwards clicks to the current model's undoDislike. executeBindings
     * attaches it only after a setValue with a non-null model.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private LikesViewModel value;
        public OnClickListenerImpl setValue(LikesViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener, which then clears the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.undoDislike(view); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but clicks go to the model's doDislike.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private LikesViewModel value;
        public OnClickListenerImpl1 setValue(LikesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.doDislike(view); 
        }
    }
}
