/*
 * Checks CameraSettings' static helpers: the list of locked filters with its last name, and the
 * date strings used for the watermark. The tests run under a plain Application, and both read and
 * write shared state, so the locked list is cleared first.
 */
package unnamed;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.yarolegovich.mp.io.MaterialPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraSettingsTest {

    /**
     * A LookupFilterInfo serves as the FilterItem; only the name is set.
     */
    private static FilterItem item(String name) {
        FilterItem item = new LookupFilterInfo();
        item.name = name;
        return item;
    }

    @Test
    public void lockedFiltersKeepTheLastLockedNameUntilCleared() {
        CameraSettings.clearLockedFilters();
        CameraSettings.setFilterLocked(item("L14"), true);
        CameraSettings.setFilterLocked(item("L15"), true);
        // Names match regardless of case: unlocking "L14" below also removes "l14", leaving "L15"
        // last; if case mattered, "l14" would still be last.
        CameraSettings.setFilterLocked(item("l14"), true);
        assertEquals("l14", CameraSettings.getLastRecentFilter());
        CameraSettings.setFilterLocked(item("L14"), false);
        assertEquals("L15", CameraSettings.getLastRecentFilter());
        // A null item is accepted without an exception, and clearing afterwards still empties the
        // list.
        CameraSettings.setFilterLocked(null, true);
        CameraSettings.clearLockedFilters();
        assertFalse(CameraSettings.hasRecentFilters());
        assertEquals("", CameraSettings.getLastRecentFilter());
    }

    @Test
    public void dateFormatsGiveTheWatermarkText() {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the + 1; both parts are zero-padded to two digits.
        String mm = String.format("%02d", now.get(Calendar.MONTH) + 1);
        String dd = String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
        assertEquals(mm + "/" + dd + "/" + now.get(Calendar.YEAR), CameraSettings.formatDate("mm/dd/yyyy"));
        assertEquals(now.get(Calendar.YEAR) + " " + mm + " " + dd, CameraSettings.formatDate("yyyy mm dd"));

        // The film-style date: the year preference's last two digits and the stored day and month.
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(dd, CameraSettings.formatDateWithContext(ctx, "dd"));   // no stored day: today
        // Stored month 0 prints as "01" and stored day 8 as "09", so both stored values count from
        // 0 and are shown plus one.
        MaterialPreferences.getStorageModule(ctx).saveInt("current_month", 0);
        MaterialPreferences.getStorageModule(ctx).saveInt("current_day", 8);
        assertEquals("01 09 '98", CameraSettings.formatDateWithContext(ctx, "mm dd 'yyyy"));
        // Here yyyy gives two digits, unlike formatDate, which gives the full year.
        assertEquals("09/01/98", CameraSettings.formatDateWithContext(ctx, "dd/mm/yyyy"));
    }
}
