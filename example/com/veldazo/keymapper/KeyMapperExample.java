/*
 * Builds a KeyMapperManager over an in-process KeyMapperManagerService, maps three keys (one to
 * another key, one to an app package, one to a press intent), then prints every mapping the
 * manager reads back.
 */
package com.veldazo.keymapper;

import android.content.Context;
import android.view.KeyEvent;

import com.veldazo.keymapper.KeyMapperManager.INTENT_TYPE;
import com.veldazo.keymapper.data.KeyMapperData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's example, run under Robolectric by: mvn -q test -Dtest=KeyMapperExample
 * It does the host's part with the in-memory stand-in from stubs/ in place of the device's key
 * mapping system service, then maps a few keys and prints the mappings.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyMapperExample {

    @Test
    public void run(){
        Context context = RuntimeEnvironment.getApplication();
        // The service is a local Stub, so asInterface returns the service object itself and these
        // calls reach it directly without parceling, unlike KeyMapperManagerTest, which forces a
        // Proxy.
        IKeyMapperManagerService service =
                IKeyMapperManagerService.Stub.asInterface(new KeyMapperManagerService(context));
        KeyMapperManager keyMapperManager = new KeyMapperManager(context, service);

        keyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F1, KeyEvent.KEYCODE_HOME);
        // The app's own package is used because the service looks the name up through
        // PackageManager and returns ERROR_PACKAGE_NOT_FOUND for unknown packages.
        keyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F2, context.getPackageName());
        keyMapperManager.setKeyMapping(KeyEvent.KEYCODE_F3, INTENT_TYPE.INTENT_TYPE_PRESS,
                "android.intent.action.VOICE_COMMAND");

        // Mappings come back ordered by source key code, so F1, F2, F3, whatever order they were
        // set in.
        for (KeyMapperData data : keyMapperManager.getKeyMappings()){
            // Fields that do not belong to a mapping's type still print; the test shows -1 as the
            // target key of a package mapping and an empty press intent for a release mapping.
            System.out.println("key " + data.getSourceKey()
                    + ": type " + data.getType()
                    + ", key " + data.getTargetKey()
                    + ", package '" + data.getTargetPackage() + "'"
                    + ", press intent '" + data.getTargetPressIntentPackage() + "'");
        }
    }
}
