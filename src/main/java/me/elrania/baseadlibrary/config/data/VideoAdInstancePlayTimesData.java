package me.elrania.baseadlibrary.config.data;

/**
 * How often a video may play (limit) within a period.
 */
public class VideoAdInstancePlayTimesData {
    public final int limit;
    public final int period;

    public VideoAdInstancePlayTimesData(int limit, int period) {
        this.limit = limit;
        this.period = period;
    }
}
