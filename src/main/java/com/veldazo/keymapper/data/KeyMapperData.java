/*
 * Holds one key mapping as it travels over Binder: a type, the source key code and one target,
 * which may be a key code, a package name, an enable flag or a press or release intent string,
 * depending on the constructor. Each constructor sets the unused fields to -1, empty strings or
 * enable 1. The Parcel constructor must read the seven fields in the same order that writeToParcel
 * writes them.
 */
package com.veldazo.keymapper.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldazo.keymapper.KeyMapperManager.KEYMAP_TYPE;

public class KeyMapperData implements Parcelable {
    private int type;
    private int sourceKey;
    private int targetKey;
    private String targetPackage;
    private int enable;

    private String targetPressIntent;
    private String targetReleaseIntent;

    /**
     * A key-to-key mapping starts enabled (1) with empty strings for the package and intents.
     */
    public KeyMapperData(int type, int sourceKey, int targetKey) {
        this.type = type;
        this.sourceKey = sourceKey;
        this.targetKey = targetKey;
        this.targetPackage = "";
        this.enable = 1;
        this.targetPressIntent = "";
        this.targetReleaseIntent = "";
    }

    /**
     * The type decides where the string goes, e.g. (TYPE_APP, 10, "pkg") sets targetPackage to
     * "pkg", while any other type, such as TYPE_KEY, drops the string and leaves all three string
     * fields empty.
     */
    public KeyMapperData(int type, int sourceKey, String target) {
        this.type = type;
        this.sourceKey = sourceKey;
        this.targetKey = -1;
        this.enable = 1;
        this.targetPressIntent = "";
        this.targetReleaseIntent = "";
        this.targetPackage = "";
        if (type == KEYMAP_TYPE.TYPE_APP){
            this.targetPackage = target;
        }
        else if (type == KEYMAP_TYPE.TYPE_INTENT_PRESS){
            this.targetPressIntent = target;
        }
        else if (type == KEYMAP_TYPE.TYPE_INTENT_RELEASE){
            this.targetReleaseIntent = target;
        }
    }

    /**
     * The boolean is stored as an int, so true becomes 1 and false becomes 0, matching the int
     * written to the parcel.
     */
    public KeyMapperData(int type, int sourceKey, boolean enable) {
        this.type = type;
        this.sourceKey = sourceKey;
        this.targetKey = -1;
        this.targetPackage = "";
        this.enable = enable ? 1 : 0;
        this.targetPressIntent = "";
        this.targetReleaseIntent = "";
    }

    public int getType() {
        return type;
    }

    public int getSourceKey() {
        return sourceKey;
    }

    public int getTargetKey() {
        return targetKey;
    }

    public int getEnable(){ return enable; }

    public String getTargetPackage() { return targetPackage; }

    /**
     * Returns the string stored by the String constructor with TYPE_INTENT_PRESS, or "" otherwise.
     */
    public String getTargetPressIntentPackage() { return targetPressIntent; }

    public String getTargetReleaseIntentPackage() { return targetReleaseIntent; }

    /**
     * Reads in the exact order writeToParcel writes, since a parcel carries no field names and a
     * swap would shift every following value.
     */
    protected KeyMapperData(Parcel in) {
        type = in.readInt();
        sourceKey = in.readInt();
        targetKey = in.readInt();
        targetPackage = in.readString();
        enable = in.readInt();
        targetPressIntent = in.readString();
        targetReleaseIntent = in.readString();
    }

    public static final Creator<KeyMapperData> CREATOR = new Creator<KeyMapperData>() {
        @Override
        public KeyMapperData createFromParcel(Parcel in) {
            return new KeyMapperData(in);
        }

        @Override
        public KeyMapperData[] newArray(int size) {
            return new KeyMapperData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(sourceKey);
        dest.writeInt(targetKey);
        dest.writeString(targetPackage);
        dest.writeInt(enable);
        dest.writeString(targetPressIntent);
        dest.writeString(targetReleaseIntent);
    }
}
