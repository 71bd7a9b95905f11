/*
 * Holds one line of a process's cgroup data, split into a numeric hierarchy ID, a controllers
 * string and a cgroup path. Cgroup builds one per line and skips any line whose parse throws.
 * findGroup splits the controllers string to match a subsystem, and AndroidAppProcess inspects the
 * path. The object travels through a Parcel in a fixed field order.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.StringDecoder;

/**
 * Represents a single line of cgroup data.
 */
public class ControlGroup implements Parcelable {

    public final int hierarchyId;
    public final String controllers;
    public final String cgroupPath;

    /**
     * Needs at least three parts and a numeric first part, or it throws ArrayIndexOutOfBounds or
     * NumberFormatException; any parts after the third are ignored.
     */
    public ControlGroup(String line) throws NumberFormatException, IndexOutOfBoundsException {
        final String[] parts = line.split(StringDecoder.decode(""));
        this.hierarchyId = Integer.parseInt(parts[0]);
        this.controllers = parts[1];
        this.cgroupPath = parts[2];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return String.format(StringDecoder.decode("")
                , this.hierarchyId, this.controllers, this.cgroupPath);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.hierarchyId);
        out.writeString(this.controllers);
        out.writeString(this.cgroupPath);
    }

    /** Construct a {@code ControlGroup} from a {@link Parcel}. */
    public ControlGroup(Parcel in) {
        // Fields must be read back in the same order that writeToParcel wrote them.
        this.hierarchyId = in.readInt();
        this.controllers = in.readString();
        this.cgroupPath = in.readString();
    }

    /**
     * Used by Cgroup's createTypedArrayList to rebuild its list of groups.
     */
    public static final Parcelable.Creator<ControlGroup> CREATOR = new Parcelable.Creator<ControlGroup>() {
        public ControlGroup createFromParcel(final Parcel source) {
            return new ControlGroup(source);
        }
        public ControlGroup[] newArray(final int size) {
            return new ControlGroup[size];
        }
    };

}
