/*
 * Callback that receives the chosen item as a string; implementers decide what follows.
 */
package com.elsalix.trade.adapter;

public interface ItemChosenListener {
	void onItemChosen(String selectedItem);
}
