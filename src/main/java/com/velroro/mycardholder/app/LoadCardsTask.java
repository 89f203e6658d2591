/*
 * Loads all cards into the adapter on a background thread, then attaches the adapter to the list
 * and stores any card passed in the launching intent.
 */
package com.velroro.mycardholder.app;

import android.os.AsyncTask;

import com.velroro.mycardholder.app.database.CardDao;

class LoadCardsTask extends AsyncTask<CardListAdapter, Void, Void> {
	
	final MainActivity activity;
	
	LoadCardsTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(CardListAdapter... adapters) {
		// Only the first adapter argument is reloaded.
		adapters[0].reloadCards();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// Attaching the adapter here, on the main thread and after loading, ensures the list never
		// reads a cards list that has not been set.
		activity.cardListView.setAdapter(activity.cardAdapter);
    	
    	// A card handed over by the starting intent is stored and added to the list
    	Card cardItem = (Card)activity.getIntent().getSerializableExtra("model");
    	if (cardItem != null) {
	    	// The copy returned by the store is added to the list, not the intent extra itself.
	    	cardItem = CardDao.getInstance(activity).insert(cardItem);
	    	activity.cardAdapter.addCard(cardItem);
	    	activity.searchField.setText("");
    	}
	}
}
