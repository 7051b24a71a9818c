/*
 * Callback taking a long time and an int status; SmbDayChart passes it to its handler through
 * setSmbClickListener.
 */
package com.yf.smblib.listener;

public interface SmbClickListener {
    public void onClick(long time,int smbStatus);
}
