// Stands in for datatransport transport-runtime's package-private SQLiteEventStore.Function.
package eventstore;

public interface DatabaseFunction<T, U> {
    U apply(T input);
}
