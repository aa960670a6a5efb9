/*
 * Ties the fragment_show_camera layout to a CameraViewModel: the three buttons' visibility, the
 * flash icon and the click handlers all follow the model. The constructor stores the views that
 * mapBindings finds and marks everything dirty. Model swaps and observable changes only set bits
 * in mDirtyFlags and request a rebind. executeBindings then reads those bits once, clears them and
 * updates only the affected views. The listener classes are created once and re-pointed at each
 * new model.
 */
package com.ralvirix.camera_v2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvirix.camera_v2.viewmodel.CameraViewModel;
import com.ralvirix.generica.home.DataBindingAdatpers;
import com.ralvirix.messi.R;

public class FragmentShowCameraBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the layout ids of the preview and the two button rows to slots 4 to 6. Slot 0 holds the
   * root and slots 1 to 3 the tagged buttons.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.camera_preview, 4);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.layout_buttons_container, 5);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.layout_buttons, 6);
  }

  // views
  @NonNull
  public final android.widget.ImageView btnCapture;

  @NonNull
  public final android.widget.ImageView btnChangeCamera;

  @NonNull
  public final android.widget.ImageView btnFlash;

  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LinearLayout layoutButtonsContainer;

  @NonNull
  private final RelativeLayout mboundView0;
  // variables
  @Nullable
  private CameraViewModel mCameraModel;
  // listeners
  private OnClickListenerImpl mCameraModelOnChangeCameraClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl1 mCameraModelOnFlashActivateClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl2 mCameraModelOnTakePhotoClickAndroidViewViewOnClickListener;

  /**
   * Pending work as bits: 0x1 for showActionCamera, 0x2 for isFlashActivate, 0x4 for a new model
   * and 0x8 for a full refresh. The initial -1 has all of them set.
   */
  private long mDirtyFlags = -1L;

  public FragmentShowCameraBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Reserves two observable slots, 0 for showActionCamera and 1 for isFlashActivate, matching
    // onFieldChange.
    super(bindingComponent, root, 2);
    // This layout yields 7 slots, and the casts below rely on their order. The preview in slot 4
    // is a plain FrameLayout here.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

    this.btnCapture = ((android.widget.ImageView) bindings[2]);
    // Removes the binding tag used to locate the button, now that it is stored.
    this.btnCapture.setTag(null);

    this.btnChangeCamera = ((android.widget.ImageView) bindings[1]);
    this.btnChangeCamera.setTag(null);

    this.btnFlash = ((android.widget.ImageView) bindings[3]);
    this.btnFlash.setTag(null);

    this.cameraPreview = ((FrameLayout) bindings[4]);

    this.layoutButtons = ((LinearLayout) bindings[6]);

    this.layoutButtonsContainer = ((LinearLayout) bindings[5]);

    mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);

    // Attaches this binding to the root view, so a later lookup on that view returns it.
    setRootTag(root);

    // Queues the first pass. With no model, the buttons end up GONE, have no listeners and show
    // the flash-off icon.
    invalidateAll();
  }

  @NonNull
  public static FragmentShowCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Builds the binding from the inflated tree. attachToRoot controls whether that tree is added
    // to root.
    return (FragmentShowCameraBinding) DataBindingUtil
        .<FragmentShowCameraBinding>inflate(inflater, com.ralvirix.camera_v2.R.layout.fragment_show_camera, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentShowCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, then relies on bind to check the root tag.
    return bind(inflater.inflate(com.ralvirix.camera_v2.R.layout.fragment_show_camera, null, false), bindingComponent);
  }

  @NonNull
  public static FragmentShowCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowCameraBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Rejects any view that is not the root of this exact layout, including views with no tag,
    // before the constructor casts anything.
    if (!"layout/fragment_show_camera_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentShowCameraBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 8 lies inside the masks 0xc, 0xd and 0xe, so assigning it outright still causes every
        // view group to be refreshed.
        mDirtyFlags = 8;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any remaining bit means a change has not yet been pushed to the views.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 4 (cameraModel) is accepted; other ids return false. A value that is not a
    // CameraViewModel throws in the cast.
    if (4 == variableId) {
      setCameraModel((CameraViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCameraModel(@Nullable CameraViewModel CameraModel) {
    this.mCameraModel = CameraModel;
    synchronized(this) {
      // 0x4 passes all three group masks (0xc, 0xd and 0xe), so a new model refreshes listeners,
      // visibility and icon.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Nullable
  public CameraViewModel getCameraModel() {
    return mCameraModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slots 0 and 1 are those passed to updateRegistration; any other slot returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeCameraModelShowActionCamera((ObservableField<Boolean>) object, fieldId);
      case 1 :
        return onChangeCameraModelIsFlashActivate((ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeCameraModelShowActionCamera(ObservableField<Boolean> CameraModelShowActionCamera,
      int fieldId) {
    // Only property id 0, which ObservableField uses for a value change, marks the view dirty.
    // Returning true leads the base class to request a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeCameraModelIsFlashActivate(ObservableField<Boolean> CameraModelIsFlashActivate,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // 0x2 passes only the 0xe mask (0x2 & 0xe = 2), so a flash change redraws just the icon.
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and zeroing the bits together means changes made during the view writes are kept for
    // a following pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Drawable cameraModelIsFlashActivateBtnFlashAndroidDrawableIcFlashOnBtnFlashAndroidDrawableIcFlashOff = null;
    ObservableField<Boolean> cameraModelIsFlashActivate = null;
    ObservableField<Boolean> cameraModelShowActionCamera = null;
    // The model is read once, so every group in this pass uses the same instance.
    CameraViewModel cameraModel = mCameraModel;
    Boolean cameraModelIsFlashActivateCameraModelGet = null;
    boolean cameraModelIsFlashActivateCameraModelBoxCameraModelIsFlashActivateCameraModelIsFlashActivate = false;
    int cameraModelIsFlashActivateIcFlashOnIcFlashOff = 0;
    Boolean cameraModelShowActionCameraGet = null;
    int cameraModelShowActionCameraCameraModelShowActionCameraIntVisibleInt8 = 0;
    boolean cameraModelShowActionCameraCameraModelShowActionCameraGetBoxCameraModelShowActionCameraCameraModelShowActionCameraGet = false;
    android.view.View.OnClickListener cameraModelOnChangeCameraClickAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener cameraModelOnFlashActivateClickAndroidViewViewOnClickListener1 = null;
    android.view.View.OnClickListener cameraModelOnTakePhotoClickAndroidViewViewOnClickListener2 = null;

    // If none of the four input bits is set, all reads and view writes are skipped.
    if ((dirtyFlags & 0xfL) != 0) {


        // Reuses each listener object through setValue. A null model keeps the locals null, which
        // removes the click listeners below.
        if ((dirtyFlags & 0xcL) != 0) {

                if (cameraModel != null) {
                    // read CameraModel::onChangeCameraClick
                    cameraModelOnChangeCameraClickAndroidViewViewOnClickListener = (((mCameraModelOnChangeCameraClickAndroidViewViewOnClickListener == null) ? (mCameraModelOnChangeCameraClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCameraModelOnChangeCameraClickAndroidViewViewOnClickListener).setValue(cameraModel));
                    // read CameraModel::onFlashActivateClick
                    cameraModelOnFlashActivateClickAndroidViewViewOnClickListener1 = (((mCameraModelOnFlashActivateClickAndroidViewViewOnClickListener == null) ? (mCameraModelOnFlashActivateClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mCameraModelOnFlashActivateClickAndroidViewViewOnClickListener).setValue(cameraModel));
                    // read CameraModel::onTakePhotoClick
                    cameraModelOnTakePhotoClickAndroidViewViewOnClickListener2 = (((mCameraModelOnTakePhotoClickAndroidViewViewOnClickListener == null) ? (mCameraModelOnTakePhotoClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mCameraModelOnTakePhotoClickAndroidViewViewOnClickListener).setValue(cameraModel));
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {


                if (cameraModel != null) {
                    // read CameraModel.showActionCamera
                    cameraModelShowActionCamera = cameraModel.showActionCamera;
                }
                // Re-targets slot 0 at the current field, dropping any field from a previous
                // model.
                updateRegistration(0, cameraModelShowActionCamera);


                // A missing field or a null value unboxes to false, which yields GONE.
                if (cameraModelShowActionCamera != null) {
                    // read CameraModel.showActionCamera.get()
                    cameraModelShowActionCameraGet = cameraModelShowActionCamera.get();
                }
                // read safeUnbox(CameraModel.showActionCamera.get())
                cameraModelShowActionCameraCameraModelShowActionCameraGetBoxCameraModelShowActionCameraCameraModelShowActionCameraGet = ViewDataBinding.safeUnbox(cameraModelShowActionCameraGet);
            if((dirtyFlags & 0xdL) != 0) {
                if(cameraModelShowActionCameraCameraModelShowActionCameraGetBoxCameraModelShowActionCameraCameraModelShowActionCameraGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read safeUnbox(CameraModel.showActionCamera.get()) ? View.VISIBLE : View.GONE
                cameraModelShowActionCameraCameraModelShowActionCameraIntVisibleInt8 = ((cameraModelShowActionCameraCameraModelShowActionCameraGetBoxCameraModelShowActionCameraCameraModelShowActionCameraGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Triggered by 0x2, 0x4 or 0x8.
        if ((dirtyFlags & 0xeL) != 0) {


                if (cameraModel != null) {
                    // read CameraModel.isFlashActivate
                    cameraModelIsFlashActivate = cameraModel.isFlashActivate;
                }
                // Slot 1 now watches the current model's isFlashActivate, so toggles come back as
                // 0x2.
                updateRegistration(1, cameraModelIsFlashActivate);


                if (cameraModelIsFlashActivate != null) {
                    // read CameraModel.isFlashActivate.get()
                    cameraModelIsFlashActivateCameraModelGet = cameraModelIsFlashActivate.get();
                }
                // read safeUnbox(CameraModel.isFlashActivate.get())
                cameraModelIsFlashActivateCameraModelBoxCameraModelIsFlashActivateCameraModelIsFlashActivate = ViewDataBinding.safeUnbox(cameraModelIsFlashActivateCameraModelGet);
            if((dirtyFlags & 0xeL) != 0) {
                if(cameraModelIsFlashActivateCameraModelBoxCameraModelIsFlashActivateCameraModelIsFlashActivate) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // For example, a true value selects ic_flash_on, while false or null selects
                // ic_flash_off. The next statement resolves the id to a Drawable via btnFlash.
                cameraModelIsFlashActivateIcFlashOnIcFlashOff = ((cameraModelIsFlashActivateCameraModelBoxCameraModelIsFlashActivateCameraModelIsFlashActivate) ? (com.ralvirix.camera_v2.R.drawable.ic_flash_on) : (com.ralvirix.camera_v2.R.drawable.ic_flash_off));

                // read safeUnbox(CameraModel.isFlashActivate.get()) ? R.drawable.ic_flash_on : R.drawable.ic_flash_off
                cameraModelIsFlashActivateBtnFlashAndroidDrawableIcFlashOnBtnFlashAndroidDrawableIcFlashOff = getDrawableFromResource(btnFlash, cameraModelIsFlashActivateIcFlashOnIcFlashOff);
        }
    }

        // Each group writes only when its mask matches, so a change of 0x1 alone updates
        // visibility and nothing else.
        if ((dirtyFlags & 0xcL) != 0) {

            this.btnCapture.setOnClickListener(cameraModelOnTakePhotoClickAndroidViewViewOnClickListener2);
            this.btnChangeCamera.setOnClickListener(cameraModelOnChangeCameraClickAndroidViewViewOnClickListener);
            this.btnFlash.setOnClickListener(cameraModelOnFlashActivateClickAndroidViewViewOnClickListener1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // One shared value keeps the three buttons together: VISIBLE for true, GONE otherwise.
            this.btnCapture.setVisibility(cameraModelShowActionCameraCameraModelShowActionCameraIntVisibleInt8);
            this.btnChangeCamera.setVisibility(cameraModelShowActionCameraCameraModelShowActionCameraIntVisibleInt8);
            this.btnFlash.setVisibility(cameraModelShowActionCameraCameraModelShowActionCameraIntVisibleInt8);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The icon goes through the project's DataBindingAdatpers helper.
            DataBindingAdatpers.setImageDrawable(this.btnFlash, cameraModelIsFlashActivateBtnFlashAndroidDrawableIcFlashOnBtnFlashAndroidDrawableIcFlashOff);
        }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private CameraViewModel value;
    /**
     * Re-points the listener at a model. A null model gives back null so that no listener gets
     * installed.
     */
    public OnClickListenerImpl setValue(CameraViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      // Installed only while executeBindings has a non-null model, so value is set when this runs.
      this.value.onChangeCameraClick(arg0);
    }
  }
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
    private CameraViewModel value;
    public OnClickListenerImpl1 setValue(CameraViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      // Forwards flash clicks; any change the model makes to isFlashActivate returns through slot
      // 1.
      this.value.onFlashActivateClick(arg0);
    }
  }
  public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
    private CameraViewModel value;
    public OnClickListenerImpl2 setValue(CameraViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      // Passes capture clicks and the clicked view to the model.
      this.value.onTakePhotoClick(arg0);
    }
  }
}
