/*
 * Binds the video recorder layout to a RecordVideoViewModel. The constructor locates twelve views,
 * and each executeBindings pass reads the model's four observable fields and its click handlers,
 * then pushes them into the buttons, the progress bar and the time label. A change to the model or
 * to one of its fields sets bits in one dirty mask. requestRebind then schedules a pass that takes
 * and clears that mask under the object lock, so only the views tied to the set bits are
 * rewritten. A null model or a null field value unboxes to false or zero, which shows only the
 * stop button, the flash-off icon and progress zero.
 */
package com.ralvirix.camera_v2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.camera_v2.SquareCameraPreview;
import com.ralvirix.camera_v2.viewmodel.RecordVideoViewModel;
import com.ralvirix.generica.home.DataBindingAdatpers;

/**
 * Binds the video recorder layout to a RecordVideoViewModel (variable recordModel). The bits in
 * mDirtyFlags are: 0x1 showActionCamera, 0x2 isFlashActivate, 0x4 timeRecording, 0x8
 * progressValue, 0x10 the model itself, 0x20 a full invalidation. While showActionCamera is true
 * the change-camera, flash and record buttons show; otherwise only the stop button does.
 */
public class FragmentShowVideoRecorder2Binding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These five views carry only an id, so they take slots 7 to 11, after the seven tagged views
    // in slots 0 to 6.
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.camera_preview, 7);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.cover_top_view, 8);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.cover_bottom_view, 9);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.layout_buttons_container, 10);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.layout_buttons, 11);
  }

  // views
  @NonNull
  public final android.widget.ImageView btnChangeCamera;

  @NonNull
  public final android.widget.ImageView btnFlash;

  @NonNull
  public final android.widget.ImageView btnRecord;

  @NonNull
  public final android.widget.ImageView btnStopRecorder;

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

  @NonNull
  public final ProgressBar progressRecording;

  @NonNull
  public final TextView tvTimeRecording;
  // variables
  @Nullable
  private RecordVideoViewModel mRecordModel;
  // listeners
  private OnClickListenerImpl mRecordModelOnBtnStopRecorderClickAndroidViewViewOnClickListener;

  /**
   * Each listener object is created on the first pass that sees a model and is then kept, with
   * only its model swapped by setValue, so rebinding allocates no new listeners.
   */
  private OnClickListenerImpl1 mRecordModelOnChangeCameraClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl2 mRecordModelOnFlashActivateClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl3 mRecordModelOnRecordClickAndroidViewViewOnClickListener;

  /**
   * Starts with every bit set; the constructor's call to invalidateAll replaces this with 0x20.
   */
  private long mDirtyFlags = -1L;

  public FragmentShowVideoRecorder2Binding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four observed fields: 0 showActionCamera, 1 isFlashActivate, 2 timeRecording, 3
    // progressValue.
    super(bindingComponent, root, 4);
    // Fills a twelve-slot array in one walk of the tree; the casts below rely on the slot numbers
    // matching the layout's tags and the id table above.
    final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);

    this.btnChangeCamera = ((android.widget.ImageView) bindings[1]);
    // Views with binding expressions have their mapping tags cleared once their references are
    // stored; views found only by id are left untouched.
    this.btnChangeCamera.setTag(null);

    this.btnFlash = ((android.widget.ImageView) bindings[2]);
    this.btnFlash.setTag(null);

    this.btnRecord = ((android.widget.ImageView) bindings[3]);
    this.btnRecord.setTag(null);

    this.btnStopRecorder = ((android.widget.ImageView) bindings[4]);
    this.btnStopRecorder.setTag(null);

    this.cameraPreview = ((SquareCameraPreview) bindings[7]);

    this.coverBottomView = ((View) bindings[9]);

    this.coverTopView = ((View) bindings[8]);

    this.layoutButtons = ((LinearLayout) bindings[11]);

    this.layoutButtonsContainer = ((LinearLayout) bindings[10]);

    this.mboundView0 = ((RelativeLayout) bindings[0]);
    this.mboundView0.setTag(null);

    this.progressRecording = ((ProgressBar) bindings[6]);
    this.progressRecording.setTag(null);

    this.tvTimeRecording = ((TextView) bindings[5]);
    this.tvTimeRecording.setTag(null);

    // Records this binding on the root view so the view can later be mapped back to its binding.
    setRootTag(root);

    // Requests the first full pass, so the buttons get their visibility and icon even before any
    // model is set.
    invalidateAll();
  }

  @NonNull
  public static FragmentShowVideoRecorder2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowVideoRecorder2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentShowVideoRecorder2Binding>inflate(inflater, com.ralvirix.camera_v2.R.layout.fragment_show_video_recorder2, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentShowVideoRecorder2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowVideoRecorder2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.ralvirix.camera_v2.R.layout.fragment_show_video_recorder2, null, false), bindingComponent);
  }

  @NonNull
  public static FragmentShowVideoRecorder2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShowVideoRecorder2Binding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // A view not inflated from this layout, including one with a null tag, fails the equality and
    // raises a RuntimeException before the constructor runs.
    if (!"layout/fragment_show_video_recorder2_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentShowVideoRecorder2Binding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 0x20 lies inside every mask that executeBindings tests (0x30, 0x31, 0x32, 0x34 and
        // 0x38), so the next pass rewrites every bound view property.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction, a model change or a field change until executeBindings next clears
      // the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 9 is recordModel.
    if (9 == variableId) {
      setRecordModel((RecordVideoViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setRecordModel(@Nullable RecordVideoViewModel RecordModel) {
    this.mRecordModel = RecordModel;
    synchronized(this) {
      // 0x10 is also inside every mask, so a new model, or null, rebinds the listeners,
      // visibility, icon, text and progress together.
      mDirtyFlags |= 0x10L;
    }
    // Lets anything observing this binding as a BaseObservable see that the variable changed.
    notifyPropertyChanged(9);
    // Schedules the pass instead of binding at once, so several changes before the next frame
    // share one executeBindings run.
    super.requestRebind();
  }

  @Nullable
  public RecordVideoViewModel getRecordModel() {
    return mRecordModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration in executeBindings, so each case marks
    // the bit of the field that slot watches; a slot outside 0 to 3 changes nothing.
    switch (localFieldId) {
      case 0 :
        return onChangeRecordModelShowActionCamera((ObservableField<Boolean>) object, fieldId);
      case 1 :
        return onChangeRecordModelIsFlashActivate((ObservableField<Boolean>) object, fieldId);
      case 2 :
        return onChangeRecordModelTimeRecording((ObservableField<String>) object, fieldId);
      case 3 :
        return onChangeRecordModelProgressValue((ObservableField<Integer>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeRecordModelShowActionCamera(ObservableField<Boolean> RecordModelShowActionCamera,
      int fieldId) {
    // Property id 0 is what an ObservableField reports when its value is set. Only that id sets
    // bit 0x1, and returning true makes the base class schedule a rebind that touches visibility
    // alone.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeRecordModelIsFlashActivate(ObservableField<Boolean> RecordModelIsFlashActivate,
      int fieldId) {
    // Same rule as above; bit 0x2 reaches only the 0x32 block, so a flash toggle rewrites just the
    // flash icon.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeRecordModelTimeRecording(ObservableField<String> RecordModelTimeRecording,
      int fieldId) {
    // Same rule; bit 0x4 reaches only the 0x34 block, so each tick of the timer rewrites only the
    // label text.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeRecordModelProgressValue(ObservableField<Integer> RecordModelProgressValue,
      int fieldId) {
    // Same rule; bit 0x8 reaches only the 0x38 block, so a progress update leaves the buttons
    // alone.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes the flags and resets them under the same lock, so a field change arriving mid-pass
      // sets a fresh bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The model is read once into a local, so every block in this pass works against the same
    // reference.
    RecordVideoViewModel recordModel = mRecordModel;
    ObservableField<Boolean> recordModelShowActionCamera = null;
    Boolean recordModelShowActionCameraGet = null;
    boolean androidDatabindingViewDataBindingSafeUnboxRecordModelShowActionCameraGet = false;
    int recordModelShowActionCameraViewVISIBLEViewGONE = 0;
    int recordModelShowActionCameraViewGONEViewVISIBLE = 0;
    ObservableField<Boolean> recordModelIsFlashActivate = null;
    Boolean recordModelIsFlashActivateGet = null;
    boolean androidDatabindingViewDataBindingSafeUnboxRecordModelIsFlashActivateGet = false;
    int recordModelIsFlashActivateIcFlashOnIcFlashOff = 0;
    Drawable recordModelIsFlashActivateBtnFlashAndroidDrawableIcFlashOnBtnFlashAndroidDrawableIcFlashOff = null;
    ObservableField<String> recordModelTimeRecording = null;
    String recordModelTimeRecordingGet = null;
    ObservableField<Integer> recordModelProgressValue = null;
    Integer recordModelProgressValueGet = null;
    int androidDatabindingViewDataBindingSafeUnboxRecordModelProgressValueGet = 0;
    android.view.View.OnClickListener recordModelOnBtnStopRecorderClickAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener recordModelOnChangeCameraClickAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener recordModelOnFlashActivateClickAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener recordModelOnRecordClickAndroidViewViewOnClickListener = null;

    // 0x3f covers bits 0x1 through 0x20; the derived bits set further down lie above it and never
    // start a pass.
    if ((dirtyFlags & 0x3fL) != 0) {


        // Listeners depend only on the model itself, so they are rebuilt on 0x10 or 0x20; with a
        // null model they stay null and all four buttons lose their click handlers below.
        if ((dirtyFlags & 0x30L) != 0) {

                if (recordModel != null) {
                    // read recordModel::onBtnStopRecorderClick
                    recordModelOnBtnStopRecorderClickAndroidViewViewOnClickListener = (((mRecordModelOnBtnStopRecorderClickAndroidViewViewOnClickListener == null) ? (mRecordModelOnBtnStopRecorderClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mRecordModelOnBtnStopRecorderClickAndroidViewViewOnClickListener).setValue(recordModel));
                    // read recordModel::onChangeCameraClick
                    recordModelOnChangeCameraClickAndroidViewViewOnClickListener = (((mRecordModelOnChangeCameraClickAndroidViewViewOnClickListener == null) ? (mRecordModelOnChangeCameraClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mRecordModelOnChangeCameraClickAndroidViewViewOnClickListener).setValue(recordModel));
                    // read recordModel::onFlashActivateClick
                    recordModelOnFlashActivateClickAndroidViewViewOnClickListener = (((mRecordModelOnFlashActivateClickAndroidViewViewOnClickListener == null) ? (mRecordModelOnFlashActivateClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mRecordModelOnFlashActivateClickAndroidViewViewOnClickListener).setValue(recordModel));
                    // read recordModel::onRecordClick
                    recordModelOnRecordClickAndroidViewViewOnClickListener = (((mRecordModelOnRecordClickAndroidViewViewOnClickListener == null) ? (mRecordModelOnRecordClickAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mRecordModelOnRecordClickAndroidViewViewOnClickListener).setValue(recordModel));
                }
        }
        // Example: setting showActionCamera to false sets bit 0x1, so this block and the
        // visibility block run while the listener, icon, text and progress blocks are skipped.
        if ((dirtyFlags & 0x31L) != 0) {

                if (recordModel != null) {
                    // read recordModel.showActionCamera
                    recordModelShowActionCamera = recordModel.showActionCamera;
                }
                // Registering slot 0 on whatever field object the model now holds, or on null,
                // moves the change listener when the model is replaced, so later set() calls on
                // the new field reach onFieldChange.
                updateRegistration(0, recordModelShowActionCamera);


                if (recordModelShowActionCamera != null) {
                    // read recordModel.showActionCamera.get()
                    recordModelShowActionCameraGet = recordModelShowActionCamera.get();
                }


                // read android.databinding.ViewDataBinding.safeUnbox(recordModel.showActionCamera.get())
                androidDatabindingViewDataBindingSafeUnboxRecordModelShowActionCameraGet = ViewDataBinding.safeUnbox(recordModelShowActionCameraGet);
            if((dirtyFlags & 0x31L) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxRecordModelShowActionCameraGet) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }


                // read android.databinding.ViewDataBinding.safeUnbox(recordModel.showActionCamera.get()) ? View.VISIBLE : View.GONE
                recordModelShowActionCameraViewVISIBLEViewGONE = ((androidDatabindingViewDataBindingSafeUnboxRecordModelShowActionCameraGet) ? (View.VISIBLE) : (View.GONE));
                // read android.databinding.ViewDataBinding.safeUnbox(recordModel.showActionCamera.get()) ? View.GONE : View.VISIBLE
                recordModelShowActionCameraViewGONEViewVISIBLE = ((androidDatabindingViewDataBindingSafeUnboxRecordModelShowActionCameraGet) ? (View.GONE) : (View.VISIBLE));
        }
        // Example: isFlashActivate true picks ic_flash_on, while false or a null value picks
        // ic_flash_off.
        if ((dirtyFlags & 0x32L) != 0) {

                if (recordModel != null) {
                    // read recordModel.isFlashActivate
                    recordModelIsFlashActivate = recordModel.isFlashActivate;
                }
                // Slot 1 follows the flash field the same way slot 0 follows showActionCamera.
                updateRegistration(1, recordModelIsFlashActivate);


                if (recordModelIsFlashActivate != null) {
                    // read recordModel.isFlashActivate.get()
                    recordModelIsFlashActivateGet = recordModelIsFlashActivate.get();
                }


                // read android.databinding.ViewDataBinding.safeUnbox(recordModel.isFlashActivate.get())
                androidDatabindingViewDataBindingSafeUnboxRecordModelIsFlashActivateGet = ViewDataBinding.safeUnbox(recordModelIsFlashActivateGet);
            if((dirtyFlags & 0x32L) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxRecordModelIsFlashActivateGet) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read android.databinding.ViewDataBinding.safeUnbox(recordModel.isFlashActivate.get()) ? R.drawable.ic_flash_on : R.drawable.ic_flash_off
                recordModelIsFlashActivateIcFlashOnIcFlashOff = ((androidDatabindingViewDataBindingSafeUnboxRecordModelIsFlashActivateGet) ? (com.ralvirix.camera_v2.R.drawable.ic_flash_on) : (com.ralvirix.camera_v2.R.drawable.ic_flash_off));
                // Resolves the resource id to a Drawable through btnFlash's context, so the
                // adapter below receives an object rather than an id.
                recordModelIsFlashActivateBtnFlashAndroidDrawableIcFlashOnBtnFlashAndroidDrawableIcFlashOff = getDrawableFromResource(btnFlash, recordModelIsFlashActivateIcFlashOnIcFlashOff);
        }
        // The text stays a plain String with no unboxing, so a null model or a null value reaches
        // the label as null.
        if ((dirtyFlags & 0x34L) != 0) {

                if (recordModel != null) {
                    // read recordModel.timeRecording
                    recordModelTimeRecording = recordModel.timeRecording;
                }
                // Slot 2 follows the timer field so each set() on it lands in
                // onChangeRecordModelTimeRecording.
                updateRegistration(2, recordModelTimeRecording);


                if (recordModelTimeRecording != null) {
                    // read recordModel.timeRecording.get()
                    recordModelTimeRecordingGet = recordModelTimeRecording.get();
                }
        }
        // Progress is held as an Integer; a null model or a null value unboxes to 0 before it is
        // handed on.
        if ((dirtyFlags & 0x38L) != 0) {

                if (recordModel != null) {
                    // read recordModel.progressValue
                    recordModelProgressValue = recordModel.progressValue;
                }
                // Slot 3 follows the progress field so each set() on it lands in
                // onChangeRecordModelProgressValue.
                updateRegistration(3, recordModelProgressValue);


                if (recordModelProgressValue != null) {
                    // read recordModel.progressValue.get()
                    recordModelProgressValueGet = recordModelProgressValue.get();
                }


                // read android.databinding.ViewDataBinding.safeUnbox(recordModel.progressValue.get())
                androidDatabindingViewDataBindingSafeUnboxRecordModelProgressValueGet = ViewDataBinding.safeUnbox(recordModelProgressValueGet);
        }
    }
    // batch finished
    if ((dirtyFlags & 0x30L) != 0) {
        // api target 1

        this.btnChangeCamera.setOnClickListener(recordModelOnChangeCameraClickAndroidViewViewOnClickListener);
        this.btnFlash.setOnClickListener(recordModelOnFlashActivateClickAndroidViewViewOnClickListener);
        // The four listeners come from the 0x30 block above, so on a null model each
        // setOnClickListener here receives null.
        this.btnRecord.setOnClickListener(recordModelOnRecordClickAndroidViewViewOnClickListener);
        this.btnStopRecorder.setOnClickListener(recordModelOnBtnStopRecorderClickAndroidViewViewOnClickListener);
    }
    // The three action buttons share one visibility and the stop button takes the opposite, so
    // only one of the two groups shows: true gives VISIBLE, VISIBLE, VISIBLE, GONE, and false
    // gives GONE, GONE, GONE, VISIBLE.
    if ((dirtyFlags & 0x31L) != 0) {
        // api target 1

        this.btnChangeCamera.setVisibility(recordModelShowActionCameraViewVISIBLEViewGONE);
        this.btnFlash.setVisibility(recordModelShowActionCameraViewVISIBLEViewGONE);
        this.btnRecord.setVisibility(recordModelShowActionCameraViewVISIBLEViewGONE);
        this.btnStopRecorder.setVisibility(recordModelShowActionCameraViewGONEViewVISIBLE);
    }
    // Hands the drawable resolved earlier to the app's DataBindingAdatpers.setImageDrawable for
    // the flash button.
    if ((dirtyFlags & 0x32L) != 0) {
        // api target 1

        DataBindingAdatpers.setImageDrawable(this.btnFlash, recordModelIsFlashActivateBtnFlashAndroidDrawableIcFlashOnBtnFlashAndroidDrawableIcFlashOff);
    }
    // Passes the unboxed progress, 0 when absent, to the static RecordVideoViewModel.setListener
    // along with the progress bar.
    if ((dirtyFlags & 0x38L) != 0) {
        // api target 1

        RecordVideoViewModel.setListener(this.progressRecording, androidDatabindingViewDataBindingSafeUnboxRecordModelProgressValueGet);
    }
    // Runs after the progress block, and writes through the framework's
    // TextViewBindingAdapter.setText with the string, which may be null.
    if ((dirtyFlags & 0x34L) != 0) {
        // api target 1

        TextViewBindingAdapter.setText(this.tvTimeRecording, recordModelTimeRecordingGet);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private RecordVideoViewModel value;
    /**
     * Returning null for a null model makes the caller store null, so setOnClickListener clears
     * the handler instead of installing one with no model to call.
     */
    public OnClickListenerImpl setValue(RecordVideoViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      // Forwards the click, with the clicked view, to the model's stop-recording handler.
      this.value.onBtnStopRecorderClick(arg0);
    }
  }
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
    private RecordVideoViewModel value;
    /**
     * Same null rule as OnClickListenerImpl.setValue; this listener forwards to
     * onChangeCameraClick.
     */
    public OnClickListenerImpl1 setValue(RecordVideoViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      this.value.onChangeCameraClick(arg0);
    }
  }
  public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
    private RecordVideoViewModel value;
    /**
     * Same null rule; this listener forwards to onFlashActivateClick.
     */
    public OnClickListenerImpl2 setValue(RecordVideoViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      this.value.onFlashActivateClick(arg0);
    }
  }
  public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
    private RecordVideoViewModel value;
    /**
     * Same null rule; this listener forwards to onRecordClick.
     */
    public OnClickListenerImpl3 setValue(RecordVideoViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      this.value.onRecordClick(arg0);
    }
  }
  /* flag mapping
      flag 0 (0x1L): recordModel.showActionCamera
      flag 1 (0x2L): recordModel.isFlashActivate
      flag 2 (0x4L): recordModel.timeRecording
      flag 3 (0x8L): recordModel.progressValue
      flag 4 (0x10L): recordModel
      flag 5 (0x20L): null
      flag 6 (0x40L): safeUnbox(recordModel.showActionCamera.get()) ? View.VISIBLE : View.GONE
      flag 7 (0x80L): safeUnbox(recordModel.showActionCamera.get()) ? View.VISIBLE : View.GONE
      flag 8 (0x100L): safeUnbox(recordModel.showActionCamera.get()) ? View.GONE : View.VISIBLE
      flag 9 (0x200L): safeUnbox(recordModel.showActionCamera.get()) ? View.GONE : View.VISIBLE
      flag 10 (0x400L): safeUnbox(recordModel.isFlashActivate.get()) ? R.drawable.ic_flash_on : R.drawable.ic_flash_off
      flag 11 (0x800L): safeUnbox(recordModel.isFlashActivate.get()) ? R.drawable.ic_flash_on : R.drawable.ic_flash_off
  flag mapping end*/
  //end
}
