/*
 * Forwards a row long-click to the activity with the row's position; the adapter's activity must
 * be a MainActivity.
 */
package com.velroro.mycardholder.app;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
	
	final CardListAdapter adapter;

	private int position;

	ItemLongClickListener(CardListAdapter adapter, int p) {
		this.adapter = adapter;
		this.position = p;
	}

	public boolean onLongClick(View v) {
		((MainActivity) adapter.activity).onCardLongClick(position);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
