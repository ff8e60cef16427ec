/* Stand-in for Aliyun VOD's AliyunLocalSource (not served): a video by file path or url. */
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {

    private final String title;
    private final String source;

    private AliyunLocalSource(String title, String source) {
        this.title = title;
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public static class AliyunLocalSourceBuilder {
        private String title;
        private String source;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(title, source);
        }
    }
}
