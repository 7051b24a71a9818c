/*
 * Empty base type for the chart models; it declares no members.
 */
package com.yf.smblib.domain.chartModel;

public class SmbChartModel {

}
