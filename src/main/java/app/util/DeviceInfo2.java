/*
 * Gathers device facts through a singleton built around one Context: memory figures from the
 * ActivityManager and from a text file, lines parsed from other files, whether either of two files
 * exists, sensor presence, the output of two external commands, one system feature flag and
 * external storage block counts. The methods work on their own, except getMemoryUsage, which calls
 * getTotalMemory twice and getAvailableMemory once. The file-reading and command methods catch
 * their failures and return a fallback (null, zero, false or a decoded string) instead of
 * throwing. Every path, command, key and log text comes from StringDecoder.decode.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.app.booster.BuildConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfo2 {
    private static final String TAG = "";

    private Context context;

    private static DeviceInfo2 instance;

    private DeviceInfo2(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the singleton with the first Context passed; later calls return that same
     * instance and ignore their argument.
     */
    public static DeviceInfo2 getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo2(context);
        }
        return instance;
    }


    /**
     * 获取可用内存大小，单位Byte
     */
    public long getAvailableMemory() {
        // Asks the system service to fill a MemoryInfo snapshot; availMem is in bytes, the same
        // unit getTotalMemory returns.
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // mi.availMem; 当前系统的可用内存
        if (BuildConfig.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + mi.availMem);
        }

        return mi.availMem;
    }

    /**
     * 读取文件内容，把匹配的行解析为键值对，出错时返回null
     */
    public Map<String, String> readProcInfo() {
        try {
            Map<String, String> map = new HashMap<String, String>();
            FileReader fr = new FileReader(StringDecoder.decode(""));
            BufferedReader br = new BufferedReader(fr);

            // The first line is held apart from the loop, so it never reaches the two prefix
            // checks or the collected text, and it is parsed only after the loop.
            String firstLine = br.readLine();
            String line;

            StringBuffer procInfo = new StringBuffer();

            while ((line = br.readLine()) != null) {

                if (line.startsWith(StringDecoder.decode(""))) {
                    // A split limit of 2 keeps any further separators inside the value; a matching
                    // line without the separator makes infoStrs[1] throw, and the catch then
                    // returns null for the whole map.
                    String[] infoStrs = line.split(StringDecoder.decode(""), 2);
                    map.put(StringDecoder.decode(""), infoStrs[1]);
                    if (BuildConfig.DEBUG) {
                        Log.d(TAG, StringDecoder.decode("") + infoStrs[1]);
                    }
                }
                // Both checks run on every line, and a later matching line replaces the value an
                // earlier one stored under the same key.
                if (line.startsWith(StringDecoder.decode(""))) {
                    String[] infoStrs = line.split(StringDecoder.decode(""), 2);
                    map.put(StringDecoder.decode(""), infoStrs[1]);
                    if (BuildConfig.DEBUG) {
                        Log.d(TAG, StringDecoder.decode("") + infoStrs[1]);
                    }
                }

                procInfo.append(line + "\n");

            }
            if (BuildConfig.DEBUG) {
                Log.d(TAG, StringDecoder.decode("") + procInfo.toString());
            }

            // If the file is empty, firstLine is null and this split throws, so the method returns
            // null.
            String[] infoStrs = firstLine.split(StringDecoder.decode(""), 2);

            for (int i = 0; i < infoStrs.length; i++) {
            }
            map.put(StringDecoder.decode(""), infoStrs[1]);

            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取内存使用率
     */
    public float getMemoryUsage() {
        // Gives a fraction from 0 to 1, not a percent: 4,000,000,000 total bytes and 1,000,000,000
        // available give 3e9 / 4e9 = 0.75. When getTotalMemory falls back to 0, the float division
        // gives negative infinity, or NaN if both values are 0, instead of throwing.
        float usage = (float) (getTotalMemory() - getAvailableMemory()) / getTotalMemory();
        if (BuildConfig.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + usage);
        }

        return usage;
    }

    /**
     * 读取文件第一行
     */
    public String readCpuInfo() {
        // Starts from a decoded default, so an unreadable file or a null first line, which makes
        // trim throw, still returns a value.
        String cpuinfo = StringDecoder.decode("");
        try {
            FileReader fr = new FileReader(StringDecoder.decode(""));
            BufferedReader br = new BufferedReader(fr);
            cpuinfo = br.readLine().trim() + StringDecoder.decode("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuinfo;
    }

    /**
     * 总 内存
     */
    public long getTotalMemory() {
        String str1 = StringDecoder.decode("");
        String str2;
        String[] arrayOfString;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            str2 = localBufferedReader.readLine();//读取第一行

            // The first line is split with a decoded separator and token 1 is taken as kilobytes;
            // tokens such as [label, 3882124, unit] give 3882124 * 1024 = 3975294976 bytes.
            arrayOfString = str2.split(StringDecoder.decode(""));
            for (String num : arrayOfString) {
                if (BuildConfig.DEBUG) {
                    Log.i(StringDecoder.decode(""), num + "\t");
                }

            }

            // A token that is not numeric or exceeds the int range throws, the exception is
            // swallowed, and initial_memory stays 0.
            initial_memory = Integer.valueOf(arrayOfString[1]).intValue();//单位KB
            localBufferedReader.close();

        } catch (Exception e) {
        }
        if (BuildConfig.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + initial_memory);
        }

        // The multiply is done in long, so it cannot overflow for any int kilobyte count.
        return initial_memory * 1024;//返回Byte
    }

    /**
     * 是否有Root权限
     *
     * @return 任一检查文件存在时为true
     */
    public boolean isRooted() {
        boolean rooted = false;

        try {
            // True when either of the two decoded paths exists; an exception during the check
            // leaves false.
            if ((new File(StringDecoder.decode(""))).exists() || (new File(StringDecoder.decode(""))).exists()) {
                rooted = true;
            }
        } catch (Exception e) {
        }

        return rooted;
    }

    /**
     * 是否存在指定类型的传感器
     */
    public boolean hasSensor(int type) {
        SensorManager sensorMgr = (SensorManager) context.getSystemService(StringDecoder.decode(""));
        List<Sensor> sensors = sensorMgr.getSensorList(type);
        // The null check and the size check both count as no sensor of that type.
        if (sensors != null && sensors.size() != 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 执行命令读取输出，数值大于1000时先除以1000
     */
    public String getCpuTemp() {
        String temp;
        try {
            String[] args = {StringDecoder.decode(""), StringDecoder.decode("")};
            Process process = new ProcessBuilder(args).start();

            InputStream in = process.getInputStream();
            temp = "";
            byte[] re = new byte[1024];
            int count;
            // Reads the whole stdout in 1024-byte chunks until the stream ends, decoding each
            // chunk on its own.
            while ((count = in.read(re)) != -1) {
                temp += new String(re, 0, count);
            }
            in.close();

            // Only all-digit output is rescaled; any other text is returned as read, without
            // trimming. Empty output passes isDigitsOnly, but parseInt then throws, so the catch
            // returns the decoded fallback.
            if (TextUtils.isDigitsOnly(temp.trim())) {
                int tempInt = Integer.parseInt(temp.trim());

                // Values above 1000 are divided by 1000 with integer division: 45000 and 45999
                // both become 45, while 1000 itself is kept as 1000.
                if (tempInt > 1000) {
                    int newTemp = tempInt / 1000;
                    temp = newTemp + StringDecoder.decode("");
                } else {
                    temp = tempInt + StringDecoder.decode("");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            temp = StringDecoder.decode("");
        }

        return temp;
    }

    /**
     * 执行命令读取输出
     */
    public String getSystemProperty() {
        String temp;
        try {
            String[] args = {StringDecoder.decode(""), StringDecoder.decode("")};
            Process process = new ProcessBuilder(args).start();

            InputStream in = process.getInputStream();
            temp = "";
            // Same read loop as getCpuTemp; the 24-byte buffer only changes how the output is
            // chunked, not the result.
            byte[] re = new byte[24];
            int count;
            while ((count = in.read(re)) != -1) {
                temp += new String(re, 0, count);
            }
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
            temp = StringDecoder.decode("");
        }

        // Runs after the catch, so the fallback value is also trimmed and given the suffix.
        temp = temp.trim() + StringDecoder.decode("");

        return temp;
    }

    /**
     * 检查系统某些特性
     *
     * @param context 用于获取PackageManager
     * @return 是否支持该特性
     */
    public boolean hasPackageFeature(Context context) {
        // Uses the Context argument, not the Context the singleton holds.
        return context.getPackageManager().hasSystemFeature(StringDecoder.decode(""));
    }

    @SuppressWarnings("unused")
    public long[] getStorageInfo() {
        // Returns {total, available, used} bytes for external storage, each a block count times
        // the block size; 4096-byte blocks with 1000 total and 250 available give 4096000, 1024000
        // and 3072000.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize(); // block块大小
        long totalBlocks = stat.getBlockCount(); // block块总个数
        long availableBlocks = stat.getAvailableBlocks(); // 可用block块数量
        DecimalFormat format = new DecimalFormat();
        format.setGroupingSize(3);
        long[] date = new long[3];
        date[0] = totalBlocks * blockSize; // byte;
        date[1] = availableBlocks * blockSize; // byte;
        date[2] = (totalBlocks - availableBlocks) * blockSize; // byte;
        return date;
    }

}
