/*
 * Binds the fragment_show_camera2 layout to a CameraViewModel, so that the three camera buttons
 * follow the model's observable fields and send their clicks back to it. Either an inflate
 * overload or bind finds the views, and the constructor stores them and marks everything dirty.
 * All changes pass through the bit field mDirtyFlags. setCameraModel, invalidateAll and
 * onFieldChange only set bits and ask for a rebind. executeBindings then takes and clears those
 * bits under the same lock and refreshes only the groups of views the bits select. The three
 * nested listener classes forward clicks to the current model and are reused from one pass to the
 * next.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvirix.camera_v2.SquareCameraPreview;
import com.ralvirix.camera_v2.viewmodel.CameraViewModel;
import com.ralvirix.generica.home.DataBindingAdatpers;
import com.ralvirix.messi.R;

public class FragmentShowCamera2Binding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of views that carry no binding expression to their slots in the array that
   * mapBindings fills. Slots 4 to 8 come from here, slot 0 is the root, and slots 1 to 3 are the
   * tagged buttons.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.camera_preview, 4);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.cover_bottom_view, 5);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.layout_buttons_container, 6);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.layout_buttons, 7);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.cover_top_view, 8);
  }

  // views
  @NonNull
  public final android.widget.ImageView btnCapture;

  @NonNull
  public final android.widget.ImageView btnChangeCamera;

  @NonNull
  public final android.widget.ImageView btnFlash;

  @NonNull
  public final SquareCameraPreview cameraPreview;

  @NonNull
  public final View coverBottomView;

  @NonNull
  public final View coverTopView;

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
   * Pending work as bits: 0x1 means showActionCamera changed, 0x2 means isFlashActivate changed,
   * 0x4 means the model was replaced and 0x8 asks for a full refresh. Starting at -1 sets every
   * bit, so the first pass refreshes every group.
   */
  private long mDirtyFlags = -1L;

  public FragmentShowCamera2Binding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 2 is the number of observable slots this binding watches: slot 0 for showActionCamera
    // and slot 1 for isFlashActivate, matching the cases in onFieldChange.
    super(bindingComponent, root, 2);
    // Walks the view tree once and returns 9 slots, whose indexes the casts below depend on. If
    // the layout changes the view types, these casts fail.
    final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);

    this.btnCapture = ((android.widget.ImageView) bindings[2]);
    // Clears the binding tag that located this button, leaving the tag free once the view is
    // stored.
    this.btnCapture.setTag(null);

    this.btnChangeCamera = ((android.widget.ImageView) bindings[1]);
    this.btnChangeCamera.setTag(null);

    this.btnFlash = ((android.widget.ImageView) bindings[3]);
    this.btnFlash.setTag(null);

    this.cameraPreview = ((SquareCameraPreview) bindings[4]);

    this.coverBottomView = ((View) bindings[5]);

    this.coverTopView = ((View) bindings[8]);

    this.layoutButtons = ((LinearLayout) bindings[7]);

    this.layoutButtonsContainer = ((LinearLayout) bindings[6]);

    mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);

    // Attaches this binding to the root view, so that a later lookup on that view can return it.
    setRootTag(root);

    // Schedules the first pass. With no model yet, that pass leaves the buttons GONE, gives them
    // no listeners and shows the flash-off icon.
    invalidateAll();
  }

  @NonNull
  public static FragmentShowCamera2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowCamera2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot decides whether the inflated tree is added to root; the binding is built from
    // the result.
    return (FragmentShowCamera2Binding) DataBindingUtil
        .<FragmentShowCamera2Binding>inflate(inflater, com.ralvirix.camera_v2.R.layout.fragment_show_camera2, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentShowCamera2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowCamera2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so no container layout params are applied, then goes through bind's
    // tag check.
    return bind(inflater.inflate(com.ralvirix.camera_v2.R.layout.fragment_show_camera2, null, false), bindingComponent);
  }

  @NonNull
  public static FragmentShowCamera2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowCamera2Binding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Accepts only a root view that carries this layout's own tag. Any other view, including one
    // with no tag, fails here before the constructor's casts run.
    if (!"layout/fragment_show_camera2_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentShowCamera2Binding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Sets rather than ORs the field, but nothing pending is lost, because 8 falls inside each
        // of the masks 0xc, 0xd and 0xe. The next pass therefore redoes listeners, visibility and
        // the icon.
        mDirtyFlags = 8;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from the moment any change sets a bit until executeBindings clears the field.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 4 is the variable id for cameraModel, the same id passed to notifyPropertyChanged. Any other
    // id leaves the binding unchanged and returns false. A value of the wrong type throws
    // ClassCastException in the cast.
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
      // A model swap selects all three groups: 0x4 & 0xc, 0x4 & 0xd and 0x4 & 0xe are all nonzero,
      // so listeners, visibility and icon are all rebuilt.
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
    // localFieldId is the slot given to updateRegistration. Any slot other than 0 or 1 reports no
    // change.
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
    // ObservableField reports a new value with property id 0. Returning true makes the base class
    // schedule a rebind; any other id is ignored.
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
          // A flash toggle alone refreshes only the icon: 0x2 & 0xc = 0 and 0x2 & 0xd = 0, but 0x2
          // & 0xe = 2.
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under one lock means a change that arrives mid-pass sets fresh bits and
    // triggers another pass, instead of being wiped out by this one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Drawable cameraModelIsFlashActivateBtnFlashAndroidDrawableIcFlashOnBtnFlashAndroidDrawableIcFlashOff = null;
    ObservableField<Boolean> cameraModelIsFlashActivate = null;
    ObservableField<Boolean> cameraModelShowActionCamera = null;
    // Reading the model once keeps the whole pass on one model even if setCameraModel runs in the
    // meantime.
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

    // 0xf covers the four input bits; when none is set, every computation is skipped.
    if ((dirtyFlags & 0xfL) != 0) {


        // Runs on a model swap or full refresh. With a null model the three locals stay null, so
        // the buttons lose their click listeners further down.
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
                // Points slot 0 at the current model's field, so its changes come back through
                // onFieldChange. With a null model or field, nothing is watched in that slot.
                updateRegistration(0, cameraModelShowActionCamera);


                // A null field leaves the Boolean null, and safeUnbox turns null into false. So a
                // missing model or an unset value hides the buttons.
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
        // Runs on 0x2, 0x4 or 0x8, so it covers both flash toggles and model swaps.
        if ((dirtyFlags & 0xeL) != 0) {


                if (cameraModel != null) {
                    // read CameraModel.isFlashActivate
                    cameraModelIsFlashActivate = cameraModel.isFlashActivate;
                }
                // Slot 1 is re-registered in the same way as slot 0, so a replaced model's old
                // field is no longer watched.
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


                // Picks the resource id: true gives ic_flash_on, while false or null gives
                // ic_flash_off. The next statement loads the id as a Drawable through btnFlash.
                cameraModelIsFlashActivateIcFlashOnIcFlashOff = ((cameraModelIsFlashActivateCameraModelBoxCameraModelIsFlashActivateCameraModelIsFlashActivate) ? (com.ralvirix.camera_v2.R.drawable.ic_flash_on) : (com.ralvirix.camera_v2.R.drawable.ic_flash_off));

                // read safeUnbox(CameraModel.isFlashActivate.get()) ? R.drawable.ic_flash_on : R.drawable.ic_flash_off
                cameraModelIsFlashActivateBtnFlashAndroidDrawableIcFlashOnBtnFlashAndroidDrawableIcFlashOff = getDrawableFromResource(btnFlash, cameraModelIsFlashActivateIcFlashOnIcFlashOff);
        }
    }

        // Views are written only after all reads are done, and each group is written only when its
        // bits are set. A change of 0x2 alone therefore leaves listeners and visibility as they
        // were.
        if ((dirtyFlags & 0xcL) != 0) {

            this.btnCapture.setOnClickListener(cameraModelOnTakePhotoClickAndroidViewViewOnClickListener2);
            this.btnChangeCamera.setOnClickListener(cameraModelOnChangeCameraClickAndroidViewViewOnClickListener);
            this.btnFlash.setOnClickListener(cameraModelOnFlashActivateClickAndroidViewViewOnClickListener1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // All three buttons share one value, VISIBLE when showActionCamera is true and GONE
            // otherwise, so they show and hide together.
            this.btnCapture.setVisibility(cameraModelShowActionCameraCameraModelShowActionCameraIntVisibleInt8);
            this.btnChangeCamera.setVisibility(cameraModelShowActionCameraCameraModelShowActionCameraIntVisibleInt8);
            this.btnFlash.setVisibility(cameraModelShowActionCameraCameraModelShowActionCameraIntVisibleInt8);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The icon is applied through the project's DataBindingAdatpers helper, not set on the
            // ImageView directly.
            DataBindingAdatpers.setImageDrawable(this.btnFlash, cameraModelIsFlashActivateBtnFlashAndroidDrawableIcFlashOnBtnFlashAndroidDrawableIcFlashOff);
        }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    /**
     * The model that clicks are forwarded to; each pass that has a model re-points it.
     */
    private CameraViewModel value;
    public OnClickListenerImpl setValue(CameraViewModel value) {
      this.value = value;
      // Returning null for a null model lets the caller install no listener. Otherwise this same
      // instance is returned, ready to set on the button.
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      // Only reached on a button that executeBindings gave this listener, which happens only after
      // setValue received a non-null model.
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
      // Forwards flash clicks; the model is expected to flip isFlashActivate, which feeds back
      // through slot 1.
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
      // Forwards capture clicks to the model along with the clicked view.
      this.value.onTakePhotoClick(arg0);
    }
  }
}
