/*
 * Keeps one ranking history item's views in step with a RankingViewModel, and hands that view
 * model to the nested action-buttons binding. Each observable field of the view model is watched
 * under a local id from 0 to 5, and a change sets that id's bit in a dirty mask. setViewModel sets
 * bit 0x20 and invalidateAll sets bit 0x40, and both ask for a rebind. executeBindings reads and
 * clears the mask under the object lock, then re-reads and pushes only the values whose bits are
 * set, and finally runs the nested binding's pending work. The static inflate and bind methods
 * check the root view's tag before building the binding.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.interactivo_v2.viewModel.ranking.RankingViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemHistoryRankingBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has 9 binding slots; the RelativeLayout in slot 6 holds the
        // include_buttons_action_history layout, and that layout's binding is placed in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(6, 
            new String[] {"include_buttons_action_history"},
            new int[] {7},
            new int[] {com.ralvirix.generica.R.layout.include_buttons_action_history});
        // ranking_recycler is found by its id rather than by a binding tag, and lands in slot 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ralvirix.generica.R.id.ranking_recycler, 8);
    }
    @NonNull
    public final RelativeLayout containerActionButtons;
    @Nullable
    private final IncludeButtonsActionHistoryBinding mboundView6;
    @NonNull
    public final LinearLayout rankingItemContainer;
    @NonNull
    public final RecyclerView rankingRecycler;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final CircleImageView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @Nullable
    private RankingViewModel mViewModel;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ItemHistoryRankingBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the number of local observable slots, ids 0 to 5, used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 6);
        // Fills a 9-element array from the root's view tags, the include table and the id table;
        // the indexes used below refer to those slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.containerActionButtons = (RelativeLayout) bindings[6];
        this.containerActionButtons.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (CircleImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (IncludeButtonsActionHistoryBinding) bindings[7];
        // Registers the included buttons binding as a child of this one.
        setContainedBinding(this.mboundView6);
        this.rankingItemContainer = (LinearLayout) bindings[1];
        this.rankingItemContainer.setTag(null);
        // Unlike the other views, this one had no binding tag set, so there is nothing to clear.
        this.rankingRecycler = (RecyclerView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x40 is part of every mask tested in
                // executeBindings, so the next pass re-reads and re-applies every value.
                mDirtyFlags = 0x40L;
        }
        // The nested binding keeps its own flags, so it has to be invalidated separately.
        mboundView6.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is any uncleared bit here or anything still queued in the nested
            // binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // 15 is the generated id of the viewModel variable
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            setViewModel((RankingViewModel) variable);
        }
        else {
            // For any other id, nothing changes and false is returned.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable RankingViewModel ViewModel) {
        // Moves the slot-5 observer from the old view model to the new one, or removes it when
        // null, so change reports from the view model itself arrive as local field 5.
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every per-field mask and in 0x60, so a new view model makes all five
            // fields and the nested binding update on the next pass.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public RankingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true marks that a rebind
        // is needed; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelPhotoUrl((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelShowMyInfo((ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelPosition((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelPoints((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModel((RankingViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUserName(ObservableField<String> ViewModelUserName, int fieldId) {
        // Only fieldId 0 sets the flag; any other property id is ignored and returns false. The
        // four handlers that follow work the same way, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhotoUrl(ObservableField<String> ViewModelPhotoUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowMyInfo(ObservableInt ViewModelShowMyInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPosition(ObservableField<String> ViewModelPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPoints(ObservableField<String> ViewModelPoints, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(RankingViewModel ViewModel, int fieldId) {
        // Uses the same bit as setViewModel, so a fieldId-0 change on the view model re-reads
        // every field.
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
        // Takes the mask and zeroes it in one locked step, so bits set by other threads during
        // this pass survive for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUserNameGet = null;
        int viewModelShowMyInfoGet = 0;
        java.lang.String viewModelPhotoUrlGet = null;
        java.lang.String viewModelPositionGet = null;
        com.ralvirix.interactivo_v2.viewModel.ranking.RankingViewModel viewModel = mViewModel;
        java.lang.String viewModelPointsGet = null;
        ObservableField<java.lang.String> viewModelUserName = null;
        ObservableField<java.lang.String> viewModelPhotoUrl = null;
        ObservableInt viewModelShowMyInfo = null;
        ObservableField<java.lang.String> viewModelPosition = null;
        ObservableField<java.lang.String> viewModelPoints = null;

        // 0x7f covers all seven bits; when none is set, no field is read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is the userName bit 0x1 plus the view-model bit 0x20 and the invalidate bit
            // 0x40. Example: if only points changed (0x10), then 0x10 & 0x61 is 0, so userName is
            // neither read nor set.
            if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.userName
                        viewModelUserName = viewModel.userName;
                    }
                    // Re-registering on every read lets the observer follow whichever
                    // ObservableField the current view model holds; passing null removes the old
                    // observer.
                    updateRegistration(0, viewModelUserName);


                    // With no view model or no field, the value stays null and that null goes to
                    // setText.
                    if (viewModelUserName != null) {
                        // read viewModel.userName.get()
                        viewModelUserNameGet = viewModelUserName.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.photoUrl
                        viewModelPhotoUrl = viewModel.photoUrl;
                    }
                    updateRegistration(1, viewModelPhotoUrl);


                    if (viewModelPhotoUrl != null) {
                        // read viewModel.photoUrl.get()
                        viewModelPhotoUrlGet = viewModelPhotoUrl.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.showMyInfo
                        viewModelShowMyInfo = viewModel.showMyInfo;
                    }
                    updateRegistration(2, viewModelShowMyInfo);


                    if (viewModelShowMyInfo != null) {
                        // read viewModel.showMyInfo.get()
                        viewModelShowMyInfoGet = viewModelShowMyInfo.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.position
                        viewModelPosition = viewModel.position;
                    }
                    updateRegistration(3, viewModelPosition);


                    if (viewModelPosition != null) {
                        // read viewModel.position.get()
                        viewModelPositionGet = viewModelPosition.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.points
                        viewModelPoints = viewModel.points;
                    }
                    updateRegistration(4, viewModelPoints);


                    if (viewModelPoints != null) {
                        // read viewModel.points.get()
                        viewModelPointsGet = viewModelPoints.get();
                    }
            }
        }
        // The position string goes to mboundView2, which is the text view in slot 2.
        if ((dirtyFlags & 0x68L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelPositionGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The photo URL string, which may be null, is handed to BaseHistoryViewModel.loadImage
            // with the circular image view.
            com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel.loadImage(this.mboundView3, viewModelPhotoUrlGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelUserNameGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelPointsGet);
        }
        // 0x60 is the view-model and invalidate bits only; field-level changes never re-send the
        // view model to the nested binding.
        if ((dirtyFlags & 0x60L) != 0) {

            this.mboundView6.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The int is passed straight to setVisibility, so showMyInfo must hold a View
            // visibility constant. With no view model or field, it is 0, which is View.VISIBLE.
            this.rankingItemContainer.setVisibility(viewModelShowMyInfoGet);
        }
        // Runs the nested binding's pending updates in the same pass, after its view model may
        // have just been set above.
        executeBindingsOn(mboundView6);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.userName
        flag 1 (0x2L): viewModel.photoUrl
        flag 2 (0x4L): viewModel.showMyInfo
        flag 3 (0x8L): viewModel.position
        flag 4 (0x10L): viewModel.points
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
    @NonNull
    public static ItemHistoryRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemHistoryRankingBinding>inflate(inflater, com.ralvirix.generica.R.layout.item_history_ranking, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHistoryRankingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then binds the result through the tag check.
        return bind(inflater.inflate(com.ralvirix.generica.R.layout.item_history_ranking, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHistoryRankingBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHistoryRankingBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view inflated from any other layout fails here.
        if (!"layout/item_history_ranking_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHistoryRankingBinding(bindingComponent, view);
    }
}
