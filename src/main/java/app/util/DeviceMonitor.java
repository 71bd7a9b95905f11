/*
 * Singleton that samples device state and lists running apps. getTemperature probes a list of
 * candidate files for a reading in thousandths of a degree, caches the index of the first usable
 * file and clamps the result. getCpuUsage parses name/value lines into a JSON object and forms a
 * ratio from three of its values. The remaining methods wrap ActivityManager and PackageManager,
 * or filter an external command's output into ProcessCpuInfo entries for non-system apps. The only
 * mutable state is indexCache, which is touched only inside getTemperature's lock on this
 * instance.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMonitor {
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking and every caller gets
	 * the same object.
	 */
	private static DeviceMonitor INSTANCE=new DeviceMonitor();
	private DeviceMonitor(){
		
	}
	public static DeviceMonitor getInstance(){
		return INSTANCE;
	}
	
	/**
	 * Index into ls of the file that gave a reading of at least 30 degrees; -1 until
	 * getTemperature's scan finds one, after which only that file is read.
	 */
	private int indexCache = -1;

	// candidate files holding a temperature reading
	private String[] ls = new String[] {
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("")
	};

	/**
	 * Bounds a reading to 32..50 inclusive, e.g. 28.4 becomes 32.0, 61.0 becomes 50.0 and 41.5 is
	 * kept.
	 */
	private float clamp(float src) {
		if (src < 32.0f) {
			return 32.0f;
		}
		if (src > 50.0f) {
			return 50.0f;
		}
		return src;
	}

	/**
	 * 获得设备温度
	 */
	public float getTemperature() {
		// Default returned when no candidate file yields a usable reading.
		float bk = 35.0f;
		// Serializes access so indexCache is read and set by one thread at a time.
		synchronized (this) {
			String mFile = null;

			{
				// Fast path that rereads the cached file; values are in thousandths, so 45000
				// becomes 45.0. A value below 30 is not rejected here but is clamped up to 32.
				if (indexCache != -1) {
					mFile = ls[indexCache];
					String divstr = SysFileReader.getInstance().readUntil(mFile, '\n');
					long bk1 = Long.parseLong(divstr);
					bk = bk1 / 1000.0f;

					return clamp(bk);
				}

				// First scan tries every candidate in order; a null read is skipped, and a value
				// below 30 degrees (e.g. 25000 gives 25.0) is passed over so a later file can be
				// tried.
				for (int i = 0; i < ls.length; i++) {
					mFile = ls[i];
					String divstr = SysFileReader.getInstance().readUntil(mFile, '\n');

					if (divstr != null) {
						long bk1 = Long.parseLong(divstr);
						bk = bk1 / 1000.0f;
						if (bk < 30f) {
							continue;
						}
						// Remember the winning file so later calls go straight to it.
						indexCache = i;
						return clamp(bk);
					}
				}
			}
			return 35.0f;
		}
	}

	/**
	 * Truncates the configured rate to an int and divides by 100, e.g. 12 gives 0.12. When it
	 * truncates to 0, a random whole number from 3 to 7 (nextInt(5) plus 3) is used instead,
	 * giving 0.03 to 0.07.
	 */
	public float getSamplingRate() {
		int upindex = (int) SamplingConfig.getInstance().getRate();
		float bk;
		if (upindex == 0) {
			Random rand = new Random();
			int randNum = rand.nextInt(5) + 3;
			upindex = randNum;
		}

		bk = upindex / 100.0f;
		return bk;
	}

	/**
	 * 进程管理 读取进程信息
	 */
	public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses2(Context paramContext) {
		// Returns ActivityManager's running-process list as obtained.
		ActivityManager localActivityManager = (ActivityManager) paramContext.getSystemService(StringDecoder.decode(""));

		List<ActivityManager.RunningAppProcessInfo> localList = localActivityManager.getRunningAppProcesses();

		localList.size();
		for (int j = 0; j < localList.size(); j++) {
		}
		return localList;
	}

	/**
	 * 进程管理 图标
	 */
	public Drawable getAppIcon(Context paramContext, String paramString) {
		// Returns null when the package is not installed, since NameNotFoundException is
		// swallowed.
		Drawable localDrawable = null;
		try {
			localDrawable = paramContext.getPackageManager().getApplicationIcon(paramString);
			return localDrawable;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
		}

		return localDrawable;
	}

	/**
	 * 进程管理 获得运行服务的包名字
	 */
	public Hashtable<String, List<ActivityManager.RunningServiceInfo>> getRunningServicesByPackage(Context paramContext) {
		// Maps each package name to a one-element list holding the first running service seen for
		// it with a non-zero pid. Later services of the same package and services with pid 0 are
		// not added.
		Hashtable<String, List<ActivityManager.RunningServiceInfo>> localObject = new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();
		ActivityManager localActivityManager = (ActivityManager) paramContext.getSystemService(StringDecoder.decode(""));

		// Integer.MAX_VALUE as the limit asks for every running service.
		List<ActivityManager.RunningServiceInfo> localList = localActivityManager.getRunningServices(2147483647);

		Iterator<ActivityManager.RunningServiceInfo> localIterator = localList.iterator();

		while (true) {
			if (!localIterator.hasNext()) {
				return localObject;
			}
			ActivityManager.RunningServiceInfo localRunningServiceInfo = localIterator.next();

			String str = localRunningServiceInfo.service.getPackageName();
			if ((localObject.get(str) == null) && (localRunningServiceInfo.pid != 0)) {
				List<ActivityManager.RunningServiceInfo> localList1 = new ArrayList<ActivityManager.RunningServiceInfo>();
				localList1.add(localRunningServiceInfo);
				localObject.put(str, localList1);
			}
		}
	}

	/**
	 * 进程管理 得到系统的CPU使用情况
	 */
	public float getCpuUsage() {
		// Each line's first token becomes a key and its second token the value. A line with fewer
		// than two tokens throws, which the outer handler catches, ending parsing with the pairs
		// gathered so far.
		JSONObject localObject2 = new JSONObject();
		try {
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(StringDecoder.decode(""))), 2048);
			char[] arrayOfChar = new char[2024];
			// A single read of at most 2000 chars is taken, so lines beyond it are not parsed.
			localBufferedReader.read(arrayOfChar, 0, 2000);
			StringTokenizer localStringTokenizer1 = new StringTokenizer(new String(arrayOfChar), "\n", false);
			while (localStringTokenizer1.hasMoreTokens()) {
				StringTokenizer localStringTokenizer2 = new StringTokenizer(localStringTokenizer1.nextToken());
				String str3 = localStringTokenizer2.nextToken();
				String str4 = localStringTokenizer2.nextToken();
				try {
					localObject2.put(str3, str4);
				} catch (JSONException localJSONException1) {
					Log.e(StringDecoder.decode(""), StringDecoder.decode(""), localJSONException1);
				}
			}
			localBufferedReader.close();
		} catch (Exception localException) {
			Log.e(StringDecoder.decode(""), StringDecoder.decode(""), localException);
		}
		// A missing or non-numeric key makes getLong throw and the method return 0.
		long l1 = 0L;
		long l2 = 0L;
		long l3 = 0L;
		try {
			long l4 = localObject2.getLong(StringDecoder.decode(""));
			l1 = l4;
			l2 = localObject2.getLong(StringDecoder.decode(""));
			l3 = localObject2.getLong(StringDecoder.decode(""));
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			return 0.0f;
		}
		float f1 = 0.0F;
		// Result is (second + third) / first, e.g. 1000, 150 and 50 give 0.2; it stays 0 when the
		// first or second value is 0, which also avoids dividing by zero.
		if ((l2 == 0L) || (l1 == 0L)) {
		} else {
			float f2 = (float) (l2 + l3);
			float f3 = (float) l1;
			f1 = 1.0F * f2 / f3;
		}
		return f1;
	}

	/**
	 * Returns an empty string when the package is not found.
	 */
	public String getAppLabel(Context paramContext, String paramString) {
		PackageManager localPackageManager = paramContext.getPackageManager();
		String str = "";
		try {
			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(paramString, 0);
			if (localApplicationInfo != null) {
				str = (String) localPackageManager.getApplicationLabel(localApplicationInfo);
			}
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
		return str;
	}

	/**
	 * Runs an external command and keeps lines with at least 10 split columns. Column 0 must parse
	 * to a non-zero int, column 8 must contain a given substring ignoring case, and column 9,
	 * taken as a package name, must contain another substring.
	 */
	public ArrayList<ProcessCpuInfo> getNonSystemProcesses(Context paramContext) {
		ArrayList<ProcessCpuInfo> localObject2 = new ArrayList<ProcessCpuInfo>();
		try {
			Object localObject3 = Runtime.getRuntime().exec(StringDecoder.decode(""));
			InputStreamReader localInputStreamReader = new InputStreamReader(((Process) localObject3).getInputStream());
			BufferedReader localBufferedReader = new BufferedReader(localInputStreamReader);
			while (true) {
				String str = localBufferedReader.readLine();
				if (str == null) {
					return localObject2;
				}
				if (!str.equals("")) {
					String[] columns = str.split(StringDecoder.decode(""));
					if (columns.length < 10) {
						continue;
					}
					int localObject5 = 0;
					try {
						localObject5 = Integer.valueOf(columns[0]);
					} catch (Exception localException) {
					}
					if ((localObject5 == 0) || (!columns[8].toLowerCase().contains(StringDecoder.decode("")))) {
						continue;
					}
					String str2 = columns[9];
					if (!str2.contains(StringDecoder.decode(""))) {
						continue;
					}
					ApplicationInfo localApplicationInfo;
					try {
						PackageManager localPackageManager = paramContext.getPackageManager();
						// Names that PackageManager does not know are skipped.
						localApplicationInfo = localPackageManager.getApplicationInfo(str2, 0);
					} catch (Exception localException1) {
						continue;
					}
					if (localApplicationInfo == null) {
						continue;
					}
					// Leaves out this app's own package.
					String packageName = localApplicationInfo.packageName;
					String str3 = paramContext.getPackageName();
					if (packageName.equals(str3))
						continue;
					// Bit 0x1 of ApplicationInfo.flags is FLAG_SYSTEM, so system apps are dropped.
					int i1 = localApplicationInfo.flags & 0x1;
					if (i1 > 0) {
						continue;
					}
					// Column 2 is parsed after dropping its last character, e.g. "12%" gives 12; a
					// value that fails to parse skips the line.
					String str6 = columns[2];
					int i2;
					try {
						i2 = Integer.valueOf(str6.substring(0, str6.length() - 1));
					} catch (Exception localException2) {
						continue;
					}
					ProcessCpuInfo localCPUInfo = new ProcessCpuInfo(str2, localObject5, i2);
					localObject2.add(localCPUInfo);
				}

			}
		} catch (IOException localIOException) {
			// An IOException from starting or reading the command returns the entries collected so
			// far.
			localIOException.printStackTrace();
		}
		return localObject2;
	}

}
