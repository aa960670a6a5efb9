/*
 * Keeps one ranking row in step with an ItemViewModel, showing position, avatar, user name and
 * points. Four observable string fields are watched under local ids 0 to 3, and each change sets
 * its own bit in a dirty mask. setViewModel sets a separate bit, and executeBindings snapshots and
 * clears the mask, re-reads only the dirty fields and then writes them to the views. Rows are
 * created through the static inflate and bind methods.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;
import com.ralvirix.interactivo_v2.viewModel.ranking.ItemViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemListRankingHistoryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final CircleImageView ivAvatar;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvPosition;
    @NonNull
    public final TextView tvPuntos;
    @NonNull
    public final TextView tvUserName;
    /**
     * Bits: 1 userName, 2 photoUrl, 4 position, 8 points, 16 view model, 32 full refresh. It
     * starts with all bits set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ItemViewModel mViewModel;

    public ItemListRankingHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observable slots, matching local ids 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4);
        // Five slots: 0 is the root layout, then position, avatar, user name and points at 1 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivAvatar = (CircleImageView)bindings[2];
        this.ivAvatar.setTag((Object)null);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.tvPosition = (TextView)bindings[1];
        this.tvPosition.setTag((Object)null);
        this.tvPuntos = (TextView)bindings[4];
        this.tvPuntos.setTag((Object)null);
        this.tvUserName = (TextView)bindings[3];
        this.tvUserName.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 32 appears in every mask used by executeBindings, so this alone forces every field
            // to be re-read and re-applied.
            this.mDirtyFlags = 32L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is still waiting for executeBindings.
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 15 is the view-model variable id; any other id returns false.
        if (15 == variableId) {
            this.setViewModel((ItemViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable ItemViewModel ViewModel) {
        // The model is only stored and flagged with bit 16 here, and it is not registered as an
        // observable in this class; only its fields are watched, once executeBindings registers
        // them.
        this.mViewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public ItemViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Maps each callback's local id to the handler for that field's bit; unknown ids are ignored.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModelUserName((ObservableField)object, fieldId);
            case 1:
                return this.onChangeViewModelPhotoUrl((ObservableField)object, fieldId);
            case 2:
                return this.onChangeViewModelPosition((ObservableField)object, fieldId);
            case 3:
                return this.onChangeViewModelPoints((ObservableField)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelUserName(ObservableField<String> ViewModelUserName, int fieldId) {
        // Only field id 0, meaning the whole value changed, marks the row dirty; the other
        // handlers use the same test.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    private boolean onChangeViewModelPhotoUrl(ObservableField<String> ViewModelPhotoUrl, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    private boolean onChangeViewModelPosition(ObservableField<String> ViewModelPosition, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
    }

    private boolean onChangeViewModelPoints(ObservableField<String> ViewModelPoints, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Copy-and-clear under the lock: a change that lands during the pass sets fresh bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ItemViewModel viewModel = this.mViewModel;
        String viewModelUserNameGet = null;
        String viewModelPointsGet = null;
        String viewModelPositionGet = null;
        String viewModelPhotoUrlGet = null;
        // 63 covers all six bits; if none are set, nothing is read or registered.
        if ((dirtyFlags & 63L) != 0L) {
            // 49 is 32 plus 16 plus 1: the name is re-read on a full refresh, a new model, or a
            // name change. Re-registering moves the watch to the current model's field.
            if ((dirtyFlags & 49L) != 0L) {
                ObservableField<String> ViewModelUserName = viewModel != null ? viewModel.userName : null;
                this.updateRegistration(0, ViewModelUserName);
                if (ViewModelUserName != null) {
                    viewModelUserNameGet = (String)ViewModelUserName.get();
                }
            }

            ObservableField<String> ViewModelPosition;
            // 50 selects the photo URL; the local here is reused below for position and points.
            if ((dirtyFlags & 50L) != 0L) {
                ViewModelPosition = viewModel != null ? viewModel.photoUrl : null;
                this.updateRegistration(1, ViewModelPosition);
                if (ViewModelPosition != null) {
                    viewModelPhotoUrlGet = (String)ViewModelPosition.get();
                }
            }

            if ((dirtyFlags & 52L) != 0L) {
                ViewModelPosition = viewModel != null ? viewModel.position : null;
                this.updateRegistration(2, ViewModelPosition);
                if (ViewModelPosition != null) {
                    viewModelPositionGet = (String)ViewModelPosition.get();
                }
            }

            if ((dirtyFlags & 56L) != 0L) {
                ViewModelPosition = viewModel != null ? viewModel.points : null;
                this.updateRegistration(3, ViewModelPosition);
                if (ViewModelPosition != null) {
                    viewModelPointsGet = (String)ViewModelPosition.get();
                }
            }
        }

        // The avatar goes through the shared image helper on BaseHistoryViewModel with the URL
        // that was read.
        if ((dirtyFlags & 50L) != 0L) {
            BaseHistoryViewModel.loadImage(this.ivAvatar, viewModelPhotoUrlGet);
        }

        if ((dirtyFlags & 52L) != 0L) {
            // Position and points are applied as strings exactly as the model holds them, null
            // when the model or field is absent.
            TextViewBindingAdapter.setText(this.tvPosition, viewModelPositionGet);
        }

        if ((dirtyFlags & 56L) != 0L) {
            TextViewBindingAdapter.setText(this.tvPuntos, viewModelPointsGet);
        }

        if ((dirtyFlags & 49L) != 0L) {
            TextViewBindingAdapter.setText(this.tvUserName, viewModelUserNameGet);
        }

    }

    @NonNull
    public static ItemListRankingHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListRankingHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemListRankingHistoryBinding)DataBindingUtil.inflate(inflater, R.layout.item_list_ranking_history, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemListRankingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListRankingHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then runs bind, so the layout tag is checked.
        return bind(inflater.inflate(R.layout.item_list_ranking_history, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ItemListRankingHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemListRankingHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's tag is rejected with a RuntimeException rather than bound.
        if (!"layout/item_list_ranking_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemListRankingHistoryBinding(bindingComponent, view);
        }
    }
}
