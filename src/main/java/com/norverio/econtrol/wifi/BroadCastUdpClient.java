/*
 * Runs a UDP discovery exchange: the run thread holds the multicast lock, binds a socket on
 * ConstantsCommon.PORT, sends one request packet, then loops receiving replies until stopped. Each
 * reply that is not an echo of the request goes out through EventBus as a WifiDeviceEvent and to
 * the receive callback. The constructor starts SendDataTask, which uses the app handler to resend
 * the same packet once a second from a new thread and counts those ticks. After timeOut ticks it
 * stops everything and calls the time-out callback. stopSelf clears the loop flag, cancels ticks
 * and closes the socket, so a blocked receive throws and the loop ends.
 */
package com.norverio.econtrol.wifi;

import android.net.wifi.WifiManager;
import android.util.Log;

import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.event.WifiDeviceEvent;
import com.norverio.econtrol.utils.BleLog;
import com.norverio.econtrol.utils.ConstantsCommon;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.greenrobot.eventbus.EventBus;

public class BroadCastUdpClient extends Thread {
    private static final String TAG = "BroadCastUdpClient";
    //用来接收和发送UDP包的套接字
    private DatagramSocket udpSocket;
    //UDP数据包的最大长度
    private static final int MAX_DATA_PACKET_LENGTH = 1024;
    //发送数据buf
    private byte buffer[] = new byte[MAX_DATA_PACKET_LENGTH];
    //接收数据buf
    private byte redata[] = new byte[MAX_DATA_PACKET_LENGTH];
    //广播信息包和接收对象
    private DatagramPacket dataPacket, recivedata;
    private OnReceiveCallbackBack receivedCallback;
    private OnTimeOutCallbackBack timeOutCallbackBack;
    private SendDataTask sendDataTask;
    private WifiManager.MulticastLock lock;
    // read and written by the receive thread and each tick's thread
    private volatile boolean start = true;
    /**
     * Number of ticks since the last stop; stop() and the timeout branch reset it to 0.
     */
    private volatile int time = 0;
    /**
     * Limit in one-second ticks, so the default of 6 gives up after about six seconds.
     */
    private int timeOut = 6;
    private WifiDeviceEvent wifiDeviceEvent;

    /**
     * The first tick is scheduled one second after construction, before run has created the
     * socket. A tick that fires earlier fails inside its try and is only logged.
     */
    public BroadCastUdpClient(WifiManager.MulticastLock mlock) {
        this.lock = mlock;
        sendDataTask = new BroadCastUdpClient.SendDataTask();
        sendDataTask.start();
        wifiDeviceEvent = new WifiDeviceEvent();
    }

    @Override
    public void run() {
        try {
            // The lock is held for the whole receive loop and released only after the loop exits.
            lock.acquire();
            //根据端口号初始化套接字
            udpSocket = new DatagramSocket(ConstantsCommon.PORT);
            //生成广播数据包
            dataPacket = new DatagramPacket(buffer, buffer.length);
            // String.getBytes uses the platform default charset, so the request bytes depend on
            // it.
            byte[] code = ConstantsCommon.UDP_SEND_DATA.getBytes();
            dataPacket.setData(code);
            //设置包的长度
            dataPacket.setLength(code.length);
            //设置包的端口号
            dataPacket.setPort(Integer.getInteger("econtrol.discovery.port", ConstantsCommon.PORT));
            //设置广播地址为255.255.255.255，限制广播
            InetAddress broadcast = InetAddress.getByName(System.getProperty("econtrol.discovery.host", ConstantsCommon.IP));
            //广播设置
            dataPacket.setAddress(broadcast);
            // One packet over redata is reused for every receive, so each reply overwrites the
            // previous bytes.
            recivedata = new DatagramPacket(redata, redata.length);
            recivedata.setData(redata);
            recivedata.setLength(redata.length);
            recivedata.setPort(ConstantsCommon.PORT);
            recivedata.setAddress(broadcast);
            //发送广播
            udpSocket.send(dataPacket);
            sleep(100);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        BleLog.d("BroadCastUdp", "stopSelf：" + start);
        //循环接收设备应答，直到停止
        while (start) {
            try {
                udpSocket.receive(recivedata);
                if (recivedata.getLength() != 0) {
                    String msg = new String(redata, 0, recivedata.getLength());
                    BleLog.d("BroadCastUdp", "接收到数据为：" + msg);
                    // The socket is bound to the port it sends to, so the request can come back to
                    // this socket. Any message containing the request text is skipped as such an
                    // echo.
                    if (msg.contains(ConstantsCommon.UDP_SEND_DATA) || msg.isEmpty()) {
                        continue;
                    } else {
                        // The same event object is reused for every reply, so a later reply
                        // overwrites the device string a subscriber holds.
                        wifiDeviceEvent.setDevice(msg);
                        EventBus.getDefault().post(wifiDeviceEvent);
                        if (receivedCallback != null) receivedCallback.receiveDataCallback(msg);
                        BleLog.d("BroadCastUdp", "收到筛选数据：" + msg);
                    }

                }
            } catch (Exception e) {
                // A socket that never opened or was closed ends the loop instead of spinning.
                Log.e(TAG, e.toString());
                if (udpSocket == null || udpSocket.isClosed()) break;
            }
        }
        // Reached once the loop ends, either because start was cleared or because the socket is
        // null or closed.
        lock.release();
        BleLog.d("BroadCastUdp", " udpSocket.close()：");
    }

    /**
     * Sets the field to null, which the loop's catch treats as a reason to exit. It does not
     * cancel the send ticks.
     */
    public void close() {
        if (udpSocket != null) {
            try {
                udpSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            udpSocket = null;
        }
    }

    /**
     * start is cleared before the socket closes, so the receive that throws on close does not loop
     * again.
     */
    public void stopSelf() {
        this.start = false;
        if (sendDataTask != null) {
            sendDataTask.stop();
        }
        if (receivedCallback != null) {
            receivedCallback = null;
        }
        this.interrupt();
        if (udpSocket != null) {
            udpSocket.close();
        }
        BleLog.d("BroadCastUdp", "stopSelf：");
    }

    public void stopSendData() {
        if (sendDataTask != null) {
            sendDataTask.stop();
        }
    }

    /**
     * Each call posts the task again, and every run reposts itself, which starts a new one-second
     * tick chain.
     */
    public void startSendData() {
        if (sendDataTask != null) {
            sendDataTask.start();
        }
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setReceivedCallback(OnReceiveCallbackBack receivedCallback) {
        this.receivedCallback = receivedCallback;
    }

    private class SendDataTask implements Runnable {
        @Override
        public void run() {
            // Reposting first keeps the one-second cadence whatever the spawned thread does.
            // stop() removes this pending post.
            AppContext.getInstance().getHandler().postDelayed(this, 1000);
            // The counting and sending run on a fresh thread, not on the handler's thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        time++;
                        BleLog.d("BroadCastUdp", "time：" + time);
                        // With timeOut 6, the sixth tick, about six seconds after the last stop,
                        // makes time reach 6. That tick resets the counter, stops the task and the
                        // client, then fires the callback.
                        if (time >= timeOut) {
                            time = 0;
                            start = false;
                            sendDataTask.stop();
                            stopSelf();
                            timeOutCallbackBack.timeOutCallbackBack();
                        }
                        udpSocket.send(dataPacket);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BleLog.d("BroadCastUdp", "Exception：" + e);
                    }
                }
            }).start();
        }

        public void start() {
            AppContext.getInstance().getHandler().postDelayed(this, 1000);
        }

        /**
         * Resetting time here means a restarted task counts its timeout from zero again.
         */
        public void stop() {
            BroadCastUdpClient.this.time = 0;
            AppContext.getInstance().getHandler().removeCallbacks(this);
        }
    }

    public void setTimeOutCallback(OnTimeOutCallbackBack callbackBack) {
        this.timeOutCallbackBack = callbackBack;
    }

    public interface OnReceiveCallbackBack {
        void receiveDataCallback(String value);
    }

    public interface OnTimeOutCallbackBack {
        void timeOutCallbackBack();
    }
}
