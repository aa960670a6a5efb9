/*
 * Binds the profile tutorial overlay layout to a TutorialViewModel. The root's visibility comes
 * from tutorialVisiblePerfil and the first image from tutorialBackground. Setting the view model,
 * or a change on either ObservableInt, marks bits in mDirtyFlags and asks for a rebind.
 * executeBindings consumes those bits and updates just the views they cover. The static inflate
 * and bind methods create instances only for a root tagged with this layout's name.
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

public class IncludeTutorialPerfilBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final ImageView flecha;
    public final ImageView imgIconTab;
    /**
     * Bit 1 means tutorialVisiblePerfil changed, 2 means tutorialBackground changed, 4 means the
     * view model was set, and 8 means a full invalidation. The all-ones start keeps
     * hasPendingBindings true until the first pass.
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

    public IncludeTutorialPerfilBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots, matching local field ids 0 and 1 in onFieldChange and
        // executeBindings.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.flecha = (ImageView) bindings[3];
        this.imgIconTab = (ImageView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Drops the tag used to find this view, so it stops matching tag lookups.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.txtTutorialSubtitle = (TextView) bindings[5];
        this.txtTutorialTitle = (TextView) bindings[4];
        setRootTag(root);
        // Setting bit 8 makes the first pass fill in both the visibility and the image.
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
        // Only variable id 12 is accepted. Any other returns false, and a value of the wrong type
        // throws on the cast.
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
            // Bit 4 is in masks 13 and 14, so a new view model re-reads both fields and moves both
            // listeners.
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
        // Slot 0 is tutorialVisiblePerfil and slot 1 is tutorialBackground, and this must agree
        // with the updateRegistration calls below.
        switch (localFieldId) {
            case 0:
                return onChangeTutorialViewModelTutorialVisiblePerfil((ObservableInt) object, fieldId);
            case 1:
                return onChangeTutorialViewModelTutorialBackground((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTutorialViewModelTutorialVisiblePerfil(ObservableInt TutorialViewModelTutorialVisiblePerfil, int fieldId) {
        // Only a field id 0 notification sets the flag; other ids return false and cause no
        // rebind.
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
        int tutorialVisiblePerfil;
        int tutorialBackgroundGet;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Snapshotting and clearing under the lock means a change during the update sets new
            // bits and triggers another pass.
            this.mDirtyFlags = 0;
        }
        TutorialViewModel tutorialViewModel = this.mTutorialViewModel;
        // Example: setTutorialViewModel leaves dirtyFlags at 4. 13 & 4 and 14 & 4 are both
        // nonzero, so both fields are read, registered and applied.
        if ((15 & dirtyFlags) != 0) {
            if ((13 & dirtyFlags) != 0) {
                ObservableInt TutorialViewModelTutorialVisiblePerfil = tutorialViewModel != null ? tutorialViewModel.tutorialVisiblePerfil : null;
                // For a null view model this registers null, removing the listener on the old
                // field.
                updateRegistration(0, TutorialViewModelTutorialVisiblePerfil);
                if (TutorialViewModelTutorialVisiblePerfil != null) {
                    tutorialVisiblePerfil = TutorialViewModelTutorialVisiblePerfil.get();
                } else {
                    // A null field gives 0, which is View.VISIBLE, so the root is shown.
                    tutorialVisiblePerfil = 0;
                }
            } else {
                tutorialVisiblePerfil = 0;
            }
            if ((14 & dirtyFlags) != 0) {
                ObservableInt TutorialViewModelTutorialBackground = tutorialViewModel != null ? tutorialViewModel.tutorialBackground : null;
                updateRegistration(1, TutorialViewModelTutorialBackground);
                if (TutorialViewModelTutorialBackground != null) {
                    tutorialBackgroundGet = TutorialViewModelTutorialBackground.get();
                } else {
                    // A missing background passes 0 to setImageResource.
                    tutorialBackgroundGet = 0;
                }
            } else {
                tutorialBackgroundGet = 0;
            }
        } else {
            tutorialVisiblePerfil = 0;
            tutorialBackgroundGet = 0;
        }
        if ((dirtyFlags & 13) != 0) {
            this.mboundView0.setVisibility(tutorialVisiblePerfil);
        }
        if ((dirtyFlags & 14) != 0) {
            DataBindingAdatpers.setImageResource(this.mboundView1, tutorialBackgroundGet);
        }
    }

    @NonNull
    public static IncludeTutorialPerfilBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeTutorialPerfilBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IncludeTutorialPerfilBinding) DataBindingUtil.inflate(inflater, R.layout.include_tutorial_perfil, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeTutorialPerfilBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeTutorialPerfilBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container layout params apply, and the root is then
        // checked by bind.
        return bind(inflater.inflate(R.layout.include_tutorial_perfil, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeTutorialPerfilBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeTutorialPerfilBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root tag other than this layout's throws, which stops this binding from wrapping a
        // foreign view.
        if ("layout/include_tutorial_perfil_0".equals(view.getTag())) {
            return new IncludeTutorialPerfilBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
