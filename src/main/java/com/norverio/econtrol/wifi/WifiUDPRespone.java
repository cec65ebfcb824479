package com.norverio.econtrol.wifi;

import java.io.Serializable;

/**
 * A controller's answer to "$identify": comma-separated "ip,mac,name". The ip is the first field
 * and the name the last one; a reply with one field names the device by its ip.
 */
public class WifiUDPRespone implements Serializable {
    private WifiDeviceBean wifiDeviceBean = new WifiDeviceBean();

    public WifiUDPRespone(String reply) {
        String[] parts = reply.trim().split(",");
        wifiDeviceBean.setIp(parts[0].trim());
        wifiDeviceBean.setDeviceName(parts[parts.length - 1].trim());
    }

    public WifiDeviceBean getWifiDeviceBean() {
        return wifiDeviceBean;
    }
}
