/*
 * Supplies a comparator that orders call messages by their timestamps.
 */
package com.yf.qinkeshinoticer.utils;

import com.yf.qinkeshinoticer.domain.callSystem.CallMessage;

import java.util.Comparator;

public class SortUtils {

	// 呼叫消息按时间先后排序, 最早的在前
	public static class CallMessageComparator implements Comparator<CallMessage> {
		@Override
		public int compare(CallMessage lhs, CallMessage rhs) {
			// Long.compare avoids the overflow that subtracting two timestamps and casting to int
			// could cause; equal times give 0.
			return Long.compare(lhs.getTimestamp(), rhs.getTimestamp());
		}
	}
}
