/*
 * Keeps one list row's views in step with a YoutubeViewModel: a title, a subtitle, a thumbnail, a
 * click handler on the row, and an included button strip that gets the same view model. Changes
 * are tracked as bits in a single dirty mask: observable callbacks and setViewModel set bits, and
 * executeBindings takes a snapshot of the mask, clears it, then reads and applies only the dirty
 * groups. Each observable field of the model is registered under a fixed local id (0 to 4, and 5
 * for the model itself), so onFieldChange can map a callback to its bit. The static inflate and
 * bind methods are the entry points.
 */
package com.ralvirix.generica.databinding;

import android.arch.lifecycle.LifecycleOwner;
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.interactivo_v2.LandscapeImageView;
import com.ralvirix.interactivo_v2.viewModel.BaseHistoryViewModel;
import com.ralvirix.interactivo_v2.viewModel.youtube.YoutubeViewModel;

public class ItemHistoryYoutubeBinding extends ViewDataBinding {
    /**
     * Built in the static block: it records the one included layout, which is hung under view
     * index 5 and whose binding lands in slot 6.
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
    private final IncludeButtonsActionHistoryBinding mboundView5;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView youtubeLiveSubtitle;
    @NonNull
    public final LandscapeImageView youtubeLiveThumb;
    @NonNull
    public final TextView youtubeLiveTitle;
    /**
     * Bits: 1 title, 2 showDescription, 4 description, 8 showTitle, 16 image, 32 view model, 64
     * full refresh. It starts at -1 (all bits set) until the constructor's invalidateAll narrows
     * it to 64.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private YoutubeViewModel mViewModel;
    /**
     * One listener is kept and pointed at the current model on each rebind, so a new one is not
     * built every pass.
     */
    private ItemHistoryYoutubeBinding.OnClickListenerImpl mViewModelOnClickListener;

    public ItemHistoryYoutubeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six observable slots, matching local ids 0 to 5 used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 6);
        // Seven binding slots: 0 to 5 are views in the layout and 6 is the included button
        // binding. Each view's tag is then cleared after it is picked up.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.containerActionButtons = (RelativeLayout)bindings[5];
        this.containerActionButtons.setTag((Object)null);
        this.lytContainer = (FrameLayout)bindings[0];
        this.lytContainer.setTag((Object)null);
        this.mboundView0 = (RelativeLayout)bindings[1];
        this.mboundView0.setTag((Object)null);
        this.mboundView5 = (IncludeButtonsActionHistoryBinding)bindings[6];
        // Registering the include as contained ties it to this binding's lifecycle and rebinds.
        this.setContainedBinding(this.mboundView5);
        this.youtubeLiveSubtitle = (TextView)bindings[4];
        this.youtubeLiveSubtitle.setTag((Object)null);
        this.youtubeLiveThumb = (LandscapeImageView)bindings[2];
        this.youtubeLiveThumb.setTag((Object)null);
        this.youtubeLiveTitle = (TextView)bindings[3];
        this.youtubeLiveTitle.setTag((Object)null);
        this.setRootTag(root);
        // Schedules a first pass that fills every view, even with no model set yet.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 64 is part of every mask tested in executeBindings, so this single bit makes every
            // branch run.
            this.mDirtyFlags = 64L;
        }

        // The included strip must be refreshed along with this row, or it keeps stale values.
        this.mboundView5.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the include counts as pending here, because executeBindings also drives
        // the include.
        if (this.mboundView5.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 15 is the variable id for the view model; any other id is left unset and reported with
        // false.
        if (15 == variableId) {
            this.setViewModel((YoutubeViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable YoutubeViewModel ViewModel) {
        // Watching the model in slot 5 lets a change notification from the model itself set bit 32
        // and rebind every field.
        this.updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public YoutubeViewModel getViewModel() {
        return this.mViewModel;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView5.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change callback by the local id it was registered under to the handler that sets
     * the matching dirty bit.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModelTitle((ObservableField)object, fieldId);
            case 1:
                return this.onChangeViewModelShowDescription((ObservableInt)object, fieldId);
            case 2:
                return this.onChangeViewModelDescription((ObservableField)object, fieldId);
            case 3:
                return this.onChangeViewModelShowTitle((ObservableInt)object, fieldId);
            case 4:
                return this.onChangeViewModelImage((ObservableField)object, fieldId);
            case 5:
                return this.onChangeViewModel((YoutubeViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        // Only field id 0, meaning the whole observable changed, marks the bit; any other id is
        // ignored and reported as not handled. The other handlers below follow the same rule.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    private boolean onChangeViewModelShowDescription(ObservableInt ViewModelShowDescription, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    private boolean onChangeViewModelDescription(ObservableField<String> ViewModelDescription, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
    }

    private boolean onChangeViewModelShowTitle(ObservableInt ViewModelShowTitle, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        }
    }

    private boolean onChangeViewModelImage(ObservableField<String> ViewModelImage, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        }
    }

    private boolean onChangeViewModel(YoutubeViewModel ViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
                return true;
            }
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        // The mask is copied and cleared under the lock, so a change arriving mid-pass sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        YoutubeViewModel viewModel = this.mViewModel;
        int viewModelShowDescriptionGet = 0;
        String viewModelImageGet = null;
        String viewModelTitleGet = null;
        String viewModelDescriptionGet = null;
        int viewModelShowTitleGet = 0;
        ItemHistoryYoutubeBinding.OnClickListenerImpl viewModelRootOnClickCustomViewClick = null;
        // 127 covers all seven bits; with none set, no value is read.
        if ((dirtyFlags & 127L) != 0L) {
            // 97 is 64 plus 32 plus 1: the title is re-read on a full refresh, a new model, or a
            // title change. Registering it again moves the watch to the current model's field, or
            // drops it when the model is null.
            if ((dirtyFlags & 97L) != 0L) {
                ObservableField<String> ViewModelTitle = viewModel != null ? viewModel.title : null;
                this.updateRegistration(0, ViewModelTitle);
                if (ViewModelTitle != null) {
                    viewModelTitleGet = (String)ViewModelTitle.get();
                }
            }

            OnClickListenerImpl clickListener;
            // The click listener depends only on the model, so it uses mask 96; with no model it
            // stays null and the row gets no listener.
            if ((dirtyFlags & 96L) != 0L && viewModel != null) {
                if (this.mViewModelOnClickListener == null) {
                    clickListener = new OnClickListenerImpl();
                    this.mViewModelOnClickListener = clickListener;
                } else {
                    clickListener = this.mViewModelOnClickListener;
                }

                viewModelRootOnClickCustomViewClick = clickListener.setValue(viewModel);
            }

            if ((dirtyFlags & 98L) != 0L) {
                ObservableInt ViewModelShowDescription = viewModel != null ? viewModel.showDescription : null;
                this.updateRegistration(1, ViewModelShowDescription);
                // Falls back to 0 when the model or field is absent.
                viewModelShowDescriptionGet = ViewModelShowDescription != null ? ViewModelShowDescription.get() : 0;
            }

            if ((dirtyFlags & 100L) != 0L) {
                ObservableField<String> ViewModelDescription = viewModel != null ? viewModel.description : null;
                this.updateRegistration(2, ViewModelDescription);
                if (ViewModelDescription != null) {
                    viewModelDescriptionGet = (String)ViewModelDescription.get();
                }
            }

            if ((dirtyFlags & 104L) != 0L) {
                ObservableInt ViewModelShowTitle = viewModel != null ? viewModel.showTitle : null;
                this.updateRegistration(3, ViewModelShowTitle);
                viewModelShowTitleGet = ViewModelShowTitle != null ? ViewModelShowTitle.get() : 0;
            }

            if ((dirtyFlags & 112L) != 0L) {
                ObservableField<String> viewModelImage = viewModel != null ? viewModel.image : null;
                this.updateRegistration(4, viewModelImage);
                if (viewModelImage != null) {
                    viewModelImageGet = (String)viewModelImage.get();
                }
            }
        }

        // A new model, or a full refresh, rewires the row click and hands the model down to the
        // included strip.
        if ((dirtyFlags & 96L) != 0L) {
            this.mboundView0.setOnClickListener(viewModelRootOnClickCustomViewClick);
            this.mboundView5.setViewModel(viewModel);
        }

        if ((dirtyFlags & 98L) != 0L) {
            // The int is applied directly as a View visibility value, so 0 leaves the subtitle
            // visible.
            this.youtubeLiveSubtitle.setVisibility(viewModelShowDescriptionGet);
        }

        if ((dirtyFlags & 100L) != 0L) {
            TextViewBindingAdapter.setText(this.youtubeLiveSubtitle, viewModelDescriptionGet);
        }

        if ((dirtyFlags & 112L) != 0L) {
            // Thumbnail loading is delegated to the shared helper on BaseHistoryViewModel, with
            // whatever image string was read, null included.
            BaseHistoryViewModel.loadImage(this.youtubeLiveThumb, viewModelImageGet);
        }

        if ((dirtyFlags & 97L) != 0L) {
            TextViewBindingAdapter.setText(this.youtubeLiveTitle, viewModelTitleGet);
        }

        if ((dirtyFlags & 104L) != 0L) {
            this.youtubeLiveTitle.setVisibility(viewModelShowTitleGet);
        }

        // Runs the include's own pending work inside this same pass.
        executeBindingsOn(this.mboundView5);
    }

    @NonNull
    public static ItemHistoryYoutubeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryYoutubeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemHistoryYoutubeBinding)DataBindingUtil.inflate(inflater, R.layout.item_history_youtube, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHistoryYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryYoutubeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the layout tag is checked.
        return bind(inflater.inflate(R.layout.item_history_youtube, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ItemHistoryYoutubeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryYoutubeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; any other view, or an untagged one, throws
        // here.
        if (!"layout/item_history_youtube_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemHistoryYoutubeBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(5, new String[]{"include_buttons_action_history"}, new int[]{6}, new int[]{R.layout.include_buttons_action_history});
        sViewsWithIds = null;
    }

    /**
     * Forwards a row click to the model's onClikPlay.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private YoutubeViewModel value;

        public OnClickListenerImpl setValue(YoutubeViewModel value) {
            this.value = value;
            // Returning null for a null model means the row ends up with no listener rather than
            // one that points at nothing.
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.onClikPlay(view);
        }
    }
}
