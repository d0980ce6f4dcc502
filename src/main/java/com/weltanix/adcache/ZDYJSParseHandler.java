/*
 * Parses the ad-list JSON response. It replaces the contents of DataAdCache with one AdInfo per
 * element of the "data" array and returns the response's "state" string, or "error" when parsing
 * throws. Missing text fields become empty strings, point defaults to 0, and file_size is
 * converted from bytes to megabytes. Each ad's install status comes from Unit.isInstall on its
 * package name. The loaded flag is not set here, and clear leaves it false.
 */
package com.weltanix.adcache;

import com.weltanix.android.data.Parser;
import com.weltanix.window.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZDYJSParseHandler implements Parser{
		@Override
		public Object parse(String json) {
			String state = "";
			try{
				JSONObject jsonEntity = new JSONObject(json);
				// "state" and "data" are required: getString and getJSONArray throw JSONException
				// when either is absent, and the method then returns "error".
				state = jsonEntity.getString("state");
				if (jsonEntity != null) {
				    JSONArray data = jsonEntity.getJSONArray("data");
				    int count = data.length();
				    // Clearing happens after "data" is read but before any item is parsed, so an
				    // exception partway through leaves only the ads parsed before it.
				    DataAdCache.getInstance().clear();
               Logger.info("duijie", "DataAdCache.getInstance().clear()count:" + count);
					 for (int idx = 0; idx < count; idx++) {
						 JSONObject obj = data.getJSONObject(idx);
						 if(obj != null){
               	AdInfo adInfo = new AdInfo();
               	adInfo.setAdId(obj.has("ad_id") ? obj.getString("ad_id") : "");  //广告ID
               	adInfo.setAdSubject(obj.has("ad_subject") ? obj.getString("ad_subject") : "");
               	adInfo.setAdSummary(obj.has("ad_summary") ? obj.getString("ad_summary") : "");
               	adInfo.setIconUrl(obj.has("icon_url") ? obj.getString("icon_url") : "");
               	adInfo.setDescription(obj.has("description") ? obj.getString("description") : "");
               	
               	// Unlike the text fields, screenshots has no fallback; a missing array throws and
               	// aborts the whole parse.
               	JSONArray screenshots = obj.getJSONArray("screenshots");   //截图
               	int screenCount = screenshots.length();
      			   String[] screen = new String[screenCount];
      				for(int jdx = 0; jdx < screenCount; jdx++){
      			  		screen[jdx] = screenshots.getString(jdx);
      				 }
      			   adInfo.setScreenshots(screen);
      			
      			   adInfo.setPackageName(obj.has("package_name") ? obj.getString("package_name") : "");   //包名
      			   adInfo.setCpaTerm(obj.has("cpa_term") ? obj.getString("cpa_term") : "");     //条件
      			   adInfo.setDownloadUrl(obj.has("download_url") ? obj.getString("download_url") : "");   //下载路径
		
      			   //文件大小：字节换算为MB，保留小数点后一位
      			   String MB = "";
      			   if (obj.has("file_size")) {
      				   // Float.valueOf here and Integer.valueOf for point throw
      				   // NumberFormatException on non-numeric text, which ends the parse as "error".
      				   Float bytes = Float.valueOf(obj.getString("file_size"));
      				   // Example: "1572864" bytes / 1024 / 1024 gives "1.5"; "1000000" gives
      				   // 0.9536743, which the substring below truncates (not rounds) to "0.9".
      				   MB = String.valueOf((bytes) / 1024 / 1024);
      				  if (MB != ""){
      					   int dotIndex = MB.indexOf('.');
      					   if (dotIndex == -1) {
      						   //点号找不到
      						   adInfo.setFileSize(MB);
      					  } else {
                                                 adInfo.setFileSize(MB.substring(0, dotIndex + 2));
      						}
      				 }else{
      					   adInfo.setFileSize(MB);
      				}
      				
      			}else{
      				MB = "";
      				adInfo.setFileSize(MB);
      			}
                                    
      			   adInfo.setCopyright(obj.has("copyright") ? obj.getString("copyright") : "");  //版权
      			   adInfo.setPoint(obj.has("point") ? Integer.valueOf(obj.getString("point")) : 0);   //积分
      			   adInfo.setTrackId(obj.has("track_id") ? obj.getString("track_id") : "");
      			   // Any result other than true is recorded as noInstall.
      			   if(Unit.isInstall(adInfo.getPackageName()) != true){
      		   		   adInfo.setInstallStatus(AdInfo.InstallStatus.noInstall);
      		     }else{
      		        	   adInfo.setInstallStatus(AdInfo.InstallStatus.Install);
      		           }
      		           DataAdCache.getInstance().addAdInfo(adInfo);
      			
               }
				} 
			}
            if (state == null) {
            	state = "error";
			}
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            Logger.info("duijie", "handler error");
            state = "error";
        }
       return state;
	}

}
