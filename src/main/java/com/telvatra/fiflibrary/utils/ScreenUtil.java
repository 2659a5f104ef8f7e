/*
 * Returns the screen width and height in pixels and an estimated diagonal in inches. Width and
 * height are read from the default display on first request and kept in static fields, with -1
 * meaning not yet read. The diagonal comes from DisplayMetrics pixel counts divided by density
 * times the 160 dpi baseline.
 */
package com.telvatra.fiflibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil
{

     /**
      * -1 marks a value not yet read; any non-positive value makes the getter query the display
      * again.
      */
     private static int width = -1;
     private static int height = -1;
     private static float screenSize = -1f;

     public static int getHeight(Context context)
     {

          // Once the stored value is positive it is returned for the life of the process, so a
          // rotation after the first read does not change it.
          return height > 0 ? height : refreshHeight(context);
     }

     public static int getWidth(Context context)
     {

          return width > 0 ? width : refreshWidth(context);
     }
     
     public static double getScreenSize(Context context)
     {
          return screenSize > 0 ? screenSize : refreshScreenSize(context) ;
     }
     
     /** 获取屏幕高度 */
     @SuppressWarnings("deprecation")
     private static int refreshHeight(Context context)
     {
          WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
          // Stores the result in the shared field so later getHeight calls skip the WindowManager
          // lookup.
          height = wm.getDefaultDisplay().getHeight();
          return height;
     }

     /** 获取屏幕宽度 */
     @SuppressWarnings("deprecation")
     private static int refreshWidth(Context context)
     {
          WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
          width = wm.getDefaultDisplay().getWidth();
          return width;
     }
     
     /**
      * 获得屏幕尺寸
      * @param context
      * @return
      */
     @SuppressWarnings("deprecation")
     private static double refreshScreenSize(Context context)
     {
          WindowManager wm= (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
  
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        
        float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5/2.0/3.0）
        
        // For example, 1080 by 1920 at density 3.0 gives sqrt(1080² + 1920²) ≈ 2202.9 pixels.
        // Dividing by 160 × 3 = 480 gives about 4.59 inches. This uses the logical density rather
        // than the physical dpi, so the result is an estimate.
        double diagonalPixels = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        // 160 dpi is the density-independent baseline
        return diagonalPixels / (DisplayMetrics.DENSITY_DEFAULT*density);
     }
}
