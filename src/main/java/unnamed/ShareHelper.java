/*
 * Launches ACTION_SEND image intents aimed at one specific app package and reports the outcome to
 * the caller through ShareCallback. Each per-app entry point supplies a package name, subject,
 * default text and localized messages to shareUriWithFallback or shareBitmapWithFallback. Those
 * check installation with isPackageInstalled and, if the app is missing, show a toast and report
 * at once. Otherwise they post a delayed task that calls sendImageToPackage or sendBitmapToPackage
 * and reports the result. Two other methods start fixed activity components in one package
 * directly, and checkShareAndNotify reports after a delay; the class keeps no fields, so all state
 * travels through parameters.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.belnoren.vintagefilter.R;
import java.io.File;

/**
 * 分享帮助类
 */
public class ShareHelper {
    
    /**
     * 分享回调接口
     */
    public interface ShareCallback {
        /**
         * 分享结果回调
         * @param isAppInstalled 应用是否已安装
         * @param isSuccess 分享是否成功
         */
        void onResult(boolean isAppInstalled, boolean isSuccess);
    }
    
    /**
     * 检查分享功能是否可用
     */
    public static boolean isShareAvailable(Activity activity, Uri shareImageUri) {
        return true;
    }

    /**
     * 分享位图到指定应用包
     */
    public static boolean sendBitmapToPackage(Activity activity, String packageName, String subject, String text, Bitmap bitmap, int width, int height) {
        // Any exception, whether from saving, a null result or launching, ends in the catch below
        // and becomes a false return, so callers only ever see a boolean.
        try {
            Uri uri = Uri.fromFile(new File(ImageSaver
                    .saveBitmap(activity, bitmap, false, "insta_share.jpg").getAbsolutePath()));
            // Recycling happens right after the save and before the intent is sent, so the bitmap
            // is unusable afterwards even if startActivity then fails; callers must not reuse it.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The wildcard image MIME type lets the receiver accept whatever format the image has.
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TITLE, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // setPackage limits resolution to this one app, so no chooser appears; if that app has
            // no image ACTION_SEND handler, startActivity throws ActivityNotFoundException, which
            // the catch below turns into false.
            intent.setPackage(packageName);
            activity.startActivity(intent);
            return true;
        }
        catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 分享URI到指定应用包
     */
    public static boolean sendImageToPackage(Activity activity, String packageName, String subject, String text, Uri uri, int width, int height) {
        try {
            // Builds the same intent as sendBitmapToPackage, but the caller's Uri is passed
            // through as given, so the receiving app must be able to read it.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TITLE, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setPackage(packageName);
            activity.startActivity(intent);
            return true;
        }
        catch (Exception ignored) {
        }
        return false;
    }
    
    /**
     * 通用的URI分享方法，包含安装检查和错误处理
     */
    public static void shareUriWithFallback(final Activity activity, final Uri uri, final String packageName, final String subject,
                                           final String text, final String errorMessage, final String logTag, final String notInstalledMessage, final ShareCallback shareCallback) {
        // When the app is missing, the toast and the (false, false) callback both happen
        // synchronously, before this method returns.
        if (!isPackageInstalled(activity, packageName)) {
            // 显示未安装提示
            Toast.makeText(activity, notInstalledMessage, Toast.LENGTH_LONG).show();
            // 应用未安装
            if (shareCallback != null) {
                shareCallback.onResult(false, false);
            }
        } else {
            // A Handler built with no arguments binds to the calling thread's Looper, so this must
            // run on a thread that has one, usually the main thread; the send happens there about
            // 200 ms later, after this method has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 尝试直接分享到指定应用
                    if (!sendImageToPackage(activity, packageName, subject, text, uri, -1, -1)) {
                        // On failure the error toast is shown first, then the callback reports
                        // (true, false); on success only the callback runs.
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                        if (shareCallback != null) {
                            shareCallback.onResult(true, false); // 应用已安装但分享失败
                        }
                    } else {
                        if (shareCallback != null) {
                            shareCallback.onResult(true, true); // 应用已安装且分享成功
                        }
                    }
                }
            }, 200L);
        }
    }

    /**
     * 通用的位图分享方法，包含安装检查和错误处理
     */
    public static void shareBitmapWithFallback(final Activity activity, final Bitmap bitmap, final String packageName, final String subject,
                                               final String text, final String errorMessage, String logTag, final String notInstalledMessage, final ShareCallback shareCallback) {
        // Mirrors shareUriWithFallback; the bitmap is saved and recycled only inside the delayed
        // task, so the caller must keep it valid and unrecycled for those 200 ms.
        if (!isPackageInstalled(activity, packageName)) {
            // 显示未安装提示
            Toast.makeText(activity, notInstalledMessage, Toast.LENGTH_LONG).show();
            // 应用未安装
            if (shareCallback != null) {
                shareCallback.onResult(false, false);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 尝试直接分享到指定应用
                    if (!sendBitmapToPackage(activity, packageName, subject, text, bitmap, -1, -1)) {
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                        if (shareCallback != null) {
                            shareCallback.onResult(true, false); // 应用已安装但分享失败
                        }
                    } else {
                        if (shareCallback != null) {
                            shareCallback.onResult(true, true); // 应用已安装且分享成功
                        }
                    }
                }
            }, 200L);
        }
    }
    
    // ==================== 各个平台的具体分享方法 ====================
    
    /**
     * 分享到Facebook
     */
    public static void shareToFacebook(Activity activity, Uri shareImageUri, String imagePath, Object unused, String shareText, ShareCallback shareCallback) {
        // Null text becomes an empty string, and the subject is a fixed display name passed as
        // EXTRA_TITLE.
        shareUriWithFallback(activity, shareImageUri, "com.facebook.katana", "Facebook",
                shareText == null ? "" : shareText, activity.getString(R.string.shareError), "ShareFaceBook",
                activity.getString(R.string.shareFacebookNotInstall), shareCallback);
    }
    
    /**
     * 分享到Instagram
     */
    public static void shareToInstagram(Activity activity, Uri shareImageUri, String imagePath, Object unused, String shareText, ShareCallback shareCallback) {
        // Both null and empty text give "", so the receiver always gets an EXTRA_TEXT value, never
        // a missing one.
        shareUriWithFallback(activity, shareImageUri, "com.instagram.android", "Instagram",
                shareText == null || shareText.length() == 0 ? "" : shareText, 
                activity.getString(R.string.shareError), "ShareInstagram",
                activity.getString(R.string.shareInstagramNotInstall), shareCallback);
    }

    /**
     * 分享到Instagram（位图方式）
     */
    public static void shareBitmapToInstagram(Activity activity, Bitmap shareBitmap, String imagePath, Object unused, String shareText, ShareCallback shareCallback) {
        // Bitmap variant of the entry point above; the bitmap is recycled once the delayed send
        // has saved it.
        shareBitmapWithFallback(activity, shareBitmap, "com.instagram.android", "Instagram",
                shareText == null || shareText.length() == 0 ? "" : shareText,
                activity.getString(R.string.shareError), "ShareInstagram",
                activity.getString(R.string.shareInstagramNotInstall), shareCallback);
    }

    /**
     * 分享到Twitter
     */
    public static void shareToTwitter(Activity activity, Uri shareImageUri, String imagePath, Object unused, String shareText, ShareCallback shareCallback) {
        // Only null falls back to the hashtag default; an empty string is passed through
        // unchanged.
        shareUriWithFallback(activity, shareImageUri, "com.twitter.android", "Twitter",
                shareText == null ? "#PicLayout" : shareText,
                activity.getString(R.string.shareError), "ShareTwitter",
                activity.getString(R.string.shareTwitterNotInstall), shareCallback);
    }
    
    /**
     * 分享到Line
     */
    public static void shareToLine(Activity activity, Uri shareImageUri, String imagePath, Object unused, ShareCallback shareCallback) {
        // This entry point takes no text parameter and always sends an empty EXTRA_TEXT.
        shareUriWithFallback(activity, shareImageUri, "jp.naver.line.android", "Line",
                "", activity.getString(R.string.shareError), "ShareLine",
                activity.getString(R.string.shareLineNotInstall), shareCallback);
    }
    
    /**
     * 分享到Tumblr
     */
    public static void shareToTumblr(Activity activity, Uri shareImageUri, String imagePath, Object unused, String shareText, ShareCallback shareCallback) {
        shareUriWithFallback(activity, shareImageUri, "com.tumblr", "Tumblr",
                shareText == null ? "" : shareText, activity.getString(R.string.shareError), "ShareTumblr",
                activity.getString(R.string.shareTumblrNotInstall), shareCallback);
    }
    
    /**
     * 分享到新浪微博
     */
    public static void shareToSinaWeibo(Activity activity, Uri shareImageUri, String imagePath, Object unused, String shareText, ShareCallback shareCallback) {
        // A null text falls back to a fixed hashtag string, while an empty string is passed
        // through unchanged.
        shareUriWithFallback(activity, shareImageUri, "com.sina.weibo", "Sina",
                shareText == null ? "#Pic Layout#" : shareText, activity.getString(R.string.shareError), "ShareSina",
                activity.getString(R.string.shareSinaNotInstall), shareCallback);
    }
    
    /**
     * 分享到QQ空间
     */
    public static void shareToQzone(Activity activity, Uri shareImageUri, String imagePath, Object unused, String shareText, ShareCallback shareCallback) {
        shareUriWithFallback(activity, shareImageUri, "com.qzone", "QZone",
                shareText == null ? "" : shareText, activity.getString(R.string.shareError), "ShareQzone",
                activity.getString(R.string.shareQzoneNotInstall), shareCallback);
    }
    
    /**
     * 分享到QQ
     */
    public static void shareToQQ(Activity activity, Uri shareImageUri, String imagePath, Object unused, String shareText, ShareCallback shareCallback) {
        shareUriWithFallback(activity, shareImageUri, "com.tencent.mobileqq", "QZone",
                shareText == null ? "" : shareText, activity.getString(R.string.shareError), "ShareQQ",
                activity.getString(R.string.shareQQNotInstall), shareCallback);
    }
    
    /**
     * 分享到QQ微博
     */
    public static void shareToQQWeibo(Activity activity, Uri shareImageUri, String imagePath, Object unused, String shareText, ShareCallback shareCallback) {
        shareUriWithFallback(activity, shareImageUri, "com.tencent.WBlog", "QQWeibo",
                shareText == null ? "#Pic Layout#" : shareText, activity.getString(R.string.shareError), "ShareQQWeibo",
                activity.getString(R.string.shareQWeiboNotInstall), shareCallback);
    }

    // ==================== 微信分享方法 ====================
    
    /**
     * 分享到微信朋友圈
     */
    public static void shareToWechatTimeline(Context context, Uri shareImageUri) {
        // The explicit ComponentName skips intent resolution; if that activity does not exist,
        // startActivity throws ActivityNotFoundException, which is not caught here, and no
        // callback exists to report the outcome.
        if (isPackageInstalled(context, "com.tencent.mm")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
            // NEW_TASK is needed because context may not be an Activity, and starting an activity
            // from a non-Activity context without it throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, 
                context.getResources().getString(R.string.shareWechatNotInstall), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * 分享到微信好友
     */
    public static void shareToWechatMoments(Context context, Uri shareImageUri) {
        if (isPackageInstalled(context, "com.tencent.mm")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Although the component is fixed, wrapping it in a chooser shows a system picker
            // titled with the app name before the target opens.
            context.startActivity(Intent.createChooser(intent, 
                context.getResources().getString(R.string.app_name)));
        } else {
            Toast.makeText(context, 
                context.getResources().getString(R.string.shareWechatNotInstall), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 通用的分享成功检查和提示
     */
    public static boolean checkShareAndNotify(final Activity activity, final Uri shareImageUri, final ShareCallback shareCallback) {
         // The check runs 300 ms later on the calling thread's Looper.
         new Handler().postDelayed(new Runnable() {
             @Override
             public void run() {
                 // The callback's two arguments carry the same value here, either both false or
                 // both true.
                 if (!isShareAvailable(activity, shareImageUri)) {
                     String failedText = activity.getString(R.string.shareError);
                     Toast.makeText(activity, failedText, Toast.LENGTH_LONG).show();
                     // 无法分享
                     if (shareCallback != null) {
                         shareCallback.onResult(false, false);
                     }
                 } else {
                     // 可以分享
                     if (shareCallback != null) {
                         shareCallback.onResult(true, true);
                     }
                 }
             }
         }, 300L);
         // This true only means the task was posted; the outcome arrives later through the
         // callback.
         return true;
     }

    /**
     * 检查应用程序是否已安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null package name returns false without querying the PackageManager.
        if (packageName == null) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for no extra package details; an unknown package throws
            // NameNotFoundException, which is logged and leaves packageInfo null, so the method
            // returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return true;
        }
        return false;
    }
}
