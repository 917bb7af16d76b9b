package app.stats;

import app.metrics.MetricData;

import com.baidu.uaq.agent.android.UAQ;

import java.util.concurrent.ConcurrentHashMap;

public class StatsEngine {
    public static final StatsEngine INSTANCE = new StatsEngine();
    public static final UAQ agent = UAQ.getInstance();
    public ConcurrentHashMap<String, MetricData> metrics = new ConcurrentHashMap<>();

    public void incrementCount(String metricName) {
        MetricData data = metricFor(metricName);
        // The per-metric lock keeps concurrent increments from being lost.
        synchronized(data) {
            data.count += 1L;
        }
    }

    public void recordValue(String metricName, float value) {
        MetricData data = metricFor(metricName);
        synchronized(data) {
            data.recordValue(value);
        }
    }

    // Metrics are only retained while the stats engine is enabled in the config
    public final MetricData metricFor(String name) {
        // When the stats engine is disabled each call returns a fresh unstored MetricData, so
        // updates vanish. Two racing first calls share whichever instance was stored first.
        MetricData data = metrics.get(name);
        if (data == null) {
            data = new MetricData(name);
            if (agent.getConfig().isEnableStatsEngine()) {
                MetricData existing = metrics.putIfAbsent(name, data);
                if (existing != null) {
                    data = existing;
                }
            }
        }
        return data;
    }
}
