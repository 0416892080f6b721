// Part of the gateway replacement: its HTTPS side. A self-signed certificate for the gateway hosts, made once per
// JVM with the JDK's keytool, and the CONNECT proxy that the JVM's https.proxyHost / https.proxyPort reach.
package gateway;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class Tls {
    private static SSLContext context;

    private Tls() {
    }

    /** The gateway's key, and trust in its certificate alone (as a device that has that certificate installed). */
    static synchronized SSLContext context() throws IOException {
        if (context == null) {
            try {
                File store = new File(Files.createTempDirectory("gateway-tls").toFile(), "gateway.p12");
                String pass = UUID.randomUUID().toString();
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "gateway", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=app-gateway.example",
                        "-ext", "SAN=dns:app-gateway.example,dns:app-server.example,dns:api.example",
                        "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", pass)
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, pass.toCharArray());
                }
                KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                km.init(keys, pass.toCharArray());
                KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);
                trusted.setCertificateEntry("gateway", keys.getCertificate("gateway"));
                TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tm.init(trusted);
                SSLContext c = SSLContext.getInstance("TLS");
                c.init(km.getKeyManagers(), tm.getTrustManagers(), null);
                context = c;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return context;
    }

    /** On loopback: answers each CONNECT and then relays the connection's bytes, still encrypted, to httpsPort. */
    static ServerSocket tunnel(int httpsPort) throws IOException {
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket client = proxy.accept();  // throws once the gateway closes it
                daemon(() -> relay(client, httpsPort));
            }
        });
        return proxy;
    }

    private static void relay(Socket client, int httpsPort) throws IOException {
        try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort)) {
            InputStream in = client.getInputStream();
            for (int last4 = 0; last4 != 0x0d0a0d0a; ) {  // the CONNECT request's head ends with an empty line
                int c = in.read();
                if (c < 0) {
                    return;
                }
                last4 = last4 << 8 | c;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                server.getInputStream().transferTo(client.getOutputStream());
                client.close();
            });
            in.transferTo(server.getOutputStream());
        }
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (IOException e) {
                // the connection (or the proxy) was closed
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
