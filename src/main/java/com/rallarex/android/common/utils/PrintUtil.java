/*
 * Shows short toasts, either on a passed activity or on the one ActivityManager currently reports.
 * httpParam turns a request URL and its parameters into text for log.
 */
package com.rallarex.android.common.utils;

import android.app.Activity;
import android.widget.Toast;

import com.rallarex.android.common.manager.ActivityManager;

import net.tsz.afinal.http.AjaxParams;

public class PrintUtil {


    public static void ToastMakeText(Activity activity, String err) {
        Toast.makeText(activity, err,  Toast.LENGTH_SHORT).show();
    }

    public static void ToastMakeText(String err) {
        Activity activity = ActivityManager.getInstance().getActivity();
        // When no current activity is reported, the message is dropped without error.
        if(activity != null){
            Toast.makeText(activity, err,  Toast.LENGTH_SHORT).show();
        }
    }

    // Logging is disabled.
    public static void log(String tag, String msg) {
    }

    // Logging is disabled.
    public static void log(Object msg) {
    }

    public static void httpParam(String url, AjaxParams params) {
        // Produces url?params text, or just the url when params is null.
        if (params != null) {
            log(url+"?"+params.toString());
        } else {
            log(url);
        }
    }



}
