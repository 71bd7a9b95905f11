/* Stand-in for the olsspace ad SDK (not available here): the description of one served ad (how its link opens).
   No ad is served here, so none is ever filled in. */
package com.olsspace.core;

import java.io.Serializable;

public class TTInfo implements Serializable {
    private int opent;
    private String open;
    private String dpl;
    private String dl_name;
    private String oph5Url;
    private int ps;
    private boolean ho_c_sw;
    private double sper;

    /** How the link opens: 0 browser, 1 download, 3 in-app H5 page. */
    public int getOpent() {
        return opent;
    }

    public String getOpen() {
        return open;
    }

    public String getDpl() {
        return dpl;
    }

    public String getDl_name() {
        return dl_name;
    }

    public void setOph5Url(String oph5Url) {
        this.oph5Url = oph5Url;
    }

    public int getPs() {
        return ps;
    }

    public boolean isHo_c_sw() {
        return ho_c_sw;
    }

    /** Share of the ad view that must be on screen to count as seen. */
    public double getSper() {
        return sper;
    }
}
