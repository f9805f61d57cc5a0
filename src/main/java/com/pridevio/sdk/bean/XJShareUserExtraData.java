/*
 * Mutable share request whose every field has a default, so an untouched object describes a
 * message shared to a personal chat on WX. XJADs.share reads only shareType from it; the text to
 * share is passed to that method separately.
 */
package com.pridevio.sdk.bean;

/**
 * What to share and where.
 */
public class XJShareUserExtraData {
    /**
     * The strings start empty rather than null.
     */
    private String message = "";
    private String imagePath = "";
    private ShareContentType shareContentType = ShareContentType.MESSAGE;
    /**
     * XJADs.share reads this to choose "timeline" for MOMENTS and "session" for anything else.
     */
    private ShareType shareType = ShareType.PERSONAL;
    private PlatformType platformType = PlatformType.WX;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setShareContentType(ShareContentType shareContentType) {
        this.shareContentType = shareContentType;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public void setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
    }
}
