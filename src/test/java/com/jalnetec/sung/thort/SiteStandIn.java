/*
 * start runs at most one server per JVM. It is synchronized, and it returns at once if a process
 * is already recorded or port 80 answers. Otherwise it launches a child JVM, registers a shutdown
 * hook that destroys it, and blocks until ports 80 and 443 both accept. It throws if the child
 * exits or 20 seconds pass first. accepts is the single probe used for every port check.
 */
package com.jalnetec.sung.thort;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the site stand-in (stubs/site/SiteServer.java) as its own process, once per JVM, unless
 * something already answers on 127.0.0.1:80; its output goes to target/site.log. The tests reach it
 * through -Djdk.net.hosts.file=stubs/site/hosts and the trust store stubs/site/truststore.p12.
 */
public final class SiteStandIn {
    /**
     * Non-null once a launch has succeeded, so later calls return without probing.
     */
    private static Process server;

    private SiteStandIn() {
    }

    public static synchronized void start() {
        if (server != null || accepts(80)) {
            return;
        }
        File root = new File(System.getProperty("user.dir"));
        File log = new File(root, "target/site.log");
        log.getParentFile().mkdirs();
        try {
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/site/SiteServer.java")
                    .directory(root).redirectErrorStream(true).redirectOutput(log).start();
            // Copied into a final local so the anonymous Runnable can capture it.
            final Process started = server;
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public void run() {
                    started.destroy();
                }
            }));
            // The deadline is 20 seconds, with polls every 200 ms. The loop fails early if the
            // child process has already exited.
            long end = System.currentTimeMillis() + 20000;
            while (!accepts(80) || !accepts(443)) {
                if (!server.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("The site stand-in did not start, see " + log);
                }
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException e) {
            // Both failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException("The site stand-in did not start", e);
        }
    }

    private static boolean accepts(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
