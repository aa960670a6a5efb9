/*
 * Binds a history list item's featured image, title, detail text and call-to-action label to a
 * DeeplinkViewModel, keeping those views in step with the model's observable fields. Setting the
 * view model, or a change in any of its seven watched fields, sets a bit in mDirtyFlags and asks
 * for a rebind. executeBindings later takes and clears those bits under the lock, re-reads only
 * the fields whose bits are set, re-registers observers on them, and then pushes text, visibility,
 * the image URL and the click handler onto the views. The static inflate and bind factories build
 * the instance from the item_history_deeplink layout, and the constructor's invalidateAll makes
 * the first pass refresh every view.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.LandscapeImageView;
import com.ralvirix.interactivo_v2.viewModel.deeplink.DeeplinkViewModel;

public class ItemHistoryDeeplinkBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LandscapeImageView imageDestacado;
    @NonNull
    public final FrameLayout lytContainer;
    @NonNull
    public final TextView tvCallToAction;
    @NonNull
    public final TextView tvDetalle;
    @NonNull
    public final TextView tvTitle;
    /**
     * Click listener cached across rebinds: it is created on the first pass that binds the model
     * and afterwards only re-pointed at the current model.
     */
    private OnClickListenerImpl mViewModelOnClickCallToActionAndroidViewViewOnClickListener;
    /**
     * Dirty bit for local field id n is 1 << n: 0x1 title, 0x2 callToAction, 0x4 showDetalle, 0x8
     * detalle, 0x10 showTitle, 0x20 imageUrl, 0x40 showImage, 0x80 the view model itself, plus
     * 0x100 for a full invalidation; the start value -1 has every bit set.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private DeeplinkViewModel mViewModel;

    public ItemHistoryDeeplinkBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight observed-field slots, matching the local field ids 0 to 7 used with
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 8);
        // Five views are located: index 0 is the root container, 1 the image, 2 the title, 3 the
        // detail text and 4 the call-to-action label.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imageDestacado = (LandscapeImageView) bindings[1];
        this.imageDestacado.setTag(null);
        this.lytContainer = (FrameLayout) bindings[0];
        this.lytContainer.setTag(null);
        this.tvCallToAction = (TextView) bindings[4];
        this.tvCallToAction.setTag(null);
        this.tvDetalle = (TextView) bindings[3];
        this.tvDetalle.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings sets every view even if no view
        // model is ever supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every mask in executeBindings, so this single bit refreshes every
            // view, and overwriting the other bits loses nothing.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending means any dirty bit is still set, i.e. between a change and the next
        // executeBindings, which clears them.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 15 is routed to the view model; any other id returns false and leaves
        // the binding untouched, while a non-DeeplinkViewModel value under id 15 fails the cast.
        if (15 == variableId) {
            setViewModel((DeeplinkViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DeeplinkViewModel ViewModel) {
        // Slot 7 watches the model object itself, so its whole-object notifications arrive as
        // onFieldChange case 7; bit 0x80 is in every mask, so a new model re-reads all fields.
        updateRegistration(7, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public DeeplinkViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the slot number given to updateRegistration to its handler; each handler reacts
        // only to fieldId 0, a whole-value change, by setting that slot's dirty bit and returning
        // true, and returns false for any other id.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelCallToAction((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelShowDetalle((ObservableInt) object, fieldId);
            case 3:
                return onChangeViewModelDetalle((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeViewModelShowTitle((ObservableInt) object, fieldId);
            case 5:
                return onChangeViewModelImageUrl((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeViewModelShowImage((ObservableInt) object, fieldId);
            case 7:
                return onChangeViewModel((DeeplinkViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCallToAction(ObservableField<String> ViewModelCallToAction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowDetalle(ObservableInt ViewModelShowDetalle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDetalle(ObservableField<String> ViewModelDetalle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowTitle(ObservableInt ViewModelShowTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelImageUrl(ObservableField<String> ViewModelImageUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowImage(ObservableInt ViewModelShowImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same bit as setViewModel, so a whole-object notification on the model re-reads every field,
     * while notifications about single properties of the model are ignored here.
     */
    private boolean onChangeViewModel(DeeplinkViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives while views are being
        // updated sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGet = null;
        com.ralvirix.interactivo_v2.viewModel.deeplink.DeeplinkViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> viewModelImageUrl = null;
        java.lang.String viewModelDetalleGet = null;
        java.lang.String viewModelImageUrlGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        int viewModelShowDetalleGet = 0;
        int viewModelShowImageGet = 0;
        android.databinding.ObservableField<java.lang.String> viewModelDetalle = null;
        android.databinding.ObservableField<java.lang.String> viewModelCallToAction = null;
        android.databinding.ObservableInt viewModelShowTitle = null;
        android.databinding.ObservableInt viewModelShowDetalle = null;
        android.databinding.ObservableInt viewModelShowImage = null;
        java.lang.String viewModelCallToActionGet = null;
        int viewModelShowTitleVisibility = 0;
        com.ralvirix.interactivo_v2.viewModel.deeplink.DeeplinkViewModel viewModel1 = null;

        // 0x1ff is the union of all nine bits; each mask below is a subset of it, so with no bits
        // set nothing is read or written.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask is the field's own bit with 0x80 and 0x100. Example: a title change sets
            // 0x1; 0x1 & 0x181 is non-zero, so the title is re-read and set, but 0x1 & 0x182 is
            // zero, so the call-to-action text is left alone.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
                    // Registering slot 0 again on every pass makes it watch the title field of the
                    // current model, so the field of a replaced model no longer drives this slot.
                    updateRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            // Only a new model or a full invalidation re-binds the click target; changes to single
            // fields never do.
            if ((dirtyFlags & 0x180L) != 0) {

                    // read viewModel
                    viewModel1 = viewModel;
            }



            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.callToAction
                        viewModelCallToAction = viewModel.callToAction;
                    }
                    updateRegistration(1, viewModelCallToAction);


                if (viewModelCallToAction != null) {
                    // read viewModel.callToAction.get()
                    viewModelCallToActionGet = viewModelCallToAction.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showDetalle
                        viewModelShowDetalle = viewModel.showDetalle;
                    }
                    updateRegistration(2, viewModelShowDetalle);


                    if (viewModelShowDetalle != null) {
                        // read viewModel.showDetalle.get()
                        viewModelShowDetalleGet = viewModelShowDetalle.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.detalle
                        viewModelDetalle = viewModel.detalle;
                    }
                    updateRegistration(3, viewModelDetalle);


                if (viewModelDetalle != null) {
                    // read viewModel.detalle.get()
                    viewModelDetalleGet = viewModelDetalle.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showTitle
                        viewModelShowTitle = viewModel.showTitle;
                    }
                    updateRegistration(4, viewModelShowTitle);


                    // If the model or its showTitle field is null, the value stays 0, which is
                    // View.VISIBLE.
                    if (viewModelShowTitle != null) {
                        // read viewModel.showTitle.get()
                        viewModelShowTitleVisibility = viewModelShowTitle.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imageUrl
                        viewModelImageUrl = viewModel.imageUrl;
                    }
                    updateRegistration(5, viewModelImageUrl);


                if (viewModelImageUrl != null) {
                    // read viewModel.imageUrl.get()
                    viewModelImageUrlGet = viewModelImageUrl.get();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showImage
                        viewModelShowImage = viewModel.showImage;
                    }
                    updateRegistration(6, viewModelShowImage);


                    if (viewModelShowImage != null) {
                        // read viewModel.showImage.get()
                        viewModelShowImageGet = viewModelShowImage.get();
                    }
            }
        }
        // Views are written only after all reads, each guarded by the same mask as its read, so
        // the value applied is the one just read; with a null model texts become null and
        // visibilities 0.
        if ((dirtyFlags & 0x1c0L) != 0) {

            this.imageDestacado.setVisibility(viewModelShowImageGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // The URL may be null here when the model or its imageUrl field is null.
            com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel.loadImage(this.imageDestacado, viewModelImageUrlGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCallToAction, viewModelCallToActionGet);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // With a null model setValue returns null, so the label's click listener is removed;
            // otherwise the cached listener is re-pointed at the current model and set again.
            this.tvCallToAction.setOnClickListener(((((mViewModelOnClickCallToActionAndroidViewViewOnClickListener == null) ? (mViewModelOnClickCallToActionAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickCallToActionAndroidViewViewOnClickListener).setValue(viewModel1))));
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.tvDetalle.setVisibility(viewModelShowDetalleGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDetalle, viewModelDetalleGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.tvTitle.setVisibility(viewModelShowTitleVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleGet);
        }
    }

    @NonNull
    public static ItemHistoryDeeplinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryDeeplinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemHistoryDeeplinkBinding) DataBindingUtil.inflate(inflater, R.layout.item_history_deeplink, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHistoryDeeplinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryDeeplinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind, so the root tag check below applies.
        return bind(inflater.inflate(R.layout.item_history_deeplink, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHistoryDeeplinkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryDeeplinkBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry the tag "layout/item_history_deeplink_0"; any other tag, null
        // included, throws RuntimeException naming the tag found.
        if (!"layout/item_history_deeplink_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHistoryDeeplinkBinding(bindingComponent, view);
    }
    /**
     * Forwards a click to the held model's onClickCallToAction, passing the clicked view.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private DeeplinkViewModel value;
        public OnClickListenerImpl setValue(DeeplinkViewModel value) {
            this.value = value;
            // Returns null for a null model so the caller can clear the listener rather than
            // install one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickCallToAction(arg0); 
        }
    }
}
