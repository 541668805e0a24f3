/*
 * Wraps one connected socket for reuse: buffered input and output over it, plus counters and a
 * flag that stops new exchanges. A static weak map records, per client, the routes that failed to
 * connect.
 */
package connection;

import buffers.BufferedInput;
import buffers.BufferedOutput;
import java.io.IOException;
import java.net.Socket;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class PooledConnection {
    // Routes that failed to connect, per client.
    public static final Map failedRoutes = new WeakHashMap();
    public final Object route;
    public final Socket socket;
    public final BufferedInput source;
    public final BufferedOutput sink;
    public Object http2Connection;
    public boolean noNewExchanges;
    public int refusedStreamCount;
    public int routeFailureCount;
    public int successCount;

    public PooledConnection(Object route, Socket socket) throws IOException {
        this.route = route;
        this.socket = socket;
        // Getting the socket's streams can throw, and then construction fails.
        source = new BufferedInput(socket.getInputStream());
        sink = new BufferedOutput(socket.getOutputStream());
    }

    public synchronized void markNoNewExchanges() {
        noNewExchanges = true;
    }

    public static void connectFailed(Object client, Object route, IOException error) {
        // Locks the shared map for concurrent callers. The LinkedHashSet keeps first-failure order
        // and ignores a route added twice. Weak keys let an entry go once its client is otherwise
        // unreachable.
        synchronized (failedRoutes) {
            ((Set) failedRoutes.computeIfAbsent(client, key -> new LinkedHashSet())).add(route);
        }
    }
}
