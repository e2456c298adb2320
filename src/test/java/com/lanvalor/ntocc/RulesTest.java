/*
 * Each case pins one input to its result, so a change in AppUtils or in the callback's routing
 * shows up as a changed number or string. The date case ends in a thrown ParseException, and the
 * callback case runs three real requests in order against a local Backend, the last after the
 * server is stopped.
 */
package com.lanvalor.ntocc;

import static com.lanvalor.ntocc.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvalor.ntocc.utils.AppUtils;
import com.lanvalor.ntocc.utils.Constant;
import com.lanvalor.ntocc.utils.ErrorBean;
import com.lanvalor.ntocc.utils.HttpPath;
import com.lanvalor.ntocc.utils.MyStringCallback;
import com.lanvalor.ntocc.utils.OkgoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules start-up and updates rest on: version order, the permission window and the answers' two ways. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void compareVersionOrdersDottedNumbers() {
        assertEquals(1, AppUtils.compareVersion("1.1.0", "1.0.9"));
        // Missing parts count as zero, so 1.0 equals 1.0.0, and parts compare as numbers rather
        // than text, so 1.10 comes after 1.9.
        assertEquals(0, AppUtils.compareVersion("1.0", "1.0.0"));
        assertEquals(-1, AppUtils.compareVersion("1.0.0", "1.0.1"));
        assertEquals(1, AppUtils.compareVersion("1.10", "1.9"));
    }

    /**
     * The expected exception may come only from the last call, so both asserts above must pass
     * first; one hour ago gives true and 49 hours ago false, bracketing the 48-hour limit.
     */
    @Test(expected = ParseException.class)
    public void judgmentDateHoldsForFortyEightHoursAndRejectsABadTime() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long hour = 60 * 60 * 1000L;
        assertTrue(AppUtils.judgmentDate(format.format(new Date(System.currentTimeMillis() - hour))));
        assertFalse(AppUtils.judgmentDate(format.format(new Date(System.currentTimeMillis() - 49 * hour))));
        AppUtils.judgmentDate("yesterday");
    }

    @Test
    public void answersGoToSuccessOnlyFor2xx() throws Exception {
        Backend backend = new Backend();
        StringBuilder seen = new StringBuilder();
        MyStringCallback callback = new MyStringCallback() {
            @Override
            public void onTransformSuccess(String json) {
                seen.append("success ").append(json.contains("3301")).append('\n');
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                seen.append("error ").append(errorBean).append('\n');
            }
        };
        // The first request gets a normal answer containing 3301, the second asks for a path the
        // server lacks and gets a 404 as an ErrorBean, and the third runs after stop, fails to
        // connect and is reported with code -1.
        OkgoUtils.get(HttpPath.PartyGroupGetDefault, new HashMap<>(), callback);
        idleUntil(() -> seen.toString().equals("success true\n"));
        OkgoUtils.get(HttpPath.mine_guanyu + "/9999", new HashMap<>(), callback);
        idleUntil(() -> seen.toString().contains("error ErrorBean{code=404"));
        backend.stop();
        OkgoUtils.get(HttpPath.AreaProvince, new HashMap<>(), callback);
        idleUntil(() -> seen.toString().contains("error ErrorBean{code=-1"));
        // Exactly three lines means each request reached one callback and no request reached two.
        assertEquals(3, seen.toString().split("\n").length);
        assertTrue(Constant.getHttpUrl().startsWith("http://127.0.0.1:"));
    }
}
