/*
 * Serializable value object for one card: database id, name, barcode text, barcode format name and
 * picture URI. Because it is Serializable, the activities can pass a whole card as the "model"
 * intent extra.
 */
package com.velroro.mycardholder.app;

import java.io.Serializable;

public class Card implements Serializable {
	/**
	 * A null id marks a card that is not yet stored, and DetailsModify.save picks its return path
	 * on this.
	 */
	private Long id;
	private String name;
	private String barcode;
	private String barcodeFormat;
	private String imageUri;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getBarcodeFormat() {
		return barcodeFormat;
	}

	public void setBarcodeFormat(String barcodeFormat) {
		this.barcodeFormat = barcodeFormat;
	}

	/** The picture's file:// URI */
	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}
}
