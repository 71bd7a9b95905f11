/*
 * Classifies devices found on the network into the TYPE_ constants and maps each type to a label
 * string and a drawable. getDeviceType checks the host name first. When a vendor is known, it
 * tests the lowercased first space-separated word of the vendor against the brand maps' keys,
 * together with osName and deviceName. With no vendor it falls back to osName, deviceName and
 * hostName alone. getDeviceDisplay combines that type with a user-chosen name that saveDeviceName
 * stores in SharedPreferences, keyed by MAC address.
 */
package app.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.check.Device;

import java.util.HashMap;
import java.util.Map;

public final class DeviceHelper {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_ME = 1;
    public static final int TYPE_MACBOOK = 2;
    public static final int TYPE_IPHONE = 3;
    public static final int TYPE_WINDOWS = 4;
    public static final int TYPE_ANDROID = 5;
    public static final int TYPE_ROUTER = 6;
    public static final int TYPE_GATEWAY = 7;

    /**
     * getDeviceType only tests keys, using the lowercased first word of the vendor, so a key must
     * be lowercase and a single word to ever match.
     */
    public static Map<String, String> phoneBrands = new HashMap<String, String>() {
        {
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    };

    /**
     * A vendor key found here makes the device a router only when its osName is null.
     */
    public static Map<String, String> routerBrands = new HashMap<String, String>() {
        {
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    };

    /**
     * A gateway-vendor key counts only when osName is set, and the match still yields TYPE_ROUTER.
     * No branch of getDeviceType returns TYPE_GATEWAY, although that type has a label and an icon.
     */
    public static Map<String, String> gatewayBrands = new HashMap<String, String>() {
        {
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    };

    /**
     * A vendor key found here sends the device to TYPE_WINDOWS unless an earlier vendor rule
     * matched.
     */
    public static Map<String, String> pcBrands = new HashMap<String, String>() {
        {
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    };

    /**
     * Null gives an empty string. The checks run in order on the lowercased brand, two
     * paired-substring tests before four single-substring tests, and the first match picks the
     * result. No match also returns an empty string.
     */
    public static String normalizeBrand(String brand) {
        if (brand == null) {
            return "";
        }
        if (brand.toLowerCase().contains(StringDecoder.decode("")) && brand.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (brand.toLowerCase().contains(StringDecoder.decode("")) && brand.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (brand.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (brand.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (brand.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (brand.toLowerCase().contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        return "";
    }

    /**
     * TYPE_UNKNOWN and any unlisted value fall to device_other. The text is read through
     * BoostApplication.getInstance(), so the application instance must already exist.
     */
    public static String getDeviceLabel(int deviceType) {
        int id;
        switch (deviceType) {
            case TYPE_ME:
                id = R.string.device_me;
                break;
            case TYPE_MACBOOK:
                id = R.string.device_macbook;
                break;
            case TYPE_IPHONE:
                id = R.string.device_iphone;
                break;
            case TYPE_WINDOWS:
                id = R.string.device_windows;
                break;
            case TYPE_ANDROID:
                id = R.string.device_android;
                break;
            case TYPE_ROUTER:
                id = R.string.device_route;
                break;
            case TYPE_GATEWAY:
                id = R.string.device_gateway;
                break;
            default:
                id = R.string.device_other;
        }
        return BoostApplication.getInstance().getResources().getString(id);
    }

    /**
     * A hostName match returns TYPE_ME before the vendor is examined. device must be non-null,
     * since its fields are read directly.
     */
    public static int getDeviceType(Device device) {
        if (StringDecoder.decode("").equals(device.hostName)) {
            return TYPE_ME;
        }
        int deviceType = TYPE_UNKNOWN;
        if (null != device.vendor) {
            // Within this vendor, a non-null deviceName separates TYPE_MACBOOK from TYPE_IPHONE.
            if (device.vendor.equals(StringDecoder.decode(""))) {
                if (null != device.deviceName) {
                    deviceType = TYPE_MACBOOK;
                } else {
                    deviceType = TYPE_IPHONE;
                }
            } else if (routerBrands.containsKey(device.vendor.split(" ")[0].toLowerCase())
                    && null == device.osName
                    || gatewayBrands.containsKey(device.vendor.split(" ")[0].toLowerCase())
                    && null != device.osName) {
                // && binds tighter than ||, so the test above reads as (router key and no osName)
                // or (gateway key and an osName).
                deviceType = TYPE_ROUTER;
            } else if (device.vendor.startsWith(StringDecoder.decode(""))) {
                // This is a case-sensitive prefix test on the raw vendor, unlike the key lookups,
                // which are lowercased.
                deviceType = TYPE_ANDROID;
            } else if (!pcBrands.containsKey(device.vendor.split(" ")[0].toLowerCase())
                    && ((null == device.deviceName || !device.deviceName.toLowerCase().endsWith(StringDecoder.decode("")))
                    && (null == device.osName || !device.osName.toLowerCase().equals(StringDecoder.decode(""))))) {
                // At this point the vendor is not a PC brand and neither marker matched. The
                // device becomes Android only through a hostName prefix or a phone-brand key;
                // otherwise it stays TYPE_UNKNOWN.
                if ((null != device.hostName && device.hostName.toLowerCase().startsWith(StringDecoder.decode("")))
                        || phoneBrands.containsKey(device.vendor.split(" ")[0].toLowerCase())) {
                    deviceType = TYPE_ANDROID;
                }
            } else {
                // Reached when the vendor is a PC brand, the deviceName ends with the marker, or
                // the osName equals the other marker.
                deviceType = TYPE_WINDOWS;
            }
            return deviceType;
        }
        // Without a vendor the same markers decide, except that a deviceName suffix counts only
        // when osName is also set. Failing both, a hostName prefix alone can give TYPE_ANDROID.
        if ((null == device.osName || null == device.deviceName
                || !device.deviceName.toLowerCase().endsWith(StringDecoder.decode("")))
                && (null == device.osName || !device.osName.toLowerCase().equals(StringDecoder.decode("")))) {
            if (null != device.hostName && device.hostName.toLowerCase().startsWith(StringDecoder.decode(""))) {
                deviceType = TYPE_ANDROID;
            }
        } else {
            deviceType = TYPE_WINDOWS;
        }
        return deviceType;
    }

    /**
     * Returns a two-element array. Index 0 is the name saved for device.mac, or the type label
     * when none is saved or it is empty. Index 1 is the drawable id from getDeviceIcon.
     */
    public static Object[] getDeviceDisplay(Device device) {
        int t = getDeviceType(device);
        SharedPreferences sharedPreferences = BoostApplication.getInstance().getSharedPreferences(StringDecoder.decode(""), 0);
        String sb = sharedPreferences.getString(device.mac, null);
        return new Object[]{TextUtils.isEmpty(sb) ? getDeviceLabel(t) : sb, getDeviceIcon(t)};
    }

    /**
     * commit writes synchronously and blocks the caller. A null name removes the entry, so
     * getDeviceDisplay falls back to the type label.
     */
    public static void saveDeviceName(String macAddress, String defaultName) {
        SharedPreferences sharedPreferences = BoostApplication.getInstance().getSharedPreferences(StringDecoder.decode(""), 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(macAddress, defaultName);
        editor.commit();
    }

    /**
     * MacBook and iPhone share one icon, as do router and gateway; TYPE_UNKNOWN and unlisted
     * values get device_unknown.
     */
    public static int getDeviceIcon(int deviceType) {
        int id;
        switch (deviceType) {
            case TYPE_ME:
                id = R.drawable.device_mine;
                break;
            case TYPE_MACBOOK:
            case TYPE_IPHONE:
                id = R.drawable.device_apple;
                break;
            case TYPE_WINDOWS:
                id = R.drawable.device_pc;
                break;
            case TYPE_ANDROID:
                id = R.drawable.device_android;
                break;
            case TYPE_ROUTER:
            case TYPE_GATEWAY:
                id = R.drawable.device_router;
                break;
            default:
                id = R.drawable.device_unknown;
        }
        return id;
    }
}
