/*
 * Callback contract that turns one raw string into an SMBPerMinuteRecord.
 */
package com.yf.smblib.listener;

import com.yf.smblib.domain.SMBPerMinuteRecord;

public interface SmbRealTimeStateRequestListener {
      SMBPerMinuteRecord convert(String rawData);
}
