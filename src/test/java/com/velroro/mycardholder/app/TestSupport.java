package com.velroro.mycardholder.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velroro.mycardholder.app.database.CardDao;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests and the start share */
final class TestSupport {

	/** The shared CardDao of this test's application, not of an earlier test's */
	static CardDao freshDao() throws Exception {
		// The static instance may still hold an earlier test's application; clearing it makes
		// getInstance build one for this test's.
		Field instance = CardDao.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return CardDao.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds, while background threads finish */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 300 rounds, about 3 s of real sleep and 6 s of looper time; then the assert
		// fails instead of hanging.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			// The sleep lets background threads run; idling then runs main-thread work they
			// posted.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Starts MainActivity as the intent does and waits for its list */
	static MainActivity startMain(Intent intent) throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		waitFor(() -> activity.cardListView.getAdapter() != null);
		return activity;
	}

	static Card card(String name, String barcode, String format, String imageUri) {
		Card card = new Card();
		card.setName(name);
		card.setBarcode(barcode);
		card.setBarcodeFormat(format);
		card.setImageUri(imageUri);
		return card;
	}

	/** A JPEG picture, as a camera gives one */
	static byte[] jpeg(int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// For 80 by 50 this fills the middle 40 by 25 from (20, 12).
		image.getGraphics().fillRect(width / 4, height / 4, width / 2, height / 2);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** A picture file as the app keeps them, returned as its file:// URI */
	static String picture() throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
		// Every call overwrites the same file.
		Files.write(file.toPath(), jpeg(80, 50));
		return "file://" + file.getPath();
	}
}
