package app.metrics;

public class MetricData {
    public final String name;
    /**
     * Number of recorded values; StatsEngine.incrementCount also bumps it directly.
     */
    public long count;
    public double total;
    public double min;
    public double max;

    public MetricData(String name) {
        this.name = name;
    }

    /**
     * Adds one value to the count and total; min and max start from the first value recorded.
     */
    public void recordValue(float value) {
        if (count == 0 || value < min) {
            min = value;
        }
        if (count == 0 || value > max) {
            max = value;
        }
        count += 1L;
        total += value;
    }
}
