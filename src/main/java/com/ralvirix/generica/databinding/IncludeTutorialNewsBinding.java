/*
 * Binds the news tutorial overlay layout to a TutorialViewModel. tutorialVisibleNews sets the
 * root's visibility and tutorialBackground sets the first image. Replacing the view model or a
 * change on either ObservableInt sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then drains the bits and rewrites only the affected views. The static inflate and bind methods
 * create instances only for a root carrying this layout's tag.
 */
package com.ralvirix.generica.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.generica.home.DataBindingAdatpers;
import com.ralvirix.generica.home.TutorialViewModel;

public class IncludeTutorialNewsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final ImageView flecha;
    public final ImageView imgIconTab;
    /**
     * Bit 1 means tutorialVisibleNews changed, 2 means tutorialBackground changed, 4 means a new
     * view model, and 8 means invalidateAll. The initial all-ones value reports pending bindings
     * until the first pass.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private TutorialViewModel mTutorialViewModel;
    private final RelativeLayout mboundView0;
    private final ImageView mboundView1;
    public final TextView txtTutorialSubtitle;
    public final TextView txtTutorialTitle;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.imgIconTab, 2);
        sViewsWithIds.put(R.id.flecha, 3);
        sViewsWithIds.put(R.id.txtTutorialTitle, 4);
        sViewsWithIds.put(R.id.txtTutorialSubtitle, 5);
    }

    public IncludeTutorialNewsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves two observable slots, used as local field ids 0 and 1 below.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.flecha = (ImageView) bindings[3];
        this.imgIconTab = (ImageView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the tag that located this view, so it no longer matches tag lookups.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.txtTutorialSubtitle = (TextView) bindings[5];
        this.txtTutorialTitle = (TextView) bindings[4];
        setRootTag(root);
        // Bit 8 is in masks 13 and 14, so the first pass sets both visibility and image.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = false;
            if (this.mDirtyFlags != 0) {
                z = true;
            }
        }
        return z;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 12 is the only variable handled here. Others return false, and a value of the wrong
        // type throws on the cast.
        if (12 == variableId) {
            setTutorialViewModel((TutorialViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTutorialViewModel(@Nullable TutorialViewModel TutorialViewModel) {
        this.mTutorialViewModel = TutorialViewModel;
        synchronized (this) {
            // Bit 4 falls in both masks, so swapping the view model re-reads both fields and
            // re-registers listeners on the new ones.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public TutorialViewModel getTutorialViewModel() {
        return this.mTutorialViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Here slot 0 is tutorialVisibleNews and slot 1 is tutorialBackground, the reverse of the
        // interactive layout. This order must match the updateRegistration calls in
        // executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeTutorialViewModelTutorialVisibleNews((ObservableInt) object, fieldId);
            case 1:
                return onChangeTutorialViewModelTutorialBackground((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTutorialViewModelTutorialVisibleNews(ObservableInt TutorialViewModelTutorialVisibleNews, int fieldId) {
        // Notifications with any field id other than 0 are ignored and return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeTutorialViewModelTutorialBackground(ObservableInt TutorialViewModelTutorialBackground, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    protected void executeBindings() {
        int tutorialVisibleNews;
        int tutorialBackgroundGet;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and zeroing the flags inside the lock lets a change during the update set new
            // bits and get its own pass.
            this.mDirtyFlags = 0;
        }
        TutorialViewModel tutorialViewModel = this.mTutorialViewModel;
        // Example: a visibility change sets bit 1. 13 & 1 is nonzero, so tutorialVisibleNews is
        // read and applied, while 14 & 1 is zero, so the image is left alone.
        if ((15 & dirtyFlags) != 0) {
            if ((13 & dirtyFlags) != 0) {
                ObservableInt TutorialViewModelTutorialVisibleNews = tutorialViewModel != null ? tutorialViewModel.tutorialVisibleNews : null;
                // Passing null when the view model is null unregisters the old model's field.
                updateRegistration(0, TutorialViewModelTutorialVisibleNews);
                if (TutorialViewModelTutorialVisibleNews != null) {
                    tutorialVisibleNews = TutorialViewModelTutorialVisibleNews.get();
                } else {
                    // A null field gives 0, which is View.VISIBLE, so the overlay shows.
                    tutorialVisibleNews = 0;
                }
            } else {
                tutorialVisibleNews = 0;
            }
            if ((14 & dirtyFlags) != 0) {
                ObservableInt TutorialViewModelTutorialBackground = tutorialViewModel != null ? tutorialViewModel.tutorialBackground : null;
                updateRegistration(1, TutorialViewModelTutorialBackground);
                if (TutorialViewModelTutorialBackground != null) {
                    tutorialBackgroundGet = TutorialViewModelTutorialBackground.get();
                } else {
                    // A missing background reaches setImageResource as 0.
                    tutorialBackgroundGet = 0;
                }
            } else {
                tutorialBackgroundGet = 0;
            }
        } else {
            tutorialVisibleNews = 0;
            tutorialBackgroundGet = 0;
        }
        if ((dirtyFlags & 13) != 0) {
            this.mboundView0.setVisibility(tutorialVisibleNews);
        }
        if ((dirtyFlags & 14) != 0) {
            DataBindingAdatpers.setImageResource(this.mboundView1, tutorialBackgroundGet);
        }
    }

    @NonNull
    public static IncludeTutorialNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeTutorialNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IncludeTutorialNewsBinding) DataBindingUtil.inflate(inflater, R.layout.include_tutorial_news, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeTutorialNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeTutorialNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container layout params apply, and validation happens in
        // bind.
        return bind(inflater.inflate(R.layout.include_tutorial_news, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeTutorialNewsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeTutorialNewsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other root tag throws, so this binding cannot wrap a view from a different layout.
        if ("layout/include_tutorial_news_0".equals(view.getTag())) {
            return new IncludeTutorialNewsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
