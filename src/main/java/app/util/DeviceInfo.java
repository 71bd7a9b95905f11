/*
 * Answers questions about the running device from android.os.Build, ActivityManager,
 * TelephonyManager and a text file read line by line, caching most answers in public static fields
 * so later calls skip the lookup. Memory checks use the per-app memory class in MB or the total
 * memory parsed from the file in kB. Identifier getters return the subscriber ID, device ID or
 * IMEI list, with a fingerprint-based fallback when the telephony call throws. The fingerprint and
 * model checks compare Build.FINGERPRINT or Build.MODEL against decoded strings. The caches are
 * unsynchronized, so concurrent first calls may each compute the same value.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {
	/**
	 * Used only as the log tag in getMemoryClass2.
	 */
	private static final String TAG = StringDecoder.decode("");
	/**
	 * -1 means not computed yet; isLowRamDevice fills it with whole megabytes.
	 */
	public static int cachedRamMb = -1;
	/**
	 * 0 means not read; a failed read also leaves it at 0, so getTotalMemoryKb tries the file
	 * again on the next call.
	 */
	public static long cachedMemTotalKb = 0;
	/**
	 * Any value at or below 0 is treated as not computed and queried again.
	 */
	public static int cachedMemoryClass = -1;
	public static String cachedDeviceInfo = null;
	/**
	 * Each Boolean cache below uses null for not yet computed; once set to true or false it is
	 * never recomputed.
	 */
	private static Boolean cachedFingerprintFlagA = null;
	private static Boolean cachedFingerprintFlagB = null;
	public static Boolean cachedEmulatorBuildA = null;
	public static Boolean cachedUnknownFingerprint = null;
	public static Boolean cachedEmulatorBuildB = null;
	public static Boolean cachedEmulatorDevice = null;
	public static String cachedDeviceId = null;
	public static String cachedSubscriberId = null;
	public static String cachedModel = null;

	public static boolean isApi8OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO; // 8
	}

	public static boolean isApi9OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD; // 9
	}

	/**
	 * isApi10OrLess and isApi10OrGreater are exact complements: on API 10 the first is true and
	 * the second false.
	 */
	public static boolean isApi10OrLess() {
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1; // 10
	}

	public static boolean isApi10OrGreater() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1; // 10
	}

	public static boolean isApi11OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB; // 11
	}

	public static boolean isApi12OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1; // 12
	}

	public static boolean isApi16OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN; // 16
	}

	public static boolean isApi19OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT; // 19
	}

	public static boolean isLowMemoryDevice(Context context) {
		int memoryClass = getMemoryClass2(context);
		boolean lowMemory = false;
		// The memory class is in MB, e.g. 16 counts as low and 24 does not.
		if( memoryClass <= 20) {  // <= 20
			lowMemory = true;
		}
		return lowMemory;
	}

	public static boolean isLowRamDevice(Context context) {
		if (cachedRamMb == -1) {
			// If the file read fails this is 0, so cachedRamMb becomes 0, is no longer -1, and the
			// device is reported as low-RAM for the rest of the process.
			long memTotalKb = getTotalMemoryKb(context);
			// Integer division truncates, e.g. 2,000,000 kB gives 1953 MB.
			cachedRamMb = (int) (memTotalKb / 1024);
		}

		boolean lowRam = false;
		// e.g. 262,144 kB gives 256 MB, which is below 300 and so low-RAM.
		if( cachedRamMb < 300){
			lowRam = true;
		}
		return lowRam;
	}
 
	/**
	 * Builds the report once: each line is a tab, a decoded label and one Build value, ending in a
	 * newline, and the result is reused for the process lifetime.
	 */
	public static String getDeviceInfo() {
		if(cachedDeviceInfo == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.MANUFACTURER);
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.MODEL);
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.PRODUCT);
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.DEVICE);
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.BOARD);
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.BRAND);
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.CPU_ABI);
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.DISPLAY);
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.FINGERPRINT);
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.HARDWARE);
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.RADIO);
			buffer.append('\n');

			int api = Build.VERSION.SDK_INT;

			// Build.SERIAL exists only from API 9, so older devices get no serial line.
			if(api >= Build.VERSION_CODES.GINGERBREAD) { // 9
				buffer.append('\t');
				buffer.append(StringDecoder.decode(""));
				buffer.append(Build.SERIAL);
				buffer.append('\n');
			}

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.TAGS);
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(Build.TYPE);
			buffer.append('\n');

			buffer.append('\t');
			buffer.append(StringDecoder.decode(""));
			buffer.append(api);
			buffer.append('\n');

			cachedDeviceInfo = buffer.toString();
		}
		return cachedDeviceInfo;
	}
 
	public static String getModel() {
		if(cachedModel == null) {
			cachedModel = Build.MODEL;
		}
		return cachedModel;
	}
 
	public static int getMemoryClass2(Context context) {
		// Because the test is at or below 0, a memory class of 0 would be re-queried on every
		// call.
		if (cachedMemoryClass <= 0) {
			Context appContext = context.getApplicationContext();
			ActivityManager am = (ActivityManager) appContext.getSystemService(StringDecoder.decode(""));
			cachedMemoryClass = am.getMemoryClass();
			Log.i(TAG, StringDecoder.decode("") + cachedMemoryClass);
		}
		return cachedMemoryClass;
	}

	public static String getSubscriberId(Context context) {
		// A cached value that is null or shorter than 4 characters is queried again, so a missing
		// or short ID never sticks; a null from getSubscriberId stays null and is retried next
		// time.
		if((cachedSubscriberId == null) || (cachedSubscriberId.length() < 4)) {
			Context appContext = context.getApplicationContext();
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(StringDecoder.decode(""));
			try {
				cachedSubscriberId = tm.getSubscriberId();
			} catch (Exception e) {
				// When the telephony call throws, e.g. a SecurityException without phone-state
				// permission, a decoded prefix plus the fingerprint is cached instead, kept as
				// long as it has at least 4 characters.
				cachedSubscriberId = StringDecoder.decode("") + Build.FINGERPRINT;
			}
		}
		return cachedSubscriberId;
	}

	public static  String getDeviceId(Context context) {
		// Same caching and retry rule as getSubscriberId.
		if((cachedDeviceId == null) || (cachedDeviceId.length() < 4)) {
			Context appContext = context.getApplicationContext();
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(StringDecoder.decode(""));
			try {
				cachedDeviceId = tm.getDeviceId();
			} catch (Exception e) {
				cachedDeviceId = StringDecoder.decode("") + Build.FINGERPRINT;
			}
		}
		return cachedDeviceId;
	}

	/**
	 * Returns lowercase IMEIs, or an empty list when the context is null, the service is missing,
	 * the API level is above 28, or any call throws.
	 */
	public static List<String> getImeiList(Context context) {
		if (context == null) {
			return Collections.emptyList();
		} else {
			List<String> list;
			try {
				TelephonyManager tm = (TelephonyManager)context.getSystemService(StringDecoder.decode(""));
				if (tm == null) {
					return Collections.emptyList();
				}

				// Above API 28 the list is always empty and the service is not queried.
				if (Build.VERSION.SDK_INT > 28) {
					return Collections.emptyList();
				}

				// API 26 to 28 reads each slot with getImei; older levels read the single
				// getDeviceId value.
				if (Build.VERSION.SDK_INT >= 26) {
					int phoneCount = tm.getPhoneCount();
					list = new ArrayList<>(phoneCount + 1);

					for(int slot = 0; slot < phoneCount; ++slot) {
						String imei = tm.getImei(slot);
						// Blank values and one decoded placeholder are skipped, so the list can be
						// shorter than phoneCount.
						if (!isEmptyOrUnknown(imei)) {
							// Locale.US keeps lowercasing independent of the device locale, e.g.
							// Turkish dotted and dotless i.
							list.add(imei.toLowerCase(Locale.US));
						}
					}
				} else {
					list = new ArrayList<>(1);
					String deviceId = tm.getDeviceId();
					if (!isEmptyOrUnknown(deviceId)) {
						list.add(deviceId.toLowerCase(Locale.US));
					}
				}
			} catch (Exception e) {
				list = Collections.emptyList();
			}

			return list;
		}
	}

	private static boolean isEmptyOrUnknown(String value) {
		return TextUtils.isEmpty(value) || StringDecoder.decode("").equals(value);
	}

	/**
	 * Scans the decoded file path for the first line starting with a decoded key, then parses the
	 * number that follows in kB; the result is cached only when parsing succeeds.
	 */
	public static Long getTotalMemoryKb(Context context) {
		if(cachedMemTotalKb == 0) {
			String path = StringDecoder.decode("");
			FileInputStream fis = null;
			InputStreamReader fisr = null;
			BufferedReader bufr = null;

			try {
				fis = new FileInputStream(path);
				fisr = new InputStreamReader(fis);
				bufr = new BufferedReader(fisr);
				String line;
				// The loop also stops at the first empty line, so a matching line after a blank
				// line is never reached.
				while ((line = bufr.readLine()) != null && (line.length() > 0)) {
					if( line.startsWith(StringDecoder.decode("")) ) {
						String keyPrefix = StringDecoder.decode("");
						String temp = line.substring(keyPrefix.length()).trim();
						// e.g. a remainder "2048000 units" gives idx 7 and value 2048000; with no
						// space idx is -1, substring throws, and the cache stays 0.
						int idx = temp.indexOf(' ');
						String value = temp.substring(0, idx);
						cachedMemTotalKb = Long.parseLong(value);
						break;
					}
				}
			} catch (Exception e) {

			} finally {
				// Each stream is closed on its own and quietly, so one failing close does not skip
				// the others.
				closeQuietly(fis);
				closeQuietly(fisr);
				closeQuietly(bufr);
			}
		}
		return cachedMemTotalKb;
	}
 
	/**
	 * Catches Throwable, so even Errors raised by close are swallowed.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Throwable tie) {
			// ignore
		}
	}

	public static boolean isUnknownFingerprint() {
		if(cachedUnknownFingerprint == null) {
			String expected = StringDecoder.decode("");
			String fingerprint = Build.FINGERPRINT;
			// Exact match against one decoded string, computed once and cached.
			if( fingerprint.equals(expected)) {
				cachedUnknownFingerprint = true;
			} else {
				cachedUnknownFingerprint = false;
			}
		}
		return cachedUnknownFingerprint;
	}

	public static boolean isEmulatorBuild() {
		if(cachedEmulatorBuildA == null) {
			String exactFingerprint = StringDecoder.decode("");
			String fingerprintPart = StringDecoder.decode("");
			String fingerprint = Build.FINGERPRINT;
			// True on an exact match with one decoded string or when the fingerprint contains
			// another.
			if( fingerprint.equals(exactFingerprint) || fingerprint.contains(fingerprintPart)) {
				cachedEmulatorBuildA = true;
			} else {
				cachedEmulatorBuildA = false;
			}
		}
		return cachedEmulatorBuildA;
	}

	/**
	 * Same logic as isEmulatorBuild but with its own decoded strings and its own cache.
	 */
	public static boolean isEmulatorBuildAlt() {
		if(cachedEmulatorBuildB == null) {
			String exactFingerprint = StringDecoder.decode("");
			String fingerprintPart = StringDecoder.decode("");
			String fingerprint = Build.FINGERPRINT;
			if( fingerprint.equals(exactFingerprint) || fingerprint.contains(fingerprintPart)) {
				cachedEmulatorBuildB = true;
			} else {
				cachedEmulatorBuildB = false;
			}
		}
		return cachedEmulatorBuildB;
	}

	public static boolean hasFingerprintFlagOne() {
		if(cachedFingerprintFlagA == null) {
			String fingerprint = Build.FINGERPRINT;
			String target = StringDecoder.decode("");
			// A null fingerprint counts as no match; the answer is cached.
			if( fingerprint != null && fingerprint.indexOf(target) != -1) {
				cachedFingerprintFlagA = true;
			} else {
				cachedFingerprintFlagA = false;
			}
		}
		return cachedFingerprintFlagA;
	}

	public static boolean hasFingerprintFlagTwo() {
		if(cachedFingerprintFlagB == null) {
			String fingerprint = Build.FINGERPRINT;
			String target = StringDecoder.decode("");
			if( fingerprint != null && fingerprint.indexOf(target) != -1) {
				cachedFingerprintFlagB = true;
			} else {
				cachedFingerprintFlagB = false;
			}
		}
		return cachedFingerprintFlagB;
	}

	// Not cached: checks the fingerprint on every call.
	public static boolean hasFingerprintFlagThree() {
		String fingerprint = Build.FINGERPRINT;
		return fingerprint != null && fingerprint.indexOf(StringDecoder.decode("")) != -1;
	}

	// Not cached: checks the fingerprint on every call.
	public static boolean hasFingerprintFlagFour() {
		String fingerprint = Build.FINGERPRINT;
		return fingerprint != null && fingerprint.indexOf(StringDecoder.decode("")) != -1;
	}

	public static boolean isEmulatorDevice() {
		if(cachedEmulatorDevice == null) {
			String ver = StringDecoder.decode("");
			// Grouping is (API above 10 and fingerprint contains) or model contains, so the model
			// check runs on every API level.
			if( (isApi10OrGreater() && Build.FINGERPRINT.contains(ver)) || Build.MODEL.contains(ver)) {
				cachedEmulatorDevice = true;
			} else {
				cachedEmulatorDevice = false;
			}
		}
		return cachedEmulatorDevice;
	}
 
	public static boolean isMemoryClassBelow30(Context context) {
		boolean lowMemory = false;
		// Stricter than isLowMemoryDevice: a memory class of 24 is true here but false there.
		if( getMemoryClass2(context) < 30) {
			lowMemory = true;
		}
		return lowMemory;
	} 
}
