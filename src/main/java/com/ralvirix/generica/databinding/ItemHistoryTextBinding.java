/*
 * Keeps one text history item in step with a TextViewModel: its text field is shown in
 * shTextRecieved, and the view model is passed to the nested action-buttons binding. Three dirty
 * bits are used: 0x1 when the text field changes, 0x2 when the view model is replaced or reports a
 * change, and 0x4 for a full invalidation. executeBindings reads and clears them under the object
 * lock, then updates only the views whose masks match. The text field is watched in observer slot
 * 0 and the view model in slot 1, and both are re-registered as the data is read.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.interactivo_v2.viewModel.text.TextViewModel;

public class ItemHistoryTextBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 5 binding slots; the RelativeLayout in slot 2 holds the include_buttons_action_history
        // layout, and its binding is placed in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(2, 
            new String[] {"include_buttons_action_history"},
            new int[] {3},
            new int[] {com.ralvirix.generica.R.layout.include_buttons_action_history});
        sViewsWithIds = new android.util.SparseIntArray();
        // imageView2 is found by id only, takes slot 4, and gets no value binding.
        sViewsWithIds.put(com.ralvirix.generica.R.id.imageView2, 4);
    }
    @NonNull
    public final RelativeLayout containerActionButtons;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final FrameLayout lytContainer;
    @Nullable
    private final IncludeButtonsActionHistoryBinding mboundView2;
    @NonNull
    public final TextView shTextRecieved;
    @Nullable
    private TextViewModel mViewModel;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ItemHistoryTextBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 local observable slots: 0 for the text field and 1 for the view model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.containerActionButtons = (RelativeLayout) bindings[2];
        this.containerActionButtons.setTag(null);
        this.imageView2 = (ImageView) bindings[4];
        // Slot 0 is the layout root.
        this.lytContainer = (FrameLayout) bindings[0];
        this.lytContainer.setTag(null);
        this.mboundView2 = (IncludeButtonsActionHistoryBinding) bindings[3];
        setContainedBinding(this.mboundView2);
        this.shTextRecieved = (TextView) bindings[1];
        this.shTextRecieved.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is part of both masks used in executeBindings (0x7 and 0x6), so the text and
                // the nested view model are both re-applied on the next pass.
                mDirtyFlags = 0x4L;
        }
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // 15 is the generated id of the viewModel variable
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            setViewModel((TextViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable TextViewModel ViewModel) {
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is also in both masks, so a new view model refreshes the text and the nested
            // binding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public TextViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModel((TextViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(ObservableField<String> ViewModelText, int fieldId) {
        // Only fieldId 0 marks the text as dirty; any other property id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(TextViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the mask and zeroes it atomically, so changes arriving during this pass are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTextGet = null;
        com.ralvirix.interactivo_v2.viewModel.text.TextViewModel viewModel = mViewModel;
        ObservableField<java.lang.String> viewModelText = null;

        // Example: a text-only change (0x1) passes this test and the setText test, but 0x1 & 0x6
        // is 0, so the nested binding is not given the view model again.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.text
                    viewModelText = viewModel.text;
                }
                // Moves the slot-0 observer to the current view model's text field, or drops it
                // when there is none.
                updateRegistration(0, viewModelText);


                // A missing view model or field leaves the string null, and that null is shown.
                if (viewModelText != null) {
                    // read viewModel.text.get()
                    viewModelTextGet = viewModelText.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Only view-model replacement or invalidation reaches the nested binding.
            this.mboundView2.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.shTextRecieved, viewModelTextGet);
        }
        // Lets the nested binding apply its own pending changes within this same pass.
        executeBindingsOn(mboundView2);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.text
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    @NonNull
    public static ItemHistoryTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemHistoryTextBinding>inflate(inflater, com.ralvirix.generica.R.layout.item_history_text, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHistoryTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ralvirix.generica.R.layout.item_history_text, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHistoryTextBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryTextBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, before a binding is built.
        if (!"layout/item_history_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHistoryTextBinding(bindingComponent, view);
    }
}
