package app.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class BleSupportCheckerTest {
    @BeforeClass
    public static void host() throws Exception {
        TestHost.start();
    }

    @Test
    public void onlineOnlyWithAConnectedActiveNetwork() {
        BleSupportChecker checker = new BleSupportChecker(TestHost.context());
        assertTrue(checker.isConnected());
        ConnectivityManager manager = (ConnectivityManager) TestHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(checker.isConnected());
        TestHost.offline();
        assertFalse(checker.isConnected());
    }
}
