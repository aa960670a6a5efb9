/*
 * Binds the gallery fragment's layout to Java. The static inflate and bind methods produce a
 * binding, and its constructor pulls the RecyclerView and the root RelativeLayout out of the
 * inflated tree. The binding tracks a single pending bit. That bit is set at construction and
 * cleared by each executeBindings pass, and the stored GalleryViewModel drives no view.
 */
package com.ralvirix.camera_v2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvirix.camera_v2.viewmodel.GalleryViewModel;

/**
 * Binding for fragment_show_media_gallery, the grid of the device's photos or videos. The grid is
 * held by id for its host to fill; the viewModel variable is declared by the layout but no
 * expression reads it, so a binding pass writes nothing.
 */
public class FragmentShowMediaGalleryBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Views that have an id but no binding expression are listed here with their slot in the
    // bindings array; the RecyclerView takes slot 1 because slot 0 is the root.
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.rv_media_gallery, 1);
  }

  // views
  @NonNull
  public final RecyclerView rvMediaGallery;

  @NonNull
  private final RelativeLayout mboundView0;
  // variables
  @Nullable
  private GalleryViewModel mViewModel;
  // values
  // listeners
  // Inverse Binding Event Handlers

  private long mDirtyFlags = -1L;

  public FragmentShowMediaGalleryBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    super(bindingComponent, root, 0);
    // Walks the inflated tree once and fills a two-slot array: slot 0 holds the tagged root and
    // slot 1 holds the RecyclerView found by its id.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

    this.rvMediaGallery = ((RecyclerView) bindings[1]);

    this.mboundView0 = ((RelativeLayout) bindings[0]);
    // The root's layout tag only served to find it during mapping and for the check in bind(), so
    // it is cleared once the reference is held.
    this.mboundView0.setTag(null);

    // Records this binding on the root view so the view can later be mapped back to its binding.
    setRootTag(root);

    // Schedules a first pass; with no expressions, that pass only clears the dirty bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Sets only the full-invalidation bit 0x2; the view-model bit 0x1 is never set, because
        // setViewModel marks nothing dirty.
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction or invalidateAll until executeBindings next clears the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 15 is viewModel.
    if (15 == variableId) {
      setViewModel((GalleryViewModel) variable);
    }
    else {
      // Any other id returns false, which tells the caller the variable does not belong to this
      // layout.
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable GalleryViewModel ViewModel) {
    // No expression reads the view model, so it is only kept.
    this.mViewModel = ViewModel;
  }

  @Nullable
  public GalleryViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered here, so no change is ever consumed.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes the flags and resets them under the same lock, so a request made during the pass
      // sets a fresh bit rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
  }

  @NonNull
  public static FragmentShowMediaGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowMediaGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentShowMediaGalleryBinding>inflate(inflater, com.ralvirix.camera_v2.R.layout.fragment_show_media_gallery, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentShowMediaGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowMediaGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the root gets no layout params from a container, and then goes
    // through the same tag check as bind().
    return bind(inflater.inflate(com.ralvirix.camera_v2.R.layout.fragment_show_media_gallery, null, false), bindingComponent);
  }

  @NonNull
  public static FragmentShowMediaGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowMediaGalleryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // A view not inflated from this layout, including one with a null tag, fails the equality and
    // raises a RuntimeException before any cast happens.
    if (!"layout/fragment_show_media_gallery_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentShowMediaGalleryBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
  flag mapping end*/
  //end
}
