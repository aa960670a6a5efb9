/*
 * Keeps a row of three ImageViews in step with a FeaturedItemViewModel: the retweet and favorite
 * buttons' selected state follows two ObservableField<Boolean> of the view model, and each
 * button's click goes to one of its handlers. A change to the view model or to either field sets a
 * bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears the bits under
 * the lock, re-reads only the values those bits cover and pushes them to the views. Instances come
 * from inflate or bind, and bind checks the root view's tag before building one.
 */
package com.ralvirix.generica.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvirix.interactivo_v2.viewModel.featuredItem.FeaturedItemViewModel;

/**
 * Binds a FeaturedItemViewModel to twitter_buttons_action: reply, retweet and favorite buttons of a
 * featured tweet. The retweet and favorite buttons show the view model's isRetweeted and
 * isFavorited as their selected state.
 */
public class TwitterButtonsActionBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every view carries an expression, so all four are found by tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final ImageView btnFav;
    @NonNull
    public final ImageView btnReply;
    @NonNull
    public final ImageView btnRetweet;
    /**
     * Root of the layout; it is found like the buttons but exposed to no caller.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Null until setViewModel runs; while null, every click listener is unset and both buttons
     * show not-selected.
     */
    @Nullable
    private FeaturedItemViewModel mViewModel;
    /**
     * Each listener object is made on the first bind that has a view model and is then retargeted,
     * so later rebinds create no new objects.
     */
    @Nullable
    private OnClickListenerImpl mViewModelOnReplyButtonClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mViewModelOnRetweetButtonClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mViewModelOnFavButtonClickAndroidViewViewOnClickListener;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public TwitterButtonsActionBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots: 0 viewModel.isRetweeted, 1 viewModel.isFavorited, 2 the view
        // model itself.
        super(bindingComponent, root, 3);
        // Four views are looked up by their binding tags, in layout order: 0 is the root, 1 reply,
        // 2 retweet and 3 favorite, which are the indexes read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnFav = (ImageView) bindings[3];
        // The tag used for the lookup is cleared once each view is held.
        this.btnFav.setTag(null);
        this.btnReply = (ImageView) bindings[1];
        this.btnReply.setTag(null);
        this.btnRetweet = (ImageView) bindings[2];
        this.btnRetweet.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Schedules the first full bind, so the buttons are set even if no field ever changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and cleared by executeBindings under this same lock, so a change on
        // another thread is never lost between the two.
        synchronized(this) {
                // Bit 3 is in every mask of executeBindings.
                mDirtyFlags = 0x8L;
        }
        // Asks for executeBindings to run later; nothing reaches the views in this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means at least one view lags behind the model.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 15 is the generated id of the viewModel variable
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller that this layout has no such
        // variable.
        if (15 == variableId) {
            setViewModel((FeaturedItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable FeaturedItemViewModel ViewModel) {
        // Moves slot 2's observer from the old view model to this one (or drops it for null), so
        // later whole-object changes reach onFieldChange with localFieldId 2.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is inside all three masks of executeBindings (0x4 & 0xd, 0x4 & 0xe and 0x4 &
            // 0xc are all non-zero), so a new view model re-reads both flags and resets all three
            // listeners.
            mDirtyFlags |= 0x4L;
        }
        // Lets anything observing this binding learn that its viewModel variable changed.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public FeaturedItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; a true result asks for a rebind,
        // and an unknown slot asks for none.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsRetweeted((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsFavorited((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModel((FeaturedItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsRetweeted(ObservableField<Boolean> ViewModelIsRetweeted, int fieldId) {
        // Only fieldId 0, the whole-value notice an ObservableField sends when set, marks
        // isRetweeted dirty; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFavorited(ObservableField<Boolean> ViewModelIsFavorited, int fieldId) {
        // Same rule as for isRetweeted, with bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(FeaturedItemViewModel ViewModel, int fieldId) {
        // Only a whole-object notice from the view model counts; a notice naming one property id
        // marks nothing, so replacing isRetweeted or isFavorited with a new ObservableField shows
        // only after such a notice or a new setViewModel.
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
        // Bits set by changes that arrive during this pass are kept for the next pass instead of
        // being cleared with this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelIsRetweetedGet = null;
        java.lang.Boolean viewModelIsFavoritedGet = null;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelIsRetweetedGet = false;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelIsFavoritedGet = false;
        ObservableField<java.lang.Boolean> viewModelIsRetweeted = null;
        ObservableField<java.lang.Boolean> viewModelIsFavorited = null;
        OnClickListenerImpl viewModelOnReplyButtonClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnRetweetButtonClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 viewModelOnFavButtonClickAndroidViewViewOnClickListener = null;
        // The field is read once, so the whole pass works on one view model even if setViewModel
        // runs meanwhile.
        FeaturedItemViewModel viewModel = mViewModel;

        // 0xd is 0x1, 0x4 and 0x8: isRetweeted is re-read when its own value, the view model or
        // everything changed; a change of isFavorited alone (0x2) skips this block.
        if ((dirtyFlags & 0xdL) != 0) {


                if (viewModel != null) {
                    // read viewModel.isRetweeted
                    viewModelIsRetweeted = viewModel.isRetweeted;
                }
                // Registered even when null, so the observer on the previous view model's field is
                // dropped instead of left attached.
                updateRegistration(0, viewModelIsRetweeted);


                // A null field or a null value leaves the Boolean null, and safeUnbox then turns
                // it into false, so the button shows not-selected.
                if (viewModelIsRetweeted != null) {
                    // read viewModel.isRetweeted.get()
                    viewModelIsRetweetedGet = viewModelIsRetweeted.get();
                }


                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.isRetweeted.get())
                androidDatabindingViewDataBindingSafeUnboxViewModelIsRetweetedGet = android.databinding.ViewDataBinding.safeUnbox(viewModelIsRetweetedGet);
        }
        // 0xe is 0x2, 0x4 and 0x8, the bits that can change isFavorited.
        if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                    // read viewModel.isFavorited
                    viewModelIsFavorited = viewModel.isFavorited;
                }
                // As for slot 0, a null here detaches the old isFavorited observer.
                updateRegistration(1, viewModelIsFavorited);


                if (viewModelIsFavorited != null) {
                    // read viewModel.isFavorited.get()
                    viewModelIsFavoritedGet = viewModelIsFavorited.get();
                }


                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.isFavorited.get())
                androidDatabindingViewDataBindingSafeUnboxViewModelIsFavoritedGet = android.databinding.ViewDataBinding.safeUnbox(viewModelIsFavoritedGet);
        }
        // 0xc holds only the view model and the full bit: the click targets depend on which view
        // model is bound, not on either Boolean.
        if ((dirtyFlags & 0xcL) != 0) {

                // With a null view model the three locals stay null, and the buttons below get
                // null listeners.
                if (viewModel != null) {
                    // read viewModel::onReplyButtonClick
                    viewModelOnReplyButtonClickAndroidViewViewOnClickListener = (((mViewModelOnReplyButtonClickAndroidViewViewOnClickListener == null) ? (mViewModelOnReplyButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnReplyButtonClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onRetweetButtonClick
                    viewModelOnRetweetButtonClickAndroidViewViewOnClickListener = (((mViewModelOnRetweetButtonClickAndroidViewViewOnClickListener == null) ? (mViewModelOnRetweetButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnRetweetButtonClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onFavButtonClick
                    viewModelOnFavButtonClickAndroidViewViewOnClickListener = (((mViewModelOnFavButtonClickAndroidViewViewOnClickListener == null) ? (mViewModelOnFavButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnFavButtonClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            this.btnFav.setSelected(androidDatabindingViewDataBindingSafeUnboxViewModelIsFavoritedGet);
        }
        // All three listeners are applied together because they share one dependency.
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.btnFav.setOnClickListener(viewModelOnFavButtonClickAndroidViewViewOnClickListener);
            this.btnReply.setOnClickListener(viewModelOnReplyButtonClickAndroidViewViewOnClickListener);
            this.btnRetweet.setOnClickListener(viewModelOnRetweetButtonClickAndroidViewViewOnClickListener);
        }
        // Retweet's selected state is written only when one of isRetweeted's bits was set,
        // mirroring the read block above.
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            this.btnRetweet.setSelected(androidDatabindingViewDataBindingSafeUnboxViewModelIsRetweetedGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private FeaturedItemViewModel value;
        /**
         * Returns null for a null target, so the caller's assignment gives the button no listener
         * instead of one that forwards to null.
         */
        public OnClickListenerImpl setValue(FeaturedItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model's reply handler.
            this.value.onReplyButtonClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private FeaturedItemViewModel value;
        public OnClickListenerImpl1 setValue(FeaturedItemViewModel value) {
            // Same contract as OnClickListenerImpl.setValue.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to the view model's retweet handler.
            this.value.onRetweetButtonClick(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private FeaturedItemViewModel value;
        public OnClickListenerImpl2 setValue(FeaturedItemViewModel value) {
            // Same contract as OnClickListenerImpl.setValue.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to the view model's favorite handler.
            this.value.onFavButtonClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.isRetweeted
        flag 1 (0x2L): viewModel.isFavorited
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    @NonNull
    public static TwitterButtonsActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TwitterButtonsActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // root and attachToRoot mean what they mean for LayoutInflater.inflate; DataBindingUtil
        // returns the binding made for the inflated root.
        return android.databinding.DataBindingUtil.<TwitterButtonsActionBinding>inflate(inflater, com.ralvirix.generica.R.layout.twitter_buttons_action, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TwitterButtonsActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TwitterButtonsActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root's XML layout params are not applied until the
        // caller adds the view somewhere.
        return bind(inflater.inflate(com.ralvirix.generica.R.layout.twitter_buttons_action, null, false), bindingComponent);
    }
    @NonNull
    public static TwitterButtonsActionBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TwitterButtonsActionBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from any other layout fails here at once,
        // with the tag it does carry in the message.
        if (!"layout/twitter_buttons_action_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TwitterButtonsActionBinding(bindingComponent, view);
    }
}
