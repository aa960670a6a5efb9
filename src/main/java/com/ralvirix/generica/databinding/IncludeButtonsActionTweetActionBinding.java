/*
 * Binds a row of like, comment and share controls to a BaseHistoryViewModel. Three ObservableInt
 * fields set the visibility of the like container, the comment area and the share button, and the
 * two listener classes below forward clicks to the view model. setViewModel and the onChange
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the lock and pushes only the affected values into the views. The like
 * area is a nested TimelineToogleLikeBinding that receives likesViewModel and is invalidated,
 * rebound and given the lifecycle owner along with this binding.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;
import com.ralvirix.interactivo_v2.viewModel.LikesViewModel;

public class IncludeButtonsActionTweetActionBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven view slots in all: the view in slot 1 hosts the included timeline_toogle_like
        // layout, whose binding is placed in slot 4.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"timeline_toogle_like"},
            new int[] {4},
            new int[] {com.ralvirix.generica.R.layout.timeline_toogle_like});
        // iv_comment and iv_share have ids but no expressions, so they are found by id into slots
        // 5 and 6 and exposed as fields that executeBindings never updates.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ralvirix.generica.R.id.iv_comment, 5);
        sViewsWithIds.put(com.ralvirix.generica.R.id.iv_share, 6);
    }
    @NonNull
    public final android.widget.LinearLayout btnShare;
    @NonNull
    public final android.widget.ImageView ivComment;
    @NonNull
    public final android.widget.ImageView ivShare;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @Nullable
    private final com.ralvirix.interactivo_v2.databinding.TimelineToogleLikeBinding mboundView11;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @Nullable
    private BaseHistoryViewModel mViewModel;
    /**
     * Cached listener wrappers, created on first need and re-pointed at the current view model on
     * each rebind instead of being allocated on every pass.
     */
    private OnClickListenerImpl mViewModelOnClickCommentAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnClickShareAndroidViewViewOnClickListener;

    public IncludeButtonsActionTweetActionBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of watched observable slots: the three visibility fields (0 to 2) and
        // the view model itself (3), matching the cases in onFieldChange.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnShare = (android.widget.LinearLayout) bindings[3];
        // Views located through their tag have that tag reset to null once they are held in
        // fields.
        this.btnShare.setTag(null);
        this.ivComment = (android.widget.ImageView) bindings[5];
        this.ivShare = (android.widget.ImageView) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registered as contained so the nested binding is tied to this one; executeBindings also
        // runs its pending work directly through executeBindingsOn.
        this.mboundView11 = (com.ralvirix.interactivo_v2.databinding.TimelineToogleLikeBinding) bindings[4];
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Queues a first rebind before any view model is set; with none, every visibility falls
        // back to 0 and both click listeners to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 5 (0x20) is set, replacing the all-ones initial value. Every mask in
                // executeBindings (0x28, 0x29, 0x2a, 0x2c, 0x38) contains it, so this one bit
                // makes every branch run.
                mDirtyFlags = 0x20L;
        }
        // The nested binding is invalidated too, so a full refresh also reaches the like view.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, because this binding's
        // executeBindings is what drives it.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the only variable id this layout accepts; any other id returns false so the caller
        // knows the value was not applied.
        if (15 == variableId) {
            setViewModel((BaseHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BaseHistoryViewModel ViewModel) {
        // Moves the watch in slot 3 from the previous view model to this one, so that later
        // notifications from it reach onChangeViewModel.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 (0x8) is in every mask used by executeBindings, so replacing the view model
            // re-reads all three visibilities, both listeners and likesViewModel.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public BaseHistoryViewModel getViewModel() {
        return mViewModel;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowBtnLike((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelShowBtnComment((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelShowBtnShare((ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModel((BaseHistoryViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowBtnLike(ObservableInt ViewModelShowBtnLike, int fieldId) {
        // Only a notification with fieldId 0 marks flag 0; any other id is ignored and returns
        // false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelShowBtnComment(ObservableInt ViewModelShowBtnComment, int fieldId) {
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
    private boolean onChangeViewModelShowBtnShare(ObservableInt ViewModelShowBtnShare, int fieldId) {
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
    private boolean onChangeViewModel(BaseHistoryViewModel ViewModel, int fieldId) {
        // fieldId 0 marks the whole view model dirty (flag 3). fieldId 8 marks only flag 4, whose
        // mask 0x38 refreshes just the likesViewModel passed to the nested binding and leaves the
        // visibilities alone.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseHistoryViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelOnClickCommentAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnClickShareAndroidViewViewOnClickListener = null;
        LikesViewModel viewModelLikesViewModel = null;
        android.databinding.ObservableInt viewModelShowBtnLike = null;
        int viewModelShowBtnLikeGet = 0;
        android.databinding.ObservableInt viewModelShowBtnComment = null;
        int viewModelShowBtnCommentGet = 0;
        android.databinding.ObservableInt viewModelShowBtnShare = null;
        int viewModelShowBtnShareGet = 0;
        boolean viewModelShowBtnShareIsZero = false;
        int viewModelShowBtnShareGravity = 0;
        float viewModelShowBtnSharePaddingRight = 0f;

        // 0x3f covers flags 0 to 5, the only flags set outside this method; if none of them is
        // set, nothing below is read or applied.
        if ((dirtyFlags & 0x3fL) != 0) {
                // The listeners depend only on the view model reference (flag 3) or a full refresh
                // (flag 5), which together make mask 0x28.
                if ((dirtyFlags & 0x28L) != 0) {
                        // With a null view model both locals stay null, so the click listeners are
                        // removed from the views further down.
                        if (viewModel != null) {
                            // read viewModel::onClickComment
                            viewModelOnClickCommentAndroidViewViewOnClickListener = (((mViewModelOnClickCommentAndroidViewViewOnClickListener == null) ? (mViewModelOnClickCommentAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickCommentAndroidViewViewOnClickListener).setValue(viewModel));
                            // read viewModel::onClickShare
                            viewModelOnClickShareAndroidViewViewOnClickListener = (((mViewModelOnClickShareAndroidViewViewOnClickListener == null) ? (mViewModelOnClickShareAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnClickShareAndroidViewViewOnClickListener).setValue(viewModel));
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.showBtnLike
                            viewModelShowBtnLike = viewModel.showBtnLike;
                        }
                        // This runs even when the field is null, which drops the watch on a
                        // previously bound ObservableInt; a later change on the new field sets
                        // flag 0 through onFieldChange.
                        updateRegistration(0, viewModelShowBtnLike);
                        if (viewModelShowBtnLike != null) {
                            // read viewModel.showBtnLike.get()
                            viewModelShowBtnLikeGet = viewModelShowBtnLike.get();
                        }
                }
                if ((dirtyFlags & 0x2aL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.showBtnComment
                            viewModelShowBtnComment = viewModel.showBtnComment;
                        }
                        updateRegistration(1, viewModelShowBtnComment);
                        if (viewModelShowBtnComment != null) {
                            // read viewModel.showBtnComment.get()
                            viewModelShowBtnCommentGet = viewModelShowBtnComment.get();
                        }
                }
                // Mask 0x38 adds flag 4 to the view-model and full-refresh flags, so a
                // likesViewModel notification alone updates only the nested binding.
                if ((dirtyFlags & 0x38L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.likesViewModel
                            viewModelLikesViewModel = viewModel.likesViewModel;
                        }
                }
                if ((dirtyFlags & 0x2cL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.showBtnShare
                            viewModelShowBtnShare = viewModel.showBtnShare;
                        }
                        updateRegistration(2, viewModelShowBtnShare);
                        if (viewModelShowBtnShare != null) {
                            // read viewModel.showBtnShare.get()
                            viewModelShowBtnShareGet = viewModelShowBtnShare.get();
                        }
                    // share button visible (VISIBLE == 0): the comment area is centered without right padding
                    viewModelShowBtnShareIsZero = viewModelShowBtnShareGet == 0;
                    if((dirtyFlags & 0x2cL) != 0) {
                        if(viewModelShowBtnShareIsZero) {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                        }
                    }
                    // Gravity and padding go to mboundView2, the comment area, not to the share
                    // button. For example, get() returning 0 (or a null view model) gives CENTER
                    // with padding_right_button_action_cero, while View.GONE (8) gives RIGHT with
                    // padding_right_button_action.
                    viewModelShowBtnShareGravity = viewModelShowBtnShareIsZero ? android.view.Gravity.CENTER : android.view.Gravity.RIGHT;
                    viewModelShowBtnSharePaddingRight = viewModelShowBtnShareIsZero ? mboundView2.getResources().getDimension(com.ralvirix.generica.R.dimen.padding_right_button_action_cero) : mboundView2.getResources().getDimension(com.ralvirix.generica.R.dimen.padding_right_button_action);
                }
        }

        if ((dirtyFlags & 0x2cL) != 0) {
            // The raw int from showBtnShare goes straight to setVisibility, so the view model must
            // hold View visibility constants in these fields.
            this.btnShare.setVisibility(viewModelShowBtnShareGet);
            this.mboundView2.setGravity(viewModelShowBtnShareGravity);
            ViewBindingAdapter.setPaddingRight(this.mboundView2, viewModelShowBtnSharePaddingRight);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.btnShare.setOnClickListener(viewModelOnClickShareAndroidViewViewOnClickListener);
            // A click on the share button calls onClickShare. A click anywhere in the comment area
            // calls onClickComment, not only a click on ivComment.
            this.mboundView2.setOnClickListener(viewModelOnClickCommentAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // mboundView1 wraps the included like layout, so showBtnLike shows or hides that whole
            // area.
            this.mboundView1.setVisibility(viewModelShowBtnLikeGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.mboundView11.setLikeViewModel(viewModelLikesViewModel);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            this.mboundView2.setVisibility(viewModelShowBtnCommentGet);
        }
        // Runs the nested binding's pending work in the same pass, after it has received
        // likesViewModel above.
        executeBindingsOn(mboundView11);
    }

    @NonNull
    public static IncludeButtonsActionTweetActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeButtonsActionTweetActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for the inflated layout; the cast depends on this
        // layout id being mapped to this class.
        return (IncludeButtonsActionTweetActionBinding) DataBindingUtil.inflate(inflater, R.layout.include_buttons_action_tweet_action, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeButtonsActionTweetActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeButtonsActionTweetActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no container layout params apply, then checks and binds
        // the result through bind.
        return bind(inflater.inflate(R.layout.include_buttons_action_tweet_action, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeButtonsActionTweetActionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeButtonsActionTweetActionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag. A view from any other layout, or an untagged
        // one, is rejected with a RuntimeException before any field is mapped.
        if (!"layout/include_buttons_action_tweet_action_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeButtonsActionTweetActionBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private BaseHistoryViewModel value;
        /**
         * Returns null for a null view model, so the caller sets no listener instead of one that
         * would dereference null on click.
         */
        public OnClickListenerImpl setValue(BaseHistoryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickComment(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private BaseHistoryViewModel value;
        /**
         * Same contract as the comment listener: null in gives null out, and onClick forwards to
         * onClickShare.
         */
        public OnClickListenerImpl1 setValue(BaseHistoryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickShare(arg0);
        }
    }
    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showBtnLike
        flag 1 (0x2L): viewModel.showBtnComment
        flag 2 (0x4L): viewModel.showBtnShare
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): viewModel.likesViewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.showBtnShare.get() != 0 (gravity)
        flag 7 (0x80L): viewModel.showBtnShare.get() == 0 (gravity)
        flag 8 (0x100L): viewModel.showBtnShare.get() != 0 (padding)
        flag 9 (0x200L): viewModel.showBtnShare.get() == 0 (padding)
    flag mapping end*/
}
