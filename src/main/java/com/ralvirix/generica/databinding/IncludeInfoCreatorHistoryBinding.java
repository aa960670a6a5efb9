/*
 * Shows a history item's date by binding tvDate to the string in BaseHistoryViewModel.fullDate;
 * the avatar ImageView is only exposed by id and is never set here. setViewModel and the change
 * callbacks set bits in mDirtyFlags and request a rebind. executeBindings takes those bits,
 * re-registers the watch on fullDate and writes its current value into tvDate. Instances come from
 * the static inflate and bind methods, which check the root view's tag before constructing.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;

public class IncludeInfoCreatorHistoryBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. ivAvatar is found by id into slot 2 so it can be exposed
        // as a field with no expressions attached.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ralvirix.generica.R.id.ivAvatar, 2);
    }
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvDate;
    @Nullable
    private BaseHistoryViewModel mViewModel;

    public IncludeInfoCreatorHistoryBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two watched slots: 0 for the fullDate field and 1 for the view model, matching the cases
        // in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivAvatar = (android.widget.ImageView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[1];
        this.tvDate.setTag(null);
        setRootTag(root);
        // invalidateAll sets flag 2 (0x4), which lies inside mask 0x7, so the first rebind writes
        // tvDate even with no view model; in that case the text is set from a null value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with the full-refresh flag alone.
                mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            setViewModel((BaseHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BaseHistoryViewModel ViewModel) {
        // Slot 1 now follows this view model. Setting flag 1 makes the next rebind re-read
        // fullDate from it and move the slot 0 watch onto that field.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public BaseHistoryViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFullDate((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModel((BaseHistoryViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFullDate(ObservableField<String> ViewModelFullDate, int fieldId) {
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
    private boolean onChangeViewModel(BaseHistoryViewModel ViewModel, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a change that lands during this pass is kept for the
            // next rebind rather than lost.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> viewModelFullDate = null;
        BaseHistoryViewModel viewModel = mViewModel;
        java.lang.String viewModelFullDateGet = null;

        // Each of the three flags (date value changed, view model replaced, full refresh) leads to
        // the same work: re-read fullDate and set the text.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.fullDate
                    viewModelFullDate = viewModel.fullDate;
                }
                // Called even when fullDate is null, which releases the watch on the field from a
                // previous view model.
                updateRegistration(0, viewModelFullDate);

                if (viewModelFullDate != null) {
                    // read viewModel.fullDate.get()
                    viewModelFullDateGet = viewModelFullDate.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The text is replaced by whatever get() returned, including null when there is no
            // view model or no fullDate field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, viewModelFullDateGet);
        }
    }

    @NonNull
    public static IncludeInfoCreatorHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeInfoCreatorHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IncludeInfoCreatorHistoryBinding) DataBindingUtil.inflate(inflater, R.layout.include_info_creator_history, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeInfoCreatorHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeInfoCreatorHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates the root tag and constructs the binding through
        // bind.
        return bind(inflater.inflate(R.layout.include_info_creator_history, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeInfoCreatorHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeInfoCreatorHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else, including an untagged
        // view, throws a RuntimeException.
        if (!"layout/include_info_creator_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeInfoCreatorHistoryBinding(bindingComponent, view);
    }

    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.fullDate
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
