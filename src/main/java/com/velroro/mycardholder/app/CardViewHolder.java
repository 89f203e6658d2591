/*
 * Holds a row's title, thumbnail and edit views so recycled rows skip view lookups.
 */
package com.velroro.mycardholder.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CardViewHolder {
	public TextView titleView;
	public ImageView thumbnailView;
	public View editView;
}
