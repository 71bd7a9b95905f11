/*
 * Static helpers that produce random timing and count values and pad one-character version
 * strings; the methods share no state.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class DeviceUtils
{
    /**
     * 返回200到400之间的随机数
     */
    public static int randomInterval()
    {
        // Math.random() lies in [0, 1), so the product lies in [0, 201) and truncation gives 200
        // to 400 inclusive.
        return (int)(200 + Math.random() * 201.0);
    }

    /**
     * 估计进程数
     * @param context Context
     * @return count value
     */
    public static int estimateProcessCount(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager)
            return 4;

        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (null == processInfos)
            return 4;

        // Four or fewer entries give 2, 3 or 4. Otherwise a random amount in [0, 4) is subtracted
        // and the result truncated: 10 entries and 2.5 give 7.5, which becomes 7, so results run
        // from count - 3 to count.
        int count = processInfos.size();
        if (count <= 4)
            return (int)(2+Math.random()*3);
        else
            // 减去0到4之间的随机数
            return (int)(count-(Math.random()*4));
    }

    /**
     * 规范化版本
     * @param version src
     * @return version
     */
    public static String normalizeVersion(String version)
    {
        // A single character such as "7" becomes "7.0"; a single non-digit makes parseInt throw
        // NumberFormatException.
        if (version.length() == 1)
            return Integer.parseInt(version) + ".0";
        return version;
    }
}
