/*
 * Maps ad channel keys to risk levels in one shared static map.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告渠道 key -> 风控等级（FLAdLoader / SyncFLAdLoader 设置了渠道时按渠道判断）
 */
public class ChannelConfigKeys {
    public static final Map<String, AdConfigKeys.RiskLevel> channels = new HashMap<>();
    /**
     * keys is the same map object as channels, so an entry written through either name is visible
     * through both.
     */
    public static final Map<String, AdConfigKeys.RiskLevel> keys = channels;
}
