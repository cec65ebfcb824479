/*
 * Sends a run of prepared byte arrays as UDP datagrams, with broadcast allowed, from one socket
 * bound to a free local port. interrupt() sets the stop flag and closes the socket, which makes a
 * pending send fail and ends sendData early.
 */
package com.norverio.econtrol.wifi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends smart-config packets from an ephemeral UDP port.
 */
public class UDPSocketClient {
    private final DatagramSocket mSocket;
    private volatile boolean mStopped;

    public UDPSocketClient() throws IOException {
        mSocket = new DatagramSocket();
        mSocket.setBroadcast(true);
    }

    /**
     * Sends count packets from offset, one every interval ms.
     */
    public void sendData(byte[][] data, int offset, int count, InetAddress target, int port,
                         long interval) {
        // Example: offset 2 and count 3 send data[2] to data[4]. Any send or sleep failure ends
        // the whole run silently.
        for (int i = offset; i < offset + count && !mStopped; i++) {
            try {
                mSocket.send(new DatagramPacket(data[i], data[i].length, target, port));
                Thread.sleep(interval);
            } catch (IOException | InterruptedException e) {
                return;
            }
        }
    }

    public void interrupt() {
        mStopped = true;
        mSocket.close();
    }
}
