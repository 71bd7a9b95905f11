package com.app.booster.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

import app.util.StringDecoder;

/**
 * Represents an Android Linux OS process.
 */
public class AndroidProcess implements Parcelable {

    /** The process name. */
    public final String cmdline;
    /** The process ID (an integer). */
    public final int pid;

    /**
     * Creates a {@code AndroidProcess} and reads its process name.
     */
    public AndroidProcess(int pid) throws IOException {
        this.pid = pid;
        this.cmdline = readCmdline(pid);
    }

    /** Reads the process name, falling back to the name from the stat data when empty. */
    public static String readCmdline(int pid) throws IOException {
        String cmdline = null;
        try {
            cmdline = ProcFile.readFile(String.format(Locale.ENGLISH, StringDecoder.decode(""), pid)).trim();
        } catch (IOException ignored) {
        }

        if (TextUtils.isEmpty(cmdline)) {
            cmdline = Stat.forPid(pid).getComm();
        }
        return cmdline;
    }

    public String getStatLine() throws IOException {
        return readProcFile(StringDecoder.decode(""));
    }

    /**
     * Returns the {@code Cgroup} for the process.
     * @throws IOException If an error occurred reading the file.
     */
    public Cgroup getCgroup() throws IOException {
        return Cgroup.forPid(this.pid);
    }

    public String getLimits() throws IOException {
        return readProcFile(StringDecoder.decode(""));
    }

    public int getOomAdj() throws IOException {
        return Integer.parseInt(readProcFile(StringDecoder.decode("")));
    }

    public String getOomScoreAdj() throws IOException {
        return readProcFile (StringDecoder.decode(""));
    }

    public int getPriority() throws IOException {
        return Integer.parseInt(readProcFile(StringDecoder.decode("")));
    }

    public int getThreadCount() throws IOException {
        return Integer.parseInt(readProcFile(StringDecoder.decode("")));
    }

    /**
     * Reads the process file named by {@code filename} for this process.
     */
    public String readProcFile(String filename) throws IOException {
        return ProcFile.readFile(String.format(Locale.ENGLISH, StringDecoder.decode(""), this.pid, filename));
    }

    /**
     * Returns the stat data of the process parsed into a {@code Stat} object.
     * @throws IOException If an error occurred reading the file.
     */
    public Stat getStat() throws IOException {
        return Stat.forPid(this.pid);
    }

    /**
     * Returns the statm data of the process parsed into a {@code Statm} object.
     * @throws IOException If an error occurred reading the file.
     */
    public Statm getStatm() throws IOException {
        return Statm.forPid(this.pid);
    }

    /**
     * Returns the status data of the process parsed into a {@code Status} object.
     * @throws IOException If an error occurred reading the file.
     */
    public Status getStatus() throws IOException {
        return Status.forPid(this.pid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.cmdline);
        out.writeInt(this.pid);
    }

    /** Construct an {@code AndroidProcess} from a {@link Parcel}. */
    public AndroidProcess(Parcel in) {
        this.cmdline = in.readString();
        this.pid = in.readInt();
    }

    public static final Parcelable.Creator<AndroidProcess> CREATOR = new Parcelable.Creator<AndroidProcess>() {
        public AndroidProcess createFromParcel(Parcel source) {
            return new AndroidProcess(source);
        }
        public AndroidProcess[] newArray(int size) {
            return new AndroidProcess[size];
        }
    };

}
