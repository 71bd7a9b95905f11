/*
 * Reads a process statm snapshot and converts its first two page counts to bytes. forPid builds
 * the path from a decoded format and the pid, and the constructor splits the text into fields. The
 * getters multiply by the page size reported by Os.sysconf.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;
import java.util.Locale;

import app.util.StringDecoder;

/**
 * Represents a process statm stat file in the proc filesystem.
 */
public final class Statm extends ProcFile {
    public final String[] fields;

    private Statm(String file) throws IOException {
        super(file);

        fields = contents.split(StringDecoder.decode(""));
    }

    public static Statm forPid(int pid) throws IOException {
        String file = String.format(Locale.ENGLISH, StringDecoder.decode(""), pid);
        return new Statm(file);
    }

    /** Size */
    public long getVirtualBytes() {
        // Page count times page size: 2500 pages with 4096-byte pages gives 10,240,000 bytes.
        return  Long.parseLong(fields[0])*Os.sysconf(OsConstants._SC_PAGESIZE);
    }

    /** Resident Set Size */
    public  long getResidentBytes() {
        return  Long.parseLong(fields[1])*Os.sysconf(OsConstants._SC_PAGESIZE);
    }

    /**
     * Fields go after ProcFile's path and contents; Statm(Parcel) reads them back in that same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(fields);
    }

    private Statm(Parcel in) {
        super(in);
        fields = in.createStringArray();
    }

    public static final Creator<Statm> CREATOR = new Creator<Statm>() {
        @Override
        public Statm createFromParcel(Parcel source) {
            return new Statm(source);
        }

        @Override
        public Statm[] newArray(int size) {
            return new Statm[size];
        }
    };
}
