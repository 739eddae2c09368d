/*
 * Shows a message through one shared Toast that is created on the first call and reused
 * afterwards, so a new text replaces the shown one instead of queuing, and the same text is shown
 * again only when the stored timestamps differ.
 */
package com.fendeno.camera.unit;

import android.content.Context;
import android.widget.Toast;

public class ToastUntil {
       private static Toast toast;
       private static long oneTime;
       private static long twoTime;
       private static String oldMsg;

       public static void show(Context context, String msg, int time){
              if(toast==null)
              {
                     toast=Toast.makeText(context,msg,time);
                     toast.show();
                     oneTime=System.currentTimeMillis();
              }else
              {
                     twoTime=System.currentTimeMillis();
                     // oldMsg is set only in the else branch below, so on the second call it is
                     // still null and that call takes the else branch even if its text matches the
                     // first one.
                     if(msg.equals(oldMsg))
                     {
                            if(twoTime-oneTime>0)
                            {
                                   toast.show();
                            }
                     }else
                     {
                            oldMsg=msg;
                            toast.setText(msg);
                            toast.show();
                     }

              }
              oneTime=twoTime;
       }
}
