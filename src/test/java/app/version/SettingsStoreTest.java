package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.BRITERO.application.BriteroApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    @BeforeClass
    public static void host() throws Exception {
        TestHost.start();
    }

    @Test
    public void eachSessionKeyIsReadBackUnderTheKeyItWasWritten() {
        SettingsStore.sharedInstance = null;
        SettingsStore store = SettingsStore.getInstance(BriteroApp.instance);
        assertSame(store, SettingsStore.getInstance(BriteroApp.instance));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BriteroApp.instance);
        assertSame(prefs, store.value);
        assertEquals("", store.getDoctorId());
        assertEquals("", store.getDmail());
        assertNull(store.getDob());
        assertNull(store.getDib());
        assertEquals("false", store.getIsThermaSense());

        store.setId("21");
        store.setDnumber("9000000031");
        store.setDmail("store@example.org");
        store.setDdevicenumber("123412341234");
        store.setUname("Store Patient");
        store.setCno("8000000031");
        store.setDob("1980-02-03");
        store.setDib("Type 2");
        store.setDoctorname("Dr Store");
        store.setOldKey("true");
        prefs.edit().putString("patient_id", "77").putString("is_therma_sense", "true").commit();

        assertEquals("21", store.getDoctorId());
        assertEquals("9000000031", store.getDnumber());
        assertEquals("store@example.org", store.getDmail());
        assertEquals("123412341234", store.getDdevicenumber());
        assertEquals("Store Patient", store.getUname());
        assertEquals("8000000031", store.getCno());
        assertEquals("1980-02-03", store.getDob());
        assertEquals("Type 2", store.getDib());
        assertEquals("77", store.getPatientId());
        assertEquals("true", store.getIsThermaSense());
        assertEquals("Dr Store", prefs.getString("doctorname", ""));
        assertEquals("true", prefs.getString("oldKey", ""));
    }
}
