/*
 * Robolectric tests of adding, showing and validating cards and of the default format setting.
 * Each test starts from the empty DAO given by TestSupport.freshDao. It then drives MainActivity,
 * DetailsModify, DetailsShow and SettingsActivity by clicks, building each next activity from the
 * intent the previous one started.
 */
package com.velroro.mycardholder.app;

import static com.velroro.mycardholder.app.TestSupport.card;
import static com.velroro.mycardholder.app.TestSupport.startMain;
import static com.velroro.mycardholder.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.Spinner;
import android.widget.TextView;

import com.velroro.mycardholder.app.database.CardDao;
import com.velroro.mycardholder.app.release.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	private CardDao dao;

	@Before
	public void setUp() throws Exception {
		dao = TestSupport.freshDao();
	}

	/** Opens DetailsModify for a new card from the main screen's menu */
	private static DetailsModify add(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.action_add);
		return Robolectric.buildActivity(DetailsModify.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * format is a spinner position, and position 1 is EAN_13, as the settings test shows. The
	 * click on save runs the validation at once.
	 */
	private static DetailsModify fill(DetailsModify details, String name, String barcode, int format) {
		((TextView) details.findViewById(R.id.nameField)).setText(name);
		((TextView) details.findViewById(R.id.barcodeField)).setText(barcode);
		((Spinner) details.findViewById(R.id.formatField)).setSelection(format);
		details.findViewById(R.id.saveButton).performClick();
		return details;
	}

	@Test
	public void tappedCardShowsItsBarcode() throws Exception {
		// Two formats, so barcode drawing is checked for both a QR code and an EAN-13.
		dao.insert(card("Bakery", "https://example.org/card/1", "QR_CODE", null));
		dao.insert(card("Cafe", "5901234123457", "EAN_13", null));
		MainActivity main = startMain(new Intent());
		waitFor(() -> main.cardListView.getChildCount() == 2);

		for (int i = 0; i < 2; i++) {
			main.cardListView.getChildAt(i).performClick();
			Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
			DetailsShow show = Robolectric.buildActivity(DetailsShow.class, intent).setup().get();
			assertEquals(main.cardAdapter.getItem(i), show.card);
			waitFor(() -> show.barcodeView.getDrawable() != null);
			Bitmap barcode = ((BitmapDrawable) show.barcodeView.getDrawable()).getBitmap();
			int[] pixels = new int[barcode.getWidth() * barcode.getHeight()];
			barcode.getPixels(pixels, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());
			// A drawn barcode has both black and white pixels; a blank bitmap would lack one of
			// them.
			assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.BLACK));
			assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.WHITE));
		}
	}

	@Test
	public void addedCardsAreListedAndStored() throws Exception {
		MainActivity main = startMain(new Intent());
		for (String name : new String[] {"Bakery", "Cafe"}) {
			// Each saved new card starts MainActivity with the card as its extra, so the next
			// round starts main from that intent to store and list it.
			DetailsModify details = fill(add(main), name, "12345", 0);
			assertTrue(details.isFinishing());
			main = startMain(shadowOf(details).getNextStartedActivity());
		}
		// The second card added, "Cafe", is listed second.
		assertEquals(2, main.cardAdapter.getCount());
		assertEquals("Cafe", ((Card) main.cardAdapter.getItem(1)).getName());
		assertEquals(2, dao.getAll().size());
	}

	@Test
	public void barcodeThatTheFormatCannotEncodeIsRefused() throws Exception {
		MainActivity main = startMain(new Intent());
		// Under EAN_13 neither an empty text nor one with letters can be encoded, so save stays on
		// the screen with an error and starts nothing.
		for (String barcode : new String[] {"", "59012341234AB"}) {
			DetailsModify details = fill(add(main), "Bakery", barcode, 1);
			assertFalse(details.isFinishing());
			assertNotNull(((TextView) details.findViewById(R.id.barcodeField)).getError());
			assertNull(shadowOf(details).getNextStartedActivity());
		}
		assertEquals(0, dao.getAll().size());
	}

	@Test
	public void chosenFormatIsTheSummaryAndStartsNewCards() throws Exception {
		MainActivity main = startMain(new Intent());
		shadowOf(main).clickMenuItem(R.id.action_settings);
		PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListPreference format = (ListPreference) settings.findPreference(SettingsActivity.barcodeFormatKey);
		// With nothing chosen yet, the summary shows the default format.
		assertEquals("QR_CODE", format.getSummary());

		format.performClick(settings.getPreferenceScreen());
		// Picks the list's second entry, EAN_13.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The list posts the dialog's dismissal to a window that Robolectric never draws
		format.getDialog().dismiss();
		waitFor(() -> "EAN_13".equals(format.getSummary()));
		// A new card's spinner now starts on the chosen format.
		assertEquals("EAN_13", ((Spinner) add(main).findViewById(R.id.formatField)).getSelectedItem());
	}
}
