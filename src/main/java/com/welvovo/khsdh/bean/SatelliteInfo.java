/*
 * Holds one satellite's identifiers, constellation and sky position, all set in the constructor
 * and read through getters. MainActivity builds one for each satellite of a GNSS status and hands
 * the list to the sky plot.
 */
package com.welvovo.khsdh.bean;

/**
 * One satellite of a GNSS status; type is its GnssStatus constellation (1 GPS, 3 GLONASS,
 * 5 BeiDou).
 */
public class SatelliteInfo {

    private int prn;
    private int svid;
    private int type;
    /**
     * In degrees: elevation from 0 at the horizon to 90 overhead, azimuth clockwise from north, as
     * GnssStatus reports them.
     */
    private float elevationDegrees;
    private float azimuthDegrees;

    public SatelliteInfo(int prn, int svid, int type, float elevationDegrees, float azimuthDegrees) {
        this.prn = prn;
        this.svid = svid;
        this.type = type;
        this.elevationDegrees = elevationDegrees;
        this.azimuthDegrees = azimuthDegrees;
    }

    public int getPrn() {
        return prn;
    }

    public int getSvid() {
        return svid;
    }

    public int getType() {
        return type;
    }

    public float getElevationDegrees() {
        return elevationDegrees;
    }

    public float getAzimuthDegrees() {
        return azimuthDegrees;
    }
}
