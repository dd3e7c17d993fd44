/*
 * Shows a live preview of camera 0, scaled to cover a square as wide as the screen. An overlay
 * over the preview shows the frame picked from the installed-frames strip. The camera is opened in
 * onResume and released in onPause and onDestroyView. The preview starts only once the camera is
 * open and the surface exists: openCamera starts it if the surface came first, and surfaceCreated
 * starts it if the camera came first. The capture button's picture goes to jpegCallback. The
 * callback crops the centre square, rotates it upright, writes it to the external cache as a JPEG,
 * and opens PreviewFrameActivity with that file's path.
 */
package com.jalnetec.sung.thort.Fragements;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalnetec.sung.thort.Activities.PreviewFrameActivity;
import com.jalnetec.sung.thort.Adapter.RecyclerFrameAdapter;
import com.jalnetec.sung.thort.Helper.ActivityConstatnts;
import com.jalnetec.sung.thort.Helper.InstalledFrames;
import com.jalnetec.sung.thort.Model.Frame;
import com.jalnetec.sung.thort.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Square camera preview with a frame over it, a strip of the installed frames, and a capture
 * button that saves the shown square and opens PreviewFrameActivity.
 */
public class CustomCameraFragment extends Fragment implements SurfaceHolder.Callback {

    private View rootView;
    private SurfaceView cameraPreview;
    private ImageView frameOverlay;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed. Together with camera being non-null, it
     * decides which of the two starts the preview.
     */
    private boolean surfaceReady;
    // Degrees the sensor image is turned to show upright, for the preview and the photo.
    private int rotation;
    /**
     * Screen width in pixels. It is set in onCreateView, which runs before onResume, so openCamera
     * always sees it.
     */
    private int side;

    public static CustomCameraFragment newInstance() {
        return new CustomCameraFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_custom_camera, container, false);

        // The preview area is as high as it is wide.
        side = getResources().getDisplayMetrics().widthPixels;
        rootView.findViewById(R.id.cameraSquare).getLayoutParams().height = side;

        cameraPreview = (SurfaceView) rootView.findViewById(R.id.cameraPreview);
        // Surface lifecycle events come to surfaceCreated and surfaceDestroyed below.
        cameraPreview.getHolder().addCallback(this);
        frameOverlay = (ImageView) rootView.findViewById(R.id.frameOverlay);

        RecyclerView rcFrames = (RecyclerView) rootView.findViewById(R.id.rcCameraFrames);
        rcFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerFrameAdapter frameAdapter = new RecyclerFrameAdapter(getActivity(), rootView);
        rcFrames.setAdapter(frameAdapter);
        for (Frame frame : InstalledFrames.load(getActivity())) {
            frameAdapter.addItem(frame);
        }
        // The overlay only changes what is shown over the preview. jpegCallback saves the camera
        // image alone, without the frame.
        frameAdapter.setRcFrameMainListener(new RecyclerFrameAdapter.listenerCameraPrevFrame() {
            @Override
            public void onClick(int position, Frame frame) {
                frameOverlay.setImageBitmap(BitmapFactory.decodeFile(frame.getmImagePath()));
            }
        });

        ImageButton imgBtnCapture = (ImageButton) rootView.findViewById(R.id.imgBtnCapture);
        imgBtnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored while no camera is open, for example after onPause or when
                // opening failed.
                if (camera != null) {
                    camera.takePicture(null, null, jpegCallback);
                }
            }
        });

        return rootView;
    }

    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
            Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
            // If decoding fails, or the fragment is no longer attached, nothing is saved and no
            // screen opens.
            if (photo == null || getActivity() == null) {
                return;
            }
            // The centred square, turned upright: the part the preview shows.
            int size = Math.min(photo.getWidth(), photo.getHeight());
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Example: a 4000×3000 photo gives size 3000 and a crop starting at (500, 0). The crop
            // is square, so rotating by 90 keeps it 3000×3000.
            Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - size) / 2,
                    (photo.getHeight() - size) / 2, size, size, matrix, true);

            // A fixed file name, so each capture overwrites the one before.
            File file = new File(getActivity().getExternalCacheDir(), "ThortCameraPhoto.jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                square.compress(Bitmap.CompressFormat.JPEG, 95, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                // If writing fails, the editor is not opened.
                return;
            }

            Intent intent = new Intent(getActivity(), PreviewFrameActivity.class);
            // The editor decodes this file as its original photo.
            intent.putExtra("CroppedImage", file.getAbsolutePath());
            intent.putExtra("calling-act", ActivityConstatnts.CAMERA_ACTIVITY);
            startActivity(intent);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The camera is held only while the fragment is resumed.
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calling release a second time after onPause does nothing, because camera is already
        // null.
        releaseCamera();
    }

    private void openCamera() {
        // Already open, or the device has no camera. Only camera id 0 is ever opened.
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            // Camera.open throws a RuntimeException when the camera cannot be opened. camera then
            // stays null, and captures are ignored.
            camera = Camera.open(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // getRotation returns 0 to 3 for the four quarter turns, so multiplying by 90 gives
        // degrees.
        int screenDegrees = getActivity().getWindowManager().getDefaultDisplay().getRotation() * 90;
        // Adding 360 keeps the value non-negative. Examples: sensor 90 and screen 0 give 90;
        // sensor 90 and screen 270 give (90 − 270 + 360) % 360 = 180.
        rotation = (info.orientation - screenDegrees + 360) % 360;
        camera.setDisplayOrientation(rotation);

        // The preview keeps its aspect and covers the square; the square clips the rest.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Preview sizes are in the sensor's orientation, so width and height swap when the image
        // is turned 90 or 270 degrees.
        int w = rotation % 180 == 0 ? size.width : size.height;
        int h = rotation % 180 == 0 ? size.height : size.width;
        // The shorter side is scaled to equal side. Example: side 1080 and a 1920×1080 preview at
        // rotation 90 give w=1080, h=1920 and scale 1.0, so the view is 1080×1920, centred.
        float scale = (float) side / Math.min(w, h);
        cameraPreview.setLayoutParams(new FrameLayout.LayoutParams(Math.round(w * scale), Math.round(h * scale), Gravity.CENTER));

        if (surfaceReady) {
            // The surface survived from before, so surfaceCreated won't come again and the preview
            // must start here.
            startPreview(cameraPreview.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // The display surface has to be set before startPreview.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            // camera is set to null afterwards, so openCamera can reopen it and capture taps are
            // ignored in the meantime.
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is set even before the camera exists, so a later openCamera knows it can start
        // the preview itself.
        surfaceReady = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            // The preview stops with its surface, but the camera stays open until releaseCamera.
            camera.stopPreview();
        }
    }
}
