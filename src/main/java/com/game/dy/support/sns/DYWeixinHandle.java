/*
 * Wraps the WeChat SDK so the game can open WeChat and share text, web pages and images. init()
 * must run first, because it creates the shared api and handler that every other method uses. Each
 * public method returns silently when WeChat is missing and otherwise calls its Imp twin. That
 * twin builds either an SDK request or an ACTION_SEND intent and posts it to the handler. The
 * handler thread either asks the user to choose timeline or friends, or sends straight to a chat
 * on older WeChat versions. SDK responses go to the native onResponse through WXEventHandler.
 */
package com.game.dy.support.sns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.game.dy.support.DYFileHandle;
import com.game.dy.support.DYSupportActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DYWeixinHandle
{
    private static final boolean DEBUG = false;
    private static final int MAX_IMAGE_SIZE = 800;
    private static final int THUMB_IMAGE_SIZE = 320;
    /**
     * Null until init() runs; every method that reaches api or handler fails with a
     * NullPointerException before that.
     */
    static IWXAPI api;
    private static Handler handler;

    public static final void init()
    {
        api = WXAPIFactory.createWXAPI(DYSupportActivity.getInstance(), "YOUR_WEIXIN_APP_ID", true);
        api.registerApp("YOUR_WEIXIN_APP_ID");

        // The no-argument Handler binds to the Looper of the thread that calls init(), so that
        // thread must have one; dialogs and activity starts then run there, not on the caller's
        // thread.
        handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                // The what code picks the route: shareTextImp and shareWebpageImp tag requests
                // with 1078 for the SDK path, while shareMediaImp leaves what at 0 and lands in
                // the default intent path.
                switch (msg.what)
                {
                case 1078:
                	sendWithSceneChoice((SendMessageToWX.Req) msg.obj);
                	break;
                default:
                	shareIntentWithChoice((Intent) msg.obj);
                }
            }
        };
    }
    
    private static void sendWithSceneChoice(final SendMessageToWX.Req request) {
    	// Below the threshold returned by the installed WeChat, no choice is offered and the
    	// request always goes to a chat session.
    	if (api.getWXAppSupportAPI() < 0x21020001) {
    		request.scene =  0;   //WXSceneSession
			api.sendReq(request);
    	}
    	else {
    		Context context = DYSupportActivity.getInstance();

    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	builder.setCancelable(true);
	    	    	
	    	// The 朋友圈 button posts to the timeline scene, while 好友 sends to a chat session;
	    	// cancelling the dialog sends nothing.
	    	builder.setPositiveButton("朋友圈", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			request.scene = SendMessageToWX.Req.WXSceneTimeline;
	    			api.sendReq(request);
	    		}
	    	});
	    	builder.setNegativeButton("好友", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {	    			
	    			request.scene =  0;   //WXSceneSession
	    			api.sendReq(request);
	    		}
	    	});
	    	
	    	builder.create().show();
    	}
    }

    /**
     * Same version split as sendWithSceneChoice, but it targets WeChat's share activities directly
     * by component name instead of going through the SDK.
     */
    private static void shareIntentWithChoice(final Intent intent) {
    	Context context = DYSupportActivity.getInstance();

    	if (api.getWXAppSupportAPI() < 0x21020001) {
	    	intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
	    	context.startActivity(intent);
    	}
    	else {
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	builder.setCancelable(true);
	    	    	
	    	builder.setPositiveButton("朋友圈", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			//ShareToTimeLineUI
	    			ComponentName componentName = new ComponentName("com.tencent.mm",
								    				                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
	    			intent.setComponent(componentName);
	    			context.startActivity(intent);
	    		}
	    	});
	    	builder.setNegativeButton("好友", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			//ShareImgUI
	    			ComponentName componentName = new ComponentName("com.tencent.mm",
				    												"com.tencent.mm.ui.tools.ShareImgUI");
	    			intent.setComponent(componentName);
	    			context.startActivity(intent);
	    		}
	    	});
	    	
	    	builder.create().show();
    	}
    }
    
    /**
     * Appends the current millisecond time to the prefix, so two calls with the same prefix in the
     * same millisecond produce equal ids.
     */
    private static String createTransactionId(String prefix)
    {
        if (prefix == null)
        {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }

    private static Bitmap scaleBitmap(Bitmap source, boolean isThumb)
    {
        float imageTargetSize = isThumb ? THUMB_IMAGE_SIZE : MAX_IMAGE_SIZE;
        
        // Width is clamped to the target but never enlarged, and scale is the uniform scale
        // factor. Example: 1600x1200 with target 800 gives scale 0.5 and an 800x600 result; a
        // 400-wide source keeps scale 1.
        float width = source.getWidth() < imageTargetSize ? source.getWidth() : imageTargetSize;
        float scale = width / source.getWidth();
        // Height is scaled by the same factor and truncated, e.g. 1000x333 at target 800 gives
        // scale 0.8 and 800x266; thumbs use 320, so 640x480 becomes 320x240.
        Bitmap target = Bitmap.createBitmap((int)width, (int)(source.getHeight() * scale), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(target);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        matrix.setScale(scale, scale);
        canvas.drawBitmap(source, matrix, paint);

        return target;
    }

    /**
     * Returns null for a null or empty path; otherwise loads the image and scales it to at most
     * 320 or 800 pixels wide.
     */
    private static Bitmap loadScaledBitmap(String resPath, boolean isThumb) throws IOException
    {
        if ((resPath == null) || ("".equals(resPath)))
        {
            return null;
        }

        Bitmap res = null;
        InputStream is = null;

        // absolute paths are files, anything else is an asset
        if (resPath.startsWith("/"))
        {
            is = new FileInputStream(new File(resPath));
        }
        else
        {
            is = ((Activity)DYSupportActivity.getInstance()).getApplication().getAssets().open(resPath);
        }

        if (is != null)
        {
            res = BitmapFactory.decodeStream(is, null, new BitmapFactory.Options());
            is.close();
        }

        // A file that does not decode as an image gives no bitmap either.
        if (res != null)
        {
            res = scaleBitmap(res, isThumb);
        }
        return res;
    }

    /**
     * Replaces any existing file at the path and writes the bitmap as a JPEG at quality 100.
     */
    private static void saveBitmapAsJpeg(Bitmap rawbitmap, String dstImgSavePath) throws IOException
    {
        File file = new File(dstImgSavePath);
        if (file.exists())
        {
            file.delete();
        }

        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);

        rawbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.close();
    }

    public static boolean isWXAppInstalled()
    {
        return isWXAppInstalledImp();
    }

    public static boolean isWXAppInstalledImp()
    {
        return api.isWXAppInstalled();
    }

    
    public static boolean isWXAppSupportApi()
    {
        return isWXAppSupportApiImp();
    }
    
    public static boolean isWXAppSupportApiImp()
    {
    	return api.isWXAppSupportAPI();
    }
    
    /**
     * Does nothing when WeChat is not installed.
     */
    public static void openWXApp()
    {
        if (!isWXAppInstalled())
        {
            return;
        }

        openWXAppImp();
    }

    public static void openWXAppImp()
    {
        api.openWXApp();
    }

    public static void shareText(String text)
    {
        if (!isWXAppInstalled())
        {
            return;
        }

        shareTextImp(text);
    }

    /**
     * Fills both the text object and the message description with the same text. The timeline
     * scene set here is replaced on every path of sendWithSceneChoice.
     */
    public static void shareTextImp(String text)
    {
    	 WXTextObject textObj = new WXTextObject();
         textObj.text = text;
         
         WXMediaMessage msg = new WXMediaMessage();
         msg.mediaObject = textObj;
         msg.description = text;
         
         SendMessageToWX.Req req = new SendMessageToWX.Req();
         req.transaction = createTransactionId("text");
         req.message = msg;
         req.scene = SendMessageToWX.Req.WXSceneTimeline;

         Message localMessage = new Message();
         localMessage.obj = req;
         localMessage.what = 1078;
         handler.sendMessage(localMessage);
    }

    public static void shareMedia(final String appName, final String text, final String mediaRsPath,
            final String thumbRsPath)
    {
        if (!isWXAppInstalled())
        {
            return;
        }
        
        shareMediaImp(appName, text, mediaRsPath, thumbRsPath);
    }

    /**
     * Every failure is caught and only printed, including an unreadable image or an unwritable
     * file, so the share silently does not happen and onResponse is not called.
     */
    public static void shareMediaImp(final String name, final String text,
            final String imagepath, final String thumbpath)
    {
        try
        {
        	Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra("Kdescription",text);
            
            // One fixed file on external storage is reused, so each call overwrites the image from
            // the previous share.
            String imgPath = DYFileHandle.getExternalAbsolutePath()+"/weixin.jpg";
            
            // The image comes from imagepath, scaled with the larger 800 limit rather than the
            // thumbnail size.
            saveBitmapAsJpeg(loadScaledBitmap(imagepath, false), imgPath);
            
            // The intent points at the saved file, not at the source path, so WeChat receives the
            // scaled copy.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
            
            Message msg = new Message();
            msg.obj = intent;
            handler.sendMessage(msg);
           
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void shareWebpage(String appName, String text, String thumbRsPath,
            String webUrl) {
        if (!isWXAppInstalled())
        {
            return;
        }

        shareWebpageImp(appName, text, thumbRsPath, webUrl);
    }

    public static void shareWebpageImp(String appName, String text, String thumbRsPath,
            String webUrl)
    {
        try
        {
        	WXWebpageObject webpage = new WXWebpageObject(webUrl);
    		WXMediaMessage msg = new WXMediaMessage();
    		msg.mediaObject = webpage;
    		msg.title = appName;
    		msg.description = text;
    		// The thumbnail is optional: a null or empty path gives no bitmap, and the page is
    		// then shared without one.
    		Bitmap bitmap = loadScaledBitmap(thumbRsPath, true);
    		if (bitmap != null) {
    			msg.setThumbImage(bitmap);
    		}
    		
    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		req.transaction = createTransactionId("webpage");
    		req.message = msg;
    		
    		req.scene = SendMessageToWX.Req.WXSceneTimeline;   //朋友圈
            Message message = new Message();
            message.obj = req;
            message.what = 1078;
            handler.sendMessage(message);
           
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Implemented in native code; receives the SDK result code and error string from
     * WXEventHandler.
     */
    public static native void onResponse(int code, String msg);

    static class WXEventHandler implements IWXAPIEventHandler
    {
        public final void onReq(BaseReq req)
        {
        }

        /**
         * Forwards every SDK response unchanged to the native side; incoming requests in onReq are
         * ignored.
         */
        public void onResp(BaseResp resp)
        {
        	DYWeixinHandle.onResponse(resp.errCode, resp.errStr);
        }
    }
    
}
