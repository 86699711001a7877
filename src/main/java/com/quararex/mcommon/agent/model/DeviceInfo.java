package com.quararex.mcommon.agent.model;

import android.content.Context;

import com.quararex.mcommon.agent.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device the records come from.
 */
public class DeviceInfo implements Kvable {
    public String device_id;
    public String model;
    public String os;
    public String osVersion;
    public String brand;
    public String manufacturer;
    public String resolution;
    public String cpu;

    public DeviceInfo(Context context) {
        device_id = DeviceUtils.getDeviceIdMd5(context);
        model = DeviceUtils.getModel();
        os = DeviceUtils.getOS();
        osVersion = DeviceUtils.getOSVersion();
        brand = DeviceUtils.getDeviceBrand();
        manufacturer = DeviceUtils.getDeviceManufacturer();
        int[] r = DeviceUtils.getResolution(context);
        resolution = r == null || r.length < 2 ? "" : r[0] + "*" + r[1];
        cpu = DeviceUtils.getCpuInfo();
    }

    @Override
    public List<Kv> toKvList() {
        List<Kv> list = new ArrayList<Kv>();
        list.add(new Kv("deviceId", device_id));
        list.add(new Kv("model", model));
        list.add(new Kv("os", os));
        list.add(new Kv("osVersion", osVersion));
        list.add(new Kv("brand", brand));
        list.add(new Kv("manufacturer", manufacturer));
        list.add(new Kv("resolution", resolution));
        list.add(new Kv("cpu", cpu));
        return list;
    }
}
