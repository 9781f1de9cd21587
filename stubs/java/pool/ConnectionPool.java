package pool;

import ble.BleDevice;

import connection.BleConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Stand-in for the BLE helper library's connection controller (not served). Links being set up wait
 * in connectingMap; once their services are discovered they move to the connected map, which keeps at
 * most maxConnected links and disconnects the least recently used one beyond that. Both maps are
 * keyed by BleDevice.getKey(). Callers lock on the pool itself, like its methods.
 */
public class ConnectionPool {
    public final int maxConnected;
    public HashMap connectingMap = new HashMap();
    public final LinkedHashMap<String, BleConnection> connectedMap = new LinkedHashMap<>(16, 0.75f, true);

    public ConnectionPool(int maxConnected) {
        this.maxConnected = maxConnected;
    }

    /** The connected link of the device, or null. */
    public synchronized BleConnection getConnection(BleDevice device) {
        if (device == null) {
            return null;
        }
        return connectedMap.get(device.getKey());
    }

    public synchronized ArrayList getConnections() {
        return new ArrayList<>(connectedMap.values());
    }

    public synchronized void removeConnection(BleConnection connection) {
        if (connection == null) {
            return;
        }
        String key = connection.device.getKey();
        if (connectedMap.get(key) == connection) {
            connectedMap.remove(key);
        }
        if (connectingMap.get(key) == connection) {
            connectingMap.remove(key);
        }
    }

    /** Moves a link whose services were discovered from connectingMap to the connected map. */
    public void addConnection(BleConnection connection) {
        BleConnection eldest = null;
        synchronized (this) {
            String key = connection.device.getKey();
            connectingMap.remove(key);
            connectedMap.put(key, connection);
            if (connectedMap.size() > maxConnected) {
                Iterator<BleConnection> iterator = connectedMap.values().iterator();
                eldest = iterator.next();
                iterator.remove();
            }
        }
        if (eldest != null) {
            eldest.disconnect();
        }
    }
}
