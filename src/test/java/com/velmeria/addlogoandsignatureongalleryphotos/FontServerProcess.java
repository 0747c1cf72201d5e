/*
 * Starts the font server in a child JVM on a free loopback port and sends this JVM's plain HTTP
 * through it as a proxy. The caller stops the process and clears the two properties.
 */
package com.velmeria.addlogoandsignatureongalleryphotos;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;

/** Runs stubs/FontServer.java as a child process and points this JVM's HTTP at it as a proxy. */
final class FontServerProcess {
    private FontServerProcess() {}

    static Process start(File dir) throws Exception {
        int port;
        // Port 0 lets the system pick a free port. The socket is closed at once so the child can
        // bind that port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/FontServer.java",
                String.valueOf(port), dir.getAbsolutePath()).redirectErrorStream(true).start();
        // Waits for the first line of the child's output, with stderr merged into it. Null means
        // the child exited without writing anything.
        if (new BufferedReader(new InputStreamReader(p.getInputStream())).readLine() == null) {
            throw new IllegalStateException("font server did not start");
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return p;
    }
}
