/*
 * Connects one row of the poll_normal_list_item layout to a PollNormalViewModel: the result icon,
 * option text, and percentage text and its visibility. The constructor takes four views from the
 * bindings array. executeBindings registers four observables under local ids 0 to 3, and
 * onFieldChange maps a change in each to one bit of mDirtyFlags. A later pass copies and clears
 * the bits under the lock and updates only the matching views. Bit 0x10 (setViewModel) and bit
 * 0x20 (invalidateAll) are in every mask, so either refreshes the whole row.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.answer.PollNormalViewModel;

public class PollNormalListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view, from slot 0 to slot 3, is found by its tag; no view is looked up by
     * id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView optionResult;
    @NonNull
    public final TextView txtOption;
    @NonNull
    public final TextView txtPercentage;
    // variables
    @Nullable
    private PollNormalViewModel mViewModel;

    public PollNormalListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // super gets 4 observable slots, matching local ids 0 to 3; mapBindings gets an array size
        // of 4, matching slots 0 to 3 read below.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.optionResult = (ImageView) bindings[1];
        this.optionResult.setTag(null);
        this.txtOption = (TextView) bindings[2];
        this.txtOption.setTag(null);
        this.txtPercentage = (TextView) bindings[3];
        this.txtPercentage.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views are filled even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask below, so this single bit forces all four observables
                // to be re-read and re-registered.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit waits for executeBindings, which resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of viewModel
        if (15 == variableId) {
            setViewModel((PollNormalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 is in every mask, so a new model, including null, has all four observables re-read
     * and their listeners moved. With null, the texts become null, the visibility becomes 0
     * (View.VISIBLE) and the icon value is 0.
     */
    public void setViewModel(@Nullable PollNormalViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public PollNormalViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers must match the slots used with updateRegistration in executeBindings: 0
        // optionIcon, 1 percentage, 2 showPercentage, 3 text.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOptionIcon((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelPercentage((ObservableField) object, fieldId);
            case 2 :
                return onChangeViewModelShowPercentage((ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelText((ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a whole-value change, sets the bit and returns true; the other three
     * handlers follow the same rule with bits 0x2, 0x4 and 0x8.
     */
    private boolean onChangeViewModelOptionIcon(ObservableInt ViewModelOptionIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercentage(ObservableField<String> ViewModelPercentage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowPercentage(ObservableInt ViewModelShowPercentage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelText(ObservableField<String> ViewModelText, int fieldId) {
        if (fieldId == 0) {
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
        // Copying then zeroing under the lock lets a change made during the pass set a fresh bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelOptionIcon = 0;
        android.databinding.ObservableInt viewModelOptionIcon1 = null;
        java.lang.String viewModelText = null;
        int viewModelShowPercentageVisibility = 0;
        String viewModelPercentageGet = null;
        PollNormalViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> viewModelText1 = null;
        android.databinding.ObservableField<java.lang.String> viewModelPercentage = null;
        android.databinding.ObservableInt viewModelShowPercentage = null;

        // 0x3f covers all six bits. Example: after setViewModel, dirtyFlags holds 0x10; 0x10 &
        // 0x31, 0x32, 0x34 and 0x38 are all nonzero, so every block runs and every view is
        // rewritten.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {


                if (viewModel != null) {
                    // read viewModel.optionIcon
                    viewModelOptionIcon1 = viewModel.optionIcon;
                }
                // Re-registering keeps slot 0 on the current model's optionIcon; with no model the
                // slot is registered as null, dropping the previous listener.
                updateRegistration(0, viewModelOptionIcon1);


                if (viewModelOptionIcon1 != null) {
                    // read viewModel.optionIcon.get()
                    viewModelOptionIcon = viewModelOptionIcon1.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {


                if (viewModel != null) {
                    // read viewModel.percentage
                    viewModelPercentage = viewModel.percentage;
                }
                updateRegistration(1, viewModelPercentage);


                if (viewModelPercentage != null) {
                    // read viewModel.percentage.get()
                    viewModelPercentageGet = viewModelPercentage.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {


                if (viewModel != null) {
                    // read viewModel.showPercentage
                    viewModelShowPercentage = viewModel.showPercentage;
                }
                updateRegistration(2, viewModelShowPercentage);


                // This int is passed unchanged to setVisibility, so the model must hold a View
                // visibility constant; without an observable it stays 0, which is visible.
                if (viewModelShowPercentage != null) {
                    // read viewModel.showPercentage.get()
                    viewModelShowPercentageVisibility = viewModelShowPercentage.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {


                if (viewModel != null) {
                    // read viewModel.text
                    viewModelText1 = viewModel.text;
                }
                updateRegistration(3, viewModelText1);


                if (viewModelText1 != null) {
                    // read viewModel.text.get()
                    viewModelText = viewModelText1.get();
                }
            }
        }
        // Each write uses the same mask as its read above, so a view is updated only when its
        // value was read in this pass.
        if ((dirtyFlags & 0x31L) != 0) {

            BaseHistoryViewModel.setImageResource(this.optionResult, viewModelOptionIcon);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.txtOption, viewModelText);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // percentage text and showPercentage visibility have separate bits (0x2 and 0x4), so a
            // new percentage does not reset the visibility.
            TextViewBindingAdapter.setText(this.txtPercentage, viewModelPercentageGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.txtPercentage.setVisibility(viewModelShowPercentageVisibility);
        }
    }

    @NonNull
    public static PollNormalListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the four-argument overload inflates through DataBindingUtil
        // with the given parent and attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PollNormalListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PollNormalListItemBinding>inflate(inflater, R.layout.poll_normal_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PollNormalListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PollNormalListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then calls bind, so the root-tag check
        // applies here too.
        return bind(inflater.inflate(R.layout.poll_normal_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static PollNormalListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PollNormalListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, throwing a RuntimeException
        // that shows the tag found.
        if (!"layout/poll_normal_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PollNormalListItemBinding(bindingComponent, view);
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x20; apart
     * from this initializer, every access is inside synchronized(this).
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.optionIcon
        flag 1 (0x2L): viewModel.percentage
        flag 2 (0x4L): viewModel.showPercentage
        flag 3 (0x8L): viewModel.text
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
