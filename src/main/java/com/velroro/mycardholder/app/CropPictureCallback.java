/*
 * Crops a captured photo to the on-screen card frame and saves it as a JPEG to the output Uri the
 * preview was started with, then ends the preview. Only a landscape picture on a portrait screen
 * is handled; any other combination shows a message and leaves the preview open.
 */
package com.velroro.mycardholder.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.velroro.mycardholder.app.release.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

class CropPictureCallback implements PictureCallback {
	
	final CardPreview preview;
	
	CropPictureCallback(CardPreview preview) {
		this.preview = preview;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Uri output = preview.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap bmp=BitmapFactory.decodeByteArray(data, 0, data.length);
		// The picture is landscape while the screen is portrait, so the on-screen frame is mapped with swapped axes
		if (bmp.getWidth() > bmp.getHeight() && preview.getResources().getDisplayMetrics().heightPixels > preview.getResources().getDisplayMetrics().widthPixels) {
			// Scales relate screen pixels to picture pixels with swapped axes: screen height
			// against picture width, and screen width against picture height. For example, a
			// 1920-pixel-tall screen over a 3840-pixel-wide picture gives scaleX 0.5, so a frame
			// top of 400 becomes picture x 800.
			float scaleX = (float)preview.getResources().getDisplayMetrics().heightPixels/bmp.getWidth();
			float scaleY = (float)preview.getResources().getDisplayMetrics().widthPixels/bmp.getHeight();
			// Frame top and bottom become x and width in the picture, and frame left and right
			// become y and height.
			Bitmap croppedBitmap = Bitmap.createBitmap(bmp, (int)(preview.frameView.frame.top/scaleX),(int)(preview.frameView.frame.left/scaleY), (int)((preview.frameView.frame.bottom-preview.frameView.frame.top)/scaleX), (int)((preview.frameView.frame.right-preview.frameView.frame.left)/scaleY));
			try {
				OutputStream out = preview.getContentResolver().openOutputStream(output);
				croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				preview.setResult(Activity.RESULT_OK);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The preview finishes even when writing fails, in which case RESULT_OK is not set.
			preview.finish();
			preview.capturing = false;
		}
		else {
			Toast.makeText(preview, preview.getResources().getString(R.string.unsupported_screen), Toast.LENGTH_LONG).show();
		}
	}
}
