/*
 * Collects app, device, network, location and user details at the moment of the call and packs
 * them into a single bid request, together with the caller's request, app and slot identifiers.
 * build() drives the flow by calling one private nested helper per section in a fixed order. Each
 * helper reads from AdGlobals.appContext, CompatUtils, LocationFinder or AdTargeting and returns a
 * built message. Several helpers return null for data they cannot obtain, and the caller then
 * leaves that field unset instead of failing. No fields are kept between calls, so every request
 * reflects the device as it is when build() runs.
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fennelin.ecom.mads.AdGlobals;
import com.fennelin.ecom.mads.AdTargeting;
import com.fennelin.ecom.mads.LocationFinder;
import com.fennelin.ecom.mads.util.CompatUtils;
import com.fennelin.ecom.mads.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Assembles one BdydwmApi.BidRequest from the caller's params plus app, device, network, location
 * and user data gathered from AdGlobals.appContext. Each request carries exactly one ad slot.
 */
public class BidRequestBuilder {

    /**
     * Every section is rebuilt on each call and the params fields are passed through unchanged.
     * The GPS block is the only optional one, and isDebug is always false.
     */
    public static BdydwmApi.BidRequest build(BidRequestParams params) {
        BdydwmApi.BidRequest.Builder builder = BdydwmApi.BidRequest.newBuilder();
        builder.setRequestId(params.requestId);
        builder.setApiVersion(ApiVersionBuilder.getApiVersion());

        BdydwmApi.App app = AppBuilder.getApp(params.appId);
        builder.setApp(app);
        BdydwmApi.Device device = DeviceBuilder.getDevice();
        builder.setDevice(device);
        BdydwmApi.Network network = NetworkBuilder.getNetwork();
        builder.setNetwork(network);
        // GpsBuilder returns null when no location is known, so the request then goes out with no
        // GPS field at all.
        BdydwmApi.Gps gps = GpsBuilder.getGps();
        if (gps != null) {
            builder.setGps(gps);
        }
        BdydwmApi.User user = UserInfoBuilder.getUser();
        builder.setUser(user);
        BdydwmApi.AdSlot adSlot = AdSlotBuilder.getAdSlot(params.adSlotId, params.adSlotType, params.adWidth, params.adHeight);
        builder.addAdslots(adSlot);
        builder.setIsDebug(false);
        return builder.build();
    }

    private static class ApiVersionBuilder {

        /**
         * A fixed protocol version of 4.0 is sent with every request, independent of the app or OS
         * version.
         */
        public static BdydwmApi.Version getApiVersion() {
            BdydwmApi.Version.Builder builder = BdydwmApi.Version.newBuilder();
            builder.setMajor(4);
            builder.setMinor(0);
            return builder.build();
        }
    }

    private static class AppBuilder {

        /**
         * Sets the caller's app id, then adds the app version, package name and label, and the
         * status of three permissions. The version is skipped only when getAppVersion yields null.
         */
        public static BdydwmApi.App getApp(String appId) {
            BdydwmApi.App.Builder builder = BdydwmApi.App.newBuilder();
            BdydwmApi.Version version;
            BdydwmApi.App.StaticInfo staticInfo;
            List<BdydwmApi.App.UserPermission> userPermissions;

            Context context = AdGlobals.appContext;
            builder.setId(appId);
            version = getAppVersion(context);
            if (version != null) {
                builder.setVersion(version);
            }
            staticInfo = getStaticInfo(context);
            builder.setStaticInfo(staticInfo);
            userPermissions = getUserPermissions(context);
            builder.addAllUserPermission(userPermissions);
            return builder.build();
        }

        /**
         * Splits the version name on dots and maps up to four numeric segments to major, minor,
         * micro and build. Parsing stops at the first non-numeric segment but keeps the segments
         * already set, and logs a warning: "2.5.beta" gives major 2, minor 5 and no micro. Each
         * segment is parsed before the index check, so "1.2.3.4.x" also logs a warning but keeps
         * all four values.
         */
        private static BdydwmApi.Version getAppVersion(Context context) {
            BdydwmApi.Version version;
            BdydwmApi.Version.Builder builder = BdydwmApi.Version.newBuilder();
            String verStr = CompatUtils.getAppVersionName(context);
            String[] verSections = verStr.split("\\.");
            // The array is empty only for a name made entirely of dots, such as "..", because
            // String.split drops trailing empty strings. An empty name yields one empty segment,
            // which fails to parse and produces a version with no fields set.
            if (verSections.length > 0) {
                try {
                    int versionNumber;
                    for (int i = 0; i < verSections.length; i++) {
                        versionNumber = Integer.parseInt(verSections[i]);
                        if (i == 0) {
                            builder.setMajor(versionNumber);
                        } else if (i == 1) {
                            builder.setMinor(versionNumber);
                        } else if (i == 2) {
                            builder.setMicro(versionNumber);
                        } else if (i == 3) {
                            builder.setBuild(versionNumber);
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.w("BdRequestCreater", e.getMessage());
                }
                version = builder.build();
            } else {
                version = null;
            }
            return version;
        }

        private static BdydwmApi.App.StaticInfo getStaticInfo(Context context) {
            BdydwmApi.App.StaticInfo.Builder builder = BdydwmApi.App.StaticInfo.newBuilder();
            builder.setBundleId(CompatUtils.getPackageName(context));
            builder.setName(CompatUtils.getAppName(context));
            return builder.build();
        }

        /**
         * Always returns three entries, in the order camera, record audio, fine location. Each is
         * ACCEPTED when CompatUtils.hasPermission reports the permission and REFUSED otherwise, so
         * a permission the app lacks is still listed.
         */
        private static List<BdydwmApi.App.UserPermission> getUserPermissions(Context context) {

            BdydwmApi.App.UserPermission.Builder builder;
            List<BdydwmApi.App.UserPermission> list = new ArrayList<BdydwmApi.App.UserPermission>(3);

            builder = BdydwmApi.App.UserPermission.newBuilder();
            builder.setType(BdydwmApi.App.UserPermission.Type.CAMERA);
            builder.setStatus(CompatUtils.hasPermission(context, Manifest.permission.CAMERA) ? BdydwmApi.App.UserPermission.Status.ACCEPTED : BdydwmApi.App.UserPermission.Status.REFUSED);
            list.add(builder.build());
            builder = BdydwmApi.App.UserPermission.newBuilder();
            builder.setType(BdydwmApi.App.UserPermission.Type.RECORD_AUDIO);
            builder.setStatus(CompatUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO) ? BdydwmApi.App.UserPermission.Status.ACCEPTED : BdydwmApi.App.UserPermission.Status.REFUSED);
            list.add(builder.build());
            builder = BdydwmApi.App.UserPermission.newBuilder();
            builder.setType(BdydwmApi.App.UserPermission.Type.ACCESS_FINE_LOCATION);
            builder.setStatus(CompatUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ? BdydwmApi.App.UserPermission.Status.ACCEPTED : BdydwmApi.App.UserPermission.Status.REFUSED);
            list.add(builder.build());
            return list;
        }
    }

    private static class DeviceBuilder {

        /**
         * The device type comes from the screen diagonal, the OS version from
         * Build.VERSION.RELEASE, and the vendor and model from Build.BRAND and Build.MODEL. The OS
         * version is left unset when the release string cannot be parsed.
         */
        public static BdydwmApi.Device getDevice() {
            BdydwmApi.Device.Builder builder = BdydwmApi.Device.newBuilder();
            Context context = AdGlobals.appContext;
            BdydwmApi.Device.Type type = getDeviceType(context);
            builder.setType(type);
            builder.setOs(BdydwmApi.Device.Os.ANDROID);
            BdydwmApi.Version version = getVersion();
            if (version != null) {
                builder.setOsVersion(version);
            }
            builder.setVendor(Build.BRAND);
            builder.setModel(Build.MODEL);
            BdydwmApi.Device.UdId udId = getUdId(context);
            builder.setUdid(udId);
            builder.setScreenDensity(CompatUtils.getScreenDensity(context));
            BdydwmApi.Size screenSize = getScreenSize(context);
            builder.setScreenSize(screenSize);
            return builder.build();
        }

        /**
         * Thresholds on the diagonal in inches: up to and including 6 is a phone (5.5 and 6 give
         * PHONE). Above 6 up to and including 12 is a tablet (7.9 gives TABLET), and anything
         * larger is a TV. A NaN size fails both tests and lands on TV.
         */
        private static BdydwmApi.Device.Type getDeviceType(Context context) {
            double displaySize = CompatUtils.getScreenSizeInches(context);
            if (displaySize <= 6) {
                return BdydwmApi.Device.Type.PHONE;
            } else if (displaySize > 6 && displaySize <= 12) {
                return BdydwmApi.Device.Type.TABLET;
            } else {
                return BdydwmApi.Device.Type.TV;
            }
        }

        /**
         * Uses the same segment mapping as AppBuilder.getAppVersion, but any parse failure
         * discards the whole result and returns null. So "8.1.0" gives 8/1/0, while "R" or
         * "1.2.3.4.x" gives no OS version at all.
         */
        private static BdydwmApi.Version getVersion() {
            BdydwmApi.Version.Builder builder = BdydwmApi.Version.newBuilder();
            String versionStr = Build.VERSION.RELEASE;
            String[] verSections = versionStr.split("\\.");
            if (verSections.length > 0) {
                try {
                    int versionNumber;
                    for (int i = 0; i < verSections.length; i++) {
                        versionNumber = Integer.parseInt(verSections[i]);
                        if (i == 0) {
                            builder.setMajor(versionNumber);
                        } else if (i == 1) {
                            builder.setMinor(versionNumber);
                        } else if (i == 2) {
                            builder.setMicro(versionNumber);
                        } else if (i == 3) {
                            builder.setBuild(versionNumber);
                        } else {
                            break;
                        }
                    }
                    return builder.build();
                } catch (Exception e) {
                    LogUtils.w("BdRequestCreater", e.getMessage());
                }
            }
            return null;
        }

        /**
         * Tries the telephony device id first, then CompatUtils.getAlternateDeviceId, then
         * CompatUtils.getFallbackDeviceId, and takes the first non-null value. A SecurityException
         * from getDeviceId counts as no id. Whichever id wins is stored in the imei field, and if
         * all three are null the UdId is sent empty.
         */
        private static BdydwmApi.Device.UdId getUdId(Context context) {
            BdydwmApi.Device.UdId.Builder udIdBuilder = BdydwmApi.Device.UdId.newBuilder();
            String udid;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                try {
                    udid = tm.getDeviceId();
                } catch (SecurityException e) {
                    udid = null;
                }
            } else {
                udid = null;
            }
            if (udid == null) {
                udid = CompatUtils.getAlternateDeviceId(context);
            }
            if (udid == null) {
                udid = CompatUtils.getFallbackDeviceId(context);
            }
            if (udid != null) {
                udIdBuilder.setImei(udid);
            }
            return udIdBuilder.build();

        }

        private static BdydwmApi.Size getScreenSize(Context context) {
            BdydwmApi.Size.Builder screenBuilder = BdydwmApi.Size.newBuilder();
            int width = CompatUtils.getScreenWidth(context);
            int height = CompatUtils.getScreenHeight(context);
            screenBuilder.setWidth(width);
            screenBuilder.setHeight(height);
            return screenBuilder.build();
        }
    }

    private static class NetworkBuilder {

        /**
         * The type and subtype are omitted when the helpers map to null, and the operator id falls
         * back to -1. The Wi-Fi list is added only when a scan produced entries.
         */
        public static BdydwmApi.Network getNetwork() {
            BdydwmApi.Network.Builder builder = BdydwmApi.Network.newBuilder();
            BdydwmApi.Network.Type networkType;
            BdydwmApi.Network.SubType networkSubType;
            int operatorId;
            int cellId;
            List<BdydwmApi.Network.WiFiAp> wifiAps;

            Context context = AdGlobals.appContext;

            networkType = getNetworkType(context);
            if (networkType != null) {
                builder.setType(networkType);
            }

            networkSubType = getNetworkSubType(context);
            if (networkSubType != null) {
                builder.setSubtype(networkSubType);
            }

            operatorId = getOperatorId(context);
            builder.setOperatorId(operatorId);

            // The numeric cell id is sent as its decimal string, e.g. 12345 becomes "12345".
            cellId = CompatUtils.getCellId(context);
            builder.setCellularId(String.valueOf(cellId));

            wifiAps = getWifiAps(context);

            if (wifiAps != null) {
                builder.addAllWifiAps(wifiAps);
            }
            return builder.build();
        }

        /**
         * Maps the ConnectivityManager constants one to one onto the request enum. -1 leaves the
         * type unset, and any constant not listed, such as a newer platform type, becomes
         * NEW_TYPE.
         */
        private static BdydwmApi.Network.Type getNetworkType(Context context) {
            BdydwmApi.Network.Type networkType;
            int apiNetworkType = CompatUtils.getNetworkType(context);
            switch (apiNetworkType) {
                case ConnectivityManager.TYPE_MOBILE:
                    networkType = BdydwmApi.Network.Type.MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    networkType = BdydwmApi.Network.Type.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE_MMS:
                    networkType = BdydwmApi.Network.Type.MOBILE_MMS;
                    break;
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    networkType = BdydwmApi.Network.Type.MOBILE_SUPL;
                    break;
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    networkType = BdydwmApi.Network.Type.MOBILE_DUN;
                    break;
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    networkType = BdydwmApi.Network.Type.MOBILE_HIPRI;
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    networkType = BdydwmApi.Network.Type.WIMAX;
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                    networkType = BdydwmApi.Network.Type.BLUETOOTH;
                    break;
                case ConnectivityManager.TYPE_DUMMY:
                    networkType = BdydwmApi.Network.Type.DUMMY;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    networkType = BdydwmApi.Network.Type.ETHERNET;
                    break;
                case -1:
                    networkType = null;
                    break;
                default:
                    networkType = BdydwmApi.Network.Type.NEW_TYPE;
                    break;
            }
            return networkType;
        }

        /**
         * Maps the TelephonyManager subtypes one to one. NETWORK_TYPE_UNKNOWN leaves the subtype
         * unset, and any value not listed, such as NETWORK_TYPE_NR, becomes NEW_SUBTYPE.
         */
        private static BdydwmApi.Network.SubType getNetworkSubType(Context context) {
            BdydwmApi.Network.SubType networkSubType;
            int apiNetworkSubType = CompatUtils.getNetworkSubType(context);
            switch (apiNetworkSubType) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    networkSubType = null;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkSubType = BdydwmApi.Network.SubType.GPRS;
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkSubType = BdydwmApi.Network.SubType.EDGE;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkSubType = BdydwmApi.Network.SubType.UMTS;
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkSubType = BdydwmApi.Network.SubType.CDMA;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkSubType = BdydwmApi.Network.SubType.EVDO_0;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkSubType = BdydwmApi.Network.SubType.EVDO_A;
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkSubType = BdydwmApi.Network.SubType.RTT;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkSubType = BdydwmApi.Network.SubType.HSDPA;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkSubType = BdydwmApi.Network.SubType.HSUPA;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkSubType = BdydwmApi.Network.SubType.HSPA;
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkSubType = BdydwmApi.Network.SubType.IDEN;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkSubType = BdydwmApi.Network.SubType.EVDO_B;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkSubType = BdydwmApi.Network.SubType.LTE;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkSubType = BdydwmApi.Network.SubType.EHRPD;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkSubType = BdydwmApi.Network.SubType.HSPAP;
                    break;
                default:
                    networkSubType = BdydwmApi.Network.SubType.NEW_SUBTYPE;
                    break;
            }
            return networkSubType;
        }

        /**
         * Parses the operator string as a decimal integer, e.g. "12345" gives 12345. A null, empty
         * or non-numeric string makes parseInt throw; the exception is logged and the result is
         * -1.
         */
        private static int getOperatorId(Context context) {
            String operatorStr = CompatUtils.getOperator(context);
            int operatorId = -1;
            try {
                operatorId = Integer.parseInt(operatorStr);
            } catch (Exception e) {
                LogUtils.w("BdRequestCreater", e.getMessage());
            }
            return operatorId;
        }

        /**
         * Returns null, not an empty list, when Wi-Fi is off, the manager is missing, or the scan
         * has no results. Otherwise it returns one WiFiAp per SSID after dedupeScanResults, with
         * the MAC, signal level and name copied from the scan.
         */
        private static List<BdydwmApi.Network.WiFiAp> getWifiAps(Context context) {
            List<BdydwmApi.Network.WiFiAp> wifiAps = null;
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults = null;
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                scanResults = wifiManager.getScanResults();
                if (scanResults != null) {
                    scanResults = dedupeScanResults(scanResults);
                }
            }
            // wifiManager is non-null in this branch, because scanResults can only be set inside
            // the check above.
            if (scanResults != null && scanResults.size() > 0) {
                wifiAps = new ArrayList<BdydwmApi.Network.WiFiAp>();
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String connectedBssid = null;
                if (wifiInfo != null) {
                    connectedBssid = wifiInfo.getBSSID();
                }
                for (ScanResult scan : scanResults) {
                    BdydwmApi.Network.WiFiAp.Builder apBuilder = BdydwmApi.Network.WiFiAp.newBuilder();
                    apBuilder.setMac(scan.BSSID);
                    apBuilder.setRssi(scan.level);
                    apBuilder.setName(scan.SSID);
                    // Calling equals on the scan's BSSID means a null connected BSSID simply marks
                    // every entry as not connected.
                    apBuilder.setIsConnected(scan.BSSID.equals(connectedBssid));
                    wifiAps.add(apBuilder.build());
                }
            }
            return wifiAps;
        }

        // Keeps only the strongest scan result per SSID.
        private static List<ScanResult> dedupeScanResults(List<ScanResult> scanResults) {
            List<ScanResult> list;

            // Results are keyed by SSID, so access points sharing a network name collapse to one
            // entry even when their BSSIDs differ. The strict > keeps the first one seen on equal
            // levels. For example, "home" at -70 followed by "home" at -50 keeps the -50 entry,
            // and a later -50 would not replace it.
            Map<String, ScanResult> scanMaps = new HashMap<String, ScanResult>();

            for (ScanResult scan : scanResults) {
                ScanResult dest = scanMaps.get(scan.SSID);
                if (dest == null) {
                    scanMaps.put(scan.SSID, scan);
                } else if (scan.level > dest.level) {
                    scanMaps.put(scan.SSID, scan);
                }
            }
            // The returned list follows HashMap iteration order, not scan order. An empty input
            // gives null rather than an empty list.
            if (scanMaps.size() > 0) {
                list = new ArrayList<ScanResult>(scanMaps.size());
                Set<Map.Entry<String, ScanResult>> entrys = scanMaps.entrySet();
                for (Map.Entry<String, ScanResult> entry : entrys) {
                    list.add(entry.getValue());
                }
            } else {
                list = null;
            }
            return list;
        }
    }

    private static class GpsBuilder {

        /**
         * Returns null when LocationFinder has no location, which makes build() omit the GPS
         * field. Otherwise the latitude and longitude are copied as they are and labelled WGS84.
         */
        public static BdydwmApi.Gps getGps() {
            LocationFinder.SDKLocation location = LocationFinder.getInstance().getLocation();
            BdydwmApi.Gps gps;
            if (location != null) {
                BdydwmApi.Gps.Builder builder = BdydwmApi.Gps.newBuilder();
                builder.setLatitude(location.latitude);
                builder.setLongitude(location.longitude);
                // lastUpdateTime is divided by 1000 and truncated to an int, e.g. 2999 gives 2.
                builder.setTimestamp((int) (location.lastUpdateTime / 1000));
                builder.setType(BdydwmApi.Gps.Type.WGS84);
                gps = builder.build();
            } else {
                gps = null;
            }
            return gps;
        }
    }

    private static class UserInfoBuilder {

        /**
         * Gender and keywords are added only when they are known. Age is always set, and is 0 when
         * no birthday is stored.
         */
        public static BdydwmApi.User getUser() {
            int age;
            BdydwmApi.User.Gender gender;
            Set<String> keywords;
            BdydwmApi.User.Builder builder = BdydwmApi.User.newBuilder();
            gender = getGender();
            if (gender != null) {
                builder.setGender(gender);
            }
            age = getAge();
            builder.setAge(age);
            keywords = AdTargeting.getKeywords();
            if (keywords != null) {
                builder.addAllKeywords(keywords);
            }
            return builder.build();
        }

        /**
         * Only MALE and FEMALE map to a request value. Any other AdTargeting gender returns null
         * and leaves the field unset.
         */
        private static BdydwmApi.User.Gender getGender() {
            BdydwmApi.User.Gender gender = null;
            AdTargeting.Gender sdkGender = AdTargeting.getGender();
            switch (sdkGender) {
                case MALE:
                    gender = BdydwmApi.User.Gender.MALE;
                    break;
                case FEMALE:
                    gender = BdydwmApi.User.Gender.FEMAIL;
                    break;
            }
            return gender;
        }

        /**
         * The age is the difference between calendar years only, ignoring month and day. For
         * someone born in December of year Y, the result in January of year Y+30 is already 30.
         */
        private static int getAge() {
            int age = 0;
            Date birthday = AdTargeting.getBirthday();
            if (null != birthday) {
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                calendar.setTime(birthday);
                age = currentYear - calendar.get(Calendar.YEAR);
            }
            return age;
        }
    }

    private static class AdSlotBuilder {

        /**
         * Builds the one slot carried by the request. The id, slot type, width and height are
         * copied straight from BidRequestParams.
         */
        public static BdydwmApi.AdSlot getAdSlot(String adSlotId, BdydwmApi.AdSlot.StaticInfo.Type adSlotType, int width, int height) {
            BdydwmApi.AdSlot.Builder builder;
            BdydwmApi.AdSlot.StaticInfo staticInfo;
            BdydwmApi.Size size;
            builder = BdydwmApi.AdSlot.newBuilder();
            builder.setId(adSlotId);
            staticInfo = buildStaticInfo(adSlotType);
            if (staticInfo != null) {
                builder.setStaticInfo(staticInfo);
            }
            size = buildSize(width, height);
            builder.setSize(size);
            return builder.build();
        }

        private static BdydwmApi.AdSlot.StaticInfo buildStaticInfo(BdydwmApi.AdSlot.StaticInfo.Type type) {
            BdydwmApi.AdSlot.StaticInfo.Builder builder;
            builder = BdydwmApi.AdSlot.StaticInfo.newBuilder();
            builder.setType(type);
            return builder.build();
        }

        private static BdydwmApi.Size buildSize(int width, int height) {
            BdydwmApi.Size.Builder sizeBuilder = BdydwmApi.Size.newBuilder();
            sizeBuilder.setWidth(width);
            sizeBuilder.setHeight(height);
            return sizeBuilder.build();
        }
    }
}
