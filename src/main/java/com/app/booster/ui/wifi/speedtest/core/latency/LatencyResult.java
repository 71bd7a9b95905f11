/*
 * Holds a latency in milliseconds with a host and an address, filled through setters, and travels
 * inside an Intent as a Parcelable.
 */
package com.app.booster.ui.wifi.speedtest.core.latency;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.StringDecoder;

public class LatencyResult implements Parcelable {

    private int latencyMs;
    private String host;
    private String address;

    public LatencyResult() {
    }

    public int getLatencyMs() {
        return latencyMs;
    }

    public String getAddress() {
        return address;
    }

    public String getHost() {
        return host;
    }

    public void setLatencyMs(int latencyMs) {
        this.latencyMs = latencyMs;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public String toString() {
        // Joins decoded labels with the three fields, quoting host and address and closing with a
        // brace.
        return StringDecoder.decode("") +
                latencyMs +
                StringDecoder.decode("") + host + '\'' +
                StringDecoder.decode("") + address + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the int and then the two strings; the Parcel constructor must read them back in
        // this same order or the fields get mixed up.
        dest.writeInt(this.latencyMs);
        dest.writeString(this.host);
        dest.writeString(this.address);
    }

    public LatencyResult(Parcel in) {
        this.latencyMs = in.readInt();
        this.host = in.readString();
        this.address = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds instances through the Parcel
     * constructor and sizes arrays for them.
     */
    public static final Creator<LatencyResult> CREATOR = new Creator<LatencyResult>() {
        @Override
        public LatencyResult createFromParcel(Parcel source) {
            return new LatencyResult(source);
        }

        @Override
        public LatencyResult[] newArray(int size) {
            return new LatencyResult[size];
        }
    };
}
