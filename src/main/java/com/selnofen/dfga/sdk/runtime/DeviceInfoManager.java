/*
 * Builds one shared device-information object, stores it in the local event database, and hands it
 * out as an object or as a map with short keys. The first getDeviceInfo call creates it through
 * generateDeviceInfoAndSave, which also queues an insert-or-update of the stored device row on a
 * background pool. Later calls reuse the same object but refresh identifiers, CPU and GPU info,
 * emulator index and IMEI in place. accessType is MAIN_LAND unless setAccessType changes it, and
 * it decides which advertising and vendor identifiers are refreshed.
 */
package com.selnofen.dfga.sdk.runtime;

import android.content.Context;

import com.selnofen.dfga.sdk.AccessType;
import com.selnofen.dfga.sdk.net.NamedThreadFactory;
import com.selnofen.dfga.sdk.db.EventStore;
import com.selnofen.dfga.sdk.utils.DeviceInfo;
import com.selnofen.dfga.sdk.utils.Logger;
import com.selnofen.dfga.sdk.utils.StringUtils;
import com.selnofen.dfga.sdk.utils.device.DeviceInfoCache;
import com.selnofen.dfga.sdk.utils.device.DeviceInfoCollector;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 设备数据采集管理类
 */
public class DeviceInfoManager {

    /**
     * Volatile, so other threads see the object once it is assigned; getDeviceInfo then changes
     * its fields in place without locking, and every caller gets this same instance.
     */
    private volatile com.selnofen.dfga.sdk.model.DeviceInfo deviceInfo;

    private AccessType accessType;

    /**
     * Cached pool: each queued save runs on an idle thread or a new named one.
     */
    private ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("DfgaDevice-Thread"));

    private DeviceInfoManager() {
        accessType = AccessType.MAIN_LAND;
    }

    /**
     * 获取单例对象
     */
    public static DeviceInfoManager getInstance() {
        return DeviceInfoManagerHolder.instance;
    }

    private static class DeviceInfoManagerHolder {
        private static final DeviceInfoManager instance = new DeviceInfoManager();
    }

    /**
     * Only the listed fields are mapped. IMEI, CPU info, GPU info and emulator index, which
     * getDeviceInfo sets, are not among the keys, and a getter returning null gives a null value
     * in the map.
     */
    private HashMap<String, String> buildDeviceInfoMap(com.selnofen.dfga.sdk.model.DeviceInfo deviceInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("adid", deviceInfo.getAdId());
        map.put("adm", deviceInfo.getAdmonitor());
        map.put("afid", deviceInfo.getAfid());
        map.put("anid", deviceInfo.getAndroidId());
        map.put("bsid", deviceInfo.getBssid());
        map.put("cty", deviceInfo.getCountry());
        map.put("dc", deviceInfo.getDeviceCarrier());
        map.put("did", deviceInfo.getDeviceId());
        map.put("disk", deviceInfo.getDisk());
        map.put("dmd", deviceInfo.getDeviceModel());
        map.put("dnm", deviceInfo.getDeviceName());
        map.put("dss", deviceInfo.getDeviceSys());
        map.put("dt", deviceInfo.getDeviceTime());
        map.put("dtp", deviceInfo.getDeviceType());
        map.put("idfa", deviceInfo.getIdfa());
        map.put("ip", deviceInfo.getIp());
        map.put("jb", deviceInfo.getJb());
        map.put("lag", deviceInfo.getLanguage());
        map.put("mac", deviceInfo.getMac());
        map.put("mbd", deviceInfo.getMainBoard());
        map.put("mmr", deviceInfo.getMemory());
        map.put("ndid", deviceInfo.getNewDeviceId());
        map.put("net", deviceInfo.getNet());
        map.put("os", deviceInfo.getOsType());
        map.put("phn", deviceInfo.getPhoneNumber());
        map.put("pn", deviceInfo.getPackageName());
        map.put("res", deviceInfo.getResolution());
        map.put("sdk", deviceInfo.getSdkVersion());
        map.put("soc", deviceInfo.getSimOperatorCode());
        map.put("ssid", deviceInfo.getSsid());
        map.put("udid", deviceInfo.getUniqueDeviceId());
        map.put("vdid", deviceInfo.getVendorId());
        return map;
    }

    /**
     * 设备数据存储
     */
    private void saveDeviceInfo(Context context, com.selnofen.dfga.sdk.model.DeviceInfo mDeviceInfo) {
        // Keeps one stored device row: the first save inserts it, and every later save overwrites
        // the row whose id queryDevice returned.
        final com.selnofen.dfga.sdk.model.DeviceInfo firstDevice = EventStore.getInstance().queryDevice(context);
        final boolean res;
        // 第一次设备添加
        if (firstDevice == null) {
            res = EventStore.getInstance().insertDevice(context, mDeviceInfo);
        } else {
            // 非第一次设备替换
            long id = firstDevice.getId();
            res = EventStore.getInstance().updateDevice(context, mDeviceInfo, id);
        }
        Logger.error("save device info, result = " + res + ", firstDevice = " + ((firstDevice == null) ? "device info is empty." : firstDevice.getId()));
    }

    /**
     * 设备数据初始化
     */
    private void generateDeviceInfoAndSave(final Context context, final boolean isManual) {
        Logger.error("generateDeviceInfoAndSave(), mDeviceInfo = " + ((deviceInfo == null) ? "device info is empty." : deviceInfo.toString()));
        // isManual is true whenever accessType is not MAIN_LAND. These two ids are reused below to
        // build the unique device id, so all three come from the same lookup.
        final String adId = DeviceInfo.getAdId(context, isManual);
        final String afid = DeviceInfo.getAfId(context, isManual);
        // The SSID has single quotes doubled, e.g. Bob's becomes Bob''s; the phone number is
        // filled from DeviceInfo.getEmpty.
        deviceInfo = new com.selnofen.dfga.sdk.model.DeviceInfo().setAdId(adId)
                .setAdmonitor(DeviceInfo.getDeviceId(context))
                .setImei(DeviceInfo.getImei(context))
                .setAfid(afid)
                .setAndroidId(DeviceInfo.getAndroidId(context))
                .setBssid(DeviceInfo.getWifiBssid(context))
                .setCountry(DeviceInfo.getCountryCode(context))
                .setDeviceCarrier(DeviceInfo.getCarrierName(context))
                .setDeviceId(DeviceInfo.getOldUuid(context))
                .setDeviceModel(DeviceInfo.getModel())
                .setDeviceName(DeviceInfo.getBrand())
                .setDeviceSys(DeviceInfo.getOsVersion())
                .setDeviceTime(String.valueOf(DeviceInfo.getCurrentTimeMillis()))
                .setDeviceType(DeviceInfo.getManufacturer())
                .setDisk(DeviceInfo.getExternalStorageTotal())
                .setIdfa(DeviceInfo.getMiitOAID(context))
                .setIp(DeviceInfo.getIpAddress())
                .setLanguage(DeviceInfo.getLanguageTag(context))
                .setMac(DeviceInfo.getMacAddress(context))
                .setMainBoard(DeviceInfo.getBoard())
                .setMemory(DeviceInfo.getTotalMemoryMb(context))
                .setNet(DeviceInfo.getNetworkType(context))
                .setNewDeviceId(DeviceInfo.getDeviceUuid(context))
                .setOsType(DeviceInfo.getApiVersion())
                .setPackageName(context.getPackageName())
                .setPhoneNumber(DeviceInfo.getEmpty())
                .setResolution(DeviceInfo.getScreenResolution(context))
                .setSdkVersion("2.8.1")
                .setSimOperatorCode(DeviceInfo.getSimOperatorCode(context))
                .setSsid(DeviceInfo.getWifiSsid(context).replace("'", "''"))
                .setUniqueDeviceId(DeviceInfo.getDfgaUdid(context, adId, afid))
                .setVendorId(DeviceInfo.getMiitVaid(context));
        // jb is set to "1" only on a rooted device; otherwise it keeps the new object's default.
        if (DeviceInfoCollector.isRooted()) {
            deviceInfo.setJb("1");
        }

        Logger.error("generateDeviceInfoAndSave() = , mDeviceInfo = " + ((deviceInfo == null) ? "device info is empty." : deviceInfo));

        // The runnable reads the deviceInfo field when it runs, not a local copy. If the field is
        // replaced before the pool reaches it, the newer object is the one stored.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                saveDeviceInfo(context, deviceInfo);
            }
        });
    }

    /**
     * 获取设备数据
     */
    public com.selnofen.dfga.sdk.model.DeviceInfo getDeviceInfo(final Context context) {
        Logger.error("getDeviceInfo()2.8.1, mDeviceInfo = " + ((deviceInfo == null) ? "device info is empty." : deviceInfo.toString()));

        // Generation and its queued save happen on the first call; no shown code sets the field
        // back to null.
        if (deviceInfo == null) {
            generateDeviceInfoAndSave(context, accessType != AccessType.MAIN_LAND);
        }

        //ad monitor
        if (deviceInfo != null && StringUtils.isEmpty(deviceInfo.getAdmonitor())) {
            deviceInfo.setAdmonitor(DeviceInfo.getDeviceId(context));
        }

        //mac address
        if (deviceInfo != null && DeviceInfo.isInvalidMac(deviceInfo.getMac())) {
            deviceInfo.setMac(DeviceInfo.getMacAddress(context));
        }
        // In MAIN_LAND mode the OAID and VAID fields are refreshed on every call; other modes
        // refresh ad id and afid with the flag set to true instead.
        if (accessType == AccessType.MAIN_LAND) {
            //idfa
            deviceInfo.setIdfa(DeviceInfo.getMiitOAID(context));
            //vendor_id
            deviceInfo.setVendorId(DeviceInfo.getMiitVaid(context));
        } else {
            deviceInfo.setAdId(DeviceInfo.getAdId(context, true));
            deviceInfo.setAfid(DeviceInfo.getAfId(context, true));
        }

        // Uses the same flag rule as generation, so the unique id follows the current access type.
        // Example: after setAccessType moves away from MAIN_LAND, the next call passes true here
        // and rebuilds udid from the resulting ids.
        String adId = DeviceInfo.getAdId(context, accessType != AccessType.MAIN_LAND);
        String afid = DeviceInfo.getAfId(context, accessType != AccessType.MAIN_LAND);

        // udid
        deviceInfo.setDeviceId(DeviceInfo.getOldUuid(context));
        deviceInfo.setNewDeviceId(DeviceInfo.getDeviceUuid(context));
        deviceInfo.setUniqueDeviceId(DeviceInfo.getDfgaUdid(context, adId, afid));
        // cpu info
        deviceInfo.setCpuInfo(PreferencesTools.getCpuInfo(context));
        // gpu info
        deviceInfo.setGpuInfo(PreferencesTools.getGpuInfo(context));
        // new set emulatorIndex
        deviceInfo.setEmulatorIndex(String.valueOf(DeviceInfoCache.getEmulatorIndex(context)));
        deviceInfo.setImei(DeviceInfo.getImei(context));
        // Returns the shared instance, not a copy, so a caller that changes it changes what every
        // other caller sees.
        return deviceInfo;
    }

    /**
     * Takes effect on the next getDeviceInfo call; an object already generated is not rebuilt,
     * only its refreshed fields follow the new type.
     */
    public void setAccessType(AccessType accessType) {
        this.accessType = accessType;
    }

    /**
     * 从设备信息中，解析map<key,value>格式
     */
    public HashMap<String, String> getDeviceInfoMap(final Context context) {
        final com.selnofen.dfga.sdk.model.DeviceInfo deviceInfo = getDeviceInfo(context);
        // A null result is sent as an error event; debug builds then throw, and other builds
        // return an empty map.
        if (deviceInfo == null) {
            //数据异常上报
            ErrorReporter.reportMessage(context, "getDevice device info must be not null");
            if (Logger.isDebug()) {
                throw new RuntimeException("get device info error!!!");
            } else {
                return new HashMap<String, String>();
            }
        }
        return buildDeviceInfoMap(deviceInfo);
    }
}
