/*
 * Callback for a request's outcomes: success with values, no data, timeout, stop.
 */
package com.yf.smblib.commom.cardio;

import java.util.List;

public interface RequestCallBack {
    void success(List<Integer> avgValueList, int maxSize);

    void noData();

    void timeOut();

    void stopRequest();
}
