/*
 * Ties the preview layout's views to a PreviewRecorderViewModel. The constructor finds the views,
 * and invalidateAll schedules a first full pass. setViewModel and changes to the three observed
 * fields set bits in mDirtyFlags and request a rebind. executeBindings takes and clears those
 * bits, re-reads only the affected model values, re-registers the observables under local ids 0 to
 * 2, and applies the results to the views. The click listeners are kept objects whose model is
 * swapped on each pass.
 */
package com.ralvirix.camera_v2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralvirix.camera_v2.viewmodel.PreviewRecorderViewModel;

/**
 * Binds the recorded-video preview to a PreviewRecorderViewModel (variable viewModel). The bits
 * in mDirtyFlags are: 0x1 showProgressBar, 0x2 showVideoContainer, 0x4 videoImage, 0x8 the model
 * itself, 0x10 a full invalidation. The thumbnail stays under the video container; the play
 * button shows while the container is hidden.
 */
public class ActivityVideoRecorderPreviewBinding extends ViewDataBinding {

  /**
   * This layout includes no other binding layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views that have ids but no expressions, mapped to slots 7 to 11 of the bindings array. The
   * bound views take slots 0 to 6 from their layout tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.toolbar, 7);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.tvTitle, 8);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.video_view, 9);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.layout_buttons_container, 10);
    sViewsWithIds.put(com.ralvirix.camera_v2.R.id.layout_buttons, 11);
  }

  // views
  @NonNull
  public final ImageView btnAccept;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnRetry;

  @NonNull
  public final ImageView ivVideoImage;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LinearLayout layoutButtonsContainer;

  /**
   * The layout root; it carries the tag that bind checks.
   */
  @NonNull
  private final RelativeLayout mboundView0;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RelativeLayout videoContainer;

  @NonNull
  public final VideoView videoView;
  // variables
  @Nullable
  private PreviewRecorderViewModel mViewModel;
  // listeners
  private OnClickListenerImpl mViewModelOnAcceptVideoOnClickAndroidViewViewOnClickListener;

  /**
   * Like the accept listener, this one is created once and reused; each pass only points it at the
   * current model.
   */
  private OnClickListenerImpl1 mViewModelOnPlayVideoOnClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl2 mViewModelOnRetryVideoOnClickAndroidViewViewOnClickListener;

  /**
   * Starts with every bit set. The constructor's invalidateAll narrows this to 0x10, which every
   * mask in executeBindings contains.
   */
  private long mDirtyFlags = -1L;

  public ActivityVideoRecorderPreviewBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three observed fields: 0 showProgressBar, 1 showVideoContainer, 2 videoImage.
    super(bindingComponent, root, 3);
    // Twelve slots: 0 to 6 are found through their tags and 7 to 11 through sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);

    this.btnAccept = ((ImageView) bindings[6]);
    // Clears the tag that served only to locate this view.
    this.btnAccept.setTag(null);

    this.btnPlay = ((ImageView) bindings[3]);
    this.btnPlay.setTag(null);

    this.btnRetry = ((ImageView) bindings[5]);
    this.btnRetry.setTag(null);

    this.ivVideoImage = ((ImageView) bindings[1]);
    this.ivVideoImage.setTag(null);

    this.layoutButtons = ((LinearLayout) bindings[11]);

    this.layoutButtonsContainer = ((LinearLayout) bindings[10]);

    this.mboundView0 = ((RelativeLayout) bindings[0]);
    this.mboundView0.setTag(null);

    this.progressBar = ((ProgressBar) bindings[4]);
    this.progressBar.setTag(null);

    this.toolbar = ((Toolbar) bindings[7]);

    this.tvTitle = ((TextView) bindings[8]);

    this.videoContainer = ((RelativeLayout) bindings[2]);
    this.videoContainer.setTag(null);

    this.videoView = ((VideoView) bindings[9]);

    // Stores this binding on the root so DataBindingUtil can find it from the view.
    setRootTag(root);

    // Makes the first executeBindings apply every group of views.
    invalidateAll();
  }

  @NonNull
  public static ActivityVideoRecorderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoRecorderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates through DataBindingUtil so the root can be attached to the given parent.
    return DataBindingUtil.<ActivityVideoRecorderPreviewBinding>inflate(inflater, com.ralvirix.camera_v2.R.layout.activity_video_recorder_preview, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityVideoRecorderPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoRecorderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and binds through bind, so the tag check below applies.
    return bind(inflater.inflate(com.ralvirix.camera_v2.R.layout.activity_video_recorder_preview, null, false), bindingComponent);
  }

  @NonNull
  public static ActivityVideoRecorderPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoRecorderPreviewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Only the root of this layout carries this tag; any other view is refused with an exception.
    if (!"layout/activity_video_recorder_preview_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityVideoRecorderPreviewBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Replaces all pending bits with 0x10. Because every mask in executeBindings includes it,
        // every view is updated.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit, including a bit for a field change, counts as pending.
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
      setViewModel((PreviewRecorderViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable PreviewRecorderViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x8 falls within all four masks 0x18, 0x19, 0x1a and 0x1c, so a new model refreshes
      // listeners, progress bar, visibilities and thumbnail.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Nullable
  public PreviewRecorderViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id each observable was registered under in executeBindings: 0, 1 or 2.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelShowProgressBar((ObservableInt) object, fieldId);
      case 1 :
        return onChangeViewModelShowVideoContainer((ObservableField<Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModelVideoImage((ObservableField<Bitmap>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelShowProgressBar(ObservableInt ViewModelShowProgressBar,
      int fieldId) {
    // Field id 0 stands for a change of the whole observable value; any other id is ignored and
    // returns false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelShowVideoContainer(ObservableField<Boolean> ViewModelShowVideoContainer,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelVideoImage(ObservableField<Bitmap> ViewModelVideoImage,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Reading and clearing under the lock means a change that arrives during this pass sets fresh
    // bits for the next one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PreviewRecorderViewModel viewModel = mViewModel;
    ObservableInt viewModelShowProgressBar = null;
    int viewModelShowProgressBarGet = 0;
    ObservableField<Boolean> viewModelShowVideoContainer = null;
    Boolean viewModelShowVideoContainerGet = null;
    boolean androidDatabindingViewDataBindingSafeUnboxViewModelShowVideoContainerGet = false;
    int viewModelShowVideoContainerViewVISIBLEViewGONE = 0;
    int viewModelShowVideoContainerViewGONEViewVISIBLE = 0;
    ObservableField<Bitmap> viewModelVideoImage = null;
    Bitmap viewModelVideoImageGet = null;
    android.view.View.OnClickListener viewModelOnAcceptVideoOnClickAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener viewModelOnPlayVideoOnClickAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener viewModelOnRetryVideoOnClickAndroidViewViewOnClickListener = null;

    // 0x1f covers the five basic bits; with none set, no model values are read.
    if ((dirtyFlags & 0x1fL) != 0) {


        // Listeners are rebuilt only for a new model or a full invalidation. A null model leaves
        // them null, which removes the click handlers below.
        if ((dirtyFlags & 0x18L) != 0) {

                if (viewModel != null) {
                    // read viewModel::onAcceptVideoOnClick
                    viewModelOnAcceptVideoOnClickAndroidViewViewOnClickListener = (((mViewModelOnAcceptVideoOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnAcceptVideoOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnAcceptVideoOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onPlayVideoOnClick
                    viewModelOnPlayVideoOnClickAndroidViewViewOnClickListener = (((mViewModelOnPlayVideoOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnPlayVideoOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnPlayVideoOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onRetryVideoOnClick
                    viewModelOnRetryVideoOnClickAndroidViewViewOnClickListener = (((mViewModelOnRetryVideoOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnRetryVideoOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnRetryVideoOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        // The progress bar needs its own change bit, a new model or a full invalidation.
        if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showProgressBar
                    viewModelShowProgressBar = viewModel.showProgressBar;
                }
                // Registers the current observable under id 0 so its changes reach onFieldChange.
                // A null here drops any earlier registration.
                updateRegistration(0, viewModelShowProgressBar);


                if (viewModelShowProgressBar != null) {
                    // read viewModel.showProgressBar.get()
                    viewModelShowProgressBarGet = viewModelShowProgressBar.get();
                }
        }
        // The shared visibility of the container and the play button is recomputed under mask
        // 0x1a.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.showVideoContainer
                    viewModelShowVideoContainer = viewModel.showVideoContainer;
                }
                updateRegistration(1, viewModelShowVideoContainer);


                if (viewModelShowVideoContainer != null) {
                    // read viewModel.showVideoContainer.get()
                    viewModelShowVideoContainerGet = viewModelShowVideoContainer.get();
                }


                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.showVideoContainer.get())
                androidDatabindingViewDataBindingSafeUnboxViewModelShowVideoContainerGet = ViewDataBinding.safeUnbox(viewModelShowVideoContainerGet);
            // These bits go only into the local copy and record which side of the condition was
            // taken, as listed in the mapping at the end of the class.
            if((dirtyFlags & 0x1aL) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxViewModelShowVideoContainerGet) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.showVideoContainer.get()) ? View.VISIBLE : View.GONE
                viewModelShowVideoContainerViewVISIBLEViewGONE = ((androidDatabindingViewDataBindingSafeUnboxViewModelShowVideoContainerGet) ? (View.VISIBLE) : (View.GONE));
                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.showVideoContainer.get()) ? View.GONE : View.VISIBLE
                viewModelShowVideoContainerViewGONEViewVISIBLE = ((androidDatabindingViewDataBindingSafeUnboxViewModelShowVideoContainerGet) ? (View.GONE) : (View.VISIBLE));
        }
        // The thumbnail is re-read for a change of videoImage, a new model or a full invalidation.
        if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.videoImage
                    viewModelVideoImage = viewModel.videoImage;
                }
                // Registered under id 2, so a new bitmap sets bit 0x4.
                updateRegistration(2, viewModelVideoImage);


                if (viewModelVideoImage != null) {
                    // read viewModel.videoImage.get()
                    viewModelVideoImageGet = viewModelVideoImage.get();
                }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x18L) != 0) {
        // api target 1

        this.btnAccept.setOnClickListener(viewModelOnAcceptVideoOnClickAndroidViewViewOnClickListener);
        // With a null model these calls pass null and clear the handlers.
        this.btnPlay.setOnClickListener(viewModelOnPlayVideoOnClickAndroidViewViewOnClickListener);
        this.btnRetry.setOnClickListener(viewModelOnRetryVideoOnClickAndroidViewViewOnClickListener);
    }
    // A null or false showVideoContainer unboxes to false: the container is GONE and the play
    // button VISIBLE. True gives the reverse, so exactly one of the two shows.
    if ((dirtyFlags & 0x1aL) != 0) {
        // api target 1

        this.btnPlay.setVisibility(viewModelShowVideoContainerViewGONEViewVISIBLE);
        this.videoContainer.setVisibility(viewModelShowVideoContainerViewVISIBLEViewGONE);
    }
    // The model's static loadImage receives the view and the bitmap, which is null if there is no
    // model or no image.
    if ((dirtyFlags & 0x1cL) != 0) {
        // api target 1

        PreviewRecorderViewModel.loadImage(this.ivVideoImage, viewModelVideoImageGet);
    }
    // The ObservableInt's value is used directly as the visibility, so the model must store View
    // constants in it; with no model it is 0, which is View.VISIBLE.
    if ((dirtyFlags & 0x19L) != 0) {
        // api target 1

        this.progressBar.setVisibility(viewModelShowProgressBarGet);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    /**
     * The model that clicks are forwarded to; it is replaced on each rebind rather than making a
     * new listener.
     */
    private PreviewRecorderViewModel value;
    public OnClickListenerImpl setValue(PreviewRecorderViewModel value) {
      this.value = value;
      // Returning null for a null model means the button gets no listener at all, so onClick never
      // meets a null model.
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      // Forwards the click to the model's accept handler.
      this.value.onAcceptVideoOnClick(arg0);
    }
  }
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
    private PreviewRecorderViewModel value;
    public OnClickListenerImpl1 setValue(PreviewRecorderViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      // Forwards the click to the model's play handler.
      this.value.onPlayVideoOnClick(arg0);
    }
  }
  public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
    private PreviewRecorderViewModel value;
    public OnClickListenerImpl2 setValue(PreviewRecorderViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      // Forwards the click to the model's retry handler.
      this.value.onRetryVideoOnClick(arg0);
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel.showProgressBar
      flag 1 (0x2L): viewModel.showVideoContainer
      flag 2 (0x4L): viewModel.videoImage
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
      flag 5 (0x20L): safeUnbox(viewModel.showVideoContainer.get()) ? View.VISIBLE : View.GONE
      flag 6 (0x40L): safeUnbox(viewModel.showVideoContainer.get()) ? View.VISIBLE : View.GONE
      flag 7 (0x80L): safeUnbox(viewModel.showVideoContainer.get()) ? View.GONE : View.VISIBLE
      flag 8 (0x100L): safeUnbox(viewModel.showVideoContainer.get()) ? View.GONE : View.VISIBLE
  flag mapping end*/
  //end
}
