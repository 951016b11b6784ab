package com.veldazo.keymapper;

import com.veldazo.keymapper.data.KeyMapperData;

/**
 * Binder interface of the key mapping system service, called by KeyMapperManager.
 */
interface IKeyMapperManagerService {
    int setKeyMapping(int keyCode, int mapKeyCode);
    int setKeyMappingPackage(int keyCode, String targetPackage);
    int setKeyMappingEnable(int keyCode, boolean enable);
    int setKeyMappingIntent(int keyCode, int intentType, String targetIntent);
    KeyMapperData getKeyMapping(int sourceKey);
    List<KeyMapperData> getKeyMappings();
    int removeKeyMapSetting(int keyCode);
    void clearKeyMapping();
}
