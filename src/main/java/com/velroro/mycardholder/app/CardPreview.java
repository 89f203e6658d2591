/*
 * Camera activity that shows a live preview behind CardFrameView and takes one picture once
 * autofocus reports. The camera lives from onResume to onPause, while surface keeps the preview
 * surface across pauses so a newly opened camera can attach to it at once. Taps on the preview and
 * on the focus button go to listeners built with this activity, and autoFocusCallback hands the
 * JPEG to CropPictureCallback.
 */
package com.velroro.mycardholder.app;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velroro.mycardholder.app.release.R;

import java.io.IOException;

public class CardPreview extends Activity implements SurfaceHolder.Callback {

	Camera camera;
	CardFrameView frameView;
	// A picture is being taken
	boolean capturing;
	// The preview's surface while it exists
	private SurfaceHolder surface;

	final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Runs whether or not focusing succeeded, and the flag stops any later focus report
			// from starting a second takePicture.
			if (!capturing) {
				capturing = true;
				camera.takePicture(null, null, new CropPictureCallback(CardPreview.this));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_preview);
		frameView = (CardFrameView) findViewById(R.id.frameView);
		SurfaceView preview = (SurfaceView) findViewById(R.id.preview);
		preview.getHolder().addCallback(this);
		preview.setOnClickListener(new AutoFocusAreaListener(this));
		findViewById(R.id.focusButton).setOnClickListener(new AutoFocusButtonListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// The system calls surfaceCreated only when the surface first appears, so after a pause
		// that kept the surface alive the preview is restarted here by hand, once the camera is
		// open.
		if (surface != null) {
			surfaceCreated(surface);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		camera.release();
		camera = null;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surface = holder;
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surface = null;
	}
}
