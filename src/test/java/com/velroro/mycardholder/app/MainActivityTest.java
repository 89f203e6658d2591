/*
 * Robolectric tests of the main list: loading and thumbnails, search, delete, edit, the
 * interstitial timer, sharing and opening .bapp archives. Each test starts from an empty DAO,
 * inserts cards, and starts MainActivity through TestSupport.startMain. Since the list fills
 * later, tests wait with waitFor. item and pick reach a row and its popup menu.
 * importWritesNothingOutsideItsFolder calls CardFileManager.importCard directly on a zip built in
 * memory.
 */
package com.velroro.mycardholder.app;

import static com.velroro.mycardholder.app.TestSupport.card;
import static com.velroro.mycardholder.app.TestSupport.picture;
import static com.velroro.mycardholder.app.TestSupport.startMain;
import static com.velroro.mycardholder.app.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.velroro.mycardholder.app.database.CardDao;
import com.velroro.mycardholder.app.release.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private CardDao dao;

	@Before
	public void setUp() throws Exception {
		dao = TestSupport.freshDao();
	}

	/**
	 * Rows exist only once the list has laid them out, so this waits until the row at position is
	 * there.
	 */
	private static View item(MainActivity activity, int position) throws InterruptedException {
		waitFor(() -> activity.cardListView.getChildCount() > position);
		return activity.cardListView.getChildAt(position);
	}

	/** Opens the card menu of the item at position and picks an action */
	private static void pick(MainActivity activity, int position, int action) throws InterruptedException {
		// Taps the row's edit button to open its menu, then calls the menu's listener directly
		// with the chosen item, as a tap on that item would.
		item(activity, position).findViewById(R.id.itemEdit).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(action));
	}

	@Test
	public void listsStoredCardsWithThumbnails() throws Exception {
		// One card with a picture and one without, so a row whose thumbnail has a file to load is
		// covered.
		dao.insert(card("Bakery", "123", "QR_CODE", picture()));
		dao.insert(card("Cafe", "456", "QR_CODE", null));
		MainActivity activity = startMain(new Intent());

		assertEquals(2, activity.cardAdapter.getCount());
		assertEquals("Cafe", ((TextView) item(activity, 1).findViewById(R.id.itemText)).getText().toString());
		ImageView thumbnail = item(activity, 0).findViewById(R.id.itemThumbnail);
		// The thumbnail is awaited rather than read at once, since it is set after the row
		// appears.
		waitFor(() -> thumbnail.getDrawable() != null);
	}

	@Test
	public void searchFiltersByNameAndClearingShowsAll() throws Exception {
		dao.insert(card("Bakery", "1", "QR_CODE", null));
		dao.insert(card("Cafe", "2", "QR_CODE", null));
		dao.insert(card("Car wash", "3", "QR_CODE", null));
		MainActivity activity = startMain(new Intent());

		// Matching ignores case: "CA" finds "Cafe" and "Car wash" but not "Bakery", and they keep
		// their order.
		activity.searchField.setText("CA");
		waitFor(() -> activity.cardAdapter.getCount() == 2);
		assertEquals("Car wash", ((Card) activity.cardAdapter.getItem(1)).getName());
		activity.searchField.setText("");
		waitFor(() -> activity.cardAdapter.getCount() == 3);
	}

	@Test
	public void deleteAsksFirstAndRemovesCardAndPicture() throws Exception {
		String uri = picture();
		dao.insert(card("Bakery", "1", "QR_CODE", uri));
		MainActivity activity = startMain(new Intent());

		pick(activity, 0, R.id.action_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work queued on the main looper by the click before the counts are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, dao.getAll().size());
		assertEquals(1, activity.cardAdapter.getCount());

		pick(activity, 0, R.id.action_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, dao.getAll().size());
		assertEquals(0, activity.cardAdapter.getCount());
		assertFalse(new File(uri.replace("file://", "")).exists());
	}

	@Test
	public void editedCardComesBackChanged() throws Exception {
		dao.insert(card("Bakery", "5901234123457", "QR_CODE", null));
		MainActivity activity = startMain(new Intent());

		// A long click opens DetailsModify for a result under the edit request code.
		item(activity, 0).performLongClick();
		Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
		DetailsModify details = org.robolectric.Robolectric.buildActivity(DetailsModify.class, edit).setup().get();
		((TextView) details.findViewById(R.id.nameField)).setText("Baker's");
		((android.widget.Spinner) details.findViewById(R.id.formatField)).setSelection(1);
		details.findViewById(R.id.saveButton).performClick();
		assertTrue(details.isFinishing());
		// Hands DetailsModify's result to MainActivity as the system would; position 1, selected
		// above, is EAN_13.
		shadowOf(activity).receiveResult(edit, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());

		Card listed = (Card) activity.cardAdapter.getItem(0);
		assertEquals("Baker's", listed.getName());
		assertEquals("EAN_13", listed.getBarcodeFormat());
		assertEquals("Baker's", dao.getAll().get(0).getName());
		assertEquals("EAN_13", dao.getAll().get(0).getBarcodeFormat());
	}

	@Test
	public void interstitialShowsAtMostOncePerInterval() throws Exception {
		MainActivity first = startMain(new Intent());
		// The first start finds no "sits" value, so it creates an interstitial; a time is expected
		// under "sits" already, before the ad has loaded.
		assertNotNull(first.interstitial);
		assertFalse(first.interstitial.isLoaded());
		long shown = PreferenceManager.getDefaultSharedPreferences(first).getLong("sits", 0);
		assertTrue(shown > 0);

		MainActivity second = startMain(new Intent());
		// Within the hour, the second start creates no interstitial and leaves "sits" as it was.
		assertNull(second.interstitial);
		assertEquals(shown, PreferenceManager.getDefaultSharedPreferences(second).getLong("sits", 0));
	}

	@Test
	public void sharedCardOpensAsTheSameCard() throws Exception {
		dao.insert(card("Bakery", "5901234123457", "EAN_13", picture()));
		dao.insert(card("Cafe", "abc", "QR_CODE", null));
		MainActivity activity = startMain(new Intent());

		for (int i = 0; i < 2; i++) {
			// The two rounds share a picture-bearing EAN_13 card and a QR card without a picture.
			Card shared = (Card) activity.cardAdapter.getItem(i);
			pick(activity, i, R.id.action_share);
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);

			// Opening the shared file with a view intent imports it as the last card in the list.
			MainActivity opened = startMain(new Intent(Intent.ACTION_VIEW).setDataAndType(file, "application/bapp"));
			Card imported = (Card) opened.cardAdapter.getItem(opened.cardAdapter.getCount() - 1);
			assertEquals(shared.getName(), imported.getName());
			assertEquals(shared.getBarcode(), imported.getBarcode());
			assertEquals(shared.getBarcodeFormat(), imported.getBarcodeFormat());
			if (shared.getImageUri() == null) {
				assertNull(imported.getImageUri());
			} else {
				// Pictures are compared by content rather than by URI.
				assertArrayEquals(Files.readAllBytes(Paths.get(Uri.parse(shared.getImageUri()).getPath())),
						Files.readAllBytes(Paths.get(Uri.parse(imported.getImageUri()).getPath())));
			}
		}
	}

	@Test
	public void importWritesNothingOutsideItsFolder() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// A "../x" entry ahead of card.xml must neither stop the import nor create a file next
			// to the import folder.
			zip.putNextEntry(new ZipEntry("../x"));
			zip.write(1);
			zip.putNextEntry(new ZipEntry("card.xml"));
			zip.write("<cardItem name=\"Cafe\" barcode=\"1\" barcodeFormat=\"QR_CODE\"/>".getBytes());
		}
		Context context = RuntimeEnvironment.getApplication();
		Card card = CardFileManager.importCard(context, new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("Cafe", card.getName());
		assertFalse(new File(context.getExternalFilesDir(CardFileManager.importDir), "../x").exists());
	}

	@Test
	public void failedShareOrOpenIsNoCard() throws Exception {
		dao.insert(card("Bakery", "1", "QR_CODE", "file:///missing.jpg"));
		MainActivity activity = startMain(new Intent());
		// Sharing a card whose picture file is missing throws and starts no chooser.
		assertThrows(RuntimeException.class, () -> pick(activity, 0, R.id.action_share));
		assertNull(shadowOf(activity).getNextStartedActivity());

		File archive = File.createTempFile("card", ".bapp");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
			// A card.xml inside a folder is not taken as a card, so opening this archive adds
			// nothing.
			zip.putNextEntry(new ZipEntry("cards/card.xml"));
			zip.write("<cardItem name=\"Cafe\" barcode=\"1\" barcodeFormat=\"QR_CODE\"/>".getBytes());
		}
		MainActivity opened = startMain(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(archive), "application/bapp"));
		// Only the stored Bakery card is listed, and the DAO still holds one card.
		assertEquals(1, opened.cardAdapter.getCount());
		assertEquals(1, dao.getAll().size());
	}
}
