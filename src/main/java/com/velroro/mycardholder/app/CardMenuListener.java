/*
 * Handles the popup menu for one list row, keyed by the row's position in the adapter's shown
 * list. View and edit open detail screens with the card passed as a "model" extra and wait for a
 * result. Delete asks for confirmation, and share exports the card to an archive and offers it
 * through a chooser.
 */
package com.velroro.mycardholder.app;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.velroro.mycardholder.app.release.R;

class CardMenuListener implements PopupMenu.OnMenuItemClickListener {
	
	final MainActivity activity; 
	private int position;
	
	CardMenuListener(MainActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	public boolean onMenuItemClick(MenuItem item) {
		boolean res = false;
		Intent intent = null;

		switch (item.getItemId()){
			case R.id.action_view:
				intent = new Intent(activity, DetailsShow.class);
				// The position refers to the filtered list, so the card is looked up at click time
				// from whatever list is shown then.
				intent.putExtra("model", (Card)activity.cardAdapter.getItem(position));
				activity.startActivityForResult(intent, MainActivity.viewRequestCode);
				res = true;
				break;
			case R.id.action_edit:
				intent = new Intent(activity, DetailsModify.class);
				intent.putExtra("model", (Card)activity.cardAdapter.getItem(position));
				activity.startActivityForResult(intent, MainActivity.editRequestCode);
				res = true;
				break;
			case R.id.action_delete:
				activity.createDeleteDialog(position).show();
				res = true;
				break;
			case R.id.action_share:
				intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("application/bapp");

				intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.exportcard_subject));
		        intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.exportcard_body));

				// Export runs on the main thread and throws unchecked if it fails.
				Uri uri = CardFileManager.exportCard(activity, (Card)activity.cardAdapter.getItem(position));
				
				intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
				activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.exportcard_intent)));
		
				res = true;
				break;
		}
        // Returns true only for the four handled items.
        return res;
    }
}
