/*
 * Keeps a cache of collected status bar notifications keyed by a hash, and builds the app's custom
 * notification whose buttons each open a feature screen. The cache methods share one concurrent
 * map, so they can be called from different threads, and the key passed to get or remove must come
 * from buildKey with the same four inputs used at put time. buildNotification fills a RemoteViews
 * layout, attaches one PendingIntent per button and, on Android O and later, creates the
 * notification channel. It returns a builder and posts nothing, so the caller must pass the built
 * notification to the notification manager.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFBatterySaverActivity;
import com.app.booster.activity.KuaiYiWFCleanActivity;
import com.app.booster.activity.KuaiYiWFCpuCoolActivity;
import com.app.booster.activity.KuaiYiWFMainActivity;
import com.app.booster.activity.KuaiYiWFMemBoostActivity;
import com.app.booster.activity.KuaiYiWFPingFuncActivity;
import com.app.booster.activity.KuaiYiWFSecurityScanActivity;
import com.app.booster.activity.KuaiYiWFSplashActivity;
import com.app.booster.activity.KuaiYiWFWifiDetectActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.service.FlashLightService;

import java.util.concurrent.ConcurrentHashMap;

import java.util.List;

/**
 * 加速通知的常量管理类
 */
public class BoostNotifications {


    /**
     * Returns true only when a notification was stored under the key; a null or empty key returns
     * false before the map is touched.
     */
    public static boolean removeNotification(String notificationKey) {
        if (TextUtils.isEmpty(notificationKey)) {
            return false;
        }

        // The map throws on a null key, so the empty check above is what keeps a null key from
        // reaching remove.
        return notificationCache.remove(notificationKey) != null;
    }

    /**
     * Empties the whole cache; keys built earlier find nothing afterwards.
     */
    public static void clearNotifications() {
        notificationCache.clear();
    }

    /** The notifications the cleaner has collected. */
    public static List<StatusBarNotification> getNotifications() {
        // Builds a new list each call, so the caller can change it without changing the cache. The
        // order follows the map's iteration, not the order of insertion.
        return new java.util.ArrayList<>(notificationCache.values());
    }

    /**
     * Joins the four parts in a fixed order with one separator and hashes the result, so the same
     * package, two strings and post time always give the same key. Swapping the two middle
     * arguments gives a different key.
     */
    public static String buildKey(String packageName, String pkgOrTickerFirst, String pkgOrTickerSecond, long postTime) {
        return HashUtil.hash(TextUtils.join(StringDecoder.decode(""), new String[] {
                packageName, pkgOrTickerFirst, pkgOrTickerSecond, String.valueOf(postTime)
        }));
    }


    /**
     * Null means either an empty key or no entry stored under it; the caller cannot tell these
     * apart.
     */
    @Nullable
    public static StatusBarNotification getNotification(String notificationKey) {
        if (TextUtils.isEmpty(notificationKey)) {
            return null;
        }

        return notificationCache.get(notificationKey);
    }

    /**
     * Null notifications and empty keys are dropped without error because the map rejects nulls; a
     * second put under the same key replaces the first.
     */
    public static void putNotification(String notificationKey, StatusBarNotification notification) {
        if (TextUtils.isEmpty(notificationKey) || notification == null) {
            return;
        }

        notificationCache.put(notificationKey, notification);
    }

    /**
     * Shared by every cache method above; ConcurrentHashMap lets them run on several threads
     * without outside locking.
     */
    private static final ConcurrentHashMap<String, StatusBarNotification> notificationCache = new ConcurrentHashMap<>();



    public static final String PREF_KEY_H = StringDecoder.decode("");

    /**
     * Passed to getSystemService and the result is cast to NotificationManager, so it must name
     * that service or the cast fails.
     */
    public static final String NOTIFICATION_SERVICE_NAME = StringDecoder.decode("");

    public static final String PREF_KEY_J = StringDecoder.decode("");

    /**
     * The same ID goes to the builder and to the channel created on Android O and later; if the
     * two differed, the notification would point at a channel that was never created.
     */
    private static final String CHANNEL_ID = StringDecoder.decode("");

    private static final String PREF_KEY_L = StringDecoder.decode("");

    /**
     * Name of the channel as shown in the system's notification settings.
     */
    private static final String CHANNEL_NAME = StringDecoder.decode("");

    private static final String PREF_KEY_N = StringDecoder.decode("");

    public static final String PREF_KEY_O = StringDecoder.decode("");

    public static final String PREF_KEY_P = StringDecoder.decode("");

    public static final String PREF_KEY_Q = StringDecoder.decode("");

    public static final String PREF_KEY_R = StringDecoder.decode("");

    public static final String PREF_KEY_S = StringDecoder.decode("");

    /**
     * Appended to the app's package name to form the action of the intents that open the main
     * activity.
     */
    public static final String ACTION_SUFFIX = StringDecoder.decode("");
    public static final String PREF_KEY_U = StringDecoder.decode("");

    private static final String PREF_KEY_V = StringDecoder.decode("");

    private static final String TAG = BoostNotifications.class.getSimpleName() ;

    /**
     * Posting again with one of these IDs replaces the notification already shown under it instead
     * of adding a new one.
     */
    public final static int NOTIFICATION_ID = 0x2766 ;
    public final static int NOTIFICATION_ID_SCAN = 0x2767 ;
    public final static int NOTIFICATION_ID_ALT = 0x2768 ;
    public final static int NOTIFICATION_ID_EXTRA = 0x2769 ;

    /**
     * MAX_PROGRESS is a compile-time constant, so this field starts at 100 even though that
     * constant is declared further down; being public and not final, it can be changed later.
     */
    public static int maxProgress = BoostNotifications.MAX_PROGRESS;

    /**
     * 满进度
     */
    public static final int MAX_PROGRESS = 100 ;

    /*
        序号从这里开始
     */
    private final static int REQUEST_CODE_MAIN = 0x1388 ;

    /**
     * Each button needs its own request code because PendingIntents whose intents differ only in
     * extras count as the same one, and FLAG_UPDATE_CURRENT would then overwrite one button's
     * target intent with another's.
     */
    private final static int REQUEST_CODE_SHORT_VIDEO = 0x1389 ;

    private final static int REQUEST_CODE_BOOST = 0x138A ;

    private final static int REQUEST_CODE_CLEAN = 0x138B ;

    private final static int REQUEST_CODE_CPU_COOL = 0x138C ;

    private final static int REQUEST_CODE_BATTERY = 0x138D ;

    private final static int REQUEST_CODE_RESERVED_C = 0x138E ;

    private final static int REQUEST_CODE_NETWORK = 0x138F ;

    private final static int REQUEST_CODE_RESERVED_E = 0x1390 ;

    private final static int REQUEST_CODE_RESERVED_F = 0x1391 ;

    private final static int REQUEST_CODE_RESERVED_G = 0x1392 ;

    private final static int REQUEST_CODE_RESERVED_H = 0x1393 ;

    private final static int REQUEST_CODE_RESERVED_I = 0x1394 ;

    private final static int REQUEST_CODE_WIFI = 0x1395 ;

    private final static int REQUEST_CODE_PING = 0x1396 ;


    /**
     * Every call inflates a fresh RemoteViews and rebuilds all PendingIntents; with
     * FLAG_UPDATE_CURRENT the system keeps one PendingIntent per request code and refreshes its
     * extras.
     */
    public static NotificationCompat.Builder buildNotification(Context context) {
        //
        // 大 View，为自定义大 View
        //
        final RemoteViews bigContentView = new RemoteViews(context.getPackageName(), R.layout.boost_notification_layout);

        List<String> shortVideos = RiskConfig.getNameList().getItems();
        // The short-video button and the battery button share a slot: exactly one is visible. The
        // short-video one shows only when the organ config is off, the name list is enabled and
        // non-empty, and the list contains the decoded name.
        if(!BoostApplication.shouldUseOrganConfig() && RiskConfig.getNameList().isEnabled() && !shortVideos.isEmpty() && shortVideos.contains(StringDecoder.decode(""))){
            bigContentView.setViewVisibility(R.id.boost_notification_short_video,View.VISIBLE);
            bigContentView.setViewVisibility(R.id.boost_notification_battery_page,View.GONE);
        }else{
            bigContentView.setViewVisibility(R.id.boost_notification_short_video,View.GONE);
            bigContentView.setViewVisibility(R.id.boost_notification_battery_page,View.VISIBLE);
        }


        //判断闪光灯状态
        if (PrefsStore2.getInstance().isWifiOnly()){
            bigContentView.setImageViewResource(R.id.boost_notification_flashlight_page_image, R.drawable.flashlight_on);
        }else {
            bigContentView.setImageViewResource(R.id.boost_notification_flashlight_page_image, R.drawable.flashlight_off);
        }

        // 建立一个空的 Bitmap、画笔、画布
        Bitmap bm = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)) ;

        Paint tracer = new Paint();

        tracer.setStrokeWidth(1);
        tracer.setAntiAlias(true);

        // 取得内存信息
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        context.getResources().getColor(R.color.notification_boost_img_green) ;
        am.getMemoryInfo(info);

        Intent intentResolve = new Intent();

        intentResolve.setAction(StringDecoder.decode(""));
        intentResolve.addCategory(StringDecoder.decode("")) ;
        intentResolve.setPackage(context.getPackageName()) ;

        // 查找匹配的 Activity
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intentResolve, 0) ;
        ResolveInfo resolve = null ;
        String pkgName = context.getPackageName() ;
        String className = null ;

        for (ResolveInfo item : list) {
            // 只取第一个即可
            resolve = item ;
            break ;
        }

        // With no matching activity, pkgName keeps the app's own package and className stays null.
        if (resolve != null) {
            pkgName = resolve.activityInfo.packageName ;
            className = resolve.activityInfo.name ;
        }

        // Pattern used by each button: the outer intent opens the splash activity and carries the
        // real target intent as an extra.
        Intent intent1 = new Intent(context, KuaiYiWFMainActivity.class) ;
        intent1.setAction(context.getPackageName() + ACTION_SUFFIX);
        Intent intentMain = new Intent(context,KuaiYiWFSplashActivity.class);
        intentMain.putExtra(StringDecoder.decode(""),intent1);
        // FLAG_IMMUTABLE is required on Android 12 and later, where creating a PendingIntent
        // without a mutability flag throws.
        PendingIntent pendingIntentMain = PendingIntent.getActivity(context, REQUEST_CODE_MAIN, intentMain, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent videoIntent = new Intent(context,KuaiYiWFSplashActivity.class);
        Intent videoSplash = new Intent(context, KuaiYiWFMainActivity.class);
        videoSplash.setAction(context.getPackageName() + ACTION_SUFFIX);
        videoIntent.putExtra(StringDecoder.decode(""),videoSplash);
        PendingIntent pendingIntentVideo = PendingIntent.getActivity(context, REQUEST_CODE_SHORT_VIDEO, videoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigContentView.setOnClickPendingIntent(R.id.boost_notification_short_video, pendingIntentVideo);

        Intent intentBoost = new Intent(context,KuaiYiWFSplashActivity.class);
        Intent boostsplash = new Intent(context, KuaiYiWFMemBoostActivity.class);
        intentBoost.putExtra(StringDecoder.decode(""),boostsplash);
        PendingIntent pendingIntentBoost = PendingIntent.getActivity(context, REQUEST_CODE_BOOST, intentBoost, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigContentView.setOnClickPendingIntent(R.id.boost_notification_boost_page, pendingIntentBoost);

        Intent intentClean = new Intent(context,KuaiYiWFSplashActivity.class);
        Intent cleansplash = new Intent(context, KuaiYiWFCleanActivity.class);
        intentClean.putExtra(StringDecoder.decode(""),cleansplash);
        PendingIntent pendingIntentClean = PendingIntent.getActivity(context, REQUEST_CODE_CLEAN, intentClean, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigContentView.setOnClickPendingIntent(R.id.boost_notification_clean_page, pendingIntentClean);

        Intent intentCPU = new Intent(context,KuaiYiWFSplashActivity.class);
        Intent cpusplash = new Intent(context, KuaiYiWFCpuCoolActivity.class);
        intentCPU.putExtra(StringDecoder.decode(""),cpusplash);
        PendingIntent pendingIntentCPU = PendingIntent.getActivity(context, REQUEST_CODE_CPU_COOL, intentCPU, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigContentView.setOnClickPendingIntent(R.id.boost_notification_cpucool_page, pendingIntentCPU);

        Intent intentBattery = new Intent(context,KuaiYiWFSplashActivity.class);
        Intent batterysplash = new Intent(context, KuaiYiWFBatterySaverActivity.class);
        intentBattery.putExtra(StringDecoder.decode(""),batterysplash);
        PendingIntent pendingIntentBattery = PendingIntent.getActivity(context, REQUEST_CODE_BATTERY, intentBattery, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigContentView.setOnClickPendingIntent(R.id.boost_notification_battery_page, pendingIntentBattery);

        //flashlight
        Intent flashlightIntent = new Intent(context, FlashLightService.class) ;
        // Request code 0 does not collide with the codes above because this PendingIntent targets
        // a service component rather than the splash activity.
        PendingIntent pendingIntentFlashlight = PendingIntent.getService(context, 0, flashlightIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigContentView.setOnClickPendingIntent(R.id.boost_notification_flashlight_page, pendingIntentFlashlight);

        Intent intentNetwork = new Intent(context,KuaiYiWFSplashActivity.class);
        Intent networksplash = new Intent(context, KuaiYiWFSecurityScanActivity.class);
        // A 90 by 90 Rect at the origin is sent as an extra to the security scan screen.
        Rect rect = new Rect(0,0,90,90);
        networksplash.putExtra(StringDecoder.decode(""),rect);
        intentNetwork.putExtra(StringDecoder.decode(""),networksplash);
        PendingIntent pendingIntentNetwork = PendingIntent.getActivity(context, REQUEST_CODE_NETWORK, intentNetwork, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigContentView.setOnClickPendingIntent(R.id.boost_otification_network, pendingIntentNetwork);

        Intent intentWifi = new Intent(context,KuaiYiWFSplashActivity.class);
        Intent wifiSplash = new Intent(context, KuaiYiWFWifiDetectActivity.class);
        intentWifi.putExtra(StringDecoder.decode(""),wifiSplash);
        PendingIntent pendingIntentWifi = PendingIntent.getActivity(context, REQUEST_CODE_WIFI, intentWifi, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigContentView.setOnClickPendingIntent(R.id.boost_notification_self_wifi, pendingIntentWifi);

        Intent intentPing = new Intent(context,KuaiYiWFSplashActivity.class);
        Intent pingSplash = new Intent(context, KuaiYiWFPingFuncActivity.class);
        intentPing.putExtra(StringDecoder.decode(""),pingSplash);
        PendingIntent pendingIntentPing = PendingIntent.getActivity(context, REQUEST_CODE_PING, intentPing, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigContentView.setOnClickPendingIntent(R.id.boost_notification_ping_wifi, pendingIntentPing);

        NotificationCompat.Builder builder ;

        // setContent uses the custom layout as the collapsed view. PRIORITY_MAX only counts below
        // Android O; from O on, the channel's IMPORTANCE_LOW decides. VISIBILITY_SECRET keeps the
        // notification off the lock screen.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.notification_small_icon)
                //使用custom view   RemoteViews
                .setContent(bigContentView)
                //点击通知后主界面的intent
                .setContentIntent(pendingIntentMain)
                //设置可见性
                .setVisibility(Notification.VISIBILITY_SECRET)
                //点击后不自动取消
                .setAutoCancel(false)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_MAX) ;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE_NAME) ;

        // Channels exist only from Android O. Creating a channel that already exists with this ID
        // does not change its importance, so building the notification repeatedly is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(channel);
        }

        return builder ;
    }


}
