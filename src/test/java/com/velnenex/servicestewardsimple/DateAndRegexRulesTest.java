/*
 * Checks DateUtil's minute counting and relative-time words and RegexUtil's phone and password
 * rules, calling them directly with no server or screens. Robolectric supplies the app's
 * resources, from which the time words array is read.
 */
package com.velnenex.servicestewardsimple;

import com.velnenex.servicestewardsimple.util.DateUtil;
import com.velnenex.servicestewardsimple.util.RegexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules behind the message times and the login and password forms. */
@RunWith(RobolectricTestRunner.class)
public class DateAndRegexRulesTest {
    private static final String SECONDS = "yyyy-MM-dd HH:mm:ss";
    private static final String MINUTES = "yyyy-MM-dd HH:mm";

    /**
     * Formats the current time minus the given minutes, so a negative count gives a future time.
     * For example, minutesAgo(5, SECONDS) is a timestamp 300000 ms before now.
     */
    private static String minutesAgo(long minutes, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(System.currentTimeMillis() - minutes * 60000));
    }

    @Test
    public void countMinsIsWholeMinutesSinceATimeAndNegativeForAFutureOne() {
        assertEquals(5, DateUtil.countMins(minutesAgo(5, SECONDS), SECONDS));
        assertEquals(-10, DateUtil.countMins(minutesAgo(-10, SECONDS), SECONDS));
        // Text that does not parse with the format gives 0 and does not throw.
        assertEquals(0, DateUtil.countMins("tomorrow", SECONDS));
    }

    @Test
    public void countGapWordsEachStepWithTheTimeWords() {
        String[] words = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.time);
        assertEquals("刚刚", DateUtil.countGap(minutesAgo(0, SECONDS), words));
        assertEquals("5分钟前", DateUtil.countGap(minutesAgo(5, SECONDS), words));
        assertEquals("3小时前", DateUtil.countGap(minutesAgo(3 * 60, SECONDS), words));
        // The gaps of days and longer are passed in minute precision, without seconds.
        assertEquals("2天前", DateUtil.countGap(minutesAgo(2 * 24 * 60, MINUTES), words));
        // 65 days is worded as 2 months, and 800 days below as 2 years.
        assertEquals("2个月前", DateUtil.countGap(minutesAgo(65 * 24 * 60, MINUTES), words));
        assertEquals("2年前", DateUtil.countGap(minutesAgo(800 * 24 * 60, MINUTES), words));
        // A string that is not a date comes back unchanged.
        assertEquals("昨天", DateUtil.countGap("昨天", words));
    }

    @Test
    public void mobileNumbersAndPasswordsFollowTheirForms() {
        assertTrue(RegexUtil.isMobileNumber("13800138001"));
        assertTrue(RegexUtil.isMobileNumber("19912345678"));
        // A second digit of 2 is refused, and so is the ten-digit number below.
        assertFalse(RegexUtil.isMobileNumber("12800138001"));
        assertFalse(RegexUtil.isMobileNumber("1380013800"));
        // null gives false and does not throw.
        assertFalse(RegexUtil.isMobileNumber(null));
        // common_password_error: 6 to 16 letters or digits.
        assertTrue(RegexUtil.passwordValidate("abc123"));
        assertTrue(RegexUtil.passwordValidate("Abcdef1234567890"));
        assertFalse(RegexUtil.passwordValidate("abc12"));
        // 17 characters is one over the limit, and the underscore below is not a letter or digit.
        assertFalse(RegexUtil.passwordValidate("Abcdef12345678901"));
        assertFalse(RegexUtil.passwordValidate("abc_123"));
        assertFalse(RegexUtil.passwordValidate(null));
    }
}
