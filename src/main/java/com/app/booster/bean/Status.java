/*
 * Looks up key/value lines in a process status snapshot. getStatusValue finds the first line that
 * starts with a key plus a decoded suffix and returns the trimmed text after it. The two int
 * getters take the first token of such a value and fall back to -1 on any failure.
 */
package com.app.booster.bean;

import android.os.Parcel;

import java.io.IOException;
import java.util.Locale;

import app.util.StringDecoder;

/**
 * Represents a process status stat file in the proc filesystem.
 * Organized as a series of newline seperated properties.
 */
public final class Status extends ProcFile {

    /**
     * A missing key, which gives a null value, an unparsable token, or a line with nothing after
     * its prefix all land in the catch and return -1.
     */
    public int getStatusInt1() {
        try {
            return Integer.parseInt(getStatusValue(StringDecoder.decode("")).split(StringDecoder.decode(""))[0]);
        } catch(Exception e) {
            return -1;
        }
    }
    

    public int getStatusInt2() {
        try {
            return Integer.parseInt(getStatusValue(StringDecoder.decode("")).split(StringDecoder.decode(""))[0]);
        } catch(Exception e) {
            return -1;
        }
    }

    /**
     * Returns null when no line matches; only the first matching line counts.
     */
    public String getStatusValue(String key) {
        for(String line : contents.split("\n")) {
            if(line.startsWith(key + StringDecoder.decode(""))) {
                return line.split(key + StringDecoder.decode(""))[1].trim();
            }
        }

        return null;
    }

    private Status(String file) throws IOException {
        super(file);
    }

    public static Status forPid(int pid) throws IOException {
        String file = String.format(Locale.ENGLISH, StringDecoder.decode(""), pid);
        return new Status(file);
    }

    private Status(Parcel in) {
        super(in);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
