package com.velroro.mycardholder.app;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric: `mvn -B test -Dtest=Start` as the launcher icon does, or with
 * -Dbapp=FILE as a file manager opening that .bapp file; prints the name of each listed card.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// -Dbapp switches to a VIEW intent like the one a file manager sends.
		if (System.getProperty("bapp") != null) {
			intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(System.getProperty("bapp")).getAbsoluteFile()), "application/bapp");
		}
		MainActivity activity = TestSupport.startMain(intent);
		System.out.println("Cards listed: " + activity.cardAdapter.getCount());
		for (int i = 0; i < activity.cardAdapter.getCount(); i++) {
			System.out.println(((Card) activity.cardAdapter.getItem(i)).getName());
		}
	}
}
