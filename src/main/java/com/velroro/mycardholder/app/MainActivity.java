/*
 * Main screen listing the stored cards with a search by name. onCreate wires the search field to
 * the adapter's filter and turns a .bapp file opened with the app into a "model" extra. It then
 * sets up the image loader, has LoadCardsTask fill the adapter, and loads an interstitial unless
 * the time stored under "sits" is under an hour old. onCardClick opens DetailsShow and
 * onCardLongClick opens DetailsModify. showCardMenu pops up card_menu, and createDeleteDialog
 * builds the delete confirmation. Only an edit's result comes back through onActivityResult.
 */
package com.velroro.mycardholder.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velroro.mycardholder.app.database.CardDao;
import com.velroro.mycardholder.app.release.R;

import java.io.IOException;
import java.util.Calendar;

public class MainActivity extends Activity {

	/**
	 * Only editRequestCode results are handled; nothing is read back from a DetailsShow opened
	 * under viewRequestCode.
	 */
	static final int viewRequestCode = 1;
	static final int editRequestCode = 2;
	// The shortest time between two interstitials
	static final long interstitialInterval = 60 * 60 * 1000;

	CardListAdapter cardAdapter;
	ListView cardListView;
	EditText searchField;
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		cardListView = (ListView) findViewById(R.id.cardList);
		searchField = (EditText) findViewById(R.id.searchField);
		searchField.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on each keystroke; an empty text shows every card again, as the tests
				// expect.
				cardAdapter.getFilter().filter(s);
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// A shared .bapp file opened with the app becomes the card that LoadCardsTask stores
		if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
			try {
				// On IOException the extra stays unset, so no card is added and the list loads as
				// usual.
				getIntent().putExtra("model", CardFileManager.importCard(this, getContentResolver().openInputStream(getIntent().getData())));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The list's thumbnails are kept in the image loader's memory cache
		if (!ImageLoader.getInstance().isInited()) {
			// The loader is a process-wide singleton, so only the first onCreate in a process
			// configures it and later ones reuse that setup.
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
					.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).build())
					.build());
		}
		cardAdapter = new CardListAdapter(this, CardDao.getInstance(this), getResources());
		// Started only after the import above, so the extra it stores is already set.
		new LoadCardsTask(this).execute(cardAdapter);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// "sits" defaults to 0, so with nothing stored the difference is the whole epoch time and
		// an ad loads. interstitialInterval is 60 × 60 × 1000 = 3,600,000 ms, so a time stored
		// 1,800,000 ms ago skips the ad and leaves interstitial null.
		if (Calendar.getInstance().getTimeInMillis() - preferences.getLong("sits", 0) >= interstitialInterval) {
			interstitial = new InterstitialAd();
			interstitial.setAdListener(new InterstitialTimerAdListener(this, preferences));
			interstitial.loadAd();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_add:
				startActivity(new Intent(this, DetailsModify.class));
				return true;
			case R.id.action_settings:
				startActivity(new Intent(this, SettingsActivity.class));
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The DAO is updated first, then the adapter's own copy, and notifyDataSetChanged redraws
		// the row.
		if (requestCode == editRequestCode && resultCode == RESULT_OK) {
			Card card = (Card) data.getSerializableExtra("model");
			CardDao.getInstance(this).update(card);
			cardAdapter.updateCard(card);
			cardAdapter.notifyDataSetChanged();
		}
	}

	void onCardClick(int position) {
		// The position indexes the adapter's current list, which a search may have filtered.
		startActivityForResult(new Intent(this, DetailsShow.class).putExtra("model", (Card) cardAdapter.getItem(position)), viewRequestCode);
	}

	void onCardLongClick(int position) {
		startActivityForResult(new Intent(this, DetailsModify.class).putExtra("model", (Card) cardAdapter.getItem(position)), editRequestCode);
	}

	void showCardMenu(int position, View view) {
		PopupMenu menu = new PopupMenu(this, view);
		menu.inflate(R.menu.card_menu);
		menu.setOnMenuItemClickListener(new CardMenuListener(this, position));
		menu.show();
	}

	/**
	 * Builds the dialog without showing it; the yes button goes to DeleteCardListener for that
	 * position, the no button to DismissDialogListener.
	 */
	AlertDialog createDeleteDialog(int position) {
		return new AlertDialog.Builder(this)
				.setMessage(R.string.delete_confirm)
				.setPositiveButton(android.R.string.yes, new DeleteCardListener(this, position))
				.setNegativeButton(android.R.string.no, new DismissDialogListener(this))
				.create();
	}
}
