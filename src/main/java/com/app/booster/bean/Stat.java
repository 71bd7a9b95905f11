/*
 * Splits a snapshot of a process stat file into positional fields and exposes each position
 * through a typed getter. forPid builds the path from a decoded format and the pid, and the
 * private constructor splits the text once. Each getter parses its field on every call, so a
 * non-numeric token throws NumberFormatException and a short snapshot throws
 * ArrayIndexOutOfBoundsException only when a getter past its end is used. Parceling sends the
 * already split fields, so the receiver does not split again.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

import app.util.DebugConfig;
import app.util.StringDecoder;

/**
 * Represents a process stat file in the proc filesystem.
 */
@SuppressWarnings("unused")
public final class Stat extends ProcFile {
    /**
     * Index i holds the i-th token of the snapshot as split by the decoded pattern; every getter
     * reads from here by a fixed index.
     */
    private final String[] fields;

    private Stat(String file) throws IOException {
        super(file);

        // Split once here so that all getters share one token array.
        fields = contents.split(StringDecoder.decode(""));
    }

    /**
     * Formats the pid with Locale.ENGLISH so its digits stay ASCII whatever the device locale. An
     * IOException from reading the file reaches the caller.
     */
    public static Stat forPid(int pid) throws IOException {
        String file = String.format(Locale.ENGLISH, StringDecoder.decode(""), pid);
        if(DebugConfig.enabled) {
            Log.d(Stat.class.getSimpleName(), StringDecoder.decode("")+file);
        }
        return new Stat(file);
    }

    /** PID */
    public int getPid() {
        // Parsed as int; a first token of "42" returns 42.
        return Integer.parseInt(fields[0]);
    }

    /** Long filename */
    public String getComm() {
        // Strips two decoded substrings from the second token and returns whatever remains.
        String comm = fields[1];
        comm = comm.replace(StringDecoder.decode(""), "");
        comm = comm.replace(StringDecoder.decode(""), "");
        return comm;
    }

    /** State */
    public char getState() {
        // Returns only the first character; an empty token throws StringIndexOutOfBoundsException.
        return fields[2].charAt(0);
    }

    /** Parent PID */
    public int getPpid() {
        return Integer.parseInt(fields[3]);
    }

    /** Process group ID */
    public int getPgrp() {
        return Integer.parseInt(fields[4]);
    }

    /** Session id */
    public int getSession() {
        return Integer.parseInt(fields[5]);
    }

    /** TTY number */
    public int getTtyNr() {
        return Integer.parseInt(fields[6]);
    }

    /** Tpgid */
    public int getTpgid() {
        return Integer.parseInt(fields[7]);
    }

    /** Flags */
    public int getFlags() {
        return Integer.parseInt(fields[8]);
    }

    /** Minor faults (no memory page) */
    public long getMinFlt() {
        // Counters from here on are parsed as long, so they accept values above Integer.MAX_VALUE.
        return Long.parseLong(fields[9]);
    }

    /** Minor faults, children */
    public long getCMinFlt() {
        return Long.parseLong(fields[10]);
    }

    /** Major faults (memory page faults) */
    public long getMajFlt() {
        return Long.parseLong(fields[11]);
    }

    /** Major faults, children */
    public long getCMajFlt() {
        return Long.parseLong(fields[12]);
    }

    /** utime */
    public long getUtime() {
        return Long.parseLong(fields[13]);
    }

    /** stime */
    public long getStime() {
        return Long.parseLong(fields[14]);
    }

    /** utime, children */
    public long getCUtime() {
        return Long.parseLong(fields[15]);
    }

    /** stime, children */
    public long getCStime() {
        return Long.parseLong(fields[16]);
    }

    /** Priority */
    public long getPriority() {
        // Signed; a token such as "-20" parses to -20.
        return Long.parseLong(fields[17]);
    }

    /** Nice */
    public int getNice() {
        // Parsed as int; a negative token parses to a negative result.
        return Integer.parseInt(fields[18]);
    }

    /** num_threads */
    public long getNumThreads() {
        return Long.parseLong(fields[19]);
    }

    /** it_real_value */
    public long getItRealValue() {
        return Long.parseLong(fields[20]);
    }

    /** start_time */
    public long getStartTime() {
        return Long.parseLong(fields[21]);
    }

    /** vsize */
    public long getVsize() {
        return Long.parseLong(fields[22]);
    }

    /** rss */
    public long getRss() {
        return Long.parseLong(fields[23]);
    }

    /** rss_rlim */
    public long getRssLimit() {
        return Long.parseLong(fields[24]);
    }

    /** start_code */
    public long getStartCode() {
        return Long.parseLong(fields[25]);
    }

    /** end_code */
    public long getEndCode() {
        return Long.parseLong(fields[26]);
    }

    /** start_stack */
    public long getStartStack() {
        return Long.parseLong(fields[27]);
    }

    /** kstk_esp */
    public long getKstkEsp() {
        return Long.parseLong(fields[28]);
    }

    /** kstk_eip */
    public long getKstkEip() {
        return Long.parseLong(fields[29]);
    }

    /** signal */
    public long getSignal() {
        return Long.parseLong(fields[30]);
    }

    /** blocked */
    public long getBlocked() {
        return Long.parseLong(fields[31]);
    }

    /** sigignore */
    public long getSigIgnore() {
        return Long.parseLong(fields[32]);
    }

    /** sigcatch */
    public long getSigCatch() {
        return Long.parseLong(fields[33]);
    }

    /** wchan */
    public long getWchan() {
        return Long.parseLong(fields[34]);
    }

    /** nswap */
    public long getNSwap() {
        return Long.parseLong(fields[35]);
    }

    /** cnswap */
    public long getCNSwap() {
        return Long.parseLong(fields[36]);
    }

    /** exit_signal */
    public int getExitSignal() {
        return Integer.parseInt(fields[37]);
    }

    /** processor */
    public int getProcessor() {
        return Integer.parseInt(fields[38]);
    }

    /** rt_priority */
    public int getRtPriority() {
        return Integer.parseInt(fields[39]);
    }

    /** policy */
    public int getPolicy() {
        return Integer.parseInt(fields[40]);
    }

    /** delayacct_blkio_ticks */
    public long getDelayacctBlkioTicks() {
        return Long.parseLong(fields[41]);
    }

    /** guest_time */
    public long getGuestTime() {
        return Long.parseLong(fields[42]);
    }

    /** cguest_time */
    public long getCGuestTime() {
        return Long.parseLong(fields[43]);
    }

    /** start_data */
    public long getStartData() {
        return Long.parseLong(fields[44]);
    }

    /** end_data */
    public long getEndData() {
        return Long.parseLong(fields[45]);
    }

    /** start_brk */
    public long getStartBrk() {
        return Long.parseLong(fields[46]);
    }

    /** arg_start */
    public long getArgStart() {
        return Long.parseLong(fields[47]);
    }

    /** arg_end */
    public long getArgEnd() {
        return Long.parseLong(fields[48]);
    }

    /** env_start */
    public long getEnvStart() {
        return Long.parseLong(fields[49]);
    }

    /**
     * Reads index 50, one position before getExitCode.
     */
    public long getExitCodeLong() {
        return Long.parseLong(fields[50]);
    }

    /** exit_code */
    public int getExitCode() {
        // Index 51 is the highest position any getter reads; a snapshot with fewer tokens makes
        // only this getter throw.
        return Integer.parseInt(fields[51]);
    }

    /**
     * Appends the token array after the path and contents that ProcFile writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(fields);
    }

    /**
     * Reads in the order writeToParcel wrote: super consumes the path and contents, and then the
     * token array follows.
     */
    private Stat(Parcel in) {
        super(in);
        fields = in.createStringArray();
    }

    /**
     * The Parcel framework looks up this exact field name to rebuild Stat instances.
     */
    public static final Creator<Stat> CREATOR = new Creator<Stat>() {
        @Override
        public Stat createFromParcel(Parcel source) {
            return new Stat(source);
        }

        @Override
        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };
}
