/*
 * Checks three AppUtils rules directly, without any screen: the D-day text on both sides of today
 * and with ddayPlus, the dotted version comparison against the installed version, and zero padding
 * of stored dates.
 */
package com.draneren.chicle.customdday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draneren.chicle.customdday.util.AppUtils;

import org.junit.Test;

public class RulesTest extends AppTestBase {

    @Test
    public void dday_countsWholeDaysOnBothSides_andDdayPlusCountsTheDateAsDayOne() {
        assertEquals("D-8", AppUtils.calculateDday(daysFromToday(8), false));
        assertEquals("D-1", AppUtils.calculateDday(daysFromToday(1), false));
        assertEquals("D-Day", AppUtils.calculateDday(daysFromToday(0), false));
        assertEquals("D+21", AppUtils.calculateDday(daysFromToday(-21), false));
        // 400 days back crosses a year and daylight saving changes; daysSince rounds those away
        // and the count stays exact.
        assertEquals("D+400", AppUtils.calculateDday(daysFromToday(-400), false));

        // ddayPlus leaves future dates alone and adds one from the date on: 0 days becomes D+1 and
        // 21 becomes D+22.
        assertEquals("D-8", AppUtils.calculateDday(daysFromToday(8), true));
        assertEquals("D+1", AppUtils.calculateDday(daysFromToday(0), true));
        assertEquals("D+22", AppUtils.calculateDday(daysFromToday(-21), true));
    }

    @Test
    public void update_isNeededOnlyForALaterDottedVersion() {
        // Sets the installed versionName, which getAppVersion reads, to 1.9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        // Parts compare as numbers, so 10 beats 9; a missing part counts as 0, so 1.9.0 equals 1.9
        // and 1.9.1 is later; 0.20 loses at its first part.
        assertTrue(AppUtils.needsUpdate(app, "1.10"));
        assertTrue(AppUtils.needsUpdate(app, "2"));
        assertTrue(AppUtils.needsUpdate(app, "1.9.1"));
        assertFalse(AppUtils.needsUpdate(app, "1.9"));
        assertFalse(AppUtils.needsUpdate(app, "1.9.0"));
        assertFalse(AppUtils.needsUpdate(app, "1.8.9"));
        assertFalse(AppUtils.needsUpdate(app, "0.20"));
    }

    @Test
    public void storedDates_areZeroPadded() {
        // Single-digit months and days gain a leading zero, so stored dates sort in order as text.
        assertEquals("2024-03-05", AppUtils.toStoredDate("2024-3-5"));
        assertEquals("2024-12-25", AppUtils.toStoredDate("2024-12-25"));
    }
}
