/*
 * Declares native audio compression, decompression and stop-sending calls from the yfqks library;
 * a static block loads that library and prints any load error.
 */
package com.yf.common;

public class YfQksJni {
	static {
		try {
			// If loading fails, the error is printed and not rethrown, so any later native call
			// can fail instead.
			System.loadLibrary("yfqks");
		} catch (UnsatisfiedLinkError e) {
			System.out.println("loadLibrary(IOTCAPIs)," + e.getMessage());
		}
	}
	
	public static native byte[] compressAudioStream(byte[] buffer);
	
	public static native byte[] uncompressAudioStream(byte[] buffer, byte[] ret);
	
	public static native int stopSending();


}
