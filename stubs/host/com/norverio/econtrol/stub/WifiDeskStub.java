// Stand-in for the Wi-Fi desk controller: the shared DeskModel on 127.0.0.1 (discovery answer, TCP
// control link on port 8080, smart-config answer). Loopback only; every loop ends by itself.
package com.norverio.econtrol.stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves one {@link DeskModel} over loopback. In a Robolectric test (or the start command):
 * <pre>
 *   WifiDeskStub wifi = new WifiDeskStub(new DeskModel(SystemClock::uptimeMillis)).start();
 *   ...
 *   wifi.stop();
 * </pre>
 * start() binds
 * <ul>
 * <li>UDP 127.0.0.1:{@code econtrol.discovery.port} (default 11025): each "$identify" is answered
 * to its sender with "127.0.0.1,ACCF23000001,STANDIN-DESK" (ip,mac,name) unless silent;</li>
 * <li>TCP 127.0.0.1:8080: 8-byte request frames in, the model's echo or read reply out (one write
 * each); {@link #dropLink} closes the open links as a lost connection would;</li>
 * <li>UDP 127.0.0.1:7001: decodes the smart-config datum from the packet lengths and, once all of
 * it arrived, answers 127.0.0.1:18266 with the 11-byte result (decoded total length, MAC, IPv4)
 * unless silent.</li>
 * </ul>
 * The app must send to these (system properties econtrol.discovery.host/port and
 * econtrol.smartconfig.host, set for the tests in the pom). Everything stops after the lifetime.
 */
public class WifiDeskStub {
    public static final String NAME = "STANDIN-DESK";
    public static final byte[] MAC = {(byte) 0xAC, (byte) 0xCF, 0x23, 0x00, 0x00, 0x01};
    public static final int TCP_PORT = 8080;
    private static final int SMART_CONFIG_PORT = 7001;
    private static final int SMART_CONFIG_ANSWER_PORT = 18266;
    private static final int POLL_MS = 200;

    private final DeskModel model;
    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private final List<String> frames = Collections.synchronizedList(new ArrayList<String>());
    private final List<Socket> links = Collections.synchronizedList(new ArrayList<Socket>());
    private DatagramSocket discovery;
    private ServerSocket server;
    private DatagramSocket smartConfig;
    private volatile boolean running;
    private volatile long deadline;
    private volatile boolean discoverySilent;
    private volatile boolean smartConfigSilent;
    private volatile String configured;
    private volatile int connections;

    public WifiDeskStub(DeskModel model) {
        this.model = model;
    }

    public WifiDeskStub start() throws IOException {
        return start(10 * 60 * 1000);
    }

    /** Binds the three endpoints; they close after lifetimeMillis or on {@link #stop}. */
    public WifiDeskStub start(long lifetimeMillis) throws IOException {
        deadline = System.currentTimeMillis() + lifetimeMillis;
        running = true;
        discovery = new DatagramSocket(new InetSocketAddress(loopback, Integer.getInteger("econtrol.discovery.port", 11025)));
        discovery.setSoTimeout(POLL_MS);
        smartConfig = new DatagramSocket(new InetSocketAddress(loopback, SMART_CONFIG_PORT));
        smartConfig.setSoTimeout(POLL_MS);
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(loopback, TCP_PORT));
        server.setSoTimeout(POLL_MS);
        thread("discovery", this::serveDiscovery);
        thread("tcp", this::serveTcp);
        thread("smartconfig", this::serveSmartConfig);
        return this;
    }

    public void stop() {
        running = false;
        closeQuietly(discovery);
        closeQuietly(smartConfig);
        closeQuietly(server);
        dropLink();
    }

    private boolean alive() {
        return running && System.currentTimeMillis() < deadline;
    }

    private void thread(String name, Runnable body) {
        Thread t = new Thread(() -> {
            body.run();
            if (!alive()) stop();
        }, "WifiDeskStub-" + name);
        t.setDaemon(true);
        t.start();
    }

    private void serveDiscovery() {
        byte[] buf = new byte[1024];
        byte[] answer = ("127.0.0.1," + hex(MAC, 0, MAC.length).toUpperCase() + "," + NAME).getBytes(StandardCharsets.UTF_8);
        while (alive()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                discovery.receive(p);
                String text = new String(buf, 0, p.getLength(), StandardCharsets.UTF_8);
                if (text.contains("$identify") && !discoverySilent && p.getAddress().isLoopbackAddress()) {
                    discovery.send(new DatagramPacket(answer, answer.length, p.getAddress(), p.getPort()));
                }
            } catch (SocketTimeoutException e) {
                // look at the deadline again
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveTcp() {
        while (alive()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                links.add(s);
                connections++;
                thread("link", () -> serveLink(s));
            } catch (SocketTimeoutException e) {
                // look at the deadline again
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveLink(Socket s) {
        try {
            s.setSoTimeout(POLL_MS);
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] frame = new byte[8];
            while (alive()) {
                try {
                    in.readFully(frame);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                frames.add(hex(frame, 0, 8));
                byte[] reply = model.handle(frame);
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the app closed the link or dropLink did
        } finally {
            links.remove(s);
            closeQuietly(s);
        }
    }

    /**
     * Datum packets come in threes: (crcHigh|dataHigh)+40, 256+index+40, (crcLow|dataLow)+40.
     * A byte counts once its CRC-8 over (data, index) matches.
     */
    private void serveSmartConfig() {
        byte[] buf = new byte[1024];
        int[] last = new int[3];
        Map<Integer, Integer> data = new HashMap<>();
        while (alive()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                smartConfig.receive(p);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (IOException e) {
                return;
            }
            last[0] = last[1];
            last[1] = last[2];
            last[2] = p.getLength() - 40;
            int index = last[1] - 256;
            if (index < 0 || index > 255 || last[0] < 0 || last[0] > 255 || last[2] < 0 || last[2] > 255) {
                continue;
            }
            int value = ((last[0] & 0x0F) << 4) | (last[2] & 0x0F);
            int crc = (last[0] & 0xF0) | (last[2] >> 4);
            if (crc8(new byte[]{(byte) value, (byte) index}) != crc) {
                continue;
            }
            data.put(index, value);
            Integer total = data.get(0);
            if (total != null && data.size() >= total && complete(data, total)) {
                decode(data, total);
                data.clear();
                if (!smartConfigSilent) {
                    byte[] answer = new byte[11];
                    answer[0] = (byte) (int) total;
                    System.arraycopy(MAC, 0, answer, 1, 6);
                    System.arraycopy(loopback.getAddress(), 0, answer, 7, 4);
                    try {
                        smartConfig.send(new DatagramPacket(answer, answer.length, loopback, SMART_CONFIG_ANSWER_PORT));
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }
    }

    private static boolean complete(Map<Integer, Integer> data, int total) {
        for (int i = 0; i < total; i++) {
            if (!data.containsKey(i)) return false;
        }
        return true;
    }

    /** total, pwdLen, crc(ssid), crc(bssid), xor, ip[4], password, ssid */
    private void decode(Map<Integer, Integer> data, int total) {
        int pwdLen = data.get(1);
        byte[] pwd = new byte[pwdLen];
        byte[] ssid = new byte[Math.max(0, total - 9 - pwdLen)];
        for (int i = 0; i < pwd.length; i++) pwd[i] = (byte) (int) data.get(9 + i);
        for (int i = 0; i < ssid.length; i++) ssid[i] = (byte) (int) data.get(9 + pwdLen + i);
        configured = new String(ssid, StandardCharsets.UTF_8) + "/" + new String(pwd, StandardCharsets.UTF_8);
    }

    /** CRC-8/MAXIM (reflected polynomial 0x8C, init 0) */
    static int crc8(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }

    private static String hex(byte[] b, int off, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = off; i < off + len; i++) sb.append(String.format("%02x", b[i] & 0xFF));
        return sb.toString();
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
        }
    }

    public DeskModel getModel() {
        return model;
    }

    /** The request frames received so far, lowercase hex with CRC (e.g. "010610010001" + crc). */
    public List<String> getFrames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    /** Closes every open control link, as a lost connection would. */
    public void dropLink() {
        synchronized (links) {
            for (Socket s : links) closeQuietly(s);
        }
    }

    public int getConnections() {
        return connections;
    }

    public int getOpenLinks() {
        return links.size();
    }

    /** "ssid/password" of the last smart config decoded from the packet lengths, or null. */
    public String getConfigured() {
        return configured;
    }

    public void setDiscoverySilent(boolean silent) {
        discoverySilent = silent;
    }

    public void setSmartConfigSilent(boolean silent) {
        smartConfigSilent = silent;
    }
}
