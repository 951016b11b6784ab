/*
 * Checks each source key, and a target key where one is given, against the platform's key code
 * range (above KEYCODE_UNKNOWN up to KeyEvent.getMaxKeyCode()), then keeps one KeyMapperData per
 * source key in a SparseArray, so a later set call for the same key replaces the earlier mapping
 * of any type. Removing a key that has no mapping returns ERROR_SOURCE_KEY_NOT_REMAPPED.
 */
package com.veldazo.keymapper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.veldazo.keymapper.KeyMapperManager.INTENT_TYPE;
import com.veldazo.keymapper.KeyMapperManager.KEYMAP_TYPE;
import com.veldazo.keymapper.KeyMapperManager.RESULT;
import com.veldazo.keymapper.data.KeyMapperData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's key mapping system service, which implements IKeyMapperManagerService
 * on a device and is not part of this library. It keeps the mappings in memory, one per source key.
 */

public class KeyMapperManagerService extends IKeyMapperManagerService.Stub {

    private static final String TAG = KeyMapperManagerService.class.getSimpleName();

    private final Context mContext;
    private final SparseArray<KeyMapperData> mKeyMappings = new SparseArray<>();

    public KeyMapperManagerService(Context context) {
        mContext = context;
    }

    private static boolean isKeyCode(int keyCode){
        return keyCode > KeyEvent.KEYCODE_UNKNOWN && keyCode <= KeyEvent.getMaxKeyCode();
    }

    private int store(KeyMapperData keyMapperData){
        mKeyMappings.put(keyMapperData.getSourceKey(), keyMapperData);
        return RESULT.SUCCESS;
    }

    @Override
    public int setKeyMapping(int keyCode, int mapKeyCode){
        if (!isKeyCode(keyCode)){
            return RESULT.ERROR_SOURCE_KEY_NOT_FOUND;
        }
        if (!isKeyCode(mapKeyCode)){
            return RESULT.ERROR_TARGET_KEY_NOT_FOUND;
        }
        return store(new KeyMapperData(KEYMAP_TYPE.TYPE_KEY, keyCode, mapKeyCode));
    }

    @Override
    public int setKeyMappingPackage(int keyCode, String targetPackage){
        if (!isKeyCode(keyCode)){
            return RESULT.ERROR_SOURCE_KEY_NOT_FOUND;
        }
        try {
            mContext.getPackageManager().getPackageInfo(targetPackage, 0);
        }
        catch (PackageManager.NameNotFoundException ex){
            Log.e(TAG, "Package not found: " + targetPackage);
            return RESULT.ERROR_PACKAGE_NOT_FOUND;
        }
        return store(new KeyMapperData(KEYMAP_TYPE.TYPE_APP, keyCode, targetPackage));
    }

    @Override
    public int setKeyMappingEnable(int keyCode, boolean enable){
        if (!isKeyCode(keyCode)){
            return RESULT.ERROR_SOURCE_KEY_NOT_FOUND;
        }
        return store(new KeyMapperData(KEYMAP_TYPE.TYPE_ENABLE, keyCode, enable));
    }

    /**
     * INTENT_TYPE's press and release are stored as KEYMAP_TYPE's TYPE_INTENT_PRESS and
     * TYPE_INTENT_RELEASE.
     */
    @Override
    public int setKeyMappingIntent(int keyCode, int intentType, String targetIntent){
        if (!isKeyCode(keyCode)){
            return RESULT.ERROR_SOURCE_KEY_NOT_FOUND;
        }
        int type = intentType == INTENT_TYPE.INTENT_TYPE_PRESS
                ? KEYMAP_TYPE.TYPE_INTENT_PRESS : KEYMAP_TYPE.TYPE_INTENT_RELEASE;
        return store(new KeyMapperData(type, keyCode, targetIntent));
    }

    @Override
    public KeyMapperData getKeyMapping(int sourceKey){
        return mKeyMappings.get(sourceKey);
    }

    @Override
    public List<KeyMapperData> getKeyMappings(){
        ArrayList<KeyMapperData> keyMapperDatas = new ArrayList<>();
        for (int i = 0; i < mKeyMappings.size(); i++){
            keyMapperDatas.add(mKeyMappings.valueAt(i));
        }
        return keyMapperDatas;
    }

    @Override
    public int removeKeyMapSetting(int keyCode){
        if (mKeyMappings.get(keyCode) == null){
            return RESULT.ERROR_SOURCE_KEY_NOT_REMAPPED;
        }
        mKeyMappings.remove(keyCode);
        return RESULT.SUCCESS;
    }

    @Override
    public void clearKeyMapping(){
        mKeyMappings.clear();
    }
}
