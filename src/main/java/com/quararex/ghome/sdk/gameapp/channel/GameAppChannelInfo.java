package com.quararex.ghome.sdk.gameapp.channel;

import java.io.Serializable;

/**
 * One game app's channel record, kept (serialized) in game-app-channel.list under its package
 * name.
 */
public class GameAppChannelInfo implements Serializable {
    /**
     * Fixed at 1, so stored records still read back after compatible changes; an incompatible
     * field change needs a new value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field below is serialized; renaming one loses its value in records already stored.
     */
    private String appPackage;
    private int appVersionCode;
    private String appVersionName;
    private String channel;
    private String ext1;
    private String ext2;
    private String ext3;

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    @Override
    public String toString() {
        // Null fields print as "null".
        return appPackage + " " + appVersionCode + "/" + appVersionName + " channel=" + channel
                + " ext=" + ext1 + "," + ext2 + "," + ext3;
    }
}
