package com.norverio.econtrol.wifi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;

/**
 * Listens for the devices' smart-config answers.
 */
public class UDPSocketServer {
    private final DatagramSocket mSocket;

    public UDPSocketServer(int port, int timeoutMillis) throws IOException {
        mSocket = new DatagramSocket(port);
        mSocket.setSoTimeout(timeoutMillis);
    }

    /**
     * The next datagram if it is len bytes long, else null; throws on timeout or close.
     */
    public byte[] receiveSpecLenBytes(int len) throws IOException {
        byte[] buf = new byte[64];
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        mSocket.receive(packet);
        return packet.getLength() == len ? Arrays.copyOf(buf, len) : null;
    }

    public void interrupt() {
        mSocket.close();
    }
}
