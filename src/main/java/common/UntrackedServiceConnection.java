package common;

import android.content.ServiceConnection;

/**
 * A service connection that ServiceConnectionTracker binds and unbinds directly, without keeping
 * it in its map.
 */
public abstract class UntrackedServiceConnection implements ServiceConnection {
}
