/*
 * A ViewPager shows three prebuilt page views, and startPage starts whichever is selected: it
 * releases both device cameras and binds a fresh view model. Permission checks in onResume and in
 * the permission result start the current page. A taken photo or a gallery image goes to showCrop,
 * and a recorded or picked video goes to showPreview. Each of these replaces the whole content
 * view and sets reviewing. backToTabs puts the tabs back and restarts the page. finishWith either
 * returns the FileUpload as the result or opens the upload screen, then closes this screen.
 */
package com.ralvirix.camera;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvirix.camera.model.FileUpload;
import com.ralvirix.camera_v2.adapter.ImageListAdapter;
import com.ralvirix.camera_v2.databinding.ActivityCameraBinding;
import com.ralvirix.camera_v2.databinding.ActivityCropPictureBinding;
import com.ralvirix.camera_v2.databinding.ActivityVideoRecorderPreviewBinding;
import com.ralvirix.camera_v2.databinding.FragmentShowCamera2Binding;
import com.ralvirix.camera_v2.databinding.FragmentShowMediaGalleryBinding;
import com.ralvirix.camera_v2.databinding.FragmentShowVideoRecorder2Binding;
import com.ralvirix.camera_v2.viewmodel.CameraViewModel;
import com.ralvirix.camera_v2.viewmodel.CropImageViewModel;
import com.ralvirix.camera_v2.viewmodel.GalleryViewModel;
import com.ralvirix.camera_v2.viewmodel.PreviewRecorderViewModel;
import com.ralvirix.camera_v2.viewmodel.RecordVideoViewModel;
import com.ralvirix.generica.R;
import com.ralvirix.generica.uploadMedia.view.UploadMediaActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The camera: tabs for a photo (then cropped square), a video (then previewed) and the device's
 * gallery (images, or videos when the screen was opened for a video). The chosen file goes back
 * to the caller as a FileUpload under "file_upload"; when nothing waits for a result, it is handed
 * to the upload screen of the "atcode" extra.
 */
public class CameraActivity extends AppCompatActivity {

    /**
     * Public so that callers started for a result can read the FileUpload extra under this key.
     */
    public static final String FILE_UPLOAD = "file_upload";
    private static final String VIDEO = "video";
    private static final String MAX_SECONDS = "maxSeconds";
    /**
     * Passed to requestPermissions; onRequestPermissionsResult rechecks the permissions themselves
     * rather than this code.
     */
    private static final int PERMISSIONS_REQUEST = 1;
    /**
     * These indexes must match the order of the pages and titles arrays built in onCreate.
     */
    private static final int PAGE_PHOTO = 0;
    private static final int PAGE_VIDEO = 1;
    private static final int PAGE_GALLERY = 2;

    private ActivityCameraBinding binding;
    private FragmentShowCamera2Binding photoBinding;
    private FragmentShowVideoRecorder2Binding videoBinding;
    private FragmentShowMediaGalleryBinding galleryBinding;
    private ActivityVideoRecorderPreviewBinding previewBinding;
    /**
     * The same three view objects are added to and removed from the pager for the whole life of
     * the screen, so their bindings and cameras survive page changes.
     */
    private View[] pages;
    private String[] titles;
    private DeviceCamera photoCamera;
    private DeviceCamera videoCamera;
    private CameraViewModel cameraModel;
    private RecordVideoViewModel recordModel;
    private PreviewRecorderViewModel previewModel;
    private ImageListAdapter galleryAdapter;
    private boolean video;
    private int maxSeconds;
    /** The crop or preview screen is showing over the tabs. */
    private boolean reviewing;
    /**
     * Degrees the crop preview is turned by: 0, 90, 180 or 270. It is reset to 0 each time the
     * crop screen opens and handed to crop on accept.
     */
    private int cropRotation;
    /** The camera permissions were asked for once already by this screen. */
    private boolean permissionsAsked;

    /**
     * video opens the video tab and lists the gallery's videos; maxSeconds limits the recording
     * (0: none).
     */
    public static Intent getCallingIntent(Activity activity, boolean video, int maxSeconds) {
        // Both extras are read back in onCreate.
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(VIDEO, video);
        intent.putExtra(MAX_SECONDS, maxSeconds);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A caller that leaves out the extras gets photo mode and no time limit.
        video = getIntent().getBooleanExtra(VIDEO, false);
        maxSeconds = getIntent().getIntExtra(MAX_SECONDS, 0);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_camera);
        setSupportActionBar(binding.toolbar);
        // The toolbar's own title is hidden because tvTitle shows the title of the current page
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Inflated against the pager for layout params but not attached, because the pager adapter
        // adds each view itself when its page is shown.
        photoBinding = FragmentShowCamera2Binding.inflate(getLayoutInflater(), binding.viewPagerContainer, false);
        // DeviceCamera hooks the surface's callbacks here, so a camera opened later starts its
        // preview as soon as that surface exists.
        photoCamera = new DeviceCamera(photoBinding.cameraPreview);
        videoBinding = FragmentShowVideoRecorder2Binding.inflate(getLayoutInflater(), binding.viewPagerContainer, false);
        videoCamera = new DeviceCamera(videoBinding.cameraPreview);
        galleryBinding = FragmentShowMediaGalleryBinding.inflate(getLayoutInflater(), binding.viewPagerContainer, false);
        galleryAdapter = new ImageListAdapter();
        // A tapped gallery item follows the same path as a fresh capture: a video goes to the
        // preview, an image to the crop screen.
        galleryAdapter.setItemListener(new ImageListAdapter.IItemListener() {
            @Override
            public void onSelectedItem(String urlMedia) {
                if (video) {
                    showPreview(urlMedia);
                } else {
                    showCrop(urlMedia);
                }
            }
        });
        galleryBinding.rvMediaGallery.setLayoutManager(new GridLayoutManager(this, 3));
        galleryBinding.rvMediaGallery.setAdapter(galleryAdapter);
        // The last argument is 1 when the screen was opened for a video and 0 otherwise, which
        // picks what the gallery lists.
        galleryBinding.setViewModel(new GalleryViewModel(this, new GalleryViewModel.DataListener() {
            @Override
            public void onListChange(List<String> items) {
                galleryAdapter.setRepositories(items);
                galleryAdapter.notifyDataSetChanged();
            }
        }, video ? 1 : 0));

        pages = new View[]{photoBinding.getRoot(), videoBinding.getRoot(), galleryBinding.getRoot()};
        titles = new String[]{getString(R.string.camera_tab_photo), getString(R.string.camera_tab_video),
                getString(R.string.camera_tab_gallery)};
        // An adapter over fixed views. instantiateItem adds the prebuilt view and returns that
        // view as its key, isViewFromObject compares by identity, and destroyItem only detaches
        // it, so the view can be added again later.
        binding.viewPagerContainer.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tabs take their labels from getPageTitle, that is, from titles.
        binding.tabLayout.setupWithViewPager(binding.viewPagerContainer);
        // The page listener is added only after this jump, so the jump does not call startPage;
        // the first page is started in onResume once permissions are present.
        binding.viewPagerContainer.setCurrentItem(video ? PAGE_VIDEO : PAGE_PHOTO, false);
        binding.viewPagerContainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                startPage(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permissions are requested at most once per instance of this screen. If they are refused,
        // the page stays unstarted until a later resume finds them granted.
        if (!DeviceCamera.hasPermissions(this)) {
            if (!permissionsAsked) {
                permissionsAsked = true;
                requestPermissions(DeviceCamera.PERMISSIONS, PERMISSIONS_REQUEST);
            }
        } else if (!reviewing) {
            startPage(binding.viewPagerContainer.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code lands here; the page starts only if every permission is now held and no
        // crop or preview is showing.
        if (DeviceCamera.hasPermissions(this) && !reviewing) {
            startPage(binding.viewPagerContainer.getCurrentItem());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both cameras are released on pause; onResume reopens only the current page.
        photoCamera.release();
        videoCamera.release();
    }

    /** Each showing of a page starts it anew: a camera page takes one photo or video. */
    private void startPage(int position) {
        // Releasing both cameras first means that at most one camera is held, whichever page is
        // shown.
        photoCamera.release();
        videoCamera.release();
        binding.tvTitle.setText(titles[position]);
        if (position == PAGE_PHOTO) {
            // A new model on every start makes a retry begin from a clean state instead of a
            // finished capture.
            cameraModel = new CameraViewModel(this, photoListener);
            photoBinding.setCameraModel(cameraModel);
        } else if (position == PAGE_VIDEO) {
            recordModel = new RecordVideoViewModel(this, recordListener, maxSeconds);
            videoBinding.setRecordModel(recordModel);
        } else {
            // Reloading the gallery each time it is shown picks up files saved since the last
            // visit.
            galleryBinding.getViewModel().loadItemsMedia();
        }
    }

    private final CameraViewModel.CameraListener photoListener = new CameraViewModel.CameraListener() {
        @Override
        public void onStartCamera() {
            photoCamera.open();
        }

        @Override
        public boolean onChangeCamera() {
            return photoCamera.switchCamera();
        }

        @Override
        public boolean onChangeFlash() {
            return photoCamera.toggleFlash();
        }

        @Override
        public void onCapturePicture() {
            // Hides the capture controls while the picture is being taken.
            cameraModel.showActionCamera.set(false);
            photoCamera.takePicture(new DeviceCamera.PictureListener() {
                @Override
                public void onPicture(byte[] data, int rotation, int cameraId) {
                    // The model receives the JPEG with the sensor angle and the camera id.
                    // Accepting follows at once, so the photo goes straight to cropping.
                    cameraModel.onPictureCallback(data, rotation, cameraId);
                    onAcceptPicture();
                }
            });
        }

        @Override
        public void onRetryPicture() {
            startPage(PAGE_PHOTO);
        }

        @Override
        public void onAcceptPicture() {
            String file = cameraModel.getFilename();
            // If the model produced no file name, the photo page restarts instead of opening the
            // crop screen.
            if (file == null || file.isEmpty()) {
                startPage(PAGE_PHOTO);
            } else {
                showCrop(file);
            }
        }
    };

    private final RecordVideoViewModel.DataListener recordListener = new RecordVideoViewModel.DataListener() {
        @Override
        public void onStartCamera() {
            videoCamera.open();
        }

        @Override
        public boolean onChangeCamera() {
            return videoCamera.switchCamera();
        }

        @Override
        public boolean onChangeFlash() {
            return videoCamera.toggleFlash();
        }

        @Override
        public void onRecord() {
            // The output file must be created before getVideoFileSave is read on the next lines.
            recordModel.createFileToSave();
            try {
                int rotation = recordModel.getRotacionMediaRecorder(videoCamera.getOrientation(), videoCamera.getCameraId());
                videoCamera.startRecording(recordModel.getVideoFileSave(), rotation, maxSeconds, new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        // Only the max-duration notice stops the recording; the recorder has this
                        // listener only when maxSeconds is positive.
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                            recordModel.stopRecord();
                        }
                    }
                });
            } catch (IOException e) {
                Log.e("CameraActivity", "record", e);
                // When the recorder fails to prepare, restarting the page releases the camera and
                // recorder and brings back a fresh recording model.
                startPage(PAGE_VIDEO);
            }
        }

        @Override
        public void onStopRecord() {
            // The recorder is stopped and the file closed before the preview opens the same path.
            videoCamera.stopRecording();
            showPreview(recordModel.getVideoFileSave());
        }
    };

    /** The crop screen: the photo turns by quarters, and is accepted cut to its centred square. */
    private void showCrop(final String path) {
        // Set before the content view is swapped, so that onResume, the permission result and the
        // back key treat the screen as reviewing.
        reviewing = true;
        cropRotation = 0;
        // The photo preview is no longer visible, so the camera is freed right away.
        photoCamera.release();
        final ActivityCropPictureBinding cropBinding = ActivityCropPictureBinding.inflate(getLayoutInflater());
        final ImageView picture = new ImageView(this);
        // decodeFile gives null for a file it can't read, which leaves the ImageView blank.
        picture.setImageBitmap(BitmapFactory.decodeFile(path));
        cropBinding.container.addView(picture);
        cropBinding.setViewModel(new CropImageViewModel(new CropImageViewModel.DataListener() {
            @Override
            public void onAcceptPicture() {
                // When crop returns null the screen stays as it is and nothing is returned.
                String cropped = crop(path, cropRotation);
                if (cropped != null) {
                    FileUpload fileUpload = new FileUpload();
                    fileUpload.url = cropped;
                    fileUpload.type = "IMAGE";
                    finishWith(fileUpload);
                }
            }

            @Override
            public void onRotateImage() {
                // Each tap adds a quarter turn and wraps around: 270 becomes (270 + 90) % 360 = 0.
                cropRotation = (cropRotation + 90) % 360;
                picture.setRotation(cropRotation);
            }

            @Override
            public void onRetryPicture() {
                backToTabs();
            }
        }));
        // Replaces the tab layout; backToTabs sets it back from the kept binding.
        setContentView(cropBinding.getRoot());
    }

    /** Saves the centred square of the photo, turned by rotation, under Iamat/scaled; null if it can't be read. */
    static String crop(String path, int rotation) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // createBitmap takes the square first and then applies the rotation matrix; the last
        // argument turns on filtering for the transform.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
                side, side, matrix, true);
        return CameraViewModel.saveImageToExternalStorage(square, "Iamat/scaled", "CROP_" + new File(path).getName());
    }

    /** The preview of a recorded or chosen video, played as it opens. */
    private void showPreview(String url) {
        // The video camera is released because the preview's VideoView plays the file and the
        // camera surface is no longer shown.
        reviewing = true;
        videoCamera.release();
        // A new binding is inflated for each preview, so nothing is left over from an earlier one.
        previewBinding = ActivityVideoRecorderPreviewBinding.inflate(getLayoutInflater());
        setContentView(previewBinding.getRoot());
        previewModel = new PreviewRecorderViewModel(this, new PreviewRecorderViewModel.DataListener() {
            @Override
            public void onPlayVideo(String url) {
                // Playback starts at once. Once prepared, the model is told the video is loaded,
                // and at completion that playback ended.
                previewBinding.videoView.setVideoPath(url);
                previewBinding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        previewModel.videoLoaded(true);
                    }
                });
                previewBinding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        previewModel.reproductionFinish();
                    }
                });
                previewBinding.videoView.start();
            }

            @Override
            public void onAcceptVideo(String url) {
                FileUpload fileUpload = new FileUpload();
                fileUpload.url = url;
                fileUpload.type = "VIDEO";
                finishWith(fileUpload);
            }

            @Override
            public void onRetryVideo() {
                backToTabs();
            }
        }, url);
        // previewBinding is assigned before the model is built, so the listener can reach its
        // VideoView whenever the model calls it.
        previewBinding.setViewModel(previewModel);
    }

    /**
     * The kept tab views are restored and the current page is started again, which opens a fresh
     * camera or reloads the gallery.
     */
    private void backToTabs() {
        reviewing = false;
        setContentView(binding.getRoot());
        startPage(binding.viewPagerContainer.getCurrentItem());
    }

    private void finishWith(FileUpload fileUpload) {
        // getCallingActivity is non-null only when this screen was started for a result.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra(FILE_UPLOAD, fileUpload));
        } else {
            // 1 = image, 3 = video for YouTube, as the upload screen takes them.
            startActivity(UploadMediaActivity.getCallingIntent(this, "IMAGE".equals(fileUpload.type) ? 1 : 3,
                    getIntent().getStringExtra("atcode"), fileUpload.url));
        }
        // The screen closes in both branches.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back from the crop or preview screen returns to the tabs instead of leaving the camera.
        if (reviewing) {
            backToTabs();
        } else {
            super.onBackPressed();
        }
    }
}
