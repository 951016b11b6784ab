/*
 * Tests KeyMapperManager against KeyMapperManagerService with a real binder round trip.
 * managerOver wraps any remote IBinder in a second Binder that forwards each transaction. Because
 * that Binder has no interface attached, asInterface returns the Proxy, which parcels the
 * arguments and the returned KeyMapperData. setUp builds a fresh service and manager before each
 * test, so mappings never carry over between tests. The tests cover each setKeyMapping overload,
 * reading one or all mappings, removal and clearing, and a dead service whose calls must all give
 * ERROR_SERVICE_NOT_AVAILABLE or null.
 */
package com.veldazo.keymapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.veldazo.keymapper.KeyMapperManager.INTENT_TYPE;
import com.veldazo.keymapper.KeyMapperManager.KEYMAP_TYPE;
import com.veldazo.keymapper.KeyMapperManager.RESULT;
import com.veldazo.keymapper.data.KeyMapperData;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every call crosses a binder as on a device: the generated Proxy parcels it and KeyMapperData.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyMapperManagerTest {

    private Context mContext;
    private KeyMapperManager mKeyMapperManager;

    /**
     * Any remote works here: the service under test, or a Binder that fails every call.
     */
    private KeyMapperManager managerOver(IBinder remote){
        IBinder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                // Hands the same data and reply parcels to the remote, so the service's Stub
                // unmarshals the call and writes the reply the Proxy then reads.
                return remote.transact(code, data, reply, flags);
            }
        };
        return new KeyMapperManager(mContext,
                IKeyMapperManagerService.Stub.asInterface(binder));
    }

    @Before
    public void setUp(){
        mContext = RuntimeEnvironment.getApplication();
        // A new service per test gives each test an empty mapping table.
        mKeyMapperManager = managerOver(new KeyMapperManagerService(mContext));
    }

    @Test
    public void mapsKeyToKey(){
        assertEquals(RESULT.SUCCESS, mKeyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F1, KeyEvent.KEYCODE_HOME));
        KeyMapperData data = mKeyMapperManager.getKeyMapping(KeyEvent.KEYCODE_F1);
        assertEquals(KEYMAP_TYPE.TYPE_KEY, data.getType());
        assertEquals(KeyEvent.KEYCODE_F1, data.getSourceKey());
        assertEquals(KeyEvent.KEYCODE_HOME, data.getTargetKey());
    }

    @Test
    public void mapsKeyToPackage(){
        assertEquals(RESULT.SUCCESS, mKeyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F2, mContext.getPackageName()));
        KeyMapperData data = mKeyMapperManager.getKeyMapping(KeyEvent.KEYCODE_F2);
        assertEquals(KEYMAP_TYPE.TYPE_APP, data.getType());
        assertEquals(mContext.getPackageName(), data.getTargetPackage());
        // A package mapping carries no target key, and it reads back as -1.
        assertEquals(-1, data.getTargetKey());
    }

    @Test
    public void disablesAndEnablesKey(){
        // The boolean is stored as an int: false reads back as 0 and true as 1.
        assertEquals(RESULT.SUCCESS, mKeyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F3, false));
        KeyMapperData data = mKeyMapperManager.getKeyMapping(KeyEvent.KEYCODE_F3);
        assertEquals(KEYMAP_TYPE.TYPE_ENABLE, data.getType());
        assertEquals(0, data.getEnable());
        // Setting the same source key again replaces the earlier mapping, because the service
        // keeps one mapping per source key.
        mKeyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F3, true);
        assertEquals(1, mKeyMapperManager.getKeyMapping(KeyEvent.KEYCODE_F3).getEnable());
    }

    @Test
    public void mapsKeyToIntentOnPressAndOnRelease(){
        assertEquals(RESULT.SUCCESS, mKeyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F4,
                INTENT_TYPE.INTENT_TYPE_PRESS, "com.example.PRESS"));
        assertEquals(RESULT.SUCCESS, mKeyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F5,
                INTENT_TYPE.INTENT_TYPE_RELEASE, "com.example.RELEASE"));
        KeyMapperData press = mKeyMapperManager.getKeyMapping(KeyEvent.KEYCODE_F4);
        assertEquals(KEYMAP_TYPE.TYPE_INTENT_PRESS, press.getType());
        assertEquals("com.example.PRESS", press.getTargetPressIntentPackage());
        // The intent field that the mapping type does not use comes back as an empty string rather
        // than null, even after parceling.
        assertEquals("", press.getTargetReleaseIntentPackage());
        KeyMapperData release = mKeyMapperManager.getKeyMapping(KeyEvent.KEYCODE_F5);
        assertEquals(KEYMAP_TYPE.TYPE_INTENT_RELEASE, release.getType());
        assertEquals("com.example.RELEASE", release.getTargetReleaseIntentPackage());
        assertEquals("", release.getTargetPressIntentPackage());
    }

    @Test
    public void listsAllMappings(){
        mKeyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F1, KeyEvent.KEYCODE_HOME);
        mKeyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F2, false);
        ArrayList<KeyMapperData> keyMapperDatas = mKeyMapperManager.getKeyMappings();
        // The list is in ascending source key order (F1 is 131, F2 is 132), because the service
        // walks its SparseArray by index.
        assertEquals(2, keyMapperDatas.size());
        assertEquals(KeyEvent.KEYCODE_F1, keyMapperDatas.get(0).getSourceKey());
        assertEquals(KeyEvent.KEYCODE_F2, keyMapperDatas.get(1).getSourceKey());
    }

    @Test
    public void removesOneMapping(){
        mKeyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F1, KeyEvent.KEYCODE_HOME);
        mKeyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F2, false);
        // Only an existing mapping gives SUCCESS; removing an unmapped key gives
        // ERROR_SOURCE_KEY_NOT_REMAPPED instead.
        assertEquals(RESULT.SUCCESS, mKeyMapperManager.removeKeyMapSetting(KeyEvent.KEYCODE_F1));
        assertNull(mKeyMapperManager.getKeyMapping(KeyEvent.KEYCODE_F1));
        // Removal touches only F1, so the F2 mapping is the one left.
        assertEquals(1, mKeyMapperManager.getKeyMappings().size());
    }

    @Test
    public void clearsAllMappings(){
        mKeyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F1, KeyEvent.KEYCODE_HOME);
        mKeyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F2, false);
        // clearKeyMapping returns nothing, so the empty list afterwards is the only check.
        mKeyMapperManager.clearKeyMapping();
        assertEquals(0, mKeyMapperManager.getKeyMappings().size());
    }

    @Test
    public void unreachableServiceGivesErrorOrNull(){
        // Every transaction on this remote fails with DeadObjectException, a RemoteException, as a
        // dead service process would.
        KeyMapperManager manager = managerOver(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                throw new DeadObjectException();
            }
        });
        int key = KeyEvent.KEYCODE_F1;
        // Each setter and removeKeyMapSetting must turn the failed call into
        // ERROR_SERVICE_NOT_AVAILABLE instead of throwing.
        assertEquals(RESULT.ERROR_SERVICE_NOT_AVAILABLE, manager.setKeyMapping(key, KeyEvent.KEYCODE_HOME));
        assertEquals(RESULT.ERROR_SERVICE_NOT_AVAILABLE, manager.setKeyMapping(key, "com.example"));
        assertEquals(RESULT.ERROR_SERVICE_NOT_AVAILABLE, manager.setKeyMapping(key, true));
        assertEquals(RESULT.ERROR_SERVICE_NOT_AVAILABLE, manager.setKeyMapping(key, INTENT_TYPE.INTENT_TYPE_PRESS, "a"));
        assertEquals(RESULT.ERROR_SERVICE_NOT_AVAILABLE, manager.removeKeyMapSetting(key));
        // Reads give null, not an empty list, when the service is unreachable, so callers of
        // getKeyMappings must check for null.
        assertNull(manager.getKeyMapping(key));
        assertNull(manager.getKeyMappings());
        // clearKeyMapping has no result to check; the test only requires that it does not throw.
        manager.clearKeyMapping();
    }
}
