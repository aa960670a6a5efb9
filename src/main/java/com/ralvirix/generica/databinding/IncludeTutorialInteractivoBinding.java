/*
 * Binds a tutorial overlay layout to a TutorialViewModel. The view model's
 * tutorialVisibleInteractivo drives the root's visibility, and its tutorialBackground drives the
 * first image. Setting the view model, or a change on either ObservableInt, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and updates
 * only the views whose inputs changed. Instances come from the static inflate and bind methods,
 * which check the root tag before the constructor maps the views.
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

public class IncludeTutorialInteractivoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final ImageView flecha;
    public final ImageView imgIconTab;
    /**
     * Bit 1 means tutorialBackground changed, 2 means tutorialVisibleInteractivo changed, 4 means
     * the view model was replaced, and 8 means a full invalidation. Starting at all ones keeps the
     * binding pending until the first executeBindings.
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

    public IncludeTutorialInteractivoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable slots, matching local field ids 0 and 1 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.flecha = (ImageView) bindings[3];
        this.imgIconTab = (ImageView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to locate this view, so later tag lookups no longer
        // match it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.txtTutorialSubtitle = (TextView) bindings[5];
        this.txtTutorialTitle = (TextView) bindings[4];
        setRootTag(root);
        // Sets bit 8, so the first executeBindings refreshes both the visibility and the image.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 8 alone falls in both masks 13 and 14, so every bound
            // view is rewritten.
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
        // 12 is the only variable id this layout accepts. Any other id returns false so the caller
        // knows it was not handled, and a value of the wrong type fails on the cast.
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
            // Bit 4 is in both masks 13 and 14, so a new view model refreshes both views and moves
            // both observable registrations to the new model's fields.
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
        switch (localFieldId) {
            // Slot 0 is registered to tutorialBackground and slot 1 to tutorialVisibleInteractivo
            // in executeBindings, so these numbers must stay in step with those calls.
            case 0:
                return onChangeTutorialViewModelTutorialBackground((ObservableInt) object, fieldId);
            case 1:
                return onChangeTutorialViewModelTutorialVisibleInteractivo((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTutorialViewModelTutorialBackground(ObservableInt TutorialViewModelTutorialBackground, int fieldId) {
        // Only a notification with field id 0 marks the binding dirty; other ids return false and
        // trigger no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeTutorialViewModelTutorialVisibleInteractivo(ObservableInt TutorialViewModelTutorialVisibleInteractivo, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    protected void executeBindings() {
        int tutorialBackground;
        int tutorialVisibleInteractivoGet;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are copied and cleared under the lock, so a change arriving while views are
            // updated sets fresh bits and schedules another pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        TutorialViewModel tutorialViewModel = this.mTutorialViewModel;
        // Example: a background change leaves dirtyFlags at 1. 13 & 1 is nonzero, so the image
        // value is read, while 14 & 1 is zero, so visibility is neither read nor set.
        if ((15 & dirtyFlags) != 0) {
            if ((13 & dirtyFlags) != 0) {
                ObservableInt TutorialViewModelTutorialBackground = tutorialViewModel != null ? tutorialViewModel.tutorialBackground : null;
                // With a null view model this passes null, which drops any listener left on the
                // previous model's field.
                updateRegistration(0, TutorialViewModelTutorialBackground);
                if (TutorialViewModelTutorialBackground != null) {
                    tutorialBackground = TutorialViewModelTutorialBackground.get();
                } else {
                    // A missing field yields 0, which is passed to setImageResource unchanged.
                    tutorialBackground = 0;
                }
            } else {
                tutorialBackground = 0;
            }
            if ((14 & dirtyFlags) != 0) {
                ObservableInt TutorialViewModelTutorialVisibleInteractivo = tutorialViewModel != null ? tutorialViewModel.tutorialVisibleInteractivo : null;
                updateRegistration(1, TutorialViewModelTutorialVisibleInteractivo);
                if (TutorialViewModelTutorialVisibleInteractivo != null) {
                    tutorialVisibleInteractivoGet = TutorialViewModelTutorialVisibleInteractivo.get();
                } else {
                    // 0 equals View.VISIBLE, so a null view model or field leaves the root shown.
                    tutorialVisibleInteractivoGet = 0;
                }
            } else {
                tutorialVisibleInteractivoGet = 0;
            }
        } else {
            tutorialVisibleInteractivoGet = 0;
            tutorialBackground = 0;
        }
        if ((dirtyFlags & 14) != 0) {
            this.mboundView0.setVisibility(tutorialVisibleInteractivoGet);
        }
        if ((dirtyFlags & 13) != 0) {
            DataBindingAdatpers.setImageResource(this.mboundView1, tutorialBackground);
        }
    }

    @NonNull
    public static IncludeTutorialInteractivoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeTutorialInteractivoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IncludeTutorialInteractivoBinding) DataBindingUtil.inflate(inflater, R.layout.include_tutorial_interactivo, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeTutorialInteractivoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeTutorialInteractivoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no layout params from a container, then
        // checks it through bind.
        return bind(inflater.inflate(R.layout.include_tutorial_interactivo, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeTutorialInteractivoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeTutorialInteractivoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check rejects a view whose root tag is not this layout's, throwing with the tag
        // it found.
        if ("layout/include_tutorial_interactivo_0".equals(view.getTag())) {
            return new IncludeTutorialInteractivoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
