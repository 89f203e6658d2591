/*
 * Confirms a deletion by removing the card at the given list position from the database and the
 * adapter, then refreshing the list.
 */
package com.velroro.mycardholder.app;

import android.content.DialogInterface;

import com.velroro.mycardholder.app.database.CardDao;

class DeleteCardListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity; 
    final int position;
    
    DeleteCardListener(MainActivity activity, int position) {
    	this.activity = activity;
    	this.position = position;
    }
    
    public void onClick(DialogInterface dialog, int whichButton) {
        Card item = (Card)activity.cardAdapter.getItem(position);
    	
        // The database row goes first, then the adapter entry, whose removal also deletes the
        // card's image file.
        CardDao.getInstance(activity).delete(item);
        
        activity.cardAdapter.removeCard(item);
        activity.cardAdapter.notifyDataSetChanged();
        
        dialog.dismiss();
	}
}
