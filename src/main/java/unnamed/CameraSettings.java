/*
 * Static helpers that read and write camera and filter preferences through the MaterialPreferences
 * storage module. They also derive a target image size from device memory, screen width and a
 * quality setting, and fill date templates. Some preference keys come from string resources and
 * others are literal strings, so a getter and its setter must use the same key source. A static
 * list of recently used filter names, newest at the end, is shared by the filter helpers. One
 * Glide RequestOptions instance is built lazily and reused by every caller.
 */
package unnamed;

import static com.yarolegovich.mp.io.MaterialPreferences.getStorageModule;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.belnoren.vintagefilter.R;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class CameraSettings {
    /**
     * Lazily filled by getRequestOptions and then returned to every later caller; setting it to
     * null makes the next call build a fresh one.
     */
    public static RequestOptions cachedOptions = null;

    /**
     * Picks a base size from total memory in GB: below 1 gives 1000, below 1.6 gives 1500, below
     * 2.5 gives 2000, otherwise 3000. It raises that to twice the screen width when larger, then
     * halves it for low quality or doubles it for high. Example: 2 GB and a 1080 px screen give
     * 2000, raised to 2160, and low quality turns it into 1080.
     */
    public static int getImageSize(Context context,int screenWidth){
        // A memory value of -1 from a failed read falls into the lowest tier of 1000.
        float memGB=getMemoryGb(context);
        int imageSize=1000;
        if(memGB<1.0f){
            imageSize =1000;
        }else if(memGB<1.6f){
            imageSize=1500;
        }else if(memGB<2.5f){
            imageSize=2000;
        }else{
            imageSize=3000;
        }
        if((float)screenWidth*2>imageSize){
            imageSize=(int)((float)screenWidth*2);
        }
        // Any stored value other than low or high, including the Medium default, leaves the size
        // unchanged.
        String imagequality=getStorageModule(context).getString(context.getResources().getString(R.string.pkey_imagequilty),"Medium");
        if(imagequality.equalsIgnoreCase("low")){
            imageSize /= 2;
        }else if(imagequality.equalsIgnoreCase("high")){
            imageSize *= 2;
        }
        return imageSize;
    }

    /**
     * Mirroring and camera sound default to on and touch capture to off when nothing is stored.
     */
    public static boolean isMirrorCamera(Context context) {
        return getStorageModule(context).getBoolean(context.getResources().getString(R.string.pkey_mirrorcamera), true);
    }

    public static void saveTouchScreenCapture(Context context, boolean value) {
        getStorageModule(context).saveBoolean(context.getResources().getString(R.string.pkey_touchscreencapture), value);
    }

    public static boolean isTouchScreenCapture(Context context) {
        return getStorageModule(context).getBoolean(context.getResources().getString(R.string.pkey_touchscreencapture), false);
    }

    /**
     * The rotation is stored as a string; a missing value falls back to the resource default, and
     * any parse failure is logged and yields 0.
     */
    public static int getFrontPictureRotation(Context context) {
        try {
            return Integer.valueOf(getStorageModule(context).getString(context.getResources().getString(R.string.pkey_frontcamera_picturerotation), context.getResources().getString(R.string.pkey_frontcamera_picturerotation_default)));

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same parsing and fallback as getFrontPictureRotation, under the back camera keys.
     */
    public static int getBackPictureRotation(Context context) {
        try {
            return Integer.valueOf(getStorageModule(context).getString(context.getResources().getString(R.string.pkey_backcamera_picturerotation), context.getResources().getString(R.string.pkey_backcamera_picturerotation_default)));

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Grid, square mode, delay and soften level use literal keys rather than string resources, so
     * each getter must keep the exact string its setter uses.
     */
    public static void saveCameraGrid(Context context, boolean value) {
        getStorageModule(context).saveBoolean("Camera_cameragrid", value);
    }

    public static boolean isCameraGrid(Context context) {
        return getStorageModule(context).getBoolean("Camera_cameragrid", false);
    }

    public static boolean isCameraSound(Context context) {
        return getStorageModule(context).getBoolean(context.getResources().getString(R.string.pkey_camerasound), true);
    }

    public static void saveSquareCamera(Context context, boolean value) {
        getStorageModule(context).saveBoolean("Camera_camera_issquare", value);
    }

    public static boolean isSquareCamera(Context context) {
        return getStorageModule(context).getBoolean("Camera_camera_issquare", false);
    }

    public static void saveDelayTime(Context context, int value) {
        getStorageModule(context).saveInt("Camera_delaytime", value);
    }

    public static int getDelayTime(Context context) {
        return getStorageModule(context).getInt("Camera_delaytime", 0);
    }

    public static void saveSoftenLevel(Context context, int value) {
        getStorageModule(context).saveInt("Camera_softenyourface", value);
    }

    public static int getSoftenLevel(Context context) {
        return getStorageModule(context).getInt("Camera_softenyourface", 0);
    }

    /**
     * Returns the stored year as an int, with 1998 as both the default and the result when the
     * stored text is not a number.
     */
    public static int getYearFormat(Context context) {
        try {
            String yearFormat =  getStorageModule(context).getString(context.getResources().getString(R.string.pkey_year_format), "1998");
            return Integer.valueOf(yearFormat);
        } catch (Throwable e) {
        }
        return 1998;
    }

    /**
     * Replaces every yyyy, mm and dd in the template with today's year and a two-digit month and
     * day; Calendar months count from 0, hence the +1. For instance, month index 2 becomes 3 and
     * is written as 03.
     */
    public static String formatDate(String format) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        format = format.replace("yyyy", String.valueOf(year));
        if (month < 10) {
            format = format.replace("mm", String.format("0%d", month));
        } else {
            format = format.replace("mm", String.valueOf(month));
        }
        if (day < 10) {
            format = format.replace("dd", String.format("0%d", day));
        } else {
            format = format.replace("dd", String.valueOf(day));
        }
        return format;
    }

    /**
     * Fills the same tokens as formatDate, but from stored values: the year from getYearFormat and
     * the 0-based month and day from getCurrentMonth and getCurrentDay, each shifted up by one.
     */
    public static String formatDateWithContext(Context context, String format) {
       int yearFormat = getYearFormat(context);
       // keep only the last two digits of the year
       yearFormat = yearFormat % ((int)(yearFormat/100)*100);
       int month = getCurrentMonth(context)+1;
       // The stored day is 0-based, so adding one restores the day of the month.
       int day = getCurrentDay(context)+1;

        format = format.replace("yyyy", String.valueOf(yearFormat));
        if (month < 10) {
            format = format.replace("mm", String.format("0%d", month));
        } else {
            format = format.replace("mm", String.valueOf(month));
        }
        if (day < 10) {
            format = format.replace("dd", String.format("0%d", day));
        } else {
            format = format.replace("dd", String.valueOf(day));
        }
        return format;
    }

    /**
     * The stored month is 0-based like Calendar.MONTH; without a saved value the current month
     * index is returned.
     */
    public static int getCurrentMonth(Context context) {
        Calendar calendar = Calendar.getInstance();
        return getStorageModule(context).getInt("current_month", calendar.get(Calendar.MONTH));
    }

    public static int getCurrentDay(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Stored 0-based like the month, so today's default is one less than the day of the month.
        return getStorageModule(context).getInt("current_day", calendar.get(Calendar.DATE) - 1);
    }

    /**
     * Returns total device RAM in GB, or -1 when it cannot be read; newer platforms take
     * ActivityManager's totalMem in bytes and divide by 1024 three times.
     */
    public static float getMemoryGb(Context context) {
        float gb = -1f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);
            gb = memInfo.totalMem / 1024f / 1024f / 1024f;
        } else {
            try {
                // the first line of /proc/meminfo holds the total memory in kB
                BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
                String totalLine = reader.readLine();

                String[] totalFields = totalLine.split("\\s+");
                for (int i = 0; i < totalFields.length; i++) {
                    Log.i(totalLine, totalFields[i] + "\t");
                }
                // Splitting on whitespace leaves the label at index 0 and the number at index 1;
                // kB divided by 1024 twice gives GB, so 2097152 kB gives 2.0.
                int totalMem = Integer.valueOf(totalFields[1]);
                gb = totalMem / 1024f / 1024f;
                reader.close();
            } catch (IOException e) {
            }
        }
        return gb;
    }

    /**
     * Empties the recent filter list, recreating it first if it was nulled; any error is
     * swallowed.
     */
    public static void clearLockedFilters() {
        try {
            ensureRecentFilters();
            recentFilters.clear();
        } catch (Throwable e) {

        }
    }

    /**
     * The options skip Glide's transformations, load at high priority and let Glide pick the disk
     * cache strategy.
     */
    public static RequestOptions getRequestOptions() {
        if (cachedOptions != null) {
            return cachedOptions;
        }
        cachedOptions = new RequestOptions().dontTransform().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        return cachedOptions;
    }

    /**
     * Reports whether any recent filter name is stored; any error yields false.
     */
    public static boolean hasRecentFilters() {
        boolean filter = false;
        try {
            ensureRecentFilters();
            filter = recentFilters.size() > 0;
        } catch (Throwable e) {

        }
        return filter;
    }

    /**
     * Returns the newest name, which setFilterLocked keeps at the end, or an empty string when the
     * list is empty.
     */
    public static String getLastRecentFilter() {
        String filterName = "";
        try {
            ensureRecentFilters();
            if (hasRecentFilters())
                filterName = recentFilters.get(recentFilters.size() - 1);
        } catch (Throwable e) {

        }
        return filterName;
    }

    /**
     * Filter names in order of use, oldest first, shared by every caller through this static
     * field.
     */
    public static ArrayList<String> recentFilters = new ArrayList<>();

    /**
     * Recreates the list if it was set to null, since the field is public and can be reassigned.
     */
    public static void ensureRecentFilters() {
        if (recentFilters == null)
            recentFilters = new ArrayList<>();
    }

    /**
     * Moves a filter name to the end of the recent list, or only removes it when addtoend is
     * false. The search runs from the end and stops at the first case-insensitive match, so one
     * existing copy is dropped before the name is appended again.
     */
    public static void setFilterLocked(FilterItem item, boolean addtoend) {
        try {
            ensureRecentFilters();
            String itemName;
            itemName = item.getName();
            // Both analog film item types are recorded under one shared name, so using any of them
            // replaces that single entry.
            if (item instanceof AnalogFilmFilterItem || item instanceof AnalogFilmVariantItem) {
                itemName = "Analog Film(Filter)";
            }
            for (int i = recentFilters.size() - 1; i >= 0; i--) {
                String filterName = recentFilters.get(i);
                if (filterName.equalsIgnoreCase(itemName)) {
                    recentFilters.remove(i);
                    break;
                }
            }
            if (addtoend) {
                recentFilters.add(itemName);
            }
        } catch (Throwable e) {

        }
    }

}
