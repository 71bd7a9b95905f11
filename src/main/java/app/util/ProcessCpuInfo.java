package app.util;

/**
 * A process and its CPU share (percent), as DeviceMonitor reads them.
 */
public class ProcessCpuInfo {
    public final String packageName;
    public final int pid;
    public final int cpuUsage;

    public ProcessCpuInfo(String packageName, int pid, int cpuUsage) {
        this.packageName = packageName;
        this.pid = pid;
        this.cpuUsage = cpuUsage;
    }
}
