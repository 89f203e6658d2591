/*
 * Draws the card's barcode into the details screen's image view once the view has been laid out,
 * sized to the view's measured width and height. The encoder's bit matrix is turned into black and
 * white pixels and set on the view as a bitmap.
 */
package com.velroro.mycardholder.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

class QrCodeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final DetailsShow show;
	
	QrCodeLayoutListener(DetailsShow show) {
		this.show = show;
	}
	
	public void onGlobalLayout() {
		// Removed first so the barcode is drawn only once; the measured size is valid only after
		// layout, which is why the drawing happens here.
		show.barcodeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		final Writer writer = new MultiFormatWriter();
		final String data = show.card.getBarcode();
		final int width = show.barcodeView.getMeasuredWidth();
		final int height = show.barcodeView.getMeasuredHeight();
		// The stored format string must match a BarcodeFormat constant name; valueOf throws
		// IllegalArgumentException for any other string, and only WriterException is caught below.
		final BarcodeFormat format = BarcodeFormat.valueOf(show.card.getBarcodeFormat());
		
		try {
			final BitMatrix bitmapMatrix = writer.encode(data, format, width, height);
			int xLength = bitmapMatrix.getWidth();
			int yLength = bitmapMatrix.getHeight();
			int[] pixels = new int[xLength*yLength];
			
			for(int y = 0; y < yLength; y++) {
				// Pixels are stored row by row, so row y starts at y * width; for example, with
				// width 300, pixel (5, 2) is at index 605.
				final int offset = y * xLength;
				
				for(int x = 0; x < xLength; x++) {
					pixels[offset + x] = bitmapMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
	
			Bitmap bmp = Bitmap.createBitmap(xLength, yLength, Bitmap.Config.ARGB_8888);
			bmp.setPixels(pixels, 0, xLength, 0, 0, xLength, yLength);
			show.barcodeView.setImageBitmap(bmp);
		}
		catch (WriterException exception) {
			// If encoding fails, the view keeps its previous image.
			exception.printStackTrace();
		}
	}
}
