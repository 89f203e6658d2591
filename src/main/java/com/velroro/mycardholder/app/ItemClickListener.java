/*
 * Forwards a row click to the activity with the row's position; the adapter's activity must be a
 * MainActivity for the cast to hold.
 */
package com.velroro.mycardholder.app;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	
	final CardListAdapter adapter;

	private int position;

	ItemClickListener(CardListAdapter adapter, int p) {
		this.adapter = adapter;
		this.position = p;
	}

	public void onClick(View v) {
		((MainActivity) adapter.activity).onCardClick(position);
	}
}
