package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in part: a TCP server on 127.0.0.1 that serves each connection on its own thread.
 */
public abstract class LoopbackServer {

    private final ServerSocket server;

    /** Port 0 takes a free port. */
    protected LoopbackServer(int port, String name) throws IOException {
        this.server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread client = new Thread(() -> serve(socket), name + "-client");
                    client.setDaemon(true);
                    client.start();
                } catch (IOException ex) {
                    return;
                }
            }
        }, name + "-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Serves one connection until the host closes it. */
    protected abstract void serve(Socket socket);

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }
}
