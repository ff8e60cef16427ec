/*
 * Provides one shared TrainService for network calls, the string codes the app exchanges with the
 * server, and helpers that work out a display name, file name and file extension from a URL and
 * optional server values. getTrainService builds the service on its first call, and later calls
 * return that same instance. The enums tie readable constants to their server codes, which are
 * read through getStatus().
 */
package com.sollenia.train.net;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import oa.library.base.ProConfig;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;

public class NetApi {
    public static final String YES = "1";// 是
    public static final String NO = "0";// 否
    /**
     * MUST uses the same "0" as NO, and MUST_NOT uses the same "1" as YES, so a raw code only
     * means something together with the field it came from.
     */
    public static final String MUST = "0";// 必须
    public static final String MUST_NOT = "1";// 不必须

    /**
     * The field is volatile so that a thread passing the unlocked null check sees a fully built
     * service and not a partly published reference.
     */
    private static volatile TrainService sTrainService;

    // 双重检查的懒加载单例
    public static TrainService getTrainService() {
        // The first check skips the lock once the service exists; the second check inside the lock
        // stops two threads that both saw null from each creating a service.
        if (sTrainService == null) {
            synchronized (NetApi.class) {
                if (sTrainService == null) {
                    sTrainService = XApi.getInstance()
                            .getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true).create(TrainService.class);
                }
            }
        }
        return sTrainService;
    }

    public enum OnLineStatus {
        ONLINE("1"), //在线
        OFFLINE("2");//离线
        private String status;

        OnLineStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    public enum ProgressStatus {
        NORMAL("0"), //正常
        FINISH("1"), //已完成
        AUDIT("2");//待审核
        private String status;

        ProgressStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    public enum LearnTaskStatus {
        NOT_START("1"),//未开始
        TO_CONTINUE("2"),//继续学习
        FINISH("3");//已完成
        private String status;

        LearnTaskStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    public enum ExamTaskStatus{
        IS_BUY("1"),//购买
        IS_SING_UP("2"),//报名
        IS_STYDY("3");//学习
        private String status;

        ExamTaskStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * A non-empty title loses only its last extension: "a.b.mp4" becomes "a.b". With no title, the
     * URL segment after the last slash is used without its extension: ".../video/intro.mp4" gives
     * "intro". If neither case applies, the title comes back unchanged, which may be null or "".
     */
    public static String showName(String url, String title) {
        if (!TextUtils.isEmpty(title)) {
            if (title.lastIndexOf(".") != -1) {
                title = title.substring(0, title.lastIndexOf("."));
            }
        } else {
            if (!TextUtils.isEmpty(url) && url.lastIndexOf("/") != -1 && url.lastIndexOf(".") > url.lastIndexOf("/")) {
                title = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
            }
        }
        return title;
    }

    /**
     * The url must not be null. A non-empty fileName is always returned as it is. Otherwise the
     * text after the last slash is used, but only when the URL contains both a slash and a dot:
     * ".../docs/report.pdf" with a null fileName gives "report.pdf".
     */
    public static String getFileName(String url, String fileName) {
        if (url.lastIndexOf("/") != -1 && url.lastIndexOf(".") != -1) {
            String urlFileName = url.substring(url.lastIndexOf("/") + 1);
            Logger.d("urlFileName:" + urlFileName);
            if (TextUtils.isEmpty(fileName)) {
                fileName = urlFileName;
            }
        }
        return fileName;
    }

    public static String getFileType(String url, String fileType) {
        if (!TextUtils.isEmpty(fileType) && fileType.startsWith(".")) {
            // startsWith(".") makes indexOf return 0, so only the leading dot is removed: ".pdf"
            // becomes "pdf".
            fileType = fileType.substring(fileType.indexOf(".") + 1);
        }
        if (url.lastIndexOf("/") != -1 && url.lastIndexOf(".") != -1) {
            String urlFileType = url.substring(url.lastIndexOf(".") + 1);
            Logger.d("urlFileType:" + urlFileType);
            // The URL extension wins whenever it differs from fileType, ignoring case. With
            // fileType ".PDF" and url ".../a.pdf", the result is "PDF". With fileType "doc" and
            // url ".../a.pdf", the result is "pdf".
            if (TextUtils.isEmpty(fileType) || !urlFileType.equalsIgnoreCase(fileType)) {
                fileType = urlFileType;
            }
        }
        return fileType;
    }

}
