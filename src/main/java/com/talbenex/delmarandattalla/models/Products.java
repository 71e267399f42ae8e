/*
 * Holds one product as it is listed, ordered or wished for. Besides the catalogue fields it
 * carries a numeric xprice next to the string prices, a wish flag and a quantity string. Identity
 * rests only on porId, through equals and hashCode, so collections find a product by that id
 * whatever its other fields hold.
 */
package com.talbenex.delmarandattalla.models;

import java.io.Serializable;

/**
 * Two products are equal when they have the same porId; an order holds each product once.
 * The quantity starts at "1".
 */
public class Products extends WhatsNew implements Serializable {

	private long porId;
	private String title;
	private String desc;
	private String fullDesc;
	private String image;
	private String price;
	private String oldPrice;
	/**
	 * xprice is the numeric counterpart of the price string. The two are set independently, and
	 * nothing here keeps them in step.
	 */
	private double xprice;
	private boolean wish;
	private String quantity = "1";

	public Products() {
	}

	/**
	 * Leaves fullDesc, oldPrice and wish at their defaults. quantity is taken as passed, so a null
	 * here replaces the "1" default.
	 */
	public Products(long porId, String title, String desc, String price,
			String image, String quantity, double xprice) {
		this.porId = porId;
		this.title = title;
		this.desc = desc;
		this.price = price;
		this.image = image;
		this.quantity = quantity;
		this.xprice = xprice;
	}

	public long getPorId() {
		return porId;
	}

	public void setPorId(long porId) {
		this.porId = porId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFullDesc() {
		return fullDesc;
	}

	public void setFullDesc(String fullDesc) {
		this.fullDesc = fullDesc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public double getXprice() {
		return xprice;
	}

	public void setXprice(double xprice) {
		this.xprice = xprice;
	}

	public boolean isWish() {
		return wish;
	}

	public void setWish(boolean wish) {
		this.wish = wish;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof also accepts subclasses and rejects null. Every field other than porId,
		// quantity included, is ignored, so two lines of the same product with quantities "1" and
		// "3" are equal.
		return o instanceof Products && ((Products) o).porId == porId;
	}

	@Override
	public int hashCode() {
		// Hashes the same long that equals compares, which keeps equal products in the same hash
		// bucket.
		return Long.hashCode(porId);
	}
}
