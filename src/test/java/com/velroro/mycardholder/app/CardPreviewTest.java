/*
 * Robolectric tests of taking a card picture. LandscapeCamera replaces Camera.takePicture so the
 * JPEG callback receives a 940 by 640 JPEG at once. takePicture runs before each test. It adds a
 * card from the main menu, follows the picture button to CardPreview, takes the output file from
 * EXTRA_OUTPUT, taps the preview and reports a successful focus. The tests then check the written
 * file and the result, or, on a landscape screen, that nothing was taken.
 */
package com.velroro.mycardholder.app;

import static com.velroro.mycardholder.app.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.velroro.mycardholder.app.release.R;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardPreviewTest.LandscapeCamera.class)
public class CardPreviewTest {

	/** The camera's stand-in, taking a landscape JPEG as a device's camera does */
	@Implements(Camera.class)
	public static class LandscapeCamera extends ShadowCamera {
		@RealObject
		private Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			try {
				// Calls the JPEG callback synchronously, so the picture is handled before
				// invokeAutoFocusCallback returns.
				jpeg.onPictureTaken(TestSupport.jpeg(940, 640), camera);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private DetailsModify details;
	private CardPreview preview;
	private File output;

	@Before
	public void takePicture() throws Exception {
		TestSupport.freshDao();
		MainActivity main = startMain(new Intent());
		shadowOf(main).clickMenuItem(R.id.action_add);
		details = Robolectric.buildActivity(DetailsModify.class, shadowOf(main).getNextStartedActivity()).setup().get();
		details.findViewById(R.id.pictureButton).performClick();
		// DetailsModify starts CardPreview for a result with this intent, and its EXTRA_OUTPUT
		// names the file the picture must go to.
		Intent intent = shadowOf(details).getNextStartedActivityForResult().intent;
		output = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		preview = Robolectric.buildActivity(CardPreview.class, intent).setup().get();

		preview.findViewById(R.id.preview).performClick();
		// Reports focus as succeeded, which runs CardPreview's autoFocusCallback and so
		// takePicture above.
		shadowOf(preview.camera).invokeAutoFocusCallback(true, preview.camera);
	}

	@Test
	public void focusedCameraTakesTheFramedPicture() {
		Bitmap picture = BitmapFactory.decodeFile(output.getPath());
		// The JPEG's 940-pixel side matches the portrait screen's height, so the frame maps across
		// with its axes swapped. For example, on a 320 by 470 screen the frame is 288 by 180 and
		// the scale is 2.0, so the file must be 360 wide and 576 tall.
		float scale = 940f / preview.getResources().getDisplayMetrics().heightPixels;
		assertEquals((int) (preview.frameView.frame.height() * scale), picture.getWidth());
		assertEquals((int) (preview.frameView.frame.width() * scale), picture.getHeight());
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		assertTrue(preview.isFinishing());

		// Feeds RESULT_OK back to DetailsModify, whose onActivityResult shows the picture from the
		// same output URI.
		shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) details.findViewById(R.id.cardPicture)).getDrawable());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeScreenTakesNoPicture() {
		// A toast is the only response: no file is written and the activity stays open.
		assertEquals(preview.getString(R.string.unsupported_screen), ShadowToast.getTextOfLatestToast());
		assertFalse(output.exists());
		assertFalse(preview.isFinishing());
	}
}
