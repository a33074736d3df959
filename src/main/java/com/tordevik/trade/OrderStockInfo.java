/*
 * Carries the product details used when placing an order, each field a string defaulting to empty;
 * copyFrom duplicates all seventeen fields from another instance.
 */
package com.tordevik.trade;

/**
 * 下单产品信息
 */
public class OrderStockInfo {
	public String code = "";
	public String stockName = "";
	public String stockCode = "";
	public String rawCode = "";
	public String marketCode = "";
	public String price = "";
	public String buyPrice = "";
	public String sellPrice = "";
	public String buyAmount = "";
	public String sellAmount = "";
	public String changeValue = "";
	public String changePercent = "";
	public String prevClose = "";
	public String referencePrice = "";
	public String priceSpread = "";
	public String lotSize = "";
	public String extraInfo = "";

	/**
	 * Copies the field references one by one, so a field added to the class must also be added
	 * here, or copies will keep their old value.
	 */
	public void copyFrom(OrderStockInfo info) {
		code = info.code;
		stockName = info.stockName;
		stockCode = info.stockCode;
		rawCode = info.rawCode;
		marketCode = info.marketCode;
		price = info.price;
		buyPrice = info.buyPrice;
		sellPrice = info.sellPrice;
		buyAmount = info.buyAmount;
		sellAmount = info.sellAmount;
		changeValue = info.changeValue;
		changePercent = info.changePercent;
		prevClose = info.prevClose;
		referencePrice = info.referencePrice;
		priceSpread = info.priceSpread;
		lotSize = info.lotSize;
		extraInfo = info.extraInfo;
	}
}
