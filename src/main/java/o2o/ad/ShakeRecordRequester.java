/*
 * The constructor records a shake event. It builds LogParams with the log type, device id, advert
 * id, timestamp and a URL, plus a DeviceParams block, then serializes them with toParams.
 * ShakeRecordTask posts them on a new thread and reports through the listener. Any exception while
 * the request is being built calls onAdFailed, if a listener was given, and no thread is started.
 */
package o2o.ad;

import android.content.Context;
import android.os.Build;

import c.o.a.d.y.ad.listener.AdRequestListener;
import c.o.a.d.y.ad.model.DeviceParams;
import c.o.a.d.y.ad.model.LogParams;
import c.o.a.d.y.ad.util.DeviceInfo;
import c.o.a.d.y.ad.util.DeviceUtil;

final class ShakeRecordRequester {
	public ShakeRecordRequester(final int logType, final String advertId, final String url, final AdRequestListener listener, final Context context){
		try{
			String deviceId = DeviceUtil.getDeviceId(context);
			DeviceInfo deviceInfo = DeviceInfo.getInstance(context);

			LogParams params = new LogParams();
			params.setLogType(logType);
			params.setDeviceId(deviceId);
			params.setAdvertId(advertId);
		    params.setSource("YOUR_SOURCE_ID");
		    params.setTimestamp(System.currentTimeMillis() / 1000);
		    
			DeviceParams deviceParams = new DeviceParams();
			params.setDeviceParams(deviceParams);
			// The URL goes on LogParams itself, not on the device block.
			params.setUrl(url);
			deviceParams.setImei(deviceInfo.getImei());
			deviceParams.setAndroidId(deviceInfo.getAndroidId());
			deviceParams.setMacAddress(deviceInfo.getMacAddress());
			deviceParams.setOs("Android");
			deviceParams.setSdkVersion("1.0.0");
			deviceParams.setBrand(Build.BRAND);
			deviceParams.setOsVersion(Build.VERSION.RELEASE);
			deviceParams.setAppId(deviceInfo.getAppId());
			deviceParams.setAppVersion(deviceInfo.getAppVersion());
			deviceParams.setNetworkType(deviceInfo.getNetworkType());
			deviceParams.setTimeZone(deviceInfo.getTimeZone());
			deviceParams.setNetworkOperator(DeviceInfo.getNetworkOperator());
			deviceParams.setSerial(DeviceInfo.getSerial());
			deviceParams.setBootTime(DeviceInfo.getBootTime());
			deviceParams.setScreenWidth(deviceInfo.getScreenWidth());
			deviceParams.setScreenHeight(deviceInfo.getScreenHeight());
			deviceParams.setDensity(deviceInfo.getDensity());
			deviceParams.setDpi(deviceInfo.getDpi());
			deviceParams.setModel(Build.MODEL);
			deviceParams.setCarrier(deviceInfo.getCarrier());
			deviceParams.setLanguage(deviceInfo.getLanguage());
			deviceParams.setCpuAbi(deviceInfo.getCpuAbi());
			deviceParams.setRomVersion(deviceInfo.getRomVersion());
			
			// Uses the toParams form, whereas AdTrackLogger sends toString.
			String paramsBody = params.toParams();
			new Thread(new ShakeRecordTask(this, paramsBody, listener)).start();
		}catch(Exception e){
			if(listener != null)listener.onAdFailed();
		}
	}
}
