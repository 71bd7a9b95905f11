/*
 * Maps category key strings to a localized title and a drawable icon for the three-level clean
 * menu. Both lookups share the same stringKeyNN fields, which are filled at class load. The static
 * blocks then fill titleResIds and iconResIds. getLocalizedTitle and getIconResource resolve a
 * single key and fall back when the key is unknown. getLocalizedTitleMap resolves every title at
 * once through the application's Resources.
 */
package app.util;

import android.content.res.Resources;

import androidx.collection.ArrayMap;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CleanCategoryResources {
    private static final String TAG = CleanCategoryResources.class.getSimpleName();

    /**
     * Every key is computed once when the class loads and is used in both maps, so one field ties
     * a category's title to its icon. Where two keys compare equal, the later put into a map
     * replaces the earlier mapping.
     */
    private static final String stringKey01 = StringDecoder.decode("");
    private static final String stringKey02 = StringDecoder.decode("");
    private static final String stringKey03 = StringDecoder.decode("");
    private static final String stringKey04 = StringDecoder.decode("");
    private static final String stringKey05 = StringDecoder.decode("");
    private static final String stringKey06 = StringDecoder.decode("");
    private static final String stringKey07 = StringDecoder.decode("");
    private static final String stringKey08 = StringDecoder.decode("");
    private static final String stringKey09 = StringDecoder.decode("");
    private static final String stringKey10 = StringDecoder.decode("");
    private static final String stringKey11 = StringDecoder.decode("");
    private static final String stringKey12 = StringDecoder.decode("");
    private static final String stringKey13 = StringDecoder.decode("");
    private static final String stringKey14 = StringDecoder.decode("");
    private static final String stringKey15 = StringDecoder.decode("");
    private static final String stringKey16 = StringDecoder.decode("");
    private static final String stringKey17 = StringDecoder.decode("");
    private static final String stringKey18 = StringDecoder.decode("");
    private static final String stringKey19 = StringDecoder.decode("");
    private static final String stringKey20 = StringDecoder.decode("");
    private static final String stringKey21 = StringDecoder.decode("");
    private static final String stringKey22 = StringDecoder.decode("");
    private static final String stringKey23 = StringDecoder.decode("");
    private static final String stringKey24 = StringDecoder.decode("");
    private static final String stringKey25 = StringDecoder.decode("");
    private static final String stringKey26 = StringDecoder.decode("");
    private static final String stringKey27 = StringDecoder.decode("");
    private static final String stringKey28 = StringDecoder.decode("");
    private static final String stringKey29 = StringDecoder.decode("");
    private static final String stringKey30 = StringDecoder.decode("");

    /**
     * Builds a new HashMap from each key in titleResIds to the string resolved by the
     * application's current Resources. Strings are resolved on every call, so the result follows
     * the active locale. Callers may change the returned map without touching titleResIds.
     */
    public static Map<String, String> getLocalizedTitleMap() {
        Map<String, Integer> oriResMap = titleResIds;
        Map<String, String> resultMap = new HashMap<>();
        Resources resources = BoostApplication.getInstance().getResources();
        Set<Map.Entry<String, Integer>> items = oriResMap.entrySet();
        Iterator<Map.Entry<String, Integer>> ite = items.iterator();
        while (ite.hasNext()) {
            Map.Entry<String, Integer> item = ite.next();
            resultMap.put(item.getKey(), resources.getString(item.getValue()));
        }
        return resultMap;
    }

    /**
     * Key to string-resource id. Several keys share one title; for example, stringKey10 to
     * stringKey12 all map to the image-cache title. The static block below must stay after the
     * stringKeyNN fields, because static initializers run in source order and keys read earlier
     * would still be null.
     */
    private static final Map<String, Integer> titleResIds = new ArrayMap<>();

    static {
        //cache类型  标题
        titleResIds.put(stringKey01, R.string.clean_three_menu_title_cache);
        // Keys 01 to 19 are the cache kinds, 20 to 23 the logs and 24 to 30 the leftover files.
        // The icon map groups these keys differently.
        titleResIds.put(stringKey02, R.string.clean_three_menu_title_cache);
        titleResIds.put(stringKey03, R.string.clean_three_menu_title_chat_cache);
        titleResIds.put(stringKey04, R.string.clean_three_menu_title_webpage_cache);
        titleResIds.put(stringKey05, R.string.clean_three_menu_title_config_cache);
        titleResIds.put(stringKey06, R.string.clean_three_menu_title_game_download_cache);
        titleResIds.put(stringKey07, R.string.clean_three_menu_title_access_server_address_cache);
        titleResIds.put(stringKey08, R.string.clean_three_menu_title_online_theme_cache);
        titleResIds.put(stringKey09, R.string.clean_three_menu_title_data_cache);
        titleResIds.put(stringKey10, R.string.clean_three_menu_title_image_cache);
        titleResIds.put(stringKey11, R.string.clean_three_menu_title_image_cache);
        titleResIds.put(stringKey12, R.string.clean_three_menu_title_image_cache);
        titleResIds.put(stringKey13, R.string.clean_three_menu_title_sticker_cache);
        titleResIds.put(stringKey14, R.string.clean_three_menu_title_thumbnails);
        titleResIds.put(stringKey15, R.string.clean_three_menu_title_thumbnails);
        titleResIds.put(stringKey16, R.string.clean_three_menu_title_ad_image);
        titleResIds.put(stringKey17, R.string.clean_three_menu_title_icon_cache);
        titleResIds.put(stringKey18, R.string.clean_three_menu_title_icon_cache);
        titleResIds.put(stringKey19, R.string.clean_three_menu_title_user_picture);

        //日志 标题
        titleResIds.put(stringKey20, R.string.clean_three_menu_title_login_logs);
        // The login, local, crash and activity log titles each get their own resource.
        titleResIds.put(stringKey21, R.string.clean_three_menu_title_local_logs);
        titleResIds.put(stringKey22, R.string.clean_three_menu_title_crash_logs);
        titleResIds.put(stringKey23, R.string.clean_three_menu_title_activity_logs);

        //残留文件 标题
        titleResIds.put(stringKey24, R.string.clean_three_menu_title_log_files);
        // Keys 24 to 26 share the log-files title but sit in the leftover-file group. Keys 29 and
        // 30 share the temp-files title.
        titleResIds.put(stringKey25, R.string.clean_three_menu_title_log_files);
        titleResIds.put(stringKey26, R.string.clean_three_menu_title_log_files);
        titleResIds.put(stringKey27, R.string.clean_three_menu_title_trace_files);
        titleResIds.put(stringKey28, R.string.clean_three_menu_title_database_files);
        titleResIds.put(stringKey29, R.string.clean_three_menu_title_temp_files);
        titleResIds.put(stringKey30, R.string.clean_three_menu_title_temp_files);

    }

    /**
     * Key to drawable id. The grouping differs from titleResIds: keys 10 to 19 take the image
     * icon, 20 to 26 the log icon and only 27 to 30 the file icon. So keys 24 to 26 take the log
     * icon even though their titles fall in the leftover-file group.
     */
    private static final Map<String, Integer> iconResIds = new ArrayMap<>();

    static {
        //cache 图标
        iconResIds.put(stringKey01, R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(stringKey02, R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(stringKey03, R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(stringKey04, R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(stringKey05, R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(stringKey06, R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(stringKey07, R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(stringKey08, R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(stringKey09, R.drawable.icon_trash_three_menu_cache);

        //图片 图标
        iconResIds.put(stringKey10, R.drawable.icon_trash_three_menu_img);
        iconResIds.put(stringKey11, R.drawable.icon_trash_three_menu_img);
        iconResIds.put(stringKey12, R.drawable.icon_trash_three_menu_img);
        iconResIds.put(stringKey13, R.drawable.icon_trash_three_menu_img);
        iconResIds.put(stringKey14, R.drawable.icon_trash_three_menu_img);
        iconResIds.put(stringKey15, R.drawable.icon_trash_three_menu_img);
        iconResIds.put(stringKey16, R.drawable.icon_trash_three_menu_img);
        iconResIds.put(stringKey17, R.drawable.icon_trash_three_menu_img);
        iconResIds.put(stringKey18, R.drawable.icon_trash_three_menu_img);
        iconResIds.put(stringKey19, R.drawable.icon_trash_three_menu_img);

        //log 图标
        iconResIds.put(stringKey20, R.drawable.icon_trash_three_menu_log);
        iconResIds.put(stringKey21, R.drawable.icon_trash_three_menu_log);
        iconResIds.put(stringKey22, R.drawable.icon_trash_three_menu_log);
        iconResIds.put(stringKey23, R.drawable.icon_trash_three_menu_log);
        iconResIds.put(stringKey24, R.drawable.icon_trash_three_menu_log);
        iconResIds.put(stringKey25, R.drawable.icon_trash_three_menu_log);
        iconResIds.put(stringKey26, R.drawable.icon_trash_three_menu_log);

        //残留文件 图标
        iconResIds.put(stringKey27, R.drawable.icon_trash_three_menu_file);
        iconResIds.put(stringKey28, R.drawable.icon_trash_three_menu_file);
        iconResIds.put(stringKey29, R.drawable.icon_trash_three_menu_file);
        iconResIds.put(stringKey30, R.drawable.icon_trash_three_menu_file);
    }

    /**
     * The containsKey check guards the unboxing of iconResIds.get, which would fail on a missing
     * key. Any title not in the map, including text that is already readable, gets the generic
     * cache icon.
     */
    public static int getIconResource(String title) {

        if (iconResIds.containsKey(title)) {
            return iconResIds.get(title);
        } else {
            return R.drawable.icon_trash_three_menu_cache;
        }
    }

    /**
     * Returns the input unchanged when it is not a known key, so callers can pass free text and
     * get it back as it is. Known keys resolve through the application context's getString.
     */
    public static String getLocalizedTitle(String title) {
        if (titleResIds.containsKey(title)) {
            return BoostApplication.getInstance().getString(titleResIds.get(title));
        } else {
            return title;
        }
    }
}
