package app.util;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

/**
 * 根据StreamKey列表生成结果对象。
 *
 * @param <T> 返回的结果类型
 */
public interface StreamKeyResolver<T> {

    /**
     * 根据StreamKey列表生成结果
     *
     * @param streamKeys StreamKey对象列表
     * @return 生成的结果
     */
    T resolve(List<StreamKey> streamKeys);
}
