/*
 * Builds a non-focusable popup that shows HTML ad pages in web views inside a paging carousel,
 * framed by a drawn shadow and border, with a close button. The constructor runs buildLayout,
 * which sizes the pager by screen density, draws the frame bitmap and calls createWebViews.
 * createWebViews also creates the shared AdShowCounter, which buildLayout then wires to a
 * callback. Each web view reports its shows to that counter: the first show notifies the ad's
 * listener, and once every view has been shown the pager starts looping on its own. dismiss
 * notifies the ad's listener and then removes, detaches and destroys every web view.
 */
package com.fennelin.ecom.mads;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.util.BitmapUtils;
import com.fennelin.ecom.mads.util.CompatUtils;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;

import java.util.ArrayList;

public class AdPopupWindow extends PopupWindow {

    Context mContext;
    RelativeLayout layout;

    /**
     * Shared by the pager adapter, the page-change listener and dismiss. For more than one page it
     * holds wraparound copies at both ends. dismiss sets it to null.
     */
    ArrayList<AdWebView> webViews;
    private int interval;

    private Ad ad;

    /**
     * Created inside createWebViews rather than here, so it stays null until that call runs and is
     * reset to null by dismiss.
     */
    private AdShowCounter counter;

    public AdPopupWindow(Context context, Ad ad, ArrayList<String> htmlContent, int interval) {
        this.mContext = context;
        this.interval = interval;
        this.ad = ad;
        setFocusable(false); // 设置不获取焦点
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // The popup's width and height are set inside buildLayout from the shadow bitmap, so the
        // window size is only known after this call.
        buildLayout(context, ad, htmlContent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void buildLayout(final Context context, Ad ad, ArrayList<String> htmlContent) {
        // These sizes are raw pixels from getDialogSize, not dp, so the density scaling happens
        // there.
        int[] widthAndHeight = getDialogSize();
        final int width = widthAndHeight[0];
        final int height = widthAndHeight[1];

        layout = new RelativeLayout(mContext);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final IndicatorAutoViewPager pager = new IndicatorAutoViewPager(context);
        pager.setAutoLoop(false);
        pager.setBackgroundColor(Color.WHITE);
        pager.setId(1000);

        RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(width, height);
        vp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The pager is added first and the shadow second, so the frame draws above the pager. Its
        // transparent middle leaves the pages visible.
        layout.addView(pager, vp);

        // create shadow bitmap for popupwindow
        ImageView shadowIv = new ImageView(context);
        shadowIv.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap shadowBmp = createShadowBitmap(context, width, height);
        RelativeLayout.LayoutParams shadowLp = new RelativeLayout.LayoutParams(shadowBmp.getWidth(), shadowBmp
                .getHeight());
        // The window takes the shadow bitmap's size, which is larger than the pager by the border
        // padding plus the blur spread. This keeps the whole frame inside the popup.
        setWidth(shadowBmp.getWidth());
        setHeight(shadowBmp.getHeight());
        shadowLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        shadowIv.setImageBitmap(shadowBmp);
        layout.addView(shadowIv, shadowLp);

        // The pager's top edge is only known after layout, and the close button is positioned from
        // it. So the button is added from a layout callback rather than immediately.
        pager.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int top = pager.getTop();
                        int right = pager.getRight();
                        ImageView closeBtn = new ImageView(mContext);
                        Bitmap closeBitmap = BitmapUtils.loadBitmap("assets/fennelin_ecom_mads_close_btn.9.png");
                        if (closeBitmap != null) {
                            closeBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                            closeBtn.setBackgroundColor(Color.TRANSPARENT);
                            closeBtn.setScaleType(ImageView.ScaleType.CENTER);
                            closeBtn.setImageBitmap(closeBitmap);
                            closeBtn.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    dismiss();
                                }
                            });
                            int cSizeW = closeBitmap.getScaledHeight(context
                                    .getResources().getDisplayMetrics());
                            int cSizeH = closeBitmap.getScaledHeight(context
                                    .getResources().getDisplayMetrics());
                            RelativeLayout.LayoutParams closeBtnLp = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            closeBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            // The pager's top offset is used for both the top and right margins.
                            // This pulls the button in by the same gap the centered pager leaves
                            // above it.
                            closeBtnLp.setMargins(0, top, top, 0);
                            layout.addView(closeBtn, closeBtnLp);
                            // After the button is added, the listener unregisters itself so later
                            // layout passes don't add more buttons. The older method name is used
                            // before Jelly Bean.
                            if (CompatUtils.hasJellyBean()) {
                                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });

        // Must run before the counter check below, because this call creates counter.
        webViews = createWebViews(context, ad, htmlContent);
        if (webViews != null && webViews.size() > 0) {
            if (interval > 0) {
                // A non-positive interval keeps the pager's own switch interval.
                pager.setSwithcInterval(interval);
            }
            pager.setAdapter(new WebViewPagerAdapter(webViews));
            // The counter only sees the wrapped list size. For 3 HTML pages it counts to 5, so
            // auto-looping starts only after all 5 views, copies included, have reported a show.
            if (counter != null) {
                counter.setCallback(new ShowCountCallback() {

                    @Override
                    public void onFirstShown() {
                        // Only the counter's first show reaches the ad listener here. Later shows
                        // are reported by the page-change listener below.
                        if (ad.getAdListener() != null) {
                            ad.getAdListener().onShowAd();
                            if (LogUtils.isDebug()) {
                                LogUtils.d("AdDialog", "asShow = 1");
                            }
                        }
                    }

                    @Override
                    public void onAllShown() {
                        pager.setAutoLoop(true);
                    }
                });
            }

            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // The first and last pages are looping copies and are not counted.
                    boolean asShow = webViews.size() > 1 ? !(position == 0 || position == (webViews.size() - 1)) : true;
                    if (asShow && ad.getAdListener() != null) {
                        ad.getAdListener().onShowAd();
                        if (LogUtils.isDebug()) {
                            LogUtils.d("AdDialog", "asShow = " + position);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        setContentView(layout);
    }

    /**
     * Draws a blurred outer shadow around a rounded rectangle, then a ring-shaped border of
     * padding thickness on top of it. The result has a transparent middle. Sizes come from dp. For
     * example, at density 2.0 the shadow and corner radius are 10 px and the padding is 4 px, so a
     * 600x500 pager gives a 608x508 base shape.
     */
    private static Bitmap createShadowBitmap(Context context, int popWidth, int popHeight) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int shadowWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                dm);
        int cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                dm);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(Color.parseColor("#d4d4d4"));

        int width = popWidth + 2 * padding;
        int height = popHeight + 2 * padding;

        // create bitmap and draw shape drawable.
        Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBitmap);
        shapeDrawable.setBounds(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
        shapeDrawable.draw(canvas);

        // blur the shape bitmap.
        Paint shadowPaint = new Paint();
        // An OUTER blur keeps only the glow outside the shape. extractAlpha therefore returns a
        // bitmap larger than tempBitmap and writes where its origin sits relative to tempBitmap
        // into offsetXY.
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowWidth, BlurMaskFilter.Blur.OUTER));
        int[] offsetXY = new int[2];
        Bitmap shadowPaintBitmap = tempBitmap.extractAlpha(shadowPaint, offsetXY);

        // draw the padding border
        RoundRectShape shapeIn = new RoundRectShape(new float[]{cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, new RectF(padding,
                padding, padding,
                padding), new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius});
        ShapeDrawable windowDrawable = new ShapeDrawable(shapeIn);
        windowDrawable.getPaint().setColor(Color.parseColor("#9f9f9f"));

        Bitmap borderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        windowDrawable.setBounds(0, 0, borderBitmap.getWidth(), borderBitmap.getHeight());
        Canvas paddingCanvas = new Canvas(borderBitmap);
        windowDrawable.draw(paddingCanvas);

        // combine paddings and background shape.
        Bitmap finalBitmap = Bitmap.createBitmap(shadowPaintBitmap.getWidth(), shadowPaintBitmap
                .getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas finalCanvas = new Canvas(finalBitmap);
        finalCanvas.drawBitmap(shadowPaintBitmap, 0, 0, null);
        // Drawing at the negated offset lines the border up with the shape's original position
        // inside the larger, blur-expanded bitmap.
        finalCanvas.drawBitmap(borderBitmap, -offsetXY[0], -offsetXY[1], null);
        return finalBitmap;
    }

    private ArrayList<AdWebView> createWebViews(final Context context,
                                                final Ad ad,
                                                ArrayList<String> htmlContent) {
        // Null or empty input returns an empty list and leaves counter unset, so buildLayout
        // attaches no adapter.
        ArrayList<AdWebView> result = new ArrayList<AdWebView>();
        if (htmlContent != null && htmlContent.size() > 0) {
            int size = htmlContent.size();
            int realSize = size;
            if (size > 1) {
                // With more than one page, a copy of the last page goes at the front and a copy of
                // the first at the end, so the counter must expect two extra shows.
                realSize = size + 2;
            }
            counter = new AdShowCounter(realSize);
            for (int i = 0; i < size; i++) {
                AdWebView webView = new AdWebView(context);
                // The ad must implement AdWebView.AdClickListener, or this cast throws a
                // ClassCastException.
                webView.setAdClickListener((AdWebView.AdClickListener) ad);
                // Every view, including the copies, reports shows to the same counter.
                webView.setAdListener(counter);
                webView.loadDataWithBaseURL(null, htmlContent.get(i), "text/html",
                        "UTF-8", null);
                result.add(webView);
            }

            // Add the last at beginning / add the first at end.
            if (htmlContent.size() > 1) {
                AdWebView lastWebView = new AdWebView(context);
                lastWebView.setAdClickListener((AdWebView.AdClickListener) ad);
                lastWebView.setAdListener(counter);
                lastWebView.loadDataWithBaseURL(null, htmlContent.get(size - 1),
                        "text/html",
                        "UTF-8", null);
                result.add(0, lastWebView);

                AdWebView firstWebView = new AdWebView(context);
                firstWebView.setAdClickListener((AdWebView.AdClickListener) ad);
                firstWebView.setAdListener(counter);
                firstWebView.loadDataWithBaseURL(null, htmlContent.get(0), "text/html",
                        "UTF-8", null);
                result.add(firstWebView);
            }
        }
        return result;
    }

    /**
     * Serves the prebuilt web views by position. It never creates or destroys them, so a view
     * removed in destroyItem keeps its loaded page and can be added again.
     */
    private static class WebViewPagerAdapter extends PagerAdapter {

        private ArrayList<AdWebView> webViews;

        public WebViewPagerAdapter(ArrayList<AdWebView> webViews) {
            this.webViews = webViews;
        }

        @Override
        public int getCount() {
            return webViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so comparing them by
            // identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i("AdDialog", "instantiateItem = " + position);
            container.addView(webViews.get(position));
            return webViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i("AdDialog", "destroyItem = " + position);
            container.removeView((View) object);
        }
    }

    /**
     * Returns fixed pixel sizes chosen by density bucket, as {width, height}. For example, 320 dpi
     * (XHIGH) gives 600x500, 400 dpi or more gives 900x750, and anything below HIGH gives 300x250.
     */
    public static int[] getDialogSize() {
        int[] result = new int[2];

        int width = 300;
        int height = 250;
        int densityDpi = SDKUtils.getDensityDpi();
        if (densityDpi >= DisplayMetrics.DENSITY_400) {
            width = 900;
            height = 750;
        } else if (densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
            width = 600;
            height = 500;
        } else if (densityDpi >= DisplayMetrics.DENSITY_HIGH) {
            width = 450;
            height = 380;
        }

        result[0] = width;
        result[1] = height;
        return result;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The ad listener is notified on every call. The cleanup below is guarded, so a repeat
        // call skips it.
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdDismiss(ad);
        }

        // destroy all webview when parent layout removed.
        if (layout != null) {
            layout.removeAllViews();
        }

        if (webViews != null) {
            for (AdWebView webView : webViews) {
                // Listeners are cleared before destroy, so no callback reaches the counter or the
                // ad after teardown.
                webView.setAdClickListener(null);
                webView.setAdListener(null);
                webView.destroy();
            }
            webViews.clear();
            webViews = null;
            counter = null;
        }

        LocationFinder.getInstance().destroy();

    }

    /**
     * Counts show reports from all web views against the expected total. Its other AdListener
     * methods do nothing.
     */
    private static class AdShowCounter implements AdListener {

        private int size;
        private int count;
        private ShowCountCallback callback;

        private AdShowCounter(int size) {
            this.size = size;
        }

        @Override
        public void onReceiveAd(Ad ad) {
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }

        @Override
        public void onShowAd() {
            // Record show times.
            ++count;
            if (callback != null) {
                // The all-shown check runs before the first-shown check. With a single page, where
                // size is 1, the first show fires onAllShown and then onFirstShown.
                if (count == size) {
                    callback.onAllShown();
                }
                if (count == 1) {
                    callback.onFirstShown();
                }
            }
        }

        @Override
        public void onClick(Ad ad) {
        }

        @Override
        public void onAdDismiss(Ad ad) {
        }

        public void setCallback(ShowCountCallback callback) {
            this.callback = callback;
        }

    }

    /**
     * Lets buildLayout react to the counter's first show and to all views having been shown,
     * without the counter knowing about the pager.
     */
    interface ShowCountCallback {

        void onAllShown();

        void onFirstShown();
    }
}
