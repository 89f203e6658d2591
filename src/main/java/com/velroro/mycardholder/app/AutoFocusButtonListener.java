/*
 * Each click starts camera autofocus on the preview with no callback, so the focus result is
 * ignored.
 */
package com.velroro.mycardholder.app;

import android.view.View;

class AutoFocusButtonListener implements View.OnClickListener{
	
	final CardPreview preview;
	
	AutoFocusButtonListener(CardPreview preview) {
		this.preview = preview;
	}
	
	@Override
	public void onClick(View v) {
		preview.camera.autoFocus(null);
	}
}
