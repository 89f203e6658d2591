/*
 * Edit screen for one card, treated as a new card when no "model" extra arrives. onCreate fills
 * the fields from the card, or for a new card preselects the default format from the settings. The
 * picture button's listener leads to CardPreview, whose picture lands at getOutputUri and is shown
 * in onActivityResult. save refuses a barcode that ZXing cannot encode in the chosen format, then
 * hands a new card to MainActivity by starting it, or an edited one back as this activity's
 * result.
 */
package com.velroro.mycardholder.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.velroro.mycardholder.app.release.R;
import com.velroro.mycardholder.app.zip.ImageFiles;

import java.util.Arrays;

public class DetailsModify extends Activity {

	private Card card;
	// Where CardPreview writes the picture of a card that has none yet
	private Uri outputUri;
	private EditText nameField;
	private EditText barcodeField;
	private Spinner formatField;
	private ImageView pictureView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_modify);
		nameField = (EditText) findViewById(R.id.nameField);
		barcodeField = (EditText) findViewById(R.id.barcodeField);
		formatField = (Spinner) findViewById(R.id.formatField);
		pictureView = (ImageView) findViewById(R.id.cardPicture);

		// Edits from MainActivity carry the card here; the add menu starts this activity with no
		// extras.
		card = (Card) getIntent().getSerializableExtra("model");
		String format;
		if (card == null) {
			card = new Card();
			// With readAgain false the XML defaults are applied only once, so the lookup below
			// finds a stored format even if the settings screen was never opened.
			PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
			format = PreferenceManager.getDefaultSharedPreferences(this).getString(SettingsActivity.barcodeFormatKey, null);
		} else {
			nameField.setText(card.getName());
			barcodeField.setText(card.getBarcode());
			format = card.getBarcodeFormat();
			showPicture(card, pictureView);
		}
		// The spinner's entries follow the barcode_formats array, so a format's index there is its
		// spinner position.
		formatField.setSelection(Arrays.asList(getResources().getStringArray(R.array.barcode_formats)).indexOf(format));

		findViewById(R.id.pictureButton).setOnClickListener(new OpenCardPreviewListener(this));
		findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
	}

	static void showPicture(Card card, ImageView view) {
		if (card.getImageUri() != null && !card.getImageUri().isEmpty()) {
			view.setImageDrawable(Drawable.createFromPath(Uri.parse(card.getImageUri()).getPath()));
		}
	}

	/**
	 * Returns the same URI on every call, so the place given to CardPreview is the one read back
	 * in onActivityResult. An existing picture's URI is reused, so a retake overwrites that file;
	 * otherwise one URI is created once and cached.
	 */
	Uri getOutputUri() {
		if (card.getImageUri() != null && !card.getImageUri().isEmpty()) {
			return Uri.parse(card.getImageUri());
		}
		if (outputUri == null) {
			outputUri = ImageFiles.createImageUri(this);
		}
		return outputUri;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked; after a cancelled capture the card keeps its old URI.
		if (resultCode == RESULT_OK) {
			card.setImageUri(getOutputUri().toString());
			showPicture(card, pictureView);
		}
	}

	private void save() {
		String format = (String) formatField.getSelectedItem();
		// Encoding a 100 by 100 image is a dry run. ZXing throws WriterException or
		// IllegalArgumentException for content the format cannot hold, such as empty text or
		// letters under EAN_13, and valueOf throws IllegalArgumentException for an unknown name.
		try {
			// DetailsShow must be able to draw the barcode
			new MultiFormatWriter().encode(barcodeField.getText().toString(), BarcodeFormat.valueOf(format), 100, 100);
		} catch (WriterException | IllegalArgumentException e) {
			barcodeField.setError(getString(R.string.invalid_barcode));
			return;
		}
		// Reached only after the check passes, so a refused barcode leaves the card untouched.
		card.setName(nameField.getText().toString());
		card.setBarcode(barcodeField.getText().toString());
		card.setBarcodeFormat(format);

		if (card.getId() == null) {
			// MainActivity stores a new card handed over as its "model" extra
			startActivity(new Intent(this, MainActivity.class).putExtra("model", card).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else {
			// An edited card returns to MainActivity.onActivityResult under editRequestCode, which
			// stores it.
			setResult(RESULT_OK, new Intent().putExtra("model", card));
		}
		finish();
	}
}
