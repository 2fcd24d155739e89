/*
 * Keeps in memory, in one process-wide instance, the set of thread ids marked read and a map from
 * thread id to the last reading position. Only getInstance is synchronized; the set and the map
 * are a plain HashSet and HashMap.
 */
package cn.albevex.task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 帖子的阅读记录：看过的帖子，和每个帖子上次看到的楼层（pid）及位置，下次打开时回到那里
 */
public class ReadRecordManager {

    /**
     * 上次看到的楼层和它在列表里的偏移
     */
    public static class ReadRecord {
        public final String pid;
        public final int itemOffset;
        public final int topOffset;

        ReadRecord(String pid, int itemOffset, int topOffset) {
            this.pid = pid;
            this.itemOffset = itemOffset;
            this.topOffset = topOffset;
        }
    }

    private static ReadRecordManager instance;

    private final Set<String> readTids = new HashSet<String>();
    private final Map<String, ReadRecord> records = new HashMap<String, ReadRecord>();

    public static synchronized ReadRecordManager getInstance() {
        if (instance == null) {
            instance = new ReadRecordManager();
        }
        return instance;
    }

    public void markRead(String tid) {
        readTids.add(tid);
    }

    /**
     * Returns null for a tid that was never saved, or whose record a null pid cleared.
     */
    public ReadRecord getRecord(String tid) {
        return records.get(tid);
    }

    /**
     * pid为null（还在帖子头部）时清掉记录
     */
    public void saveRecord(String tid, String pid, int itemOffset, int topOffset) {
        if (pid == null) {
            records.remove(tid);
        } else {
            // A later save for the same tid replaces the earlier record, so only the newest
            // position is kept.
            records.put(tid, new ReadRecord(pid, itemOffset, topOffset));
        }
    }
}
