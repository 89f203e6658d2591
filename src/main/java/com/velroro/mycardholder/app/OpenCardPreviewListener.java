/*
 * Opens the camera preview with the details screen's output Uri as EXTRA_OUTPUT, where the cropped
 * photo is written, and waits for its result with request code 0.
 */
package com.velroro.mycardholder.app;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class OpenCardPreviewListener implements View.OnClickListener {
	
	final DetailsModify activity;
	
	OpenCardPreviewListener(DetailsModify activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(activity, CardPreview.class);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.getOutputUri());
		activity.startActivityForResult(intent, 0);		
	}
}
