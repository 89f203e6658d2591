/*
 * Read-only view of the card passed as the "model" extra: its name, its picture through
 * DetailsModify.showPicture, and its barcode, which QrCodeLayoutListener draws into barcodeView
 * after layout.
 */
package com.velroro.mycardholder.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroro.mycardholder.app.release.R;

public class DetailsShow extends Activity {

	Card card;
	ImageView barcodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_show);
		// There is no null check, so this screen needs the card that MainActivity.onCardClick
		// supplies.
		card = (Card) getIntent().getSerializableExtra("model");
		((TextView) findViewById(R.id.cardName)).setText(card.getName());
		DetailsModify.showPicture(card, (ImageView) findViewById(R.id.cardPicture));

		// The barcode is drawn once the view has its size
		barcodeView = (ImageView) findViewById(R.id.barcodeView);
		barcodeView.getViewTreeObserver().addOnGlobalLayoutListener(new QrCodeLayoutListener(this));
	}
}
