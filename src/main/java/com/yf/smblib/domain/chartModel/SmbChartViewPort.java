/*
 * Generic chart viewport: bounds for both axes plus step sizes for each axis.
 */
package com.yf.smblib.domain.chartModel;

public class SmbChartViewPort<X, Y> {

    public X left;//格式化时间戳
    public X right;//格式化时间戳
    public Y top;
    public Y bottom;
    public int xStep;
    public int yStep;
}
