package com.app.booster.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import app.util.StringDecoder;

/**
 * Represents the control group (cgroup) data of a process.
 */
public final class Cgroup extends ProcFile {

    public final ArrayList<ControlGroup> groups;

    /**
     * Reads and parses the cgroup data for a process.
     * @param pid The ID of the process.
     * @return A new {@code Cgroup} instance.
     * @throws IOException If an error occurred reading the file.
     */
    public static Cgroup forPid(int pid) throws IOException {
        return new Cgroup(String.format(Locale.ENGLISH, StringDecoder.decode(""), pid));
    }

    /**
     * Private constructor, called from {@link #forPid(int)}.
     * @param file The path to the {@code cgroup} file.
     * @throws IOException If an error occurred reading the file.
     */
    private Cgroup(final String file) throws IOException {
        super(file);
        final String[] lines = super.contents.split("\n");
        this.groups = new ArrayList<ControlGroup>();
        for (String line : lines) {
            try {
                this.groups.add(new ControlGroup(line));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Find the first {@link ControlGroup} that contains the specified subsystem.
     * @param subsystem The name of the subsystem.
     * @return The {@link ControlGroup} or {@code null} if not found.
     */
    public ControlGroup findGroup(final String subsystem) {
        for (ControlGroup group : this.groups) {
            for (String controller : group.controllers.split(StringDecoder.decode(""))) {
                if (controller.equals(subsystem)) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeTypedList(this.groups);
    }

    /** Construct a {@code Cgroup} from a {@link Parcel}. */
    private Cgroup(Parcel in) {
        super(in);
        this.groups = in.createTypedArrayList(ControlGroup.CREATOR);
    }

    public static final Parcelable.Creator<Cgroup> CREATOR = new Parcelable.Creator<Cgroup>() {
        public Cgroup createFromParcel(final Parcel source) {
            return new Cgroup(source);
        }
        public Cgroup[] newArray(final int size) {
            return new Cgroup[size];
        }
    };

}
