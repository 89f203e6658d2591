/*
 * Opens the card menu for a row, passing the row position and the clicked view; the adapter's
 * activity must be a MainActivity.
 */
package com.velroro.mycardholder.app;

import android.view.View;

class ItemEditClickListener implements View.OnClickListener {
	
	final CardListAdapter adapter;

	private int position;

	ItemEditClickListener(CardListAdapter adapter, int p) {
		this.adapter = adapter;
		this.position = p;
	}

	public void onClick(View v) {
		((MainActivity) adapter.activity).showCardMenu(position, v);
	}
}
