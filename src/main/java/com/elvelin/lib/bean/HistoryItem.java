/*
 * Holds one history row as three public strings: time, channel and amount.
 */
package com.elvelin.lib.bean;

public class HistoryItem {

	public String time;
	public String channel;
	public String amount;

	public HistoryItem(String t, String c, String a) {
		time = t;
		channel = c;
		amount = a;
	}
	
}
