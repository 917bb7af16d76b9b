/*
 * Hands out process-wide ids that fit in three bytes, using a lock-free atomic counter.
 */
package zhl.common.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 获取3个字节的id值，范围在1-16777215
 */
public class IdGenerator {
    private static final AtomicInteger counter = new AtomicInteger(1);

    /**
     * 获取下个数字值
     * 该方法一直返回数字值，不会超过16777215，范围在1-16777215，超过16777215后将返回1，并重新从1开始计数
     *
     * @return 获取的大小为3个字节
     */
    public static int nextId() {
        // Compare-and-set retries whenever another thread moved the counter after get. The value
        // read is what gets returned, so the first call gives 1, 16777215 is followed by 1, and 0
        // is never returned.
        for (; ; ) {
            int current = counter.get();
            int next = current + 1;
            if (next > 16777215) {
                next = 1;
            }
            if (counter.compareAndSet(current, next)) {
                return current;
            }
        }
    }
}
