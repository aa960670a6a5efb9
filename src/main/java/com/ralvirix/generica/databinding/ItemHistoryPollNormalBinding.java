/*
 * Binds a poll history list item to a BasePollViewModel, holding its own views plus three included
 * child bindings for the poll status, the question and the action buttons. Setters and change
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later reads and
 * clears those bits under the lock and updates only the parts whose bits are set, then flushes the
 * children. Instances come from the inflate and bind factories, which end up in the tag-checking
 * constructor path.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.viewModel.polls.BasePollViewModel;
import com.ralvirix.interactivo_v2.viewModel.polls.PollStatusViewModel;

public class ItemHistoryPollNormalBinding extends ViewDataBinding {

    /**
     * For each container index in the layout, this records which included layout it holds and
     * which slot of the bindings array receives that child binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout containerActionButtons;
    @NonNull
    public final FrameLayout lytContainer;
    @Nullable
    private final PollStatusBinding mboundView11;
    @Nullable
    private final PollQuestionBinding mboundView21;
    @Nullable
    private final IncludeButtonsActionPollBinding mboundView4;
    @NonNull
    public final RecyclerView pollRecycler;
    @NonNull
    public final View separador;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    @Nullable
    private BasePollViewModel mViewModel;
    /**
     * Bit 1 means showImage changed, 2 a new or fully changed view model, 4 a view model change
     * with field id 10, and 8 a full invalidate.
     */
    private long mDirtyFlags = -1L;

    static {
        // Ten slots: 0 to 4 are this layout's own views, 5 to 7 the included child bindings, and 8
        // and 9 plain id views. For example, container 4 holds the buttons include, whose binding
        // lands in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(4, new String[]{"include_buttons_action_poll"}, new int[]{7}, new int[]{R.layout.include_buttons_action_poll});
        sIncludes.setIncludes(1, new String[]{"poll_status"}, new int[]{6}, new int[]{R.layout.poll_status});
        sIncludes.setIncludes(2, new String[]{"poll_question"}, new int[]{5}, new int[]{R.layout.poll_question});
        // These views are reached only by id and get no data; they fill slots 8 and 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.poll_recycler, 8);
        sViewsWithIds.put(R.id.separador, 9);
    }

    public ItemHistoryPollNormalBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observed local slots: slot 0 for showImage and slot 1 for the
        // view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // mapBindings walks the inflated tree and fills the ten slots using sIncludes and
        // sViewsWithIds, so the casts below depend on those index choices.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.containerActionButtons = (RelativeLayout) bindings[4];
        this.containerActionButtons.setTag(null);
        this.lytContainer = (FrameLayout) bindings[0];
        this.lytContainer.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (PollStatusBinding) bindings[6];
        // Registering the child ties its pending bindings and lifecycle to this parent.
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (PollQuestionBinding) bindings[5];
        setContainedBinding(this.mboundView21);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (IncludeButtonsActionPollBinding) bindings[7];
        setContainedBinding(this.mboundView4);
        this.pollRecycler = (RecyclerView) bindings[8];
        this.separador = (View) bindings[9];
        setRootTag(root);
        // Marks everything dirty so the first pass pushes every value into the views.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 8 rather than OR-ing is enough, because bit 8 falls inside every mask that
            // executeBindings tests (15, 14, 11 and 10), so every branch runs.
            this.mDirtyFlags = 8;
        }
        this.mboundView21.invalidateAll();
        this.mboundView11.invalidateAll();
        this.mboundView4.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own flags are checked first, then each child in turn.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView21.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView11.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 15 is handled here. Any other id returns false so the caller knows it
        // was not set.
        if (15 != variableId) {
            variableSet = false;
        } else {
            setViewModel((BasePollViewModel) variable);
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BasePollViewModel ViewModel) {
        // Moves the slot 1 listener to the new view model, so later property changes come back
        // through onFieldChange.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public BasePollViewModel getViewModel() {
        return this.mViewModel;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView21.setLifecycleOwner(lifecycleOwner);
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
        this.mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * The local slot picks the handler: 0 is the showImage ObservableInt and 1 the view model.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelShowImage((ObservableInt) object, fieldId);
            case 1:
                return onChangeViewModel((BasePollViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelShowImage(ObservableInt ViewModelShowImage, int fieldId) {
        // Only field id 0 counts as a change to the int; other ids leave the flags untouched.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModel(BasePollViewModel ViewModel, int fieldId) {
        // Field id 0 marks a full change (bit 2, as for a new view model), and field id 10 sets
        // bit 4, which only reaches the status child through mask 14. Every other id is ignored
        // and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 10) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        ObservableInt observableInt = null;
        // Taking a snapshot and clearing the flags under the lock means changes that arrive during
        // this pass set fresh bits for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int viewModelShowImageViewGONEViewVISIBLE = 0;
        BasePollViewModel viewModel = this.mViewModel;
        PollStatusViewModel viewModelStatusViewModel = null;
        int viewModelShowImage = 0;
        // Example: if only showImage changed, dirtyFlags is 1. Mask 14 fails and mask 11 passes,
        // so only mboundView3's visibility is updated and no child gets a new view model.
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 14) != 0) {
                if (viewModel != null) {
                    viewModelStatusViewModel = viewModel.statusViewModel;
                }
            }
            if ((dirtyFlags & 11) != 0) {
                if (viewModel != null) {
                    observableInt = viewModel.showImage;
                }
                // Re-registering on each relevant pass moves slot 0 onto the current view model's
                // showImage. A null here leaves slot 0 watching nothing.
                updateRegistration(0, observableInt);
                if (observableInt != null) {
                    viewModelShowImage = observableInt.get();
                }
                // A value of 0 hides the view with View.GONE (8); any other value, negatives
                // included, keeps View.VISIBLE (0). With no view model, showImage stays 0, so the
                // view is hidden.
                boolean viewModelShowImageViewGONE = viewModelShowImage == 0;
                if ((dirtyFlags & 11) != 0) {
                    if (viewModelShowImageViewGONE) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                if (viewModelShowImageViewGONE) {
                    viewModelShowImageViewGONEViewVISIBLE = 8;
                }
            }
        }
        if ((dirtyFlags & 14) != 0) {
            // The status child gets only the nested statusViewModel, or null when there is no view
            // model.
            this.mboundView11.setViewModel(viewModelStatusViewModel);
        }
        if ((dirtyFlags & 10) != 0) {
            // The question and buttons children take the whole view model but are refreshed only
            // for bits 2 or 8, so a field id 10 change never reaches them.
            this.mboundView21.setViewModel(viewModel);
            this.mboundView4.setViewModel(viewModel);
        }
        if ((dirtyFlags & 11) != 0) {
            this.mboundView3.setVisibility(viewModelShowImageViewGONEViewVISIBLE);
        }
        // The children's pending bindings are run now so the whole item is updated in the same
        // pass.
        executeBindingsOn(this.mboundView21);
        executeBindingsOn(this.mboundView11);
        executeBindingsOn(this.mboundView4);
    }

    @NonNull
    public static ItemHistoryPollNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryPollNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout id, hence the cast.
        return (ItemHistoryPollNormalBinding) DataBindingUtil.inflate(inflater, R.layout.item_history_poll_normal, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHistoryPollNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryPollNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag check still applies.
        return bind(inflater.inflate(R.layout.item_history_poll_normal, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHistoryPollNormalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryPollNormalBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag of this layout's first variant. A view from any other layout
        // raises a RuntimeException naming the tag it found.
        if ("layout/item_history_poll_normal_0".equals(view.getTag())) {
            return new ItemHistoryPollNormalBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
