/*
 * Binds an image history list item to an ImageViewModel: it shows the main image, a text line and
 * a subtitle, and passes the same model on to an included row of action buttons. The constructor
 * maps the inflated views, then calls invalidateAll so the first executeBindings pass reads
 * everything. Each observable on the model that gets read is registered in slots 0 to 5. A change
 * in one of them sets one bit in mDirtyFlags, and executeBindings then re-reads and re-applies
 * only the views whose masks overlap the bits taken.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.image.ImageViewModel;

/**
 * Bit 0x40 is set only by invalidateAll. It is part of every per-view mask, so a full invalidation
 * refreshes all views.
 */
public class ItemHistoryImageBinding extends ViewDataBinding {

    /**
     * Describes the single included layout: the container at binding index 4 hosts
     * include_buttons_action_history, and its binding goes to index 5.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression are located through this table, so they end
     * up in the bindings array without a tag to clear.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots match the array size passed to mapBindings: indexes 0 to 4 are bound views,
        // 5 is the included binding and 6 is the image container.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(4, 
            new String[] {"include_buttons_action_history"},
            new int[] {5},
            new int[] {com.ralvirix.generica.R.layout.include_buttons_action_history});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_container, 6);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout containerActionButtons;
    @NonNull
    public final android.widget.RelativeLayout imageContainer;
    @NonNull
    public final android.widget.TextView imageSubtitle;
    @NonNull
    public final android.widget.TextView imageText;
    @NonNull
    public final android.widget.FrameLayout lytContainer;
    @NonNull
    public final android.widget.ImageView shMainImage;
    // variables
    @Nullable
    private final com.ralvirix.generica.databinding.IncludeButtonsActionHistoryBinding mboundView4;
    @Nullable
    private ImageViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnClickImageViewAndroidViewViewOnClickListener;

    /**
     * The 6 passed to super is the number of observable slots, 0 to 5, that onFieldChange and
     * executeBindings address. Java runs the field initializer that sets mDirtyFlags to all ones
     * before the rest of this body, so invalidateAll below is what fixes its starting value.
     */
    public ItemHistoryImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.containerActionButtons = (android.widget.RelativeLayout) bindings[4];
        // Clearing the tags left on bound views keeps later tag lookups, such as the check in
        // bind, from finding them. The root keeps its own tag through setRootTag.
        this.containerActionButtons.setTag(null);
        this.imageContainer = (android.widget.RelativeLayout) bindings[6];
        this.imageSubtitle = (android.widget.TextView) bindings[3];
        this.imageSubtitle.setTag(null);
        this.imageText = (android.widget.TextView) bindings[2];
        this.imageText.setTag(null);
        this.lytContainer = (android.widget.FrameLayout) bindings[0];
        this.lytContainer.setTag(null);
        // Registering the included binding as contained ties its rebinds and lifecycle owner to
        // this one.
        this.mboundView4 = (com.ralvirix.generica.databinding.IncludeButtonsActionHistoryBinding) bindings[5];
        setContainedBinding(this.mboundView4);
        this.shMainImage = (android.widget.ImageView) bindings[1];
        this.shMainImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the dirty mask to exactly 0x40 rather than ORing into it, and cascades to the include
     * so both redraw on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        mboundView4.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has unapplied bits or if the included binding does.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 15, the same id setViewModel announces. Any other id returns false,
     * so callers can tell that the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            setViewModel((ImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registering the model in slot 5 means a change notification on the model itself later sets
     * 0x20 through onChangeViewModel. Bit 0x20 appears in every view mask, so swapping the model
     * re-reads all of its fields.
     */
    public void setViewModel(@Nullable ImageViewModel ViewModel) {
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public ImageViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change callback by slot number to the handler that sets that slot's bit. Returning
     * true asks the base class to schedule a rebind, and unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowText((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelImage((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelShowSubtitle((android.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelSubtitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModel((ImageViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only when fieldId is 0. Any other id leaves the flags untouched and returns false.
     */
    private boolean onChangeViewModelShowText(android.databinding.ObservableInt ViewModelShowText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImage(android.databinding.ObservableField<java.lang.String> ViewModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelText(android.databinding.ObservableField<java.lang.String> ViewModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowSubtitle(android.databinding.ObservableInt ViewModelShowSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(android.databinding.ObservableField<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Reached when the model as a whole reports a change. Setting 0x20 makes the next pass read
     * every field again.
     */
    private boolean onChangeViewModel(ImageViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the dirty bits under the lock, so a change that arrives during this pass
     * lands in a fresh mask and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A view model or observable that is null leaves these defaults in place. For visibility,
        // 0 is View.VISIBLE, so a missing model shows both text views with null text.
        int viewModelShowTextGet = 0;
        android.databinding.ObservableField<java.lang.String> viewModelImage = null;
        int viewModelShowSubtitleGet = 0;
        android.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
        ImageViewModel viewModel = mViewModel;
        java.lang.String viewModelSubtitleGet = null;
        java.lang.String viewModelImageGet = null;
        android.databinding.ObservableInt viewModelShowText = null;
        android.databinding.ObservableField<java.lang.String> viewModelText = null;
        android.databinding.ObservableInt viewModelShowSubtitle = null;
        java.lang.String viewModelTextGet = null;
        OnClickListenerImpl viewModelOnClickImageViewAndroidViewViewOnClickListener = null;

        // 0x7f covers every defined bit. If none is set, all reads are skipped and only the
        // included binding is executed.
        if ((dirtyFlags & 0x7fL) != 0) {

            // For example, if only the text changed, the flags are 0x4. That fails this 0x60 test
            // and passes 0x64, so only the text is read and only imageText.setText runs below.
            if ((dirtyFlags & 0x60L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::onClickImageView
                        if (mViewModelOnClickImageViewAndroidViewViewOnClickListener == null) {
                            mViewModelOnClickImageViewAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        // One listener instance is reused across model swaps. setValue returns
                        // null for a null model, which clears the click handler instead of keeping
                        // a stale target.
                        viewModelOnClickImageViewAndroidViewViewOnClickListener = mViewModelOnClickImageViewAndroidViewViewOnClickListener.setValue(viewModel);
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.showText
                        viewModelShowText = viewModel.showText;
                    }
                    // Calling this even with null swaps the observer on slot 0 to the current
                    // model's field, dropping the registration on a replaced model's field.
                    updateRegistration(0, viewModelShowText);


                    if (viewModelShowText != null) {
                        // read viewModel.showText.get()
                        viewModelShowTextGet = viewModelShowText.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.image
                        viewModelImage = viewModel.image;
                    }
                    updateRegistration(1, viewModelImage);


                    if (viewModelImage != null) {
                        // read viewModel.image.get()
                        viewModelImageGet = viewModelImage.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.text
                        viewModelText = viewModel.text;
                    }
                    updateRegistration(2, viewModelText);


                    if (viewModelText != null) {
                        // read viewModel.text.get()
                        viewModelTextGet = viewModelText.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.showSubtitle
                        viewModelShowSubtitle = viewModel.showSubtitle;
                    }
                    updateRegistration(3, viewModelShowSubtitle);


                    if (viewModelShowSubtitle != null) {
                        // read viewModel.showSubtitle.get()
                        viewModelShowSubtitleGet = viewModelShowSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.subtitle;
                    }
                    updateRegistration(4, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read viewModel.subtitle.get()
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
        }
        // Views are updated with the same masks used for reading, so a value is applied only when
        // it was actually re-read in this pass.
        if ((dirtyFlags & 0x70L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.imageSubtitle, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The ObservableInt value goes straight to setVisibility, so it is expected to hold
            // View.VISIBLE, INVISIBLE or GONE.
            this.imageSubtitle.setVisibility(viewModelShowSubtitleGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.imageText, viewModelTextGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.imageText.setVisibility(viewModelShowTextGet);
        }
        // The listener and the include's model change only with the model itself or with a full
        // invalidation, not with field changes.
        if ((dirtyFlags & 0x60L) != 0) {

            this.mboundView4.setViewModel(viewModel);
            this.shMainImage.setOnClickListener(viewModelOnClickImageViewAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The image URL or path string is handed to this adapter, and it runs even when the
            // string is null.
            com.ralvirix.generica.ImageBindingAdapter.loadMessiImage(this.shMainImage, viewModelImageGet);
        }
        // Runs the included button row's own pending bindings after this binding's, so it sees the
        // model set just above.
        executeBindingsOn(mboundView4);
    }

    @NonNull
    public static ItemHistoryImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates item_history_image through DataBindingUtil, which builds this class with the given
     * component.
     */
    @NonNull
    public static ItemHistoryImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemHistoryImageBinding>inflate(inflater, R.layout.item_history_image, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHistoryImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check applies here
        // too.
        return bind(inflater.inflate(R.layout.item_history_image, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHistoryImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects views whose root tag does not name this layout's first variant, so a view from
     * another layout cannot be cast into these fields.
     */
    @NonNull
    public static ItemHistoryImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_history_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHistoryImageBinding(bindingComponent, view);
    }
    // Listeners
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ImageViewModel value;
        /**
         * Returning null for a null model lets the caller pass the result straight to
         * setOnClickListener and remove the handler.
         */
        public OnClickListenerImpl setValue(ImageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickImageView(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showText
        flag 1 (0x2L): viewModel.image
        flag 2 (0x4L): viewModel.text
        flag 3 (0x8L): viewModel.showSubtitle
        flag 4 (0x10L): viewModel.subtitle
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
