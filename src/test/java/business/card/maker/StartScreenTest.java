package business.card.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import business.card.maker.localAd.BCM_TapToStartActivity;

import localads.LocalAdsServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalAdsServer.start();
    }

    @Test
    public void launchShowsGrid() throws Exception {
        BCM_TapToStartActivity activity = Robolectric.setupActivity(BCM_TapToStartActivity.class);
        for (int i = 0; i < 100 && activity.findViewById(R.id.ll_localad).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_localad).getVisibility());
        assertEquals(12, BCM_MyApplication.appList.size());
    }
}
