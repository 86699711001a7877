/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk, not served by Maven Central). A share service is
 * not rebuilt here: this is a plain platform that carries the share parameters.
 */
package cn.sharesdk.framework;

public class Platform {
    /** Share type "web page" (the callers' comments: 4 shares as a web page). */
    public static final int SHARE_WEBPAGE = 4;
    /** Share type "app" (the callers' comments: 7 shares as an app). */
    public static final int SHARE_APPS = 7;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {
        private String text;
        private String title;
        private String url;
        private String imageUrl;
        private String extInfo;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
        }

        public String getExtInfo() {
            return extInfo;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
