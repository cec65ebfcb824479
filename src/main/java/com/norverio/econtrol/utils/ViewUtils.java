/*
 * Static view and display helpers: hiding the soft keyboard, reading and caching the screen size
 * and status-bar height, converting between dp and px, making the status and navigation bars
 * translucent, building an endless rotation animation, and setting a view's size and margins in
 * dp. Two static caches live here: screenSize, which is replaced only by a larger reading, and
 * statusBarHeight, which is kept once it is positive. dp2px also caches the display density in
 * AppContext.scale, so its first call fixes the factor for all later dp2px calls.
 */
package com.norverio.econtrol.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norverio.econtrol.AppContext;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void hiddenSoftBoard(Activity mActivity) {
        try {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides only: a keyboard that is already hidden stays hidden. Any exception is only
            // logged.
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the focused view's window token; when nothing has focus, getCurrentFocus returns null,
     * the call throws, and the exception is only printed.
     */
    public static void hiddenKeyBoard(Activity mActivity) {
        try{
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shared result object: getScreenSize returns this same instance, so a caller that changes it
     * changes the cached size.
     */
    private final static Point screenSize = new Point();

    /**
     * 获取屏幕分辨率
     */
    public static Point getScreenSize(Activity mActivity) {
        // With a null activity, or before any successful read, the cached value is returned,
        // starting at 0 x 0.
        if (mActivity == null) {
            return screenSize;
        }
        DisplayMetrics metrics;
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(metrics);
                int x = metrics.widthPixels;
                int y = metrics.heightPixels;
                if (x * y > 0) {
                    // A reading is stored when either side is larger than the cached one. For
                    // example, a cached 1080x1920 is replaced by a reading of 1920x1080, but not
                    // by 720x1280.
                    if (x > screenSize.x || y > screenSize.y) {
                        screenSize.set(x, y);
                        return screenSize;
                    }
                }
            }
        }
        return screenSize;
    }


    /**
     * Cached status-bar height in px; 0 means it has not been found yet.
     */
    private static int statusBarHeight;

    /**
     * 获取状态栏高度
     **/
    public static int getStatusBarHeight(Context context) {
        // The cast means context must be an Activity. The top of the visible window frame is tried
        // first, and if it is 0 the fallback below runs.
        if (statusBarHeight <= 0) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }
        if (statusBarHeight <= 0) {
            Class<?> c = null;

            Object obj = null;

            Field field = null;

            int x = 0;

            try {

                // The fallback reads the status_bar_height dimen id from the platform's internal R
                // class by reflection and resolves it to pixels. Any failure is printed and 0 is
                // returned, so the next call tries again.
                c = Class.forName("com.android.internal.R$dimen");

                obj = c.newInstance();

                field = c.getField("status_bar_height");

                x = Integer.parseInt(field.get(obj).toString());

                statusBarHeight = context.getResources().getDimensionPixelSize(x);

            } catch (Exception e1) {

                e1.printStackTrace();

            }
        }
        return statusBarHeight;
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dip2px(float dpValue) {
        return dp2px(dpValue);
    }

    /**
     * The first call stores the display density in AppContext.scale and later calls reuse it.
     * Adding 0.5 before the int cast rounds halves up for positive values: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(float dpValue) {
        AppLog.d("dp2px,AppContext.getInstance().scale:"+AppContext.getInstance().scale);
        float scale;
        if (AppContext.getInstance().scale == 0f) {
            scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
            AppContext.getInstance().scale = scale;
        } else {
            scale = AppContext.getInstance().scale;
        }
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(float pxValue) {
        return px2dp(pxValue);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(float pxValue) {
        // Reads the density on every call instead of the cached scale: 28 px at 2.75 gives about
        // 10.18 + 0.5, which truncates to 10 dp.
        float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 设置沉浸式状态栏
     */
    public static void setTransparentStatusBar(Activity activity) {
        // The translucent flags exist only from API 19, so older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19版本的
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Same rounding as dp2px, but it uses the given context's density and caches nothing.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth() {
        // Measures the default display through the application context, without reference to any
        // activity.
        return ((WindowManager) AppContext.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight() {
        return ((WindowManager) AppContext.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * 创建动画
     */
    public static RotateAnimation setRotateAnimation(View mView, int time) {
        // Rotates from 0 to 360 degrees around the view's center at a steady speed, repeating
        // without end, and attaches the animation to the view; the returned object lets the caller
        // control it.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画执行的时间
        rotate.setDuration(time);
        // 设置停止动画后，保持最后的形态
        rotate.setFillAfter(true);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        mView.setAnimation(rotate);
        return rotate;
    }


    /**
     * 设置View大小等信息
     */
    public static void setViewRelativeLayoutSize(Activity mActivity, View mView, float width, float height, float left, float top, float right, float bottom) {

        AppLog.d("变化了 top：" + top);
        //新建margin内存空间
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(mView.getLayoutParams());
        int dpLeft = dp2px(left);
        int dpTop = dp2px(top);
        int dpRight = dp2px(right);
        int dpBottom = dp2px(bottom);
        AppLog.d("变化了 dpLeft：" + dpLeft + " ,dpTop：" + dpTop + " ,dpRight：" + dpRight + " ,dpBottom：" + dpBottom);

        //设置margin
        margin.setMargins(dpLeft, dpTop, dpRight, dpBottom);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        //参数
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        // A width or height of 0 means WRAP_CONTENT; any other value is in dp, so 48 dp at density
        // 2 gives 96 px.
        if (width == 0) {
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.width = dp2px(width);
        }
        if (height == 0) {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = dp2px(height);
        }
        // The params are RelativeLayout.LayoutParams, which suits a view inside a RelativeLayout.
        mView.setLayoutParams(layoutParams);
    }


    /**
     * 设置View大小等信息
     */
    public static void setViewLinearLayoutSize(Activity mActivity, ImageView mImage, float width, float height, float left, float top, float right, float bottom) {

        AppLog.d("变化了 top：" + top);
        //新建margin内存空间
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(mImage.getLayoutParams());
        int dpLeft = dp2px(left);
        int dpTop = dp2px(top);
        int dpRight = dp2px(right);
        int dpBottom = dp2px(bottom);
        //设置margin
        margin.setMargins(dpLeft, dpTop,
                dpRight, dpBottom);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        //参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        // Unlike the RelativeLayout variant, 0 does not mean WRAP_CONTENT here: dp2px(0) gives 0
        // px. The params are LinearLayout.LayoutParams.
        layoutParams.width = dp2px(width);
        layoutParams.height = dp2px(height);
        mImage.setLayoutParams(layoutParams);
    }
}
