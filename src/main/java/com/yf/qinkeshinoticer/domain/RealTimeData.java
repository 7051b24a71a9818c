/*
 * Pairs one TemperatureStickMsg with one OximeterMsg; each stays null until its setter is called.
 */
package com.yf.qinkeshinoticer.domain;

public class RealTimeData {
    private TemperatureStickMsg temperatureStickMsg;
    private OximeterMsg oximeterMsg;

    public OximeterMsg getOximeterMsg() {
        return oximeterMsg;
    }

    public void setOximeterMsg(OximeterMsg oximeterMsg) {
        this.oximeterMsg = oximeterMsg;
    }

    public TemperatureStickMsg getTemperatureStickMsg() {
        return temperatureStickMsg;
    }

    public void setTemperatureStickMsg(TemperatureStickMsg temperatureStickMsg) {
        this.temperatureStickMsg = temperatureStickMsg;
    }
}
