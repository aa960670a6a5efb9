/*
 * Binds a video item view to a VideoViewModel: a title whose text and visibility come from the
 * model, a thumbnail loaded from the model's image string, a clickable video container, and an
 * included button layout that gets the same model. Observable changes and setViewModel set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under a lock
 * and refreshes only the views whose bits are set. Local field ids route each observable's notice
 * through onFieldChange to the handler that owns its bit, and the static inflate and bind
 * factories create instances after checking the root view's layout tag.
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
import com.ralvirix.interactivo_v2.viewModel.video.VideoViewModel;

public class ItemHistoryVideoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first pass that has a non-null model, then reused; it only forwards clicks to
     * the model setValue last stored.
     */
    private OnClickListenerImpl mVideoClickListener;
    /**
     * Bits: 1 title, 2 showTitle, 4 image, 8 the model, 16 a full invalidation. The constructor's
     * invalidateAll replaces the initial -1 with 16.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout containerActionButtons;
    @NonNull
    public final FrameLayout lytContainer;
    @NonNull
    private final RelativeLayout containerVideo;
    @NonNull
    private final TextView textTitle;
    /**
     * The included binding gets the model in executeBindings. It is also invalidated, checked for
     * pending work and given the lifecycle owner together with this binding.
     */
    @Nullable
    private final IncludeButtonsActionHistoryBinding includeButtonsActionHistory;
    @NonNull
    public final LandscapeImageView youtubeLiveThumb;
    @Nullable
    private VideoViewModel mViewModel;

    public ItemHistoryVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 4 local observable slots, ids 0 to 3.
        super(bindingComponent, root, 4);
        // There are 6 slots: 0 to 4 are views of this layout and 5 is the included binding,
        // matching the sIncludes table.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.containerActionButtons = (RelativeLayout) bindings[4];
        this.containerActionButtons.setTag(null);
        this.lytContainer = (FrameLayout) bindings[0];
        this.lytContainer.setTag(null);
        this.containerVideo = (RelativeLayout) bindings[1];
        this.containerVideo.setTag(null);
        this.textTitle = (TextView) bindings[3];
        this.textTitle.setTag(null);
        this.includeButtonsActionHistory = (IncludeButtonsActionHistoryBinding) bindings[5];
        this.setContainedBinding(this.includeButtonsActionHistory);
        this.youtubeLiveThumb = (LandscapeImageView) bindings[2];
        this.youtubeLiveThumb.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 lies in every mask that executeBindings tests, so the next pass rebinds every
            // view, and the include is invalidated too.
            this.mDirtyFlags = 16L;
        }

        this.includeButtonsActionHistory.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.includeButtonsActionHistory.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Only id 15 is taken; others return false. A value that is not a VideoViewModel fails on the
     * cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (15 == variableId) {
            this.setViewModel((VideoViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable VideoViewModel ViewModel) {
        // Slot 3 now listens to this model, so its notices reach onChangeViewModel. Bit 8 then
        // forces every observable to be reread and the listener and include to be reset.
        this.updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public VideoViewModel getViewModel() {
        return this.mViewModel;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeButtonsActionHistory.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slots are 0 title, 1 showTitle, 2 image and 3 the model; the result says whether a rebind is
     * needed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelTitle((ObservableField) object, fieldId);
            case 1:
                return this.onChangeViewModelShowTitle((ObservableInt) object, fieldId);
            case 2:
                return this.onChangeViewModelImage((ObservableField) object, fieldId);
            case 3:
                return this.onChangeViewModel((VideoViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Marks bit 1 only for field id 0, the id an ObservableField sends when it is set; other ids
     * return false. The next three handlers follow the same rule.
     */
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelShowTitle(ObservableInt ViewModelShowTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelImage(ObservableField<String> ViewModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModel(VideoViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        // Because the bits are read and cleared under the lock, a change during the pass sets new
        // bits for a later pass.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        VideoViewModel ViewModel = this.mViewModel;
        // The raw int from showTitle is given to setVisibility on the title, so it must be a View
        // visibility constant. It stays 0, which equals View.VISIBLE, when there is no model.
        int ViewModelTitleBinderBinding_1VISIBLEViewGONE = 0;
        String ViewModelImage = null;
        OnClickListenerImpl viewModelOnClickVideoAndroidViewViewOnClickListener = null;
        ObservableField<String> ViewModelTitle = null;
        String ViewModelTitleViewModel = null;
        ObservableInt ViewModelShowTitle = null;
        ObservableField<String> ViewModelImage1 = null;
        // Each mask adds bits 8 and 16 to its input's own bit. Example: if showTitle changes
        // alone, the flags are 2. Then 2 & 26 is nonzero but 2 & 25, 2 & 24 and 2 & 28 are zero,
        // so only the title's visibility is reset.
        if ((dirtyFlags & 31L) != 0L) {
            if ((dirtyFlags & 25L) != 0L) {
                if (ViewModel != null) {
                    ViewModelTitle = ViewModel.title;
                }

                // Registering slot 0 again on each pass keeps it on the current model's title
                // after the model is swapped.
                this.updateRegistration(0, ViewModelTitle);
                if (ViewModelTitle != null) {
                    ViewModelTitleViewModel = ViewModelTitle.get();
                }
            }

            // With a null model no listener is made, so the container's click listener is cleared
            // below.
            if ((dirtyFlags & 24L) != 0L && ViewModel != null) {
                if (this.mVideoClickListener == null) {
                    this.mVideoClickListener = new OnClickListenerImpl();
                }

                viewModelOnClickVideoAndroidViewViewOnClickListener = this.mVideoClickListener.setValue(ViewModel);
            }

            if ((dirtyFlags & 26L) != 0L) {
                if (ViewModel != null) {
                    ViewModelShowTitle = ViewModel.showTitle;
                }

                this.updateRegistration(1, ViewModelShowTitle);
                if (ViewModelShowTitle != null) {
                    ViewModelTitleBinderBinding_1VISIBLEViewGONE = ViewModelShowTitle.get();
                }
            }

            if ((dirtyFlags & 28L) != 0L) {
                if (ViewModel != null) {
                    ViewModelImage1 = ViewModel.image;
                }

                this.updateRegistration(2, ViewModelImage1);
                if (ViewModelImage1 != null) {
                    ViewModelImage = ViewModelImage1.get();
                }
            }
        }

        // Runs only when the model changed or everything was invalidated.
        if ((dirtyFlags & 24L) != 0L) {
            this.containerVideo.setOnClickListener(viewModelOnClickVideoAndroidViewViewOnClickListener);
            this.includeButtonsActionHistory.setViewModel(ViewModel);
        }

        if ((dirtyFlags & 25L) != 0L) {
            TextViewBindingAdapter.setText(this.textTitle, ViewModelTitleViewModel);
        }

        if ((dirtyFlags & 26L) != 0L) {
            this.textTitle.setVisibility(ViewModelTitleBinderBinding_1VISIBLEViewGONE);
        }

        if ((dirtyFlags & 28L) != 0L) {
            // The thumbnail uses the same static loader as the tweet item. The string is null when
            // the model or its image field is null.
            BaseHistoryViewModel.loadImage(this.youtubeLiveThumb, ViewModelImage);
        }

        // The include runs its own pass last, so the model set above is applied now.
        executeBindingsOn(this.includeButtonsActionHistory);
    }

    @NonNull
    public static ItemHistoryVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemHistoryVideoBinding) DataBindingUtil.<ItemHistoryVideoBinding>inflate(inflater, R.layout.item_history_video, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHistoryVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_history_video, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ItemHistoryVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHistoryVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's root tag throws instead of being bound.
        if (!"layout/item_history_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemHistoryVideoBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include at slot 5 sits inside view 4, containerActionButtons.
        sIncludes.setIncludes(4, new String[]{"include_buttons_action_history"}, new int[]{5}, new int[]{R.layout.include_buttons_action_history});
        sViewsWithIds = null;
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private VideoViewModel value;

        /**
         * Returns null for a null model, so that setOnClickListener would clear the listener.
         */
        public OnClickListenerImpl setValue(VideoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * Forwards the click to onClickVideo of the stored model.
         */
        public void onClick(View arg0) {
            this.value.onClickVideo(arg0);
        }
    }
}
