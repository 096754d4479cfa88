/*
 * Static helpers that build Android intents and start activities from them: in-app screens, an
 * email composer, the app store page for a package, a URL viewer and the system app-details
 * screen. They also look up a package's launch intent and check whether any activity can handle a
 * given action. Most launchers catch Throwable, print the stack trace and return normally, so
 * callers learn of a failure only from the boolean of the first startActivity overload, or not at
 * all. Several starts made from a plain Context add FLAG_ACTIVITY_NEW_TASK, while the Activity
 * variants use startActivityForResult with the caller's request code.
 */
package com.belrolia.eraser.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrolia.eraser.R;

import java.util.List;

/** 
 * Helper class for some android intent.
 *
 */
public class Intents {

    /**
     * 打开app中的一个activity
     * @param context 
     * @param c    目标activity类
     * @return  是否成功
     */
    public static boolean startActivity(Context context, Class c) {
        Intent i;
        try {
            // Any Throwable from building or starting the intent is printed and becomes a false
            // result; true means startActivity returned without throwing.
            i = new Intent(context, c);
            context.startActivity(i);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * 打开app中的一个activity
     * @param context 
     * @param c    目标activity类
     * @return  总是返回true
     */
    public static boolean startActivity(Activity context, Class c, int reqCode) {
        Intent i;
        try {
            // The result returns to the caller's onActivityResult under reqCode; a failure to
            // start is only printed, and the method still reaches return true.
            i = new Intent(context, c);
            context.startActivityForResult(i, reqCode);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

    /**
     * 打开发送邮件的activity
     * @param context
     * @param receiver
     * @param subject
     * @param body
     */
    public static void startEmailIntent(Context context, String receiver, String subject, String body) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("plain/text");
            // EXTRA_EMAIL takes an array of addresses, so the single receiver is wrapped in a
            // one-element array.
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{receiver});
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
            i.putExtra(Intent.EXTRA_TEXT, body);
            // NEW_TASK lets this start from a context that is not an Activity, such as an
            // application or service context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 根据包名 到应用市场显示这个应用
     * @param context 
     * @param pkg 包名
     */
    public static void startMarketAppActivity(Context context, String pkg) {
        Intent intent;
        try {
            // The market URI comes from a string resource formatted with the package name; if
            // starting fails, the exception is printed and a short toast naming the package is
            // shown.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.common_market_app_pattern, pkg)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(context, "无法启动存储包：" + pkg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动一个浏览器来打开一个url
     * @param context
     * @param url
     */
    public static void openUrl(Context context, String url) {
        Intent intent;
        try {
            // Uri.parse does not validate the string, so a malformed or unhandled URL shows up as
            // an exception from startActivity, which is printed and swallowed.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a string resource id to its URL text and delegates to the String overload.
     */
    public static void openUrl(Context context, int id) {
        openUrl(context, context.getString(id));
    }

    /**
     * 根据包名，获得启动的意图
     * @param context   
     * @param packageName
     * @return   如果有，直接返回，没有返回null
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        // Stays null when the package has no launcher activity, or when the lookup throws, since
        // the catch leaves it unchanged.
        Intent launcher = null;
        try {
            PackageManager pm = context.getPackageManager();
            launcher = pm.getLaunchIntentForPackage(packageName);
        } catch (Throwable t) {
        }
        return launcher;
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent for the named component without resolving it, so
     * whether that component exists is only known when the caller starts it.
     */
    public static Intent getLaunchIntent(String packageName, String activityName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 根据包名 打开应用市场显示这个应用
     * @param activity 
     * @param packageName 包名
     */
    public static void startMarketAppActivityForResult(Activity activity, String packageName, int requestCode) {
        Intent intent;
        try {
            // Unlike startMarketAppActivity, no NEW_TASK flag is added, which keeps the result
            // tied to this activity; a failure is only printed and no toast is shown.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.common_market_app_pattern, packageName)));
            activity.startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接跳转到应用的详细界面
     * @param activity  上下文 
     * @param userPkg 应用的包名
     */
    public static void showPackageDetail(Context activity, String userPkg) {
        // bShow records whether the standard app-details settings screen started; the second
        // attempt runs only when it did not.
        boolean bShow = false;
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The settings screen identifies the app by a package: URI, so package name p becomes
            // the data package:p.
            intent.setData(Uri.parse("package:" + userPkg));
            activity.startActivity(intent);
            bShow = true;
        } catch (Throwable t) {
            bShow = false;
            t.printStackTrace();
        }
        if (!bShow) {
            try {
                Intent intent = new Intent();
                // As a fallback, this names the settings app's details activity directly and
                // passes the package in a pkg extra; a failure here is printed and ignored.
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("pkg", userPkg);
                activity.startActivity(intent);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Reports whether at least one activity resolves for the action. When a scheme is given, the
     * data becomes that scheme followed by a fixed host and path, so filters match on the scheme.
     * For example, "http" with "text/html" sets both data and type, "http" alone sets only the
     * data, a type alone sets only the type, and neither leaves a bare action.
     */
    public static boolean isIntentAvailable(Context context, String action, String mimeType, String scheme) {
        PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        // setDataAndType is needed for the combined case because setData and setType each clear
        // the other.
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(mimeType)) {
            Uri fakeUrl = Uri.parse(scheme + "://hyper/faker");
            intent.setDataAndType(fakeUrl, mimeType);
        } else if (!TextUtils.isEmpty(scheme)) {
            Uri fakeUrl = Uri.parse(scheme + "://hyper/faker");
            intent.setData(fakeUrl);
        } else if (!TextUtils.isEmpty(mimeType)) {
            intent.setType(mimeType);
        }
        // MATCH_DEFAULT_ONLY limits results to activities whose filters include CATEGORY_DEFAULT,
        // the ones startActivity considers for an implicit intent.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
