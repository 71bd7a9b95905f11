/*
 * A parcelable record of one device found on the local network. It holds six string fields, any of
 * which may be null, written and read in one fixed order.
 */
package com.app.booster.ui.wifi.check;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device found on the local network by the LAN scan
 */
public class Device implements Parcelable {

    public String ip;
    public String mac;
    public String hostName;
    public String deviceName;
    public String osName;
    public String vendor;

    public Device() {
    }

    /**
     * Reads the fields in exactly writeToParcel's order, ip through vendor. A field added to one
     * side must be added at the same place on the other.
     */
    protected Device(Parcel in) {
        ip = in.readString();
        mac = in.readString();
        hostName = in.readString();
        deviceName = in.readString();
        osName = in.readString();
        vendor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(mac);
        dest.writeString(hostName);
        dest.writeString(deviceName);
        dest.writeString(osName);
        dest.writeString(vendor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
