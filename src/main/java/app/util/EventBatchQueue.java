/*
 * Buffers event records in two FIFO queues, one for three-value events and one for two-value
 * events, lowercasing each non-null value as it is added. Callers drain each queue in batches of
 * at most 20 records, oldest first. One shared instance comes from getInstance. The LinkedLists
 * are accessed without locking, so callers that add and drain from different threads need their
 * own synchronization.
 */
package app.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 事件批处理队列，按批次取出缓存的事件记录。
 * <p>
 * 该类使用两个队列，3个参数和2个参数的事件分别存储，参数统一转为小写，
 * 并提供批量获取功能。
 * 采用单例模式。
 *
 */
public class EventBatchQueue {
    private static EventBatchQueue instance;

    /**
     * 获取单例实例
     * <p>
     * 使用双重检查锁定创建单例
     *
     * @return EventBatchQueue单例实例
     */
    public static EventBatchQueue getInstance() {
        if (instance == null) {
            synchronized (EventBatchQueue.class) {
                if (instance == null) {
                    instance = new EventBatchQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 批量大小限制，每次最多处理20条记录
     */
    private final int maxBatchSize = 20;

    private LinkedList<EventRecord> primaryQueue;

    private LinkedList<EventRecord> secondaryQueue;

    private EventBatchQueue() {
        primaryQueue = new LinkedList<>();
        secondaryQueue = new LinkedList<>();
    }

    /**
     * 添加3个参数的事件记录
     *
     * @param param1 第一个参数
     * @param param2 第二个参数
     * @param param3 第三个参数
     */
    public void addTriple(String param1, String param2, String param3) {
        EventRecord record = new EventRecord();
        // toLowerCase uses the default locale; null values are stored as null.
        record.first = param1 != null ? param1.toLowerCase() : param1;
        record.second = param2 != null ? param2.toLowerCase() : param2;
        record.third = param3 != null ? param3.toLowerCase() :param3;
        primaryQueue.add(record);
    }

    /**
     * 添加2个参数的事件记录
     *
     * @param param1 第一个参数
     * @param param2 第二个参数
     */
    public void addPair(String param1, String param2) {
        EventRecord record = new EventRecord();
        record.first = param1!= null ? param1.toLowerCase() : param1;
        record.second = param2 != null ? param2.toLowerCase(): param2;
        secondaryQueue.add(record);
    }

    /**
     * 获取3个参数队列的数据
     * <p>
     * 如果队列中数据超过最大批量大小，只取出前20条，
     * 否则返回全部数据并清空队列。
     *
     * @return 事件记录列表
     */
    public List<EventRecord> drainPrimary() {
        List<EventRecord> result = new ArrayList<>();
        // e.g. 45 queued: this drain returns 20 and leaves 25, the next leaves 5, and the third
        // returns those 5 and clears; exactly 20 takes the else branch, and an empty queue yields
        // an empty list.
        if (primaryQueue.size() > maxBatchSize) {
            for (int i = 0; i < maxBatchSize; i++) {
                EventRecord item = primaryQueue.pollFirst();
                if (item != null) {
                    result.add(item);
                }
            }
        } else {
            // The records are copied before clearing, so the returned list does not change with
            // the queue.
            result = new ArrayList<>(primaryQueue);
            primaryQueue.clear();
        }
        return result;
    }

    /**
     * 获取2个参数队列的数据
     * <p>
     * 如果队列中数据超过最大批量大小，只取出前20条，
     * 否则返回全部数据并清空队列。
     *
     * @return 事件记录列表
     */
    public List<EventRecord> drainSecondary() {
        List<EventRecord> result = new ArrayList<>();
        // Same batching rule as drainPrimary, applied to the two-value queue.
        if (secondaryQueue.size() > maxBatchSize) {
            for (int i = 0; i < maxBatchSize; i++) {
                EventRecord item = secondaryQueue.pollFirst();
                if (item != null) {
                    result.add(item);
                }
            }
        } else {
            result = new ArrayList<>(secondaryQueue);
            secondaryQueue.clear();
        }
        return result;
    }

    /**
     * 事件记录数据结构，用于存储单个事件的参数信息
     */
    public class EventRecord {
        /**
         * 第一个参数
         */
        public String first;

        /**
         * 第二个参数
         */
        public String second;

        /**
         * 第三个参数
         */
        public String third;
    }
}
