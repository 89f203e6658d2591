/*
 * Defines the cards table name and column names that CardDao uses, and creates that table the
 * first time the database is opened.
 */
package com.velroro.mycardholder.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CardDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "CardholderDB";
	/**
	 * Raising this number makes onUpgrade drop and recreate the table, which discards every stored
	 * card.
	 */
	private static final int DATABASE_VERSION = 6;
	
	public static final String CARDS = "cards";
	public static final String CARDS_ID = "id";
	public static final String CARDS_NAME = "name";
	public static final String CARDS_BARCODE = "barcode";
	public static final String CARDS_BARCODE_FORMAT = "barcode_format";
	public static final String CARDS_URI = "uri";
	
	public CardDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT lets SQLite assign id on insert, so CardDao never supplies one.
		String sql = "CREATE TABLE " + CARDS + " ( " + CARDS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				CARDS_NAME + " TEXT, " + CARDS_BARCODE + " TEXT, " + CARDS_BARCODE_FORMAT +
				" TEXT," + CARDS_URI + " TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + CARDS);
		onCreate(db);
	}

}
