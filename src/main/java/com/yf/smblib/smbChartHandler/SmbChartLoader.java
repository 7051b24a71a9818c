/*
 * Contract for handlers that render a chart model of type T into a given LinearLayout.
 */
package com.yf.smblib.smbChartHandler;

import android.widget.LinearLayout;

import com.yf.smblib.domain.chartModel.SmbChartModel;

public interface SmbChartLoader<T extends SmbChartModel> {

    void loadView(T t, LinearLayout linearLayout);

}
