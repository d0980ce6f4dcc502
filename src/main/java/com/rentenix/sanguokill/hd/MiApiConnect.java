/*
 * Front for an ad and offer-wall SDK. The static ConnectMiApi overloads store the context, build
 * the shared instance through Bota.requestMiApiConnect and create the display-ad and offers
 * helpers, and one overload also creates the exit-ad helper; the instance methods then delegate to
 * these helpers. The helpers, the current context ctx and the current dialog mDia are all static,
 * so each ConnectMiApi call, and each method that takes a Context, replaces what earlier calls
 * set. Pop-up and exit ads appear only when a network is active and myflg and popReady allow it.
 * The last show time is kept under the SA key lastdisptime so that a cooldown can be enforced.
 */
package com.rentenix.sanguokill.hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.weltanix.window.FnView;
import com.weltanix.window.Unit;
import com.weltanix.adcache.AdDownloader;
import com.weltanix.adcache.AdInfo;
import com.weltanix.adcache.AdManager;
import com.weltanix.adcache.AdRotator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MiApiConnect {
	
	/**
	 * Each constructor records the context and forwards its arguments to Bota.requestMiApiConnect;
	 * the ConnectMiApi overloads call them and keep the result as the shared instance.
	 */
	public MiApiConnect(Context context, String appid, String appkey) {
		ctx=context;
		Log.i("miapi", "appid:"+appid);
		Bota.requestMiApiConnect(context, appid, appkey);
	}
	
	public MiApiConnect(Context context, String appid, String appkey, String channel) {
		ctx=context;
		Log.i("miapi", "appid:"+appid);
		Bota.requestMiApiConnect(context, appid, appkey, channel);
	}
	
	public MiApiConnect(Context context, String appid, String appkey, String channel, String userAccount) {
		ctx=context;
		Log.i("miapi", "appid:"+appid);
		Bota.requestMiApiConnect(context, appid, appkey, channel, userAccount);
	}

	 /**
	  * These helpers back the delegating instance methods and stay null until a ConnectMiApi
	  * overload runs, so showOffers, getDisplayAd and the points methods need that call first.
	  */
	 private static MiApiOffers miapiOffers = null;
	 private static MiApiDisplayAd miapiDisplayAd = null;
	 private static MIAPIExitListener miapiExitAd = null;
	 
	 private static MiApiConnect miapiConnectInstance = null;
	 
	 /**
	  * Returns null until a ConnectMiApi overload has run.
	  */
	 public static MiApiConnect getMiapiConnectInstance() {
			return miapiConnectInstance;
		}
	 
	 /**
	  * Also replaces the shared ctx, which savecookie, getcookie and the pop-up handler use.
	  */
	 public static MiApiConnect getMiapiConnectInstance(Context context) {
			ctx = context;
			return miapiConnectInstance;
		}
	
	public static String displayAdURLParams;
	static Context ctx;
	static Dialog mDia;
	/**
	 * Cooldown between pop-ups, in seconds; showPopUpAd treats 0 as 10.
	 */
	public static int myirtime;
	public static int myrtime;
	public static boolean autoRefresh = true;
	
	/**
	 * Checked before any ad dialog is shown. When false, pop-ups are skipped and the exit path
	 * falls back to a plain confirm dialog.
	 */
	static boolean popReady = true;
	
	public static String myappkey="";
	/**
	 * Clears myappkey, then builds the shared instance through the three-argument constructor,
	 * which receives Channel as its second string. This is the only overload that creates the
	 * exit-ad helper, so showExitAd depends on it having run.
	 */
	public static void ConnectMiApi(Context context, String appid,String Channel) 
	{
		ctx = context;
			myappkey = "";
			miapiConnectInstance = new MiApiConnect(context, appid,Channel);
			MILS.i("MiApiConnect", "2");
			// The display-ad helper survives reconnects, while the offers and exit helpers are
			// rebuilt on every call.
			if (miapiDisplayAd == null) {
				miapiDisplayAd = new MiApiDisplayAd(context);
			}
			miapiOffers = new MiApiOffers(context);
			miapiExitAd = new MIAPIExitListener(context);
	}
	
	 public void getDisplayAd(TDAN displayAdNotifier) {
		 miapiDisplayAd.getDisplayAd(displayAdNotifier);
	 }
	 
	 /**
	  * resetDcflg sets dcflg back to true. When wlst is false, MiApiOffers.showOffers builds its
	  * intent but does not start the activity.
	  */
	 public static boolean dcflg=true;
	 public static int dctime=0;
	 public static boolean wlst=true;
	 
	 /**
	  * Shows a pop-up at most once per cooldown. The time since the stored lastdisptime must
	  * exceed myirtime seconds, a network must be active and myflg must be set. Example: with
	  * myirtime 0 and a last show 8000 ms ago, 8000 > 10000 is false, so only the too-frequent
	  * message is logged.
	  */
	 public void showPopUpAd(Context context) {
		 ctx = context;
		 MILS.e("showPopUpAd", "1");
		 ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		 SA pop=new SA(ctx, "lastdisptim");
		 long lastShown=pop.getLong("lastdisptime");
		 int cooldown=myirtime;
		 if(cooldown==0)
			 cooldown=10;
		 long now=System.currentTimeMillis();
		 if(now-lastShown>cooldown*1000){
		 if(cm !=null && cm.getActiveNetworkInfo() !=null){
		if(myflg){
					// The mPopHandler clears myflg after it scales an oversized image, and while
					// it is clear this path does not replace that dialog with a plain one.
					mDia=new PopUpAdDialog(ctx,
						android.R.style.Theme_Translucent_NoTitleBar);
				
				if(popReady){
					mDia.show();					
					// The timestamp is written only after an actual show, so a blocked popReady
					// leaves the cooldown unchanged.
					pop.putLong("lastdisptime", System.currentTimeMillis());
				}
						}
		 }else {
			 Log.i("miapi插屏", "网络不可用");
		 }
		 }else{
			 Log.i("miapi", "插屏请求太频繁");
		 }
	 }
	 
	 /**
	  * Dismisses whatever mDia holds. The handler calls this before it builds a new dialog, so a
	  * dialog must already exist.
	  */
	 public static void canceldialog(){
		 mDia.dismiss();
		 
	 }
	 
	 /**
	  * Polls every 50 ms, after a first 50 ms delay, until ctx is set. It then cancels the timer
	  * and, on a new thread, passes the first pop-up image URL from MiApiDisplayAd.popAds to
	  * getbitmap, which caches it on disk.
	  */
	 public void initPopAd(Context context) {
		 ctx = context;
		 Timer timer=new Timer();
		 timer.schedule(new TimerTask() {					
				@Override
				public void run() {
					if(ctx !=null){
						timer.cancel();
						new Thread(new Runnable() {
							public void run() {
								getbitmap(MiApiDisplayAd.popAds.getImgList().get(0).getAdpopPic());
							}
						}).start();
					}
				}
			}, 50, 50);
		
			
		 
	 }
	 
	 /**
	  * Caches the image as a file named after the URL's last path segment, inside /miapi/ on
	  * external storage when it is mounted and otherwise inside the app files directory, then
	  * decodes and returns that file. Example: a URL ending in img/pop.png maps to
	  * <root>/miapi/pop.png. Any exception is logged and leaves the result null.
	  */
	 final Bitmap getbitmap(String imageUri ){
			Bitmap bitmap = null;
			boolean flg=false;
	    	 //从网络获取  
	    	 try {  
	    	 URL imageUrl = new URL(imageUri);  
	    	 HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();  
	    	 conn.setConnectTimeout(6000);
	    	 conn.setDoInput(true);  
	    	 conn.connect();
	    	 InputStream is = conn.getInputStream();  
	    	 URL silentImgUrl = new URL(imageUri);
	    	 String[] segments= silentImgUrl.toString().split("/");
	    	 // The last path segment becomes the cache file name, which is appended to the /miapi/
	    	 // directory.
	    	 TEMP_STORGE_PATH_FILE=TEMP_STORGE_PATH_DIR+segments[segments.length - 1];
	    	 long urlLength = conn.getContentLength();
	    	 // 判断SDCard是否存在  
	    	 String fileName="";
	    	 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
	    	 // 拿到SDCard卡的路径  
	    	        String SDpath = Environment.getExternalStorageDirectory()
	    	                .getAbsolutePath();  
	    	        fileName = SDpath + TEMP_STORGE_PATH_FILE;
	    	    } else {
	    		File ff = ctx.getFilesDir();
	                        
            	fileName=ff.getPath()+TEMP_STORGE_PATH_FILE;
	    		}
	    	 File temp = new File(fileName);  
	    	 // When the file already exists it is only opened and closed. flg stays false, so the
	    	 // network stream is not decoded and the cached file is reused.
	    	 if(temp.exists()){
	    		 java.io.FileInputStream file = new java.io.FileInputStream(temp);
	    		 long flen = file.available();
	    		 file.close();
	    	 }else{
	    		 //判断是否创建文件目录  
	    	 	    File pageDir = null;  
	    	 	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
	    	 	        pageDir = new File(Environment.getExternalStorageDirectory()  
	    	 	                .getAbsolutePath() + TEMP_STORGE_PATH_DIR);  
	    	 	    } else {  
	    	 	        pageDir = new File(ctx.getFilesDir().getPath(),  
	    	 	            TEMP_STORGE_PATH_DIR);  
	    	 	    }  
	    	 	    if (!pageDir.exists()) {  
	    	 	        pageDir.mkdirs();
	    	 	    }
	    	 	    flg=true;
	    	 }  
	    	 // The stream is decoded once, re-encoded as PNG at quality 100 and copied to the
	    	 // file. The buffer is sized to the whole byte array, so the loop writes everything in
	    	 // one pass. If decoding fails, bitmap is null, compress throws and the catch returns
	    	 // null.
	    	 if(flg){ 
	    	 bitmap = BitmapFactory.decodeStream(is);  
	    	 	ByteArrayOutputStream baos = new ByteArrayOutputStream();//字节数组输出流
	    	 	bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
	    	 	temp.createNewFile();  
	    	 	FileOutputStream fos = new FileOutputStream(temp);  
	    	 	byte[] b = baos.toByteArray();//将字节数组输出流转化为字节数组byte[]  
	    	 	int count = 0;  
	    	 	ByteArrayInputStream bais = new ByteArrayInputStream(b);//将字节数组转化为二进制流返回  
	    	 	byte[] buffer = new byte[bais.available()];  
	    	 	while ((count = bais.read(buffer)) != -1) {  
	    	 	fos.write(buffer, 0, count);  
	    	 	}  
	    	 	if (bais != null) bais.close();  
	    	 	if (fos != null) fos.close();  
	    	 }
	    	 	
	    	
	    	 	// The result comes from the file whenever it exists, so a fresh download is
	    	 	// returned as the re-read PNG rather than the first decoded bitmap.
	    	 	if(temp.exists()){
	    		 java.io.FileInputStream file = new java.io.FileInputStream(temp);
	    		 bitmap = BitmapFactory.decodeStream(file);
	    		 file.close();
	    	 	}else{
	    	 bitmap = BitmapFactory.decodeStream(is);  
	    	 	}
	    	 	conn.disconnect();  
	    	 	is.close();  
	    	 }catch (Exception e) {  
	    		Log.i("miapi", "1001");
	    	 }

	    	 return bitmap;  
	 		
	    	 }

	 
	
	 public void showOffers(MiApiNotifier qmNotifier) {
		 miapiOffers.showOffers(qmNotifier);
	}
	 
	 public void showpoints(MiApiNotifier qmNotifier) {
		 miapiOffers.showpoints(qmNotifier);
	}
	 
	 /**
	  * Only positive amounts reach the server; MiApiOffers ignores zero or negative points without
	  * a callback.
	  */
	 public void spendPoints(MiApiNotifier qmNotifier, int points) {
		 miapiOffers.spendQmMiPoints(qmNotifier, points);
	}
	 
	 public void awardPoints(MiApiNotifier qmNotifier, int points) {
	 miapiOffers.awardQmMiPoints(qmNotifier, points);
	}
	 	
	
  
   private String MiApiOffersManager = "MiApiOffersManager";
   
   
   /**
    * Reads MiApiappid, MiApiappsec, MiApiChannel and QMUserAccountName from the manifest meta-data
    * and connects through the five-argument overload. The channel int becomes its decimal string,
    * "0" when absent. Only a missing user account is turned into ""; a missing id or secret is
    * passed on as null.
    */
   public static void ConnectMiApi(Context context) {
		ctx = context;
		String appid = "";  
		String appsec = "";  
		int channel=0;
		String userAccount="";
		try {
			ApplicationInfo appInfo = context.getPackageManager()  
			    .getApplicationInfo(context.getPackageName(),  
			                     PackageManager.GET_META_DATA);  
			appid=appInfo.metaData.getString("MiApiappid");
			appsec=appInfo.metaData.getString("MiApiappsec");
			channel=appInfo.metaData.getInt("MiApiChannel");
			userAccount=appInfo.metaData.getString("QMUserAccountName");//获取游戏内用户名
			if (userAccount == null){
				userAccount = "";
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// A missing package skips the reads and connects with the empty defaults and channel "0".
		ConnectMiApi(context,appid,appsec,""+channel,userAccount);
	}
	
	public static boolean queryflg() {
		 return Bota.connected;
	}
	
	/**
	 * Has slashes at both ends so it can be appended straight to a storage root and followed by a
	 * file name.
	 */
	private static String TEMP_STORGE_PATH_DIR = "/miapi/";
    private String TEMP_STORGE_PATH_FILE=null;

		

	 View adView;
	 
   /**
    * Stores value under myid in a BS store named key, built on the last context held in ctx;
    * getcookie reads it back the same way.
    */
   public static void savecookie(String key,String myid,String value) {
		new BS(ctx, key).putValue(myid,value);
	}
	 public static String getcookie(String key,String myid) {
		return new BS(ctx, key).getValue(myid);
	}
   
  /**
   * Unlike the three-argument overload, these leave the exit-ad helper as it was, so showExitAd
   * works only if that overload ran at some point.
   */
  public static void ConnectMiApi(Context context, String appid,String appkey, String Channel)
  {
        ctx = context;
		miapiConnectInstance = new MiApiConnect(context, appid, appkey,Channel);
		MILS.i("MiApiConnect", "2");
		if (miapiDisplayAd == null) {
			miapiDisplayAd = new MiApiDisplayAd(context);
		}
		miapiOffers = new MiApiOffers(context);
  }
  public static void ConnectMiApi(Context context, String appid,String appkey, String Channel, String userAccount)
  {
        ctx = context;
		miapiConnectInstance = new MiApiConnect(context, appid, appkey,Channel,userAccount);
		MILS.i("MiApiConnect", "2");
		if (miapiDisplayAd == null) {
			miapiDisplayAd = new MiApiDisplayAd(context);
		}
		miapiOffers = new MiApiOffers(context);
  } 
	
  public void showExitAd(Context context, MPExitListener listener) {
	 miapiExitAd.showAd(context, listener);
  }
   
  /**
   * Shows the exit-ad dialog only when a network is active, myflg is set and popReady holds. In
   * every other case it shows a confirm dialog whose positive button calls listener.onExit and
   * whose negative button only dismisses. No cooldown applies here, but a shown exit ad updates
   * lastdisptime and so delays the next pop-up.
   */
  public void showMiApiExitAd(Context context, MPExitListener listener) {
	 ctx = context;
	 ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	 SA pop=new SA(ctx, "lastdisptim");
	 pop.getLong("lastdisptime");
	 if(cm !=null && cm.getActiveNetworkInfo() !=null){
		 if(myflg){
		mDia=new ExitAdDialog(ctx, android.R.style.Theme_Translucent_NoTitleBar, listener);
			if(popReady){
			mDia.show();
			pop.putLong("lastdisptime", System.currentTimeMillis());
			}else{
	    		// Same confirm dialog as the other two fallbacks, used here when popReady is
	    		// false.
	    		AlertDialog.Builder builder = new AlertDialog.Builder(context); 
				builder.setMessage("确认退出吗？"); 
				builder.setTitle("提示"); 
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() { 
				             public void onClick(DialogInterface dialog, int which) {
					     dialog.dismiss(); 
				             listener.onExit();
				            
				          } 
				      }); 
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
				             public void onClick(DialogInterface dialog, int which) { 
				           	  	dialog.dismiss(); 
				            } 
				         }); 
				builder.create().show();
	    	}
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(context); 
			builder.setMessage("确认退出吗？"); 
			builder.setTitle("提示"); 
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() { 
			             public void onClick(DialogInterface dialog, int which) {
				     dialog.dismiss(); 
			             listener.onExit();
			             
			          } 
			      }); 
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
			             public void onClick(DialogInterface dialog, int which) { 
			           	  	dialog.dismiss(); 
			            } 
			      }); 
			builder.create().show();
		}
	}else {
		 Log.i("miapi退弹", "网络不可用");
		 AlertDialog.Builder builder = new AlertDialog.Builder(context); 
			builder.setMessage("确认退出吗？"); 
			builder.setTitle("提示"); 
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() { 
			             public void onClick(DialogInterface dialog, int which) {
				     dialog.dismiss(); 
			             listener.onExit();
			            
			          } 
			      }); 
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
			             public void onClick(DialogInterface dialog, int which) { 
			           	  	dialog.dismiss(); 
			            } 
			      }); 
			builder.create().show();
	 }
   }  
    
    /**
     * Builds a new FnView for the activity and keeps it in a static field that the next call
     * replaces. Returns the view produced by its getFnView.
     */
    public FnView showJGs(Activity ctx) {
    		mfnView = new FnView(ctx);
    		return mfnView.getFnView(ctx);
    }
    
    private static FnView mfnView;  
    
    public void initZDYAd() {
    	AdManager.getInstance(ctx).start();
    }
    
    public void downloadAd(Context context, String myurl) {
    	AdDownloader.getInstance().download(context, myurl);
    }
    
    /**
     * getAdInfoList returns the rotator's full list, while getAdInfo asks it for the next ad in
     * turn.
     */
    public List<AdInfo> getAdInfoList() {
    	return AdRotator.getInstance().getAds();
    }
    
    public AdInfo getAdInfo() {
    	return AdRotator.getInstance().nextAd();
    }
    
    public void setUserId(String userId) {
    	Unit.setUserId(userId);
    }

	
	/**
	 * Cleared when the last pop-up image was taller than 280 px and had to be cropped. While it is
	 * clear, showPopUpAd and showMiApiExitAd skip their own dialogs.
	 */
	boolean myflg=true;
	/**
	 * Handles what 0 with a Bitmap in obj. It dismisses the current dialog, builds a pop-up dialog
	 * from the image, and, if popReady, shows it and records the show time.
	 */
	private Handler mPopHandler=new Handler() {
    	@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Only ctx is checked here, so mDia must already hold a dialog when message 0
				// arrives.
				if(ctx !=null)
				canceldialog();
				Bitmap bmp=(Bitmap)msg.obj;
				if(bmp.getHeight()>280){
					myflg=false;
					// ctx must be an Activity for this cast to succeed.
					android.view.WindowManager manager =((Activity)ctx).getWindowManager();
			        int height = manager.getDefaultDisplay().getHeight();
			        int width = manager.getDefaultDisplay().getWidth();
			        // The target is two thirds of the screen; for example, a 1080x1920 display
			        // asks zoomImage for 720x1280.
			        Bitmap resizeBmp = zoomImage(bmp,width*2/3,height*2/3);
			        mDia=new PopUpAdDialog(ctx, android.R.style.Theme_Translucent_NoTitleBar,resizeBmp);
				}else{
					myflg=true;
				mDia=new PopUpAdDialog(ctx,
				android.R.style.Theme_Translucent_NoTitleBar, bmp);
				}
				if(popReady){
					mDia.show();					
					new SA(ctx, "lastdisptim").putLong("lastdisptime", System.currentTimeMillis());
				}
				break;
			}
		}

	    /**
	     * 缩放Bitmap满屏
	     */
	    private Bitmap zoomImage(Bitmap bitmap, int Width, int height) {
	        // 获取Bitmap的宽和高
	        int bitmapWidth = bitmap.getWidth();
	        int bitmapHeight = bitmap.getHeight();
	        Bitmap resizeBitmap;
	        // 定义缩放的比例
	        float scaleWidth = 1;
	        float scaleHeight = 1;
	        // 定义希望的宽度和高度
	        int newWidth = 0;
	        int newHeight = 0;

	        float tempWidth = Width * 1.0f;
	        float tempHeight = height * 1.0f;
	        // 计算长和宽的比例
	        float widthRatio = bitmapWidth / tempWidth;
	        float heigtRatio = bitmapHeight / tempHeight;

	        // Both branches crop without rescaling, because the matrix passed to createBitmap is
	        // null. The result has the target's aspect ratio but keeps the source's resolution.
	        scaleWidth = tempWidth / bitmapWidth;
	        scaleHeight = tempHeight / bitmapHeight;
	        // 比例最小的执行居中缩放
	        if (widthRatio < heigtRatio) {
	            // The width fits more tightly, so a centred horizontal band is cut. Example: a
	            // 400x800 bitmap with target 720x1280 gives ratios 0.556 and 0.625, scaleWidth 1.8
	            // and newHeight 1440. The band then starts at y=(1440-1280)/1.8/2=44 and is
	            // 1280/1.8=711 rows tall, so 400x711 is returned.
	            newWidth = Width;
	            newHeight = (int) (newWidth * ((bitmapHeight * 1.0f) / bitmapWidth));
	            scaleHeight = scaleWidth;
	            resizeBitmap = Bitmap.createBitmap(bitmap, 0, (int)((newHeight - height) / scaleWidth / 2),
	                    bitmapWidth, (int)(height / scaleWidth),null, true);
	        } else {
	            // Otherwise the height fits more tightly, and a centred vertical strip
	            // (Width/scaleHeight) columns wide is cut across the full source height.
	            newHeight = height;
	            newWidth = (int) (newHeight * ((bitmapWidth * 1.0f) / bitmapHeight));
	            scaleWidth = scaleHeight;
	            resizeBitmap = Bitmap.createBitmap(bitmap, (int)((newWidth - Width) / scaleHeight / 2), 0,
	                    (int)(Width / scaleHeight), bitmapHeight, null, true);
	        }

	        Log.d("zoom", "oldwidth:" + bitmapWidth+ "  oldHeight:" + bitmapHeight);
	        Log.d("zoom", "width:" + resizeBitmap.getWidth() + "  height:"+ resizeBitmap.getHeight());
	        Log.d("zoom", "newWidth:" + newWidth + "   newHeight:" + newHeight);
	        // 得到需要的图片
	        return resizeBitmap;
	    }
	};
	
	Timer timer;
	Timer timer1;
	/**
	 * Sets dcflg back to true when run; whoever posts it decides when that happens.
	 */
	Runnable resetDcflg=new Runnable() {
		public void run() {
			dcflg=true;
		}
	};
	
}
