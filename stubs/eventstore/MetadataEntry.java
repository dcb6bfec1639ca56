// Stands in for datatransport transport-runtime's package-private SQLiteEventStore.Metadata (an event_metadata row).
package eventstore;

public final class MetadataEntry {
    public final String name;
    public final String value;

    public MetadataEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
