package com.velroro.mycardholder.app.zip;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.UUID;

public class ImageFiles {


	/** Create a Uri for saving a image file */
	public static Uri createImageUri(Context context) {
		// Create an File Uri
		String fileName = UUID.randomUUID().toString() + ".jpg";
		// This is app-specific external storage, which is removed when the app is uninstalled.
		File path = context.getExternalFilesDir("dcim");
		return Uri.fromFile(new File(path, fileName));
	}
	
}
