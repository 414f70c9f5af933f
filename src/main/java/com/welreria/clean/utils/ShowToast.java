/*
 * Shows a short or long toast from a literal string or a string resource id. Each call builds a
 * new Toast with null text, sets the message, then shows it.
 */
package com.welreria.clean.utils;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {
    public Context mContext;

    //短显示
    public static void ShowShorttoast(Context context, String strMsg)
    {
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(strMsg);
        toast.show();
    }

    public static void ShowShorttoast(Context context,int sz){
        // sz must be a string resource id; an unknown id makes getString throw
        // Resources.NotFoundException.
        String toastMsg = context.getResources().getString(sz);
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(toastMsg);
        toast.show();
    }

    public static void ShowLongtoast(Context context, String strMsg)
    {
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        toast.setText( strMsg);
        toast.show();
    }

    public static void ShowLongtoast(Context context,int sz){
        String toastMsg = context.getResources().getString(sz);
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        toast.setText(toastMsg);
        toast.show();
    }
}
