/*
 * Robolectric tests for ADHelper's table ads, run through FakeAd, which records every lifecycle
 * call it gets. The graded list from setTableConfig picks which registered open ads take part and
 * in what order, and work is posted to the main looper, so tests call idle() before checking what
 * ran.
 */
package com.talvavia.libad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.daltetec.http.MainActivity;
import com.talvavia.libad.base.AbsTableAD;
import com.talvavia.libad.base.ITableReport;
import com.talvavia.libad.entity.ADConfig;
import com.talvavia.libad.entity.ADType;
import com.talvavia.libad.entity.BaseConfig;
import com.talvavia.libad.entity.KeyValueParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADHelperTest {

    /**
     * calls logs each hook in order; ready is what isADReady returns, so a test chooses which ads
     * count as ready.
     */
    static class FakeAd extends AbsTableAD {
        final List<String> calls = new ArrayList<>();
        boolean ready;
        boolean shownOnMainThread;

        FakeAd(BaseConfig config) {
            super(config);
        }

        /**
         * Builds a table ad config with the given name and open status; the key and position are
         * fixed.
         */
        FakeAd(String name, boolean open) {
            this(BaseConfig.newBuilder(ADType.TABLE_AD, "key", "pos").setADName(name).setADStatus(open));
        }

        @Override
        public void onInitApp(Application application) {
            calls.add("initApp");
        }

        @Override
        public void onADInit(Activity activity) {
            calls.add("init");
        }

        @Override
        public boolean isADReady(Activity activity) {
            return ready;
        }

        @Override
        public void showAD(Activity activity) {
            calls.add("show");
            shownOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void loadAd(Activity activity) {
            calls.add("load");
        }

        @Override
        public void onADDestroy(Activity activity) {
            calls.add("destroy");
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Adds each ad to one ADConfig and runs ADHelper.initApp on it.
     */
    private void register(AbsTableAD... ads) {
        ADConfig config = ADConfig.newBuilder(activity.getApplication());
        for (AbsTableAD ad : ads) {
            config.addTableAd(ad);
        }
        ADHelper.initApp(config);
    }

    /**
     * Turns flat name/grade pairs into a list: grades("a", 3, "b", 5) gives [(a, 3), (b, 5)]; an
     * odd count of arguments throws ArrayIndexOutOfBoundsException.
     */
    private static ArrayList<KeyValueParam<Integer>> grades(Object... nameGrade) {
        ArrayList<KeyValueParam<Integer>> list = new ArrayList<>();
        for (int i = 0; i < nameGrade.length; i += 2) {
            list.add(new KeyValueParam<>((String) nameGrade[i], (Integer) nameGrade[i + 1]));
        }
        return list;
    }

    /**
     * Runs every task posted to the paused main looper, which is where shows, loads and reports
     * happen.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverConfigKeepsOpenAdsWithGradesHighestFirst() {
        FakeAd low = new FakeAd("rank-low", true);
        FakeAd high = new FakeAd("rank-high", true);
        FakeAd closed = new FakeAd("rank-closed", false);
        FakeAd zero = new FakeAd("rank-zero", true);
        FakeAd nameless = new FakeAd(null, true);
        register(low, high, closed, zero, nameless);
        nameless.calls.clear();
        // closed has the highest grade, 9, but is closed; rank-unknown has no ad registered; zero
        // has grade 0; so only high (5) and low (3) take part, in that order.
        ADHelper.setTableConfig(grades("rank-low", 3, "rank-closed", 9, "rank-unknown", 7, "rank-zero", 0, "rank-high", 5));

        // No ad is ready, so nothing is shown and false is returned, yet after idle each graded
        // open ad has been asked to load once.
        assertFalse(ADHelper.showTableAd(activity));
        idle();
        assertEquals(Collections.singletonList("load"), low.calls);
        assertEquals(Collections.singletonList("load"), high.calls);
        assertTrue(closed.calls.isEmpty());
        assertTrue(zero.calls.isEmpty());

        // All are ready: high, with the top grade, is shown, low gets no second load, and closed
        // is never touched despite being ready.
        low.ready = high.ready = closed.ready = zero.ready = true;
        assertTrue(ADHelper.showTableAd(activity));
        idle();
        assertEquals(Arrays.asList("load", "show"), high.calls);
        assertEquals(Collections.singletonList("load"), low.calls);
        assertTrue(closed.calls.isEmpty());
        assertTrue(nameless.calls.isEmpty());
    }

    @Test
    public void showTableAdShowsTheBestReadyAdOnTheMainThreadAndLoadsTheOthers() {
        FakeAd best = new FakeAd("show-best", true);
        FakeAd ready = new FakeAd("show-ready", true);
        ready.ready = true;
        register(best, ready);
        ADHelper.setTableConfig(grades("show-best", 2, "show-ready", 1));

        // best is graded higher but is not ready, so the ready ad with grade 1 is shown and true
        // is returned.
        assertTrue(ADHelper.showTableAd(activity));
        // Nothing is shown before idle, so the show is posted to the main looper rather than run
        // in place.
        assertTrue(ready.calls.isEmpty());
        idle();
        assertEquals(Collections.singletonList("show"), ready.calls);
        assertTrue(ready.shownOnMainThread);
        // The ad that was skipped for not being ready is asked to load.
        assertEquals(Collections.singletonList("load"), best.calls);
    }

    @Test
    public void initAppDropsAnAdWithoutBaseConfig() {
        ADHelper.setTableConfig(grades());
        // FakeAd(null) passes no BaseConfig at all, and the test expects such an ad to get no
        // onInitApp call.
        FakeAd unnamed = new FakeAd(null);
        FakeAd named = new FakeAd("app-named", true);
        register(unnamed, named);
        assertTrue(unnamed.calls.isEmpty());
        assertEquals(Collections.singletonList("initApp"), named.calls);
    }

    @Test
    public void lifecycleReachesTableAdsByADType() {
        FakeAd graded = new FakeAd("life-graded", true);
        FakeAd other = new FakeAd("life-other", true);
        register(graded, other);
        graded.calls.clear();
        other.calls.clear();

        // Without a server config every registered ad takes part.
        ADHelper.setTableConfig(grades());
        // Passing VIDEO_AD reaches no table ad, TABLE_AD reaches both, and ALL ends both, so other
        // logs just init and destroy.
        ADHelper.onCreate(activity, ADType.VIDEO_AD);
        ADHelper.onCreate(activity, ADType.TABLE_AD);
        ADHelper.onDestroy(activity, ADType.ALL);
        assertEquals(Arrays.asList("init", "destroy"), other.calls);

        // Now only life-graded is graded: onCreate with ALL reaches it alone, and onDestroy with
        // VIDEO_AD reaches neither, giving the trace init, destroy, init.
        ADHelper.setTableConfig(grades("life-graded", 1));
        ADHelper.onCreate(activity, ADType.ALL);
        ADHelper.onDestroy(activity, ADType.VIDEO_AD);
        assertEquals(Arrays.asList("init", "destroy", "init"), graded.calls);
        assertEquals(Arrays.asList("init", "destroy"), other.calls);
    }

    @Test
    public void reportsCarryTheAdName() {
        final List<String> reports = new ArrayList<>();
        FakeAd ad = new FakeAd(BaseConfig.newBuilder(ADType.TABLE_AD, "key", "pos").setADName("report-ad")
                .setTableReport(new ITableReport() {
                    @Override
                    public void onRequest(String adID) {
                        reports.add("request " + adID);
                    }

                    @Override
                    public void onShow(String adID) {
                        reports.add("show " + adID);
                    }

                    @Override
                    public void onClick(String adID) {
                        reports.add("click " + adID);
                    }
                }));
        // Each report hands the ad's name to the ITableReport as the id.
        ad.reportRequest();
        ad.reportShow();
        ad.reportClick();
        // The reports are read only after idle, since they may be posted to the main looper.
        idle();
        assertEquals(Arrays.asList("request report-ad", "show report-ad", "click report-ad"), reports);
    }
}
