package standin.apiserver;

import java.util.ArrayList;
import java.util.List;

/** For tests: the analytics batches the collector took from a device, each as its event types. */
public final class AnalyticsBatches {

    public static List<List<String>> of(ApiServer server, String device) {
        LogApi collector = server.area(LogApi.class);
        synchronized (collector.batches) {
            return new ArrayList<>(collector.batches.getOrDefault(device, new ArrayList<>()));
        }
    }

    private AnalyticsBatches() {
    }
}
