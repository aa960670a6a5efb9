/*
 * Binds an AdsViewModel to an ad row: an observable text fills a TextView, an observable int sets
 * the visibility of that TextView and of a second ImageView, an observable string is handed to
 * BaseHistoryViewModel.loadImage for the main image, and a click on that image is forwarded to the
 * model's onClickAd. The model object itself is observed in slot 3 and its three fields in slots 0
 * to 2. Each reported change sets its bit in mDirtyFlags and requests a rebind. executeBindings
 * takes and clears the bits under the lock and applies only the views whose masks match.
 * Construction goes through inflate or bind, which check the root's layout tag.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;
import com.ralvirix.interactivo_v2.viewModel.ads.AdsViewModel;

public class ItemHistoryAdBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * This is null, so all four views are found through their layout tags at indices 0 to 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView imageText;
    public final FrameLayout lytContainer;
    public final ImageView shMainImage;
    @NonNull
    private final ImageView mboundView2;
    // variables
    @Nullable
    private AdsViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnClickAdAndroidViewViewOnClickListener;

    public ItemHistoryAdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots: showText, image and text in slots 0 to 2, and
        // the view model itself in slot 3.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imageText = (TextView) bindings[3];
        this.imageText.setTag(null);
        this.lytContainer = (FrameLayout) bindings[0];
        this.lytContainer.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.shMainImage = (ImageView) bindings[1];
        this.shMainImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is inside every mask used in executeBindings (0x18, 0x19, 0x1a and 0x1c),
                // so this one bit refreshes the listener and every view.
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
        // 15 is the only variable id accepted. Any other id returns false.
        if (15 == variableId) {
            setViewModel((AdsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable AdsViewModel ViewModel) {
        // Registers the model in slot 3 before storing it, so a whole-model change reported later
        // comes back through onChangeViewModel as bit 0x8. That bit is in every mask, so a new
        // model rebinds everything.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public AdsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowText((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelImage((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModel((AdsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowText(ObservableInt ViewModelShowText, int fieldId) {
        if (fieldId == com.ralvirix.generica.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImage(ObservableField<String> ViewModelImage, int fieldId) {
        if (fieldId == com.ralvirix.generica.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelText(ObservableField<String> ViewModelText, int fieldId) {
        if (fieldId == com.ralvirix.generica.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-model change sets the same bit as replacing the model, so all values are re-read
     * from it.
     */
    private boolean onChangeViewModel(AdsViewModel ViewModel, int fieldId) {
        if (fieldId == com.ralvirix.generica.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and reset under the lock. A change arriving during the view
            // updates then leaves new bits for the next pass.
            mDirtyFlags = 0;
        }
        int viewModelShowTextGet = 0;
        OnClickListenerImpl viewModelOnClickAdAndroidViewViewOnClickListener = null;
        java.lang.String viewModelImageGet = null;
        java.lang.String viewModelTextGet = null;
        ObservableInt viewModelShowText = null;
        ObservableField<String> viewModelImage = null;
        ObservableField<String> viewModelText = null;
        com.ralvirix.interactivo_v2.viewModel.ads.AdsViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


                // The listener is refreshed only when the model changes or everything is
                // invalidated (0x8 or 0x10). Field-level changes such as 0x1 leave it alone.
                if ((dirtyFlags & 0x18L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel::onClickAd
                            if (mViewModelOnClickAdAndroidViewViewOnClickListener == null) {
                                mViewModelOnClickAdAndroidViewViewOnClickListener = new OnClickListenerImpl();
                                }
                            // setValue returns null when the model is null, and in this branch the
                            // model is non-null. If the model is null, the local stays null and
                            // the image's click listener is cleared further down.
                            viewModelOnClickAdAndroidViewViewOnClickListener = mViewModelOnClickAdAndroidViewViewOnClickListener.setValue(viewModel);
                    }
                }
                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.showText
                            viewModelShowText = viewModel.showText;
                        }
                        updateRegistration(0, viewModelShowText);

                        if (viewModelShowText != null) {
                            viewModelShowTextGet = viewModelShowText.get();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.image
                            viewModelImage = viewModel.image;
                        }
                        updateRegistration(1, viewModelImage);

                        if (viewModelImage != null) {
                            viewModelImageGet = viewModelImage.get();
                        }
                }
                // For example, a text change alone gives dirtyFlags 0x4. Only 0x4 & 0x1c is
                // nonzero, so just the text is re-read and set, while visibility, image and
                // listener are skipped.
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.text
                            viewModelText = viewModel.text;
                        }
                        updateRegistration(2, viewModelText);

                        if (viewModelText != null) {
                            viewModelTextGet = viewModelText.get();
                        }
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.imageText, viewModelTextGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.imageText.setVisibility(viewModelShowTextGet);
            // The same showText value drives both views, so they are always shown or hidden
            // together. It is 0 (VISIBLE) when there is no model.
            this.mboundView2.setVisibility(viewModelShowTextGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The image string may be null here if the model or its field is null, and it is
            // passed to loadImage as is.
            BaseHistoryViewModel.loadImage(this.shMainImage, viewModelImageGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.shMainImage.setOnClickListener(viewModelOnClickAdAndroidViewViewOnClickListener);
        }
    }
    /**
     * Holds one AdsViewModel and forwards each click on the main image to its onClickAd.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AdsViewModel value;
        public OnClickListenerImpl setValue(AdsViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller use the result directly as the
            // listener, which removes any click handling from the view.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Uses whatever model setValue last stored. The listener is only attached to a view
            // when that model is non-null.
            this.value.onClickAd(view); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showText
        flag 1 (0x2L): viewModel.image
        flag 2 (0x4L): viewModel.text
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
    @NonNull
    public static ItemHistoryAdBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryAdBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemHistoryAdBinding>inflate(inflater, com.ralvirix.generica.R.layout.item_history_ad, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHistoryAdBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryAdBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then checks the tag through bind, so both inflate paths
        // validate the same way.
        return bind(inflater.inflate(com.ralvirix.generica.R.layout.item_history_ad, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHistoryAdBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryAdBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, including a null tag, by
        // throwing a RuntimeException.
        if (!"layout/item_history_ad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHistoryAdBinding(bindingComponent, view);
    }
    
}
