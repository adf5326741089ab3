/*
 * Screen geometry and system-bar helpers for activities and dialogs. getRealScreenSize supplies
 * the physical pixel size, and the width and height getters reorder its two sides to match the
 * current orientation. The hide methods set immersive flags once on a decor view, while the
 * auto-hide methods install a listener that reapplies flags on each system UI visibility change.
 */
package com.talvavia.libad.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import java.lang.reflect.Method;

public class ScreenUtil {

    public static int getScreenWidth(Activity ctx){

        Point size = ScreenUtil.getRealScreenSize(ctx);
        int screenWidth;
        int orientation = ctx.getResources().getConfiguration().orientation;
        // Landscape takes the longer side as width and any other orientation takes the shorter
        // one; on a 1080 by 2340 panel, portrait gives 1080 and landscape gives 2340.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            if (size.x > size.y) {
                screenWidth = size.x;
            } else {
                screenWidth = size.y;
            }
        } else {
            if (size.x > size.y) {
                screenWidth = size.y;
            } else {
                screenWidth = size.x;
            }
        }
        return screenWidth;
    }

    public static int getScreenHeight(Activity ctx){
        Point size = ScreenUtil.getRealScreenSize(ctx);
        int screenHeight;
        int orientation = ctx.getResources().getConfiguration().orientation;
        // This mirrors getScreenWidth with portrait as the special case: portrait returns the
        // longer side, while landscape or an undefined orientation returns the shorter one.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (size.x > size.y) {
                screenHeight = size.x;
            } else {
                screenHeight = size.y;
            }
        } else {
            if (size.x > size.y) {
                screenHeight = size.y;
            } else {
                screenHeight = size.x;
            }
        }
        return screenHeight;
    }

    public static Point getRealScreenSize(Context ctx){
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity) ctx;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Point size = new Point();
        // getSize fills in the app-usable size first, and that value stays the result if the
        // reflective call below throws.
        display.getSize(size);

        try {
            Class<?> c = Class.forName("android.view.Display");
            // getRealMetrics is looked up by reflection; on success, the full display size,
            // including system bar areas, replaces the getSize value.
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            size.set(dm.widthPixels, dm.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static int dip2px(Activity ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for non-negative input: 10 dp at density
        // 2.75 is 27.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }


    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding runs in reverse: 100 px at density 2.75 is about 36.4, which gives 36
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void hideBottomUIMenu(Dialog dialog){
        View v = dialog.getWindow().getDecorView();
        hideBottomUIMenu(v);
    }

    public static void hideBottomUIMenu(Activity activity){
        View v = activity.getWindow().getDecorView();
        hideBottomUIMenu(v);

    }

    public static void hideBottomUIMenu(View view){
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    public static void autoHideBottomUIMenu(Dialog dialog){
        View view = dialog.getWindow().getDecorView();
        autoHideBottomUIMenu(view);
    }

    public static void autoHideBottomUIMenu(Activity activity){
        View view = activity.getWindow().getDecorView();
        autoHideBottomUIMenu(view);
    }

    public static void autoHideBottomUIMenu(final View view) {
        // This replaces any earlier system UI visibility listener on this view.
        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
               // The flags ignore the visibility argument and are rebuilt and reapplied on every
               // change, using sticky immersive from KitKat on and low-profile before it.
               int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                view.setSystemUiVisibility(uiOptions);
            }
        });
    }
}
