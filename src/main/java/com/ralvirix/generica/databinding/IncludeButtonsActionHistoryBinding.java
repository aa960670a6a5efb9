/*
 * Binds a row of like, comment and share controls to a BaseHistoryViewModel. Views are located
 * once in the constructor from the layout's binding slots. The like toggle is held as a nested
 * binding whose lifecycle owner, invalidation and execution follow this one. Setting the view
 * model, or a change in any of its three ObservableInt visibility fields, sets bits in mDirtyFlags
 * and schedules a rebind. executeBindings then re-reads the view model and updates only the views
 * whose mask bits are set, while two reusable listener objects forward comment and share clicks to
 * the view model.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.databinding.TimelineToogleLikeBinding;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;
import com.ralvirix.interactivo_v2.viewModel.LikesViewModel;

public class IncludeButtonsActionHistoryBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots in total; the layout at slot 1 (likeContainer) includes
        // timeline_toogle_like, whose binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"timeline_toogle_like"},
            new int[] {4},
            new int[] {R.layout.timeline_toogle_like});
        // Views with no binding expressions are still found by id, landing in slots 5 and 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_comment, 5);
        sViewsWithIds.put(R.id.iv_share, 6);
    }
    // views
    @NonNull
    public final LinearLayout btnShare;
    @NonNull
    public final ImageView ivComment;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final RelativeLayout likeContainer;
    @Nullable
    private final TimelineToogleLikeBinding likeToggle;
    @NonNull
    private final RelativeLayout commentContainer;
    // variables
    @Nullable
    private BaseHistoryViewModel mViewModel;
    // listeners
    private OnClickListenerImpl commentClickListener;
    private OnClickListenerImpl1 shareClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;
    public IncludeButtonsActionHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots, matching local field ids 0 to 3 handled in
        // onFieldChange.
        super(bindingComponent, root, 4);
        // Slot order: 0 root, 1 likeContainer, 2 commentContainer, 3 btnShare, 4 included toggle
        // binding, 5 ivComment, 6 ivShare.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnShare = (LinearLayout) bindings[3];
        // The view's tag has served to locate it, so it is cleared.
        this.btnShare.setTag(null);
        this.ivComment = (ImageView) bindings[5];
        this.ivShare = (ImageView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.likeContainer = (RelativeLayout) bindings[1];
        this.likeContainer.setTag(null);
        this.likeToggle = (TimelineToogleLikeBinding) bindings[4];
        // Marks the included toggle binding as contained by this one.
        setContainedBinding(this.likeToggle);
        this.commentContainer = (RelativeLayout) bindings[2];
        this.commentContainer.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings pass update every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing because 0x20 alone matches every mask tested in
                // executeBindings, so earlier bits add nothing.
                mDirtyFlags = 0x20L;
        }
        // The included toggle is invalidated as well, so it also rebinds fully.
        likeToggle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the lock that writers use; the included binding's pending work also
            // counts as pending here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (likeToggle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 15 is accepted; any other id changes nothing and returns false so the
        // caller knows this binding does not own that variable.
        if (15 == variableId) {
            setViewModel((BaseHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BaseHistoryViewModel ViewModel) {
        // Observes the view model itself in slot 3 so its change notifications reach
        // onChangeViewModel; the previous view model's registration in that slot is replaced.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 lies in every mask, so a new view model refreshes visibility, listeners and the
            // like toggle.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public BaseHistoryViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner.
        this.likeToggle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only when a dirty bit was set, which lets the base class schedule a rebind;
        // unknown slots return false.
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
        // Only field id 0 is treated as a change of the ObservableInt; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowBtnComment(ObservableInt ViewModelShowBtnComment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowBtnShare(ObservableInt ViewModelShowBtnShare, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(BaseHistoryViewModel ViewModel, int fieldId) {
        // Field id 0 is handled like a new view model (0x8). Field id 8 sets 0x10, which only the
        // like-toggle mask 0x38 includes, so only likesViewModel is re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 8) {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay 0 when the view model or a field is null, and View.VISIBLE is 0, so
        // a null view model leaves the like, comment and share views visible.
        int viewModelShowBtnLikeGet = 0;
        int viewModelShowBtnShareGet = 0;
        boolean viewModelShowBtnShareGetVisible = false;
        int viewModelShowBtnCommentGet = 0;
        com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel viewModel = mViewModel;
        LikesViewModel viewModelLikesViewModel = null;
        android.databinding.ObservableInt viewModelShowBtnLike = null;
        android.databinding.ObservableInt viewModelShowBtnComment = null;
        android.databinding.ObservableInt viewModelShowBtnShare = null;
        OnClickListenerImpl viewModelOnClickCommentListener = null;
        float viewModelShowBtnSharePaddingRight = 0;
        int viewModelShowBtnShareGravity = 0;
        OnClickListenerImpl1 viewModelOnClickShareListener = null;

        // 0x3f covers all six bits, but only the listener and share work sits inside this block.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x28 means the view model was replaced or everything was invalidated.
            if (((dirtyFlags & 0x28L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel::onClickComment
                        if (commentClickListener == null) {
                            commentClickListener = new OnClickListenerImpl();
                        }
                        // The listener object is created once and reused; each pass only repoints
                        // it at the current view model.
                        viewModelOnClickCommentListener = commentClickListener.setValue(viewModel);
                    }
                    if (viewModel != null) {
                        // read viewModel::onClickShare
                        if (shareClickListener == null) {
                            shareClickListener = new OnClickListenerImpl1();
                        }
                        viewModelOnClickShareListener = shareClickListener.setValue(viewModel);
                    }
            }
            // Share visibility also shapes the comment container. For example, showBtnShare =
            // View.VISIBLE (0) gives padding_right_button_action_cero and gravity 17, while any
            // other value gives padding_right_button_action and gravity 5. Dimensions are read
            // through commentContainer's resources.
            if (((dirtyFlags & 0x2cL) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.showBtnShare
                        viewModelShowBtnShare = viewModel.showBtnShare;
                    }
                    // Re-registers slot 2 on the current field, so replacing the view model moves
                    // the change listener to the new ObservableInt.
                    updateRegistration(2, viewModelShowBtnShare);


                    if (viewModelShowBtnShare != null) {
                        // read viewModel.showBtnShare.get()
                        viewModelShowBtnShareGet = viewModelShowBtnShare.get();
                    }
                    // read viewModel.showBtnShare.get() == View.VISIBLE
                    viewModelShowBtnShareGetVisible = ((viewModelShowBtnShareGet) == (android.view.View.VISIBLE));
                if((dirtyFlags & 0x2cL) != 0) {
                    if(viewModelShowBtnShareGetVisible) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.showBtnShare.get() == View.VISIBLE ? @dimen/padding_right_button_action_cero : @dimen/padding_right_button_action
                    viewModelShowBtnSharePaddingRight = ((viewModelShowBtnShareGetVisible) ? (commentContainer.getResources().getDimension(R.dimen.padding_right_button_action_cero)) : (commentContainer.getResources().getDimension(R.dimen.padding_right_button_action)));
                    // read viewModel.showBtnShare.get() == View.VISIBLE ? 17 : 5
                    viewModelShowBtnShareGravity = ((viewModelShowBtnShareGetVisible) ? (17) : (5));
            }
        }
        // 0x29 means showBtnLike changed, the view model was replaced, or everything was
        // invalidated.
        if (((dirtyFlags & 0x29L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.showBtnLike
                    viewModelShowBtnLike = viewModel.showBtnLike;
                }
                updateRegistration(0, viewModelShowBtnLike);


                if (viewModelShowBtnLike != null) {
                    // read viewModel.showBtnLike.get()
                    viewModelShowBtnLikeGet = viewModelShowBtnLike.get();
                }
        }
        // 0x38 adds the field-id-8 change (0x10) to view model replacement and full invalidation.
        if (((dirtyFlags & 0x38L) != 0)) {



                if (viewModel != null) {
                    // read viewModel.likesViewModel
                    viewModelLikesViewModel = viewModel.likesViewModel;
                }
        }
        // 0x2a means showBtnComment changed, the view model was replaced, or everything was
        // invalidated.
        if (((dirtyFlags & 0x2aL) != 0)) {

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
        // All three share-derived values are applied together because they were computed under the
        // same mask.
        if ((dirtyFlags & 0x2cL) != 0) {

            this.btnShare.setVisibility(viewModelShowBtnShareGet);
            this.commentContainer.setGravity(viewModelShowBtnShareGravity);
            ViewBindingAdapter.setPaddingRight(this.commentContainer, viewModelShowBtnSharePaddingRight);
        }
        // With a null view model both listeners stay null, so no click handler is installed.
        if ((dirtyFlags & 0x28L) != 0) {

            this.btnShare.setOnClickListener(viewModelOnClickShareListener);
            this.commentContainer.setOnClickListener(viewModelOnClickCommentListener);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.likeContainer.setVisibility(viewModelShowBtnLikeGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The value, possibly null, is handed to the included toggle before it executes below.
            this.likeToggle.setLikeViewModel(viewModelLikesViewModel);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            this.commentContainer.setVisibility(viewModelShowBtnCommentGet);
        }
        // Runs the included binding's pending updates after its view model has been set in this
        // same pass.
        executeBindingsOn(likeToggle);
    }
    @NonNull
    public static IncludeButtonsActionHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeButtonsActionHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IncludeButtonsActionHistoryBinding)DataBindingUtil.<IncludeButtonsActionHistoryBinding>inflate(inflater, R.layout.include_buttons_action_history, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeButtonsActionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeButtonsActionHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the resulting root view.
        return bind(inflater.inflate(R.layout.include_buttons_action_history, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeButtonsActionHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeButtonsActionHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of include_buttons_action_history carries this tag; any other view is rejected
        // with a RuntimeException naming the tag it actually has.
        if (!"layout/include_buttons_action_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeButtonsActionHistoryBinding(bindingComponent, view);
    }
    /**
     * Forwards share clicks to the view model it was last pointed at.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private BaseHistoryViewModel value;
        public OnClickListenerImpl1 setValue(BaseHistoryViewModel value) {
            this.value = value;
            // Returning null for a null view model lets the caller install no listener, rather
            // than one that would call into null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // value is set before this listener is attached, so it is the view model from the
            // latest bind.
            this.value.onClickShare(view);
        }
    }
    /**
     * Forwards comment clicks to the view model, following the same setValue rule as the share
     * listener.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private BaseHistoryViewModel value;
        public OnClickListenerImpl setValue(BaseHistoryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickComment(view);
        }
    }
}
