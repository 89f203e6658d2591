/*
 * Keeps one shared writable connection to the cards table and converts between its rows and Card
 * objects. The first getInstance call builds the instance and opens the database through
 * CardDbHelper; later calls return that same instance and ignore the context they pass. insert and
 * getAll both build Cards through cardFromCursor, whose fixed column indexes depend on the order
 * of the columns array.
 */
package com.velroro.mycardholder.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroro.mycardholder.app.Card;

import java.util.ArrayList;
import java.util.List;

public class CardDao {
	private static CardDao instance = null;
	private CardDbHelper helper;
	private SQLiteDatabase database;
	
	/**
	 * The order here must match indexes 0 to 4 in cardFromCursor, so reordering it would put
	 * values into the wrong Card fields.
	 */
	private String[] columns = { 
			CardDbHelper.CARDS_ID, 
			CardDbHelper.CARDS_NAME,
			CardDbHelper.CARDS_BARCODE,
			CardDbHelper.CARDS_BARCODE_FORMAT,
			CardDbHelper.CARDS_URI
		};
	
	private CardDao (Context context) {
		helper = new CardDbHelper(context);
		database = helper.getWritableDatabase();
	}
	
	public static synchronized CardDao getInstance(Context context) {
		if (instance == null) {
			instance = new CardDao(context);
		}
		return instance;
	}
	
	private Card cardFromCursor(Cursor cursor) {
		Card card = new Card();
		
		card.setId(cursor.getLong(0));
		card.setName(cursor.getString(1));
		card.setBarcode(cursor.getString(2));
		card.setBarcodeFormat(cursor.getString(3));
		card.setImageUri(cursor.getString(4));
		
		return card;
	}
	
	public Card insert(Card card) {
		ContentValues values = new ContentValues();
		
		values.put(CardDbHelper.CARDS_NAME, card.getName());
		values.put(CardDbHelper.CARDS_BARCODE, card.getBarcode());
		values.put(CardDbHelper.CARDS_BARCODE_FORMAT, card.getBarcodeFormat());
		values.put(CardDbHelper.CARDS_URI, card.getImageUri());
		
		// The generated row id is used to read the stored row back, so the returned Card carries
		// its new id.
		long id = database.insert(CardDbHelper.CARDS, null, values);
		Cursor cursor = database.query(CardDbHelper.CARDS, columns, 
				CardDbHelper.CARDS_ID + " = " + id, null, null, null, null);
		cursor.moveToFirst();
		Card c = cardFromCursor(cursor);
		cursor.close();
		
		return c;
	}
	
	public List<Card> getAll() {
		List<Card> cards = new ArrayList<>();
		Cursor cursor = database.query(CardDbHelper.CARDS, 
				columns, null, null, null, null, null);
		
		// On an empty table moveToFirst finds no row and isAfterLast is already true, so an empty
		// list is returned.
		cursor.moveToFirst();
		while (! cursor.isAfterLast()) {
			cards.add(cardFromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		
		return cards;
	}
	
	public void update(Card card) {
		ContentValues values = new ContentValues();
		
		values.put(CardDbHelper.CARDS_NAME, card.getName());
		values.put(CardDbHelper.CARDS_BARCODE, card.getBarcode());
		values.put(CardDbHelper.CARDS_BARCODE_FORMAT, card.getBarcodeFormat());
		values.put(CardDbHelper.CARDS_URI, card.getImageUri());
		
		// Rows are matched by id alone; if no row has that id, nothing changes and no error is
		// raised.
		database.update(CardDbHelper.CARDS, values, 
				CardDbHelper.CARDS_ID + " = " + card.getId(), null);
	}
	
	public void delete(Card card) {
		long id = card.getId();
		System.out.println("Model deleted with id: " + id);
		database.delete(CardDbHelper.CARDS, CardDbHelper.CARDS_ID + " = " + 
				id, null);
	}
}
