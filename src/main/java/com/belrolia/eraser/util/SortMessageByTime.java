/*
 * Comparator that orders messages newest first.
 */
package com.belrolia.eraser.util;

import com.belrolia.eraser.model.MessageDetail;

import java.util.Comparator;

/**
 * Newest message first, as each message query orders by date DESC.
 */
public class SortMessageByTime implements Comparator<MessageDetail> {

	@Override
	public int compare(MessageDetail lhs, MessageDetail rhs) {
		// Explicit comparisons avoid the overflow that subtracting two longs and narrowing the
		// result to int could cause. Equal times give 0.
		return lhs.mTimeMessage > rhs.mTimeMessage ? -1 : (lhs.mTimeMessage == rhs.mTimeMessage ? 0 : 1);
	}
}
