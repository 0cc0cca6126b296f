/*
 * Reads a barcode from the live camera preview and hands it back to the calling activity. onResume
 * opens and starts the camera and onPause releases it. The surface callbacks keep track of the
 * SurfaceHolder, so the preview is attached whether the camera or the surface is ready second.
 * Each frame is decoded with ZXing as it is and, failing that, after a 90 degree rotation. The
 * first success stops the frame callback and finishes the activity with the result.
 */
package com.quavitia.frame.dept.scan;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.quavitia.frame.dept.R;

import java.io.IOException;

/**
 * 扫一扫：逐帧解码相机预览（NV21），解出后以 resultCode 2 返回 "code"，并带回调用方的 extras
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    /**
     * Taken once per onResume and read on each frame to know the buffer's dimensions.
     */
    private Camera.Size previewSize;
    private SurfaceHolder holder;
    /**
     * One reader is reused for every frame instead of being built per frame.
     */
    private MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        SurfaceView preview = findViewById(R.id.capture_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A thrown RuntimeException (camera in use or unavailable) and a null return both lead to
        // the toast and finish below.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // This turns only the on-screen preview; frame bytes stay in sensor orientation.
        camera.setDisplayOrientation(90);
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        // If the surface already exists, attach it now; otherwise surfaceCreated attaches it when
        // the surface appears.
        if (holder != null) {
            surfaceCreated(holder);
        }
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (camera != null) {
            try {
                // If the camera is not open yet, only the holder is kept and onResume attaches it
                // later.
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Decoding uses only the first width*height bytes, the luminance plane of the default
        // preview format.
        int width = previewSize.width;
        int height = previewSize.height;
        String code = decode(data, width, height);
        // 竖屏时条码在帧里是竖的，再按旋转 90 度后的画面解一次
        if (code == null) {
            code = decode(rotate(data, width, height), height, width);
        }
        if (code != null) {
            // Stops further frames so a later frame cannot set the result or call finish a second
            // time.
            camera.setPreviewCallback(null);
            Intent intent = new Intent();
            // The caller's own extras are copied back so it can match the result to its request.
            intent.putExtras(getIntent());
            intent.putExtra("code", code);
            setResult(2, intent);
            finish();
        }
    }

    private String decode(byte[] data, int width, int height) {
        // The crop covers the whole frame and is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            // No barcode in this frame; the next frame tries again.
            return null;
        }
    }

    /**
     * Turns the luminance plane 90 degrees clockwise into an image height wide and width tall:
     * with width 4 and height 2, pixel (x 0, y 0) goes to index 0*2+2-1-0 = 1, the top-right
     * corner of the new image.
     */
    private byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        return rotated;
    }
}
