/*
 * Stand-in for the ESDK's MQTT broker (Libconst names its fixed addresses, port 1883): a real
 * Moquette broker on 127.0.0.1, at the HTTP stand-in's port + StandIns.PORT_MQTT. It keeps nothing
 * on disk, sends no telemetry, and takes a client only with a user name and a password (the ESDK
 * logs in with its appId and appKey).
 */
package standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.util.Collections;
import java.util.Properties;

public final class MqttBroker {

    private static Server server;

    private MqttBroker() {
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        Properties p = new Properties();
        p.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        p.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(port));
        p.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "false");
        p.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        p.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
        Server s = new Server();
        s.startServer(new MemoryConfig(p), Collections.emptyList(), null,
                (clientId, username, password) -> username != null && !username.isEmpty()
                        && password != null && password.length > 0,
                null);
        server = s;
    }

    /** The ids of the clients connected now. */
    public static synchronized java.util.List<String> clients() {
        java.util.List<String> ids = new java.util.ArrayList<>();
        if (server != null) {
            server.listConnectedClients().forEach(c -> ids.add(c.getClientID()));
        }
        return ids;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }
}
