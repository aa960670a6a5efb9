/*
 * Keeps a post card's like and share buttons in step with a BaseHistoryViewModel. Model
 * replacement and changes in its showBtnLike or showBtnShare fields set bits in dirtyFlags through
 * the onChange methods. executeBindings takes those bits under the lock and refreshes only the
 * matching views and the share click listener. The included like card is invalidated with this
 * binding, shares its lifecycle owner and gets the model's likesViewModel, and its own pending
 * bindings run at the end of each pass. Instances come from the static inflate and bind methods.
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

import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class IncludeButtonsActionPostBinding extends ViewDataBinding {
    /**
     * Slot 1, the like container, holds toogle_like_post_card, whose binding goes to index 3 of
     * the five entries mapBindings fills.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * iv_share has no binding expression, so it is located by id into index 4.
     */
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(1, 
            new String[] {"toogle_like_post_card"},
            new int[] {3},
            new int[] {com.ralvirix.generica.R.layout.toogle_like_post_card});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(com.ralvirix.generica.R.id.iv_share, 4);
    }
    /**
     * Child binding for the like card; invalidation, pending checks, lifecycle owner and the
     * binding pass are all passed on to it.
     */
    @Nullable
    private  final com.ralvirix.generica.databinding.ToogleLikePostCardBinding likeLayout;
    @NonNull
    public final android.widget.LinearLayout btnShare;
    @NonNull
    public final android.widget.ImageView ivShare;
    @NonNull
    private final android.widget.LinearLayout root;
    @NonNull
    private final android.widget.RelativeLayout likeContainer;
    /**
     * Created once when a model first appears and reused afterwards with the current model.
     */
    private com.ralvirix.generica.databinding.IncludeButtonsActionPostBinding.OnClickListenerImpl mViewModelOnClickShareAndroidViewViewOnClickListener0;

    @Nullable
    private BaseHistoryViewModel mViewModel;

    /**
     * Bits follow the flag mapping at the end of the class; -1 holds until the constructor's
     * invalidateAll sets 0x10.
     */
    private long dirtyFlags = -1;

    /**
     * super receives 3 observable slots, ids 0 to 2; bindings holds tagged views at 0 to 2, the
     * include at 3 and iv_share at 4.
     */
    public IncludeButtonsActionPostBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.btnShare = (android.widget.LinearLayout) bindings[2];
        this.btnShare.setTag(null);
        this.ivShare = (android.widget.ImageView) bindings[4];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.likeContainer = (android.widget.RelativeLayout) bindings[1];
        this.likeContainer.setTag(null);
        this.likeLayout = (com.ralvirix.generica.databinding.ToogleLikePostCardBinding) bindings[3];
        setContainedBinding(this.likeLayout);
        setRootTag(root);
        // Last step of construction; with no model yet, the first pass reads both visibilities as
        // 0 and leaves btnShare without a click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask of executeBindings, so this rebinds every view; assignment
                // discards earlier bits.
                dirtyFlags = 0x10L;
        }
        likeLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked under the lock first, then the include's pending state.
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
     * Slot 2 follows the new model, and bit 0x4 is in every mask, so all model-dependent views are
     * read again.
     */
    public void setViewModel(@Nullable BaseHistoryViewModel ViewModel) {
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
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
        likeLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slots are 0 for showBtnLike, 1 for showBtnShare and 2 for the model; an unknown slot reports
     * no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowBtnLike((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelShowBtnShare((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModel((BaseHistoryViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole value, sets a bit.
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
    private boolean onChangeViewModelShowBtnShare(ObservableInt ViewModelShowBtnShare, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 8 sets 0x8, found only in mask 0x1c, so a likesViewModel change just re-sends that
     * model to likeLayout.
     */
    private boolean onChangeViewModel(BaseHistoryViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        // 8: likesViewModel field id
        else if (fieldId == 8) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are copied and zeroed under the lock so changes arriving mid-pass wait for the next
     * one. A showBtnShare change sets 0x2; of the masks 0x15, 0x14, 0x1c and 0x16 only 0x16 has
     * that bit, so only btnShare's visibility is rebound.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelShowBtnLikeGetValue = 0;
        com.ralvirix.generica.databinding.IncludeButtonsActionPostBinding.OnClickListenerImpl mViewModelOnClickShareAndroidViewViewOnClickListener0 = null;
        android.databinding.ObservableInt viewModelShowBtnShare = null;
        int viewModelShowBtnShareGetValue = 0;
        com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel viewModel = mViewModel;
        android.databinding.ObservableInt viewModelShowBtnLike = null;
        com.ralvirix.interactivo_v2.viewModel.LikesViewModel viewModelLikesViewModel = null;

        // 0x1f spans bits 0 to 4, every source this binding tracks.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (((dirtyFlags & 0x15L) != 0)) {

                    // read viewModel.showBtnLike
                    viewModelShowBtnLike = viewModel != null ? viewModel.showBtnLike : null;
                    // Links slot 0 to the current model's field so its changes reach
                    // onChangeViewModelShowBtnLike.
                    updateRegistration(0, viewModelShowBtnLike);

                    // read viewModel.showBtnLike.get()
                    viewModelShowBtnLikeGetValue = viewModelShowBtnLike != null ? viewModelShowBtnLike.get() : 0;
            }
            // The listener needs rebuilding only when the model is replaced or everything is
            // invalidated.
            if (((dirtyFlags & 0x14L) != 0)) {
                    // read viewModel::onClickShare
                if (viewModel != null) {
                    if (this.mViewModelOnClickShareAndroidViewViewOnClickListener0 == null) {
                        this.mViewModelOnClickShareAndroidViewViewOnClickListener0 = new OnClickListenerImpl();
                    }
                    mViewModelOnClickShareAndroidViewViewOnClickListener0 = this.mViewModelOnClickShareAndroidViewViewOnClickListener0.setValue( viewModel );
                }
            }
            if (((dirtyFlags & 0x1cL) != 0)) {

                    // read viewModel.likesViewModel
                    viewModelLikesViewModel = viewModel != null ? viewModel.likesViewModel : null;
            }
            if (((dirtyFlags & 0x16L) != 0)) {

                    // read viewModel.showBtnShare
                    viewModelShowBtnShare = viewModel != null ? viewModel.showBtnShare : null;
                    updateRegistration(1, viewModelShowBtnShare);

                    // read viewModel.showBtnShare.get()
                    viewModelShowBtnShareGetValue = viewModelShowBtnShare != null ? viewModelShowBtnShare.get() : 0;
            }
        }

        if ((dirtyFlags & 0x16L) != 0) {

                // The share value is used directly as the visibility code.
                this.btnShare.setVisibility(viewModelShowBtnShareGetValue);
        }
        if ((dirtyFlags & 0x14L) != 0) {

                this.btnShare.setOnClickListener(mViewModelOnClickShareAndroidViewViewOnClickListener0);
        }
        if ((dirtyFlags & 0x15L) != 0) {

                this.likeContainer.setVisibility(viewModelShowBtnLikeGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                // likeLayout binds this model in its own pass, started by executeBindingsOn.
                this.likeLayout.setLikeViewModel(viewModelLikesViewModel);
        }
        // Runs every pass so the include's own pending changes are applied even if nothing here
        // was dirty.
        executeBindingsOn(likeLayout);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Model that onClick calls, set on each pass that rebuilds the listener.
         */
        private com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel value;
        /**
         * A null model yields null so no listener is installed; otherwise the same instance is
         * returned for reuse.
         */
        public OnClickListenerImpl setValue(com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards btnShare clicks to onClickShare; only installed after setValue received a
         * non-null model.
         */
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickShare(view); 
        }
    }
    /**
     * Uses the default DataBindingComponent; DataBindingUtil builds the binding for
     * include_buttons_action_post.
     */
    @NonNull
    public static IncludeButtonsActionPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeButtonsActionPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IncludeButtonsActionPostBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.ralvirix.generica.R.layout.include_buttons_action_post, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeButtonsActionPostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and hands the root to bind, so the tag check below applies.
     */
    @NonNull
    public static IncludeButtonsActionPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ralvirix.generica.R.layout.include_buttons_action_post, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeButtonsActionPostBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not this layout's binding tag with RuntimeException before
     * constructing the binding.
     */
    @NonNull
    public static IncludeButtonsActionPostBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/include_buttons_action_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeButtonsActionPostBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.showBtnLike
        flag 1 (0x2L): viewModel.showBtnShare
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.likesViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
