/*
 * Wraps an IKeyMapperManagerService binder so callers can map a source key code to another key
 * code, a package, an enable flag or an intent string, and can read, remove or clear those
 * mappings. Each method forwards its arguments unchanged to the matching service call and returns
 * the service's answer. A RemoteException is logged and becomes RESULT.ERROR_SERVICE_NOT_AVAILABLE
 * for int-returning calls and null for the getters, and clearKeyMapping only logs it. No mapping
 * state is kept here, so every call reflects the service at that moment.
 */
package com.veldazo.keymapper;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.veldazo.keymapper.data.KeyMapperData;

import java.util.ArrayList;

/**
 * Client API for the key mapping service: maps physical keys to other keys,
 * packages or intents, and reads or removes these mappings.
 */

public class KeyMapperManager {

    /**
     * Check the return error when calling mapper method in KeyMapperManager
     */
    public class RESULT {

        /**
         * Error code returned by the mKeyMapperManager.setKeyXXX(...)
         * Mean that: SUCCESS
         */
        public static final int SUCCESS = 0;
        /**
         * Error code returned by the mKeyMapperManager.setKeyXXX(...)
         * Mean that: Missing sourceKey
         */
        public static final int ERROR_SOURCE_KEY_NOT_FOUND = -1;
        /**
         * Error code returned by the mKeyMapperManager.setKeyXXX(...)
         * Mean that: Missing targetKey
         */
        public static final int ERROR_TARGET_KEY_NOT_FOUND = -2;
        /**
         * Error code returned by the mKeyMapperManager.setKeyXXX(...)
         * Mean that: Missing package
         */
        public static final int ERROR_PACKAGE_NOT_FOUND = -3;
        /**
         * Unlike the codes above, -4 is never produced by this class and can only arrive from the
         * service, while -5 is set only here, in the catch branches, when the binder call throws
         * RemoteException.
         */
        public static final int ERROR_SOURCE_KEY_NOT_REMAPPED = -4;
        public static final int ERROR_SERVICE_NOT_AVAILABLE = -5;
    }

    /**
     * Check the keyMapping type (general)
     */

    public class KEYMAP_TYPE {
        /**
         * These codes are stored in KeyMapperData.type, and that class's String constructor uses
         * TYPE_APP, TYPE_INTENT_PRESS and TYPE_INTENT_RELEASE to pick which string field receives
         * the target.
         */
        public static final int TYPE_KEY = 0x01;
        public static final int TYPE_APP = 0x02;
        public static final int TYPE_ENABLE = 0x03;
        public static final int TYPE_INTENT_PRESS = 0x04;
        public static final int TYPE_INTENT_RELEASE = 0x05;
    }

    /**
     * Press and release are 1 and 2 here but 4 and 5 in KEYMAP_TYPE, so the two sets of constants
     * must not be mixed when passing intentType.
     */
    public class INTENT_TYPE {
        public static final int INTENT_TYPE_PRESS = 0x01;
        public static final int INTENT_TYPE_RELEASE = 0x02;
    }

    private static final String TAG = KeyMapperManager.class.getSimpleName();
    private static final boolean DEBUG = true;

    /**
     * Set once by the constructor and used by every method, since all mapping work happens in the
     * service.
     */
    private final IKeyMapperManagerService mService;
    private final Context mContext;

    public KeyMapperManager(Context context, IKeyMapperManagerService service) {
        mContext = context;
        mService = service;
        if (DEBUG){
            Log.d(TAG, "KeyMapperManager CREATE");
        }
    }

    /**
     * Maps keyCode to another key code, e.g. SUCCESS (0) from the service, or -5 if the binder
     * call fails.
     */
    public int setKeyMapping(int keyCode, int mapKeyCode){
        // The -1 start value never reaches the caller, because either the service's answer or the
        // catch branch overwrites it.
        int result = -1;
        try {
            result = mService.setKeyMapping(keyCode, mapKeyCode);
        }
        catch (RemoteException ex){
            Log.e(TAG, "Unable to contact the remote KeyMapperManagerService");
            result = RESULT.ERROR_SERVICE_NOT_AVAILABLE;
        }
        return result;
    }

    /**
     * Maps keyCode to a package name; the service reports a missing package with
     * ERROR_PACKAGE_NOT_FOUND (-3).
     */
    public int setKeyMapping(int keyCode, String targetPackage){
        int result = -1;
        try {
            result = mService.setKeyMappingPackage(keyCode, targetPackage);
        }
        catch (RemoteException ex){
            Log.e(TAG, "Unable to contact the remote KeyMapperManagerService");
            result = RESULT.ERROR_SERVICE_NOT_AVAILABLE;
        }
        return result;
    }

    /**
     * A boolean argument selects this overload, which sets the key's enable flag rather than a
     * target.
     */
    public int setKeyMapping(int keyCode, boolean enable){
        int result = -1;
        try {
            result = mService.setKeyMappingEnable(keyCode, enable);
        }
        catch (RemoteException ex){
            Log.e(TAG, "Unable to contact the remote KeyMapperManagerService");
            result = RESULT.ERROR_SERVICE_NOT_AVAILABLE;
        }
        return result;
    }

    /**
     * Both intentType and targetIntent are passed through as given, with no check against
     * INTENT_TYPE here.
     */
    public int setKeyMapping(int keyCode, int intentType, String targetIntent){
        int result = -1;
        try {
            result = mService.setKeyMappingIntent(keyCode, intentType, targetIntent);
        }
        catch (RemoteException ex){
            Log.e(TAG, "Unable to contact the remote KeyMapperManagerService");
            result = RESULT.ERROR_SERVICE_NOT_AVAILABLE;
        }
        return result;
    }

    /**
     * Returns null when the binder call fails, and callers cannot tell that null apart from a null
     * the service itself returns, so they must null-check.
     */
    public KeyMapperData getKeyMapping(int sourceKey){
        KeyMapperData keyMapperData = null;
        try {
            keyMapperData = mService.getKeyMapping(sourceKey);
        }
        catch (RemoteException ex){
            Log.e(TAG, "Unable to contact the remote KeyMapperManagerService");
        }
        return keyMapperData;
    }

    public ArrayList<KeyMapperData> getKeyMappings(){
        ArrayList<KeyMapperData> keyMapperDatas = null;
        try {
            // The service's list is cast to ArrayList, and only RemoteException is caught, so any
            // other failure reaches the caller.
            keyMapperDatas = (ArrayList<KeyMapperData>) mService.getKeyMappings();
        }
        catch (RemoteException ex){
            Log.e(TAG, "Unable to contact the remote KeyMapperManagerService");
        }
        return keyMapperDatas;
    }

    /**
     * Returns the service's RESULT code, or -5 when the service cannot be reached.
     */
    public int removeKeyMapSetting(int keyCode){
        int result = -1;
        try {
            result = mService.removeKeyMapSetting(keyCode);
        }
        catch (RemoteException ex){
            Log.e(TAG, "Unable to contact the remote KeyMapperManagerService");
            result = RESULT.ERROR_SERVICE_NOT_AVAILABLE;
        }
        return result;
    }

    /**
     * Being void, this gives the caller no sign of failure, because a RemoteException is only
     * logged.
     */
    public void clearKeyMapping(){
        try {
            mService.clearKeyMapping();
        }
        catch (RemoteException ex){
            Log.e(TAG, "Unable to contact the remote KeyMapperManagerService");
        }
    }

}
