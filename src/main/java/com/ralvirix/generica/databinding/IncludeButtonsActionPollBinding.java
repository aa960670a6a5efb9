/*
 * Keeps a poll's like, comment and share row in step with a BaseHistoryViewModel. setViewModel, or
 * a change in one of the model's ObservableInt fields, sets a bit in dirtyFlags through the
 * onChange methods and asks for a rebind. executeBindings then takes and clears those bits under
 * the lock and updates only the views whose masks match, so visibility, padding, gravity and click
 * listeners are refreshed independently. The included like layout gets the same lifecycle owner
 * and is invalidated along with this binding. It receives the model's likesViewModel, and its own
 * pending work runs at the end of every pass.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class IncludeButtonsActionPollBinding extends ViewDataBinding {
    /**
     * Slot 1, the like container, holds the toogle_like_poll include, whose binding lands at index
     * 4 of the seven-entry array that mapBindings fills in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * iv_comment and iv_share carry no binding expressions, so they are found by id and placed at
     * array indexes 5 and 6.
     */
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        includes = new ViewDataBinding.IncludedLayouts(7);
        includes.setIncludes(1, 
            new String[] {"toogle_like_poll"},
            new int[] {4},
            new int[] {com.ralvirix.generica.R.layout.toogle_like_poll});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(com.ralvirix.generica.R.id.iv_comment, 5);
        viewsWithIds.put(com.ralvirix.generica.R.id.iv_share, 6);
    }
    /**
     * Child binding of the included like toggle; invalidateAll, hasPendingBindings,
     * setLifecycleOwner and executeBindings all pass through to it.
     */
    @Nullable
    private  final com.ralvirix.generica.databinding.ToogleLikePollBinding likeLayout;
    @NonNull
    public final android.widget.LinearLayout btnShare;
    @NonNull
    public final android.widget.ImageView ivComment;
    @NonNull
    public final android.widget.ImageView ivShare;
    @NonNull
    private final android.widget.LinearLayout root;
    @NonNull
    private final android.widget.RelativeLayout likeContainer;
    @NonNull
    private final android.widget.RelativeLayout commentContainer;
    /**
     * Listener holders are created on first need and then kept; later passes only point them at
     * the current view model.
     */
    private com.ralvirix.generica.databinding.IncludeButtonsActionPollBinding.OnClickListenerImpl mViewModelOnClickCommentAndroidViewViewOnClickListener0;
    private com.ralvirix.generica.databinding.IncludeButtonsActionPollBinding.OnClickListenerImpl1 mViewModelOnClickShareAndroidViewViewOnClickListener1;

    @Nullable
    private BaseHistoryViewModel mViewModel;

    /**
     * One bit per dependency as listed in the flag mapping at the end of the class; -1 marks
     * everything dirty until the constructor's invalidateAll sets it to 0x20.
     */
    private long dirtyFlags = -1;

    /**
     * The 4 given to super is the number of observable slots, ids 0 to 3, that onFieldChange
     * dispatches on; bindings holds tagged views at 0 to 3, the include at 4 and id lookups at 5
     * and 6.
     */
    public IncludeButtonsActionPollBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.btnShare = (android.widget.LinearLayout) bindings[3];
        // Tags that marked views for mapBindings are cleared once each view is captured.
        this.btnShare.setTag(null);
        this.ivComment = (android.widget.ImageView) bindings[5];
        this.ivShare = (android.widget.ImageView) bindings[6];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.likeContainer = (android.widget.RelativeLayout) bindings[1];
        this.likeContainer.setTag(null);
        this.likeLayout = (com.ralvirix.generica.databinding.ToogleLikePollBinding) bindings[4];
        setContainedBinding(this.likeLayout);
        this.commentContainer = (android.widget.RelativeLayout) bindings[2];
        this.commentContainer.setTag(null);
        setRootTag(root);
        // Called last, after every field is assigned; the first pass runs with mViewModel still
        // null, so every visibility reads as 0 and both click listeners as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the flag that every mask in executeBindings contains, so all views are
                // rebound; assigning rather than OR-ing also drops any bits already set.
                dirtyFlags = 0x20L;
        }
        // The include keeps its own flags, so it has to be invalidated separately.
        likeLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the same lock that executeBindings uses to clear them; the
        // include is asked only when none are set.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (likeLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15: viewModel variable id
        if (15 == variableId) {
            setViewModel((BaseHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration(3, ...) moves the change listener to the new model so its changes arrive
     * in onFieldChange case 3; bit 0x8 is part of every mask, so every model-dependent branch
     * reruns.
     */
    public void setViewModel(@Nullable BaseHistoryViewModel ViewModel) {
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        // 15 is the viewModel variable id, as setVariable shows.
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
        likeLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateRegistration (0 like, 1 comment, 2 share, 3 model);
     * returning true reports that a flag was set and a rebind is needed, while false ignores the
     * change.
     */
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
    /**
     * fieldId 0 means the ObservableInt value as a whole changed; any other id is ignored.
     */
    private boolean onChangeViewModelShowBtnLike(ObservableInt ViewModelShowBtnLike, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowBtnComment(ObservableInt ViewModelShowBtnComment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowBtnShare(ObservableInt ViewModelShowBtnShare, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 0 is a change of the whole model and reaches every branch; fieldId 8 sets only 0x10,
     * which matches just mask 0x38, so only likeLayout gets its model again.
     */
    private boolean onChangeViewModel(BaseHistoryViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        // 8: likesViewModel field id
        else if (fieldId == 8) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and clearing the flags inside the lock means a change reported mid-pass sets fresh
     * bits for the next pass instead of being lost. Each mask ORs the source bit, the model bit
     * 0x8 and the invalidate bit 0x20; a showBtnLike change sets 0x1, and only 0x29 shares that
     * bit, so only likeContainer's visibility is rebound.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelShowBtnLikeGetValue = 0;
        android.databinding.ObservableInt viewModelShowBtnComment = null;
        com.ralvirix.generica.databinding.IncludeButtonsActionPollBinding.OnClickListenerImpl mViewModelOnClickCommentAndroidViewViewOnClickListener0 = null;
        int viewModelShowBtnCommentGetValue = 0;
        float commentContainerAndroidPaddingRight = 0;
        int viewModelShowBtnShareGetValue = 0;
        com.ralvirix.generica.databinding.IncludeButtonsActionPollBinding.OnClickListenerImpl1 mViewModelOnClickShareAndroidViewViewOnClickListener1 = null;
        boolean viewModelShowBtnShareGetValueInt108byte0 = false;
        com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel viewModel = mViewModel;
        android.databinding.ObservableInt viewModelShowBtnLike = null;
        android.databinding.ObservableInt viewModelShowBtnShare = null;
        com.ralvirix.interactivo_v2.viewModel.LikesViewModel viewModelLikesViewModel = null;
        int commentContainerAndroidPaddingRightInt56byte1 = 0;
        int viewModelShowBtnShareGetValueInt108byte1 = 0;

        // 0x3f covers bits 0 to 5, every source bit, so nothing is read when no source is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Listeners depend only on the model object, so only model replacement (0x8) or full
            // invalidation (0x20) rebuilds them; an int change does not.
            if (((dirtyFlags & 0x28L) != 0)) {
                    // read viewModel::onClickComment
                if (viewModel != null) {
                    if (this.mViewModelOnClickCommentAndroidViewViewOnClickListener0 == null) {
                        this.mViewModelOnClickCommentAndroidViewViewOnClickListener0 = new OnClickListenerImpl();
                    }
                    mViewModelOnClickCommentAndroidViewViewOnClickListener0 = this.mViewModelOnClickCommentAndroidViewViewOnClickListener0.setValue( viewModel );
                }
                    // read viewModel::onClickShare
                if (viewModel != null) {
                    if (this.mViewModelOnClickShareAndroidViewViewOnClickListener1 == null) {
                        this.mViewModelOnClickShareAndroidViewViewOnClickListener1 = new OnClickListenerImpl1();
                    }
                    mViewModelOnClickShareAndroidViewViewOnClickListener1 = this.mViewModelOnClickShareAndroidViewViewOnClickListener1.setValue( viewModel );
                }
            }
            if (((dirtyFlags & 0x29L) != 0)) {

                    // read viewModel.showBtnLike
                    viewModelShowBtnLike = viewModel != null ? viewModel.showBtnLike : null;
                    // Registering slot 0 on the current model's field ties later changes of that
                    // ObservableInt to onChangeViewModelShowBtnLike.
                    updateRegistration(0, viewModelShowBtnLike);

                    // read viewModel.showBtnLike.get()
                    viewModelShowBtnLikeGetValue = viewModelShowBtnLike != null ? viewModelShowBtnLike.get() : 0;
            }
            if (((dirtyFlags & 0x2aL) != 0)) {

                    // read viewModel.showBtnComment
                    viewModelShowBtnComment = viewModel != null ? viewModel.showBtnComment : null;
                    updateRegistration(1, viewModelShowBtnComment);

                    // read viewModel.showBtnComment.get()
                    viewModelShowBtnCommentGetValue = viewModelShowBtnComment != null ? viewModelShowBtnComment.get() : 0;
            }
            // Mask 0x38 also holds 0x10, the likesViewModel field change reported by
            // onChangeViewModel with fieldId 8.
            if (((dirtyFlags & 0x38L) != 0)) {

                    // read viewModel.likesViewModel
                    viewModelLikesViewModel = viewModel != null ? viewModel.likesViewModel : null;
            }
            // The share value drives three things: btnShare's visibility, and the comment
            // container's right padding and gravity. A value of 0 gives
            // padding_right_button_action_cero and gravity 17; any other value gives
            // padding_right_button_action and gravity 5.
            if (((dirtyFlags & 0x2cL) != 0)) {

                    // read viewModel.showBtnShare
                    viewModelShowBtnShare = viewModel != null ? viewModel.showBtnShare : null;
                    updateRegistration(2, viewModelShowBtnShare);

                    // read viewModel.showBtnShare.get()
                    viewModelShowBtnShareGetValue = viewModelShowBtnShare != null ? viewModelShowBtnShare.get() : 0;

                    // read viewModel.showBtnShare.get() == 0
                    viewModelShowBtnShareGetValueInt108byte0 = (viewModelShowBtnShareGetValue) == (0);
                if((dirtyFlags & 0x2cL) != 0) {
                    if(viewModelShowBtnShareGetValueInt108byte0) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }

                    // read viewModel.showBtnShare.get() == 0 ? 17 : 5
                    viewModelShowBtnShareGetValueInt108byte1 = ((viewModelShowBtnShareGetValueInt108byte0) ? (17) : (5));

                    // read viewModel.showBtnShare.get() == 0 ? @dimen/padding_right_button_action_cero : @dimen/padding_right_button_action
                    commentContainerAndroidPaddingRight = ((viewModelShowBtnShareGetValueInt108byte0) ? (commentContainer.getResources().getDimension(R.dimen.padding_right_button_action_cero)) : (commentContainer.getResources().getDimension(R.dimen.padding_right_button_action)));
            }
        }

        // Uses the same mask as the read branch, so the values applied here were always computed
        // in this pass.
        if ((dirtyFlags & 0x2cL) != 0) {

                // The ObservableInt is passed through unchanged as a visibility code.
                this.btnShare.setVisibility(viewModelShowBtnShareGetValue);

                // read viewModel.showBtnShare.get() == 0 ? 17 : 5
                commentContainerAndroidPaddingRightInt56byte1 = viewModelShowBtnShareGetValueInt108byte1;

                // read viewModel.showBtnShare.get() == 0 ? @dimen/padding_right_button_action_cero : @dimen/padding_right_button_action
                android.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.commentContainer, commentContainerAndroidPaddingRight);
                this.commentContainer.setGravity(commentContainerAndroidPaddingRightInt56byte1);
        }
        // When the model is null the locals are still null here, so clicks are removed rather than
        // left pointing at an old model.
        if ((dirtyFlags & 0x28L) != 0) {

                this.btnShare.setOnClickListener(mViewModelOnClickShareAndroidViewViewOnClickListener1);
                this.commentContainer.setOnClickListener(mViewModelOnClickCommentAndroidViewViewOnClickListener0);
        }
        if ((dirtyFlags & 0x29L) != 0) {

                this.likeContainer.setVisibility(viewModelShowBtnLikeGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

                // The include only stores its model here; it binds that model in its own pass, run
                // by executeBindingsOn below.
                this.likeLayout.setLikeViewModel(viewModelLikesViewModel);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

                this.commentContainer.setVisibility(viewModelShowBtnCommentGetValue);
        }
        // Runs on every pass, even when none of this binding's flags were set, so the include's
        // own pending changes are applied too.
        executeBindingsOn(likeLayout);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * View model that onClick forwards to, replaced on each pass that rebuilds listeners.
         */
        private com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel value;
        /**
         * Returns null for a null model, so executeBindings installs no listener; otherwise
         * returns this, so one instance is reused across passes.
         */
        public OnClickListenerImpl setValue(com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards clicks on commentContainer to onClickComment; value is non-null whenever
         * executeBindings installed this listener, because setValue returns null otherwise.
         */
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickComment(view); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but installed on btnShare and forwarding to
     * onClickShare.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel value;
        public OnClickListenerImpl1 setValue(com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickShare(view); 
        }
    }
    /**
     * Forms with a parent go through DataBindingUtil with the default component when none is
     * given; DataBindingUtil creates the binding for include_buttons_action_poll.
     */
    @NonNull
    public static IncludeButtonsActionPollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeButtonsActionPollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IncludeButtonsActionPollBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.ralvirix.generica.R.layout.include_buttons_action_poll, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeButtonsActionPollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and binds the root directly, so bind's tag check applies.
     */
    @NonNull
    public static IncludeButtonsActionPollBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ralvirix.generica.R.layout.include_buttons_action_poll, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeButtonsActionPollBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root's tag must be this layout's binding tag; any other view, including a null tag,
     * throws RuntimeException before a binding is made.
     */
    @NonNull
    public static IncludeButtonsActionPollBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/include_buttons_action_poll_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeButtonsActionPollBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.showBtnLike
        flag 1 (0x2L): viewModel.showBtnComment
        flag 2 (0x4L): viewModel.showBtnShare
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): viewModel.likesViewModel
        flag 5 (0x20L): null
        flags 6, 8 (0x40L, 0x100L): viewModel.showBtnShare.get() != 0
        flags 7, 9 (0x80L, 0x200L): viewModel.showBtnShare.get() == 0
    flag mapping end*/
}
