/*
 * Raw Comparator that sorts MessageData in ascending order of its id string parsed as an int. A
 * non-numeric id makes Integer.parseInt throw NumberFormatException, and a non-MessageData item
 * throws ClassCastException.
 */
package com.pelvobex.android.sdk;

import com.pelvobex.android.sdk.model.MessageData;

import java.util.Comparator;

/**
 * Comparator for message data class.
 */
final class NumericOrderComparator implements Comparator {
	final PelvoBex app;

	NumericOrderComparator(PelvoBex app) {
		this.app = app;
	}

	@Override
	public final int compare(Object item1, Object item2) {
		MessageData msg1 = (MessageData)item1;
		MessageData msg2 = (MessageData)item2;

		int id1 = Integer.parseInt(msg1.id);
		int id2 = Integer.parseInt(msg2.id);

		if(id1 > id2) {
			return 1;
		}

		if(id1 == id2) {
			return 0;
		}

		return -1;
	}
}
