/*
 * Takes a one-time text snapshot of a file and keeps it alongside the File path. The constructor
 * fills the snapshot through readFile, and length reports the snapshot's size. The Parcelable
 * methods carry the path and the snapshot across a Parcel, so the receiver never rereads the file.
 * Subclasses append their own data after these two strings.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.util.DebugConfig;
import app.util.StringDecoder;

/**
 * Represents a file in the proc filesystem.
 *
 * Since the content of these files are dynamic, they are internally
 * represented as a snapshot of a file's content at the time construction.
 * Length calls length of the snapshot, not the underlying file.
 */
public class ProcFile extends File implements Parcelable {

    /**
     * Fixed at construction; later changes to the file are not seen through this object.
     */
    public final String contents;

    public ProcFile(String file) throws IOException {
        super(file);
        contents = readFile(file);
    }

    /**
     * Joins lines with "\n" but adds none after the last one, so the text "a\nb\n" yields "a\nb"
     * and an empty file yields an empty string. Open and read errors propagate to the caller.
     */
    public static String readFile(String file) throws IOException {
        BufferedReader reader = null;
        try {
            StringBuilder text = new StringBuilder();
            if(DebugConfig.enabled) {
                Log.d(ProcFile.class.getSimpleName(), StringDecoder.decode("")+file);
            }
            reader = new BufferedReader(new FileReader(file));

            String line = reader.readLine();
            // Empty before the first line so that no separator leads the text.
            String nl = "";
            while (line != null) {
                text.append(nl).append(line);
                nl = "\n";
                line = reader.readLine();
            }
            return text.toString();
        } finally {
            // Close failures are swallowed so they never replace the returned text or a read error
            // already in flight.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Counts characters of the snapshot, not bytes on disk.
     */
    @Override
    public long length() {
        return contents.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the path first, then the contents; ProcFile(Parcel) must read them back in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAbsolutePath());
        dest.writeString(contents);
    }

    /**
     * Rebuilds the snapshot from the parcel without touching the file system.
     */
    public ProcFile(Parcel in) {
        super(in.readString());
        contents = in.readString();
    }

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel source) {
            return new ProcFile(source);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };
}
