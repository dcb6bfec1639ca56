// Stands in for datatransport transport-runtime's Uploader (scheduling.jobscheduling), whose stores are private there.
package scheduling;

import eventstore.EventStore;

/**
 * Holds only the two stores and uploads nothing, unlike Uploader.
 */
public final class UploadTask {
    public final EventStore eventStore;
    public final EventStore metricsStore;

    public UploadTask(EventStore eventStore, EventStore metricsStore) {
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
    }
}
