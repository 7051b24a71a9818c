/*
 * Groups a list of OximeterMsg and a list of TemperatureStickMsg records; both start as null, and
 * the setters keep the caller's list rather than a copy.
 */
package com.yf.qinkeshinoticer.domain;

import java.util.List;

public class HistoryData {
    private List<OximeterMsg> oximeterMsgList;
    private List<TemperatureStickMsg> temperatureStickMsgList;

    public List<OximeterMsg> getOximeterMsgList() {
        return oximeterMsgList;
    }

    public void setOximeterMsgList(List<OximeterMsg> oximeterMsgList) {
        this.oximeterMsgList = oximeterMsgList;
    }

    public List<TemperatureStickMsg> getTemperatureStickMsgList() {
        return temperatureStickMsgList;
    }

    public void setTemperatureStickMsgList(List<TemperatureStickMsg> temperatureStickMsgList) {
        this.temperatureStickMsgList = temperatureStickMsgList;
    }
}
