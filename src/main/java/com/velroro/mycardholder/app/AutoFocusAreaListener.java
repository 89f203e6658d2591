/*
 * Each click starts camera autofocus on the preview and reports the outcome to the preview's own
 * autofocus callback.
 */
package com.velroro.mycardholder.app;

import android.view.View;

class AutoFocusAreaListener implements View.OnClickListener{
	
	final CardPreview preview;
	
	AutoFocusAreaListener(CardPreview preview) {
		this.preview = preview;
	}
	
	@Override
	public void onClick(View v) {
		preview.camera.autoFocus(preview.autoFocusCallback);
	}
}
