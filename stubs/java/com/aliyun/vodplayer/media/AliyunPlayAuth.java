/* Stand-in for Aliyun VOD's AliyunPlayAuth (not served): a video by id and play credential. */
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {

    private final String title;
    private final String vid;
    private final String playAuth;

    private AliyunPlayAuth(String title, String vid, String playAuth) {
        this.title = title;
        this.vid = vid;
        this.playAuth = playAuth;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public static class AliyunPlayAuthBuilder {
        private String title;
        private String vid;
        private String playAuth;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setPlayAuth(String playAuth) {
            this.playAuth = playAuth;
        }

        public AliyunPlayAuth build() {
            return new AliyunPlayAuth(title, vid, playAuth);
        }
    }
}
