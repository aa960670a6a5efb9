/*
 * Connects one row of the poll_images_list_item layout to a PollImagesViewModel. The constructor
 * finds the row's views, and executeBindings copies the model's image, result icon and its
 * visibility, option text, and percentage text and its visibility onto them. Changes arrive either
 * through setViewModel or from six observables that executeBindings registers under local ids 0 to
 * 5. onFieldChange turns each observable change into one bit of mDirtyFlags. A later pass reads
 * and clears those bits under the object's lock and refreshes only the views whose bits are set.
 * Bits 0x40 (new view model) and 0x80 (invalidateAll) are in every mask, so either one refreshes
 * all views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.answer.PollImagesViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class PollImagesListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layoutImageContainer's id to slot 5 of the bindings array; the constructor reads the
     * other five views from slots 0 to 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layoutImageContainer, 5);
    }
    // views
    @NonNull
    public final RelativeLayout layoutImageContainer;
    /**
     * Root LinearLayout from slot 0; like the views in slots 1 to 4, its tag is cleared once the
     * constructor has found it.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final CircleImageView optionImage;
    @NonNull
    public final ImageView optionResult;
    @NonNull
    public final TextView txtOption;
    @NonNull
    public final TextView txtPercentage;
    // variables
    @Nullable
    private PollImagesViewModel mViewModel;

    public PollImagesListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // super gets 6 as the number of observable slots, matching local ids 0 to 5 in
        // updateRegistration; mapBindings gets 6 as the array size, matching slots 0 to 5 read
        // below.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutImageContainer = (RelativeLayout) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.optionImage = (CircleImageView) bindings[1];
        this.optionImage.setTag(null);
        this.optionResult = (ImageView) bindings[2];
        this.optionResult.setTag(null);
        this.txtOption = (TextView) bindings[3];
        this.txtOption.setTag(null);
        this.txtPercentage = (TextView) bindings[4];
        this.txtPercentage.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views get values even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x80 alone is enough: every mask in executeBindings includes it, so
                // the next pass re-reads and re-registers all six observables.
                mDirtyFlags = 0x80L;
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
            setViewModel((PollImagesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x40 is in every mask, so a new model, including null, has all six observables re-read
     * and their registrations moved. With null, the text views get null text, both visibilities
     * become 0 (View.VISIBLE) and the icon value is 0.
     */
    public void setViewModel(@Nullable PollImagesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public PollImagesViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings. Case N must
        // handle the observable registered under N; changing one side alone would cast the wrong
        // type or set the wrong bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowIconSelected((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelOptionIcon((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelPercentage((ObservableField) object, fieldId);
            case 3 :
                return onChangeViewModelShowPercentage((ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelImage((ObservableField) object, fieldId);
            case 5 :
                return onChangeViewModelText((ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole value, sets the bit and returns true; any other id
     * marks nothing. The five handlers below follow the same rule with their own bits.
     */
    private boolean onChangeViewModelShowIconSelected(ObservableInt ViewModelShowIconSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOptionIcon(ObservableInt ViewModelOptionIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercentage(ObservableField<String> ViewModelPercentage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowPercentage(ObservableInt ViewModelShowPercentage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImage(ObservableField<String> ViewModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelText(ObservableField<String> ViewModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing under the lock means a change made during the pass sets a fresh
        // bit for the next pass instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelShowIconSelectedVisibility = 0;
        int viewModelOptionIcon = 0;
        String viewModelPercentageGet = null;
        int viewModelShowPercentageVisibility = 0;
        String viewModelImageGet = null;
        android.databinding.ObservableInt viewModelShowIconSelected = null;
        java.lang.String viewModelText = null;
        android.databinding.ObservableInt viewModelOptionIcon1 = null;
        android.databinding.ObservableField<java.lang.String> viewModelText1 = null;
        android.databinding.ObservableField<java.lang.String> viewModelPercentage = null;
        PollImagesViewModel viewModel = mViewModel;
        android.databinding.ObservableInt viewModelShowPercentage = null;
        android.databinding.ObservableField<java.lang.String> viewModelImage = null;

        // Each inner block tests its own bit plus 0x40 and 0x80. For example, if only percentage
        // changed, dirtyFlags is 0x4: only the 0xc4 block reads the model, and later only
        // txtPercentage's text is set, while its visibility (0xc8) is left alone.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {


                if (viewModel != null) {
                    // read viewModel.showIconSelected
                    viewModelShowIconSelected = viewModel.showIconSelected;
                }
                // Re-registering on each read keeps slot 0 on the current model's observable; with
                // a null model the slot is registered as null, dropping the old listener.
                updateRegistration(0, viewModelShowIconSelected);


                // The int goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or
                // GONE; without an observable it stays 0, which is VISIBLE.
                if (viewModelShowIconSelected != null) {
                    // read viewModel.showIconSelected.get()
                    viewModelShowIconSelectedVisibility = viewModelShowIconSelected.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {


                if (viewModel != null) {
                    // read viewModel.optionIcon
                    viewModelOptionIcon1 = viewModel.optionIcon;
                }
                updateRegistration(1, viewModelOptionIcon1);


                if (viewModelOptionIcon1 != null) {
                    // read viewModel.optionIcon.get()
                    viewModelOptionIcon = viewModelOptionIcon1.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {


                if (viewModel != null) {
                    // read viewModel.percentage
                    viewModelPercentage = viewModel.percentage;
                }
                updateRegistration(2, viewModelPercentage);


                if (viewModelPercentage != null) {
                    // read viewModel.percentage.get()
                    viewModelPercentageGet = viewModelPercentage.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {


                if (viewModel != null) {
                    // read viewModel.showPercentage
                    viewModelShowPercentage = viewModel.showPercentage;
                }
                updateRegistration(3, viewModelShowPercentage);


                // Same rule as showIconSelected: the value is used unchanged as a View visibility
                // constant, and it defaults to 0 (visible).
                if (viewModelShowPercentage != null) {
                    // read viewModel.showPercentage.get()
                    viewModelShowPercentageVisibility = viewModelShowPercentage.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {


                if (viewModel != null) {
                    // read viewModel.image
                    viewModelImage = viewModel.image;
                }
                updateRegistration(4, viewModelImage);


                if (viewModelImage != null) {
                    // read viewModel.image.get()
                    viewModelImageGet = viewModelImage.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {


                if (viewModel != null) {
                    // read viewModel.text
                    viewModelText1 = viewModel.text;
                }
                updateRegistration(5, viewModelText1);


                if (viewModelText1 != null) {
                    // read viewModel.text.get()
                    viewModelText = viewModelText1.get();
                }
            }
        }
        // Views are written only after all reads, each under the same mask that guarded its read,
        // so a view is touched only when its value was computed in this pass.
        if ((dirtyFlags & 0xd0L) != 0) {

            BaseHistoryViewModel.loadImage(this.optionImage, viewModelImageGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // optionResult takes its icon from bit 0x2 and its visibility from bit 0x1, so either
            // can change without re-applying the other.
            BaseHistoryViewModel.setImageResource(this.optionResult, viewModelOptionIcon);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.optionResult.setVisibility(viewModelShowIconSelectedVisibility);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            TextViewBindingAdapter.setText(this.txtOption, viewModelText);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.txtPercentage, viewModelPercentageGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.txtPercentage.setVisibility(viewModelShowPercentageVisibility);
        }
    }

    @NonNull
    public static PollImagesListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the four-argument overload inflates through DataBindingUtil
        // with the given parent and attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PollImagesListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PollImagesListItemBinding>inflate(inflater, R.layout.poll_images_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PollImagesListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PollImagesListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root-tag
        // check still applies.
        return bind(inflater.inflate(R.layout.poll_images_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static PollImagesListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PollImagesListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, throwing a RuntimeException
        // that shows the tag actually found.
        if (!"layout/poll_images_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PollImagesListItemBinding(bindingComponent, view);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x80. Apart
     * from this initializer, every read and write happens inside synchronized(this).
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showIconSelected
        flag 1 (0x2L): viewModel.optionIcon
        flag 2 (0x4L): viewModel.percentage
        flag 3 (0x8L): viewModel.showPercentage
        flag 4 (0x10L): viewModel.image
        flag 5 (0x20L): viewModel.text
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
