package com.app.booster.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import app.util.DebugConfig;
import app.util.StringDecoder;

public class AndroidAppProcess extends AndroidProcess {

    private static final String PACKAGE_PATH_KEY = StringDecoder.decode("");
    private static final boolean HAS_CGROUP_FILE = new File(StringDecoder.decode("")).exists();
    private static final Pattern PID_PATTERN = Pattern.compile(StringDecoder.decode(""));

    private String packageName;

    /** Was the process running in the foreground when this object was created? */
    public final boolean isForeground;
    /** The out-of-memory score for the process when this object was created. */
    public final int oomScore;

    /**
     * Creates an {@code AndroidAppProcess} and reads some info about the process.
     *
     * @param pid The process ID for the process.
     * @throws IOException if there is an error reading process info files.
     * @throws NotAppProcessException if the process is not an Android app process
     */
    public AndroidAppProcess(int pid) throws IOException, NotAppProcessException {
        super(pid);

        // basic checks to determinate if in a package
        if (cmdline == null || !PID_PATTERN.matcher(cmdline).matches()
                || !new File(StringDecoder.decode(""), getPackageName()).exists()) {
            throw new NotAppProcessException(pid);
        }

        boolean foreground;
        int oomScore;
        if (HAS_CGROUP_FILE) {
            final Cgroup cgroup = getCgroup();
            final ControlGroup cpu = cgroup.findGroup(StringDecoder.decode(""));
            final ControlGroup cpuacct = cgroup.findGroup(StringDecoder.decode(""));

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                if (cpuacct == null || cpu == null
                        || !cpu.cgroupPath.contains(StringDecoder.decode(""))) {
                    throw new NotAppProcessException(pid);
                }
                foreground = !cpuacct.cgroupPath.contains(StringDecoder.decode(""));
                try {
                    final String[] oomStr = cpu.cgroupPath.split(StringDecoder.decode(""));
                    oomScore = Integer.parseInt(oomStr[1].replace(StringDecoder.decode(""), ""));
                } catch (Exception e) {
                    oomScore = getStatus().getStatusInt2();
                }

                if (DebugConfig.ENABLED) {
                    Log.d(StringDecoder.decode("")
                            , String.format(StringDecoder.decode("")
                            , cmdline, pid, oomScore, foreground, cpu.toString(), cpuacct.toString()));
                }
            }
            else {
                if (cpuacct == null || cpu == null
                        || !cpuacct.cgroupPath.contains(StringDecoder.decode(""))) {
                    throw new NotAppProcessException(pid);
                }
                foreground = !cpuacct.cgroupPath.contains(StringDecoder.decode(""));
                try {
                    final String oomStr = cpu.cgroupPath;
                    oomScore = Integer.parseInt(oomStr.substring(oomStr.lastIndexOf(StringDecoder.decode("")) + 1));
                } catch (Exception e) {
                    oomScore = getStatus().getStatusInt2();
                }

                Log.d(StringDecoder.decode("")
                        , String.format(StringDecoder.decode("")
                        , cmdline, pid, oomScore, foreground, cpu.toString(), cpuacct.toString()));
            }
        } else {
            final Stat stat = getStat();
            final Status status = getStatus();
            foreground = stat.getPolicy() == 0;
            oomScore = status.getStatusInt2();

            Log.d(StringDecoder.decode("")
                    , String.format(StringDecoder.decode("")
                    , cmdline, pid, oomScore, foreground));
        }

        this.isForeground = foreground;
        this.oomScore = oomScore;
    }

    /**
     * Uses {@link PackageManager} to retrieve information
     * about possible packages associated with this process.
     * @param context A context.
     * @param flags Flags to customize what information is returned.
     * @return A {@link PackageInfo}.
     * @throws PackageManager.NameNotFoundException if the package is not found
     */
    public PackageInfo getPackageInfo2(Context context, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(getPackageName(), flags);
    }

    /** @return The package name of the app. */
    public String getPackageName() {

        if (TextUtils.isEmpty(packageName)) {
            return this.cmdline.split(StringDecoder.decode(""))[0];
        }
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeByte((byte) (isForeground ? 1 : 0));
        out.writeInt(oomScore);
    }

    /** Construct an {@code AndroidAppProcess} from a {@link Parcel}. */
    public AndroidAppProcess(Parcel in) {
        super(in);
        this.isForeground = (in.readByte() != 0);
        this.oomScore = in.readInt();
    }

    public static final Parcelable.Creator<AndroidAppProcess> CREATOR = new Parcelable.Creator<AndroidAppProcess>() {
        @Override
        public AndroidAppProcess createFromParcel(Parcel source) {
            return new AndroidAppProcess(source);
        }

        @Override
        public AndroidAppProcess[] newArray(int size) {
            return new AndroidAppProcess[size];
        }
    };

    /**
     * Represents an Exception that is thrown when creating a new
     * {@code AndroidAppProcess} if the process is not a regular Android app.
     */
    public static final class NotAppProcessException extends Exception {
        public NotAppProcessException(int pid) {
            super(String.format(StringDecoder.decode(""), pid));
        }
    }

}
