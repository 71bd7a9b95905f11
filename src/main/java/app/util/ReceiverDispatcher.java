/*
 * Routes broadcast actions to handler objects kept in a static map keyed by action string.
 * startHandlers must run first, because it fills the map and starts each handler. dispatch then
 * looks up a handler only for KEY_FIRST and KEY_SECOND and only logs any other action.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class ReceiverDispatcher
{
    public static final String KEY_FIRST = StringDecoder.decode("");
    public static final String KEY_SECOND = StringDecoder.decode("");
    public static final String KEY_THIRD = StringDecoder.decode("");
    public static final String KEY_FOURTH = StringDecoder.decode("");
    public static final String KEY_FIFTH = StringDecoder.decode("");

    private static final String TAG = StringDecoder.decode("");

    private static Map<String, ReceiverHandler> handlers = new HashMap<>();

    /**
     * Synchronized on the class, so dispatches run one at a time; before registration,
     * handlers.get returns null and the handle call throws NullPointerException.
     */
    public static synchronized void dispatch (String action, Context context, Intent intent)
    {
        if (action.equals(KEY_FIRST))
        {
            Logger2.log(TAG, KEY_FIRST);
            handlers.get(KEY_FIRST).handle(context, action, intent);
        }
        else if (action.equals(KEY_SECOND))
        {
            Logger2.log(TAG, KEY_SECOND);
            handlers.get(KEY_SECOND).handle(context, action, intent);
        }
        else
        {
            Logger2.log(TAG, StringDecoder.decode(""));
        }
    }

    private static void registerHandlers()
    {
        // The receiver configuration is initialised before the handlers are built.
        ReceiverConfig.getInstance().init();

        handlers.put(KEY_FIRST, new TimeReceiver(KEY_FIRST, -1));
        handlers.put(KEY_SECOND, new NetworkReceiver(KEY_SECOND, -1));
    }

    /**
     * 注册并启动所有处理器
     */
    public static void startHandlers()
    {
        registerHandlers();

        Logger2.log(TAG, StringDecoder.decode(""));
        // put replaces earlier entries, so a second call to startHandlers builds and starts new
        // handler instances.
        for (ReceiverHandler handler : handlers.values())
            handler.start();
    }
}
