/*
 * Starts the stand-ins on 127.0.0.1 and points the app at them through one setting, the system
 * property "standin.address" (host:port of the HTTP stand-in; the other stand-ins listen on the
 * ports that follow it, see the PORT_* offsets). Unset, the app keeps the hosts its code names.
 */
package standin;

import java.io.IOException;
import java.net.ServerSocket;

public final class StandIns {
    public static final String SETTING = "standin.address";
    /** Offsets from the HTTP port: the MQTT broker, the device WebSocket. */
    public static final int PORT_MQTT = 1, PORT_WEBSOCKET = 2;

    private static CloudServer server;

    private StandIns() {
    }

    /** Starts every stand-in once per JVM (on free ports) and sets the setting; returns host:port. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            int base = Integer.getInteger("standin.port", freeBase());
            server = new CloudServer();
            server.start(base);
            // Each part registers its routes and starts its other stand-ins here.
            CsmRoutes.register(server);
            CpaRoutes.register(server);
            SssRoutes.register(server, base + PORT_WEBSOCKET);
            WpRoutes.register(server);
            LibRoutes.register(server);
            Sdk1Routes.register(server);
            MktRoutes.register(server);
            Sdk2Routes.register(server);
            MqttBroker.start(base + PORT_MQTT);
            HeatPumpUnits.start(base + PORT_MQTT);
            System.setProperty(SETTING, "127.0.0.1:" + base);
        }
        return System.getProperty(SETTING);
    }

    /** The HTTP stand-in (null before start). */
    public static synchronized CloudServer server() {
        return server;
    }

    /** The port of a stand-in: the HTTP port plus its offset. */
    public static int port(int offset) {
        String a = System.getProperty(SETTING);
        return Integer.parseInt(a.substring(a.indexOf(':') + 1)) + offset;
    }

    /**
     * A base with its next three ports free, below the kernel's ephemeral range (32768 up), from
     * which outgoing connections and other forks' port-0 binds draw, and in a band of its own for
     * each surefire fork ("standin.fork"), so forks running at once do not take each other's ports.
     */
    private static int freeBase() throws IOException {
        int band = 20000 + 2000 * Integer.getInteger("standin.fork", 0);
        java.util.Random random = new java.util.Random();
        for (int i = 0; i < 50; i++) {
            int p = band + 4 * random.nextInt(500);
            if (free(p) && free(p + 1) && free(p + 2) && free(p + 3)) return p;
        }
        throw new IOException("no free ports");
    }

    private static boolean free(int p) {
        try (ServerSocket s = new ServerSocket(p)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
