/*
 * Serializable attachment record filled from JSON by Gson, where @SerializedName binds the keys
 * attachName, attachSize, attachSizeStr, createdTime and createuser to differently named fields.
 * Besides accessors, the is* checks classify the file by the extension that getSuffix cuts from
 * url, and formatTime turns the creation time into display text; both kinds of helper only read
 * fields already set and change no state.
 */
package com.sollenia.workbench.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MeetingAttachModel implements Serializable {

    private String id; //附件ID
    @SerializedName("attachName")
    private String name;//名称
    private String url;//附件路径
    /**
     * The byte count as a long and the ready-made size text from attachSizeStr are separate
     * fields; neither is derived from the other here.
     */
    @SerializedName("attachSize")
    private long fileLength;//文件实际大小
    @SerializedName("attachSizeStr")
    private String fileSizeStr;//文件大小

    private String userName;//上传人
    private String ossid;//aliyun id
    /**
     * formatTime reads this as epoch milliseconds, so an unset value of 0 is shown as the epoch
     * start.
     */
    @SerializedName("createdTime")
    private long createTime;//创建时间

    private String avatar; //头像地址
    private String companyId;
    @SerializedName("createuser")
    private String createuserId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOssid() {
        return ossid;
    }

    public void setOssid(String ossid) {
        this.ossid = ossid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFileSizeStr() {
        return fileSizeStr;
    }

    public void setFileSizeStr(String fileSizeStr) {
        this.fileSizeStr = fileSizeStr;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCreateuserId() {
        return createuserId;
    }

    public void setCreateuserId(String createuserId) {
        this.createuserId = createuserId;
    }


    /**
     * Like every is* check, this matches by contains on the lowercased suffix; for url
     * "docs/photo.PNG" the suffix ".PNG" lowercases to ".png" and returns true, while an empty or
     * dotless url gives "" and false.
     */
    public boolean isPicture() {
        String s = getSuffix();
        return s.toLowerCase().contains(".jpg")
                || s.toLowerCase().contains(".png")
                || s.toLowerCase().contains(".jpeg");
    }

    public boolean isMoive() {
        String s = getSuffix();
        return s.toLowerCase().contains(".rm")
                || s.toLowerCase().contains(".rmvb")
                || s.toLowerCase().contains(".wmv")
                || s.toLowerCase().contains(".avi")
                || s.toLowerCase().contains(".3gp")
                || s.toLowerCase().contains(".mp4")
                || s.toLowerCase().contains(".flv")
                || s.toLowerCase().contains(".mpeg");
    }

    public boolean isTxt() {
        return getSuffix().toLowerCase().contains(".txt");
    }

    public boolean isRAR() {
        return getSuffix().toLowerCase().contains(".rar");
    }

    public boolean isZip() {
        String s = getSuffix();
        return s.toLowerCase().contains(".zip")
                || s.toLowerCase().contains(".7z");
    }

    /**
     * Since matching is by containment, a ".xlsx" suffix already passes the ".xls" test; the same
     * holds for ".docx" and ".pptx" in the next two checks.
     */
    public boolean isExcel() {
        String s = getSuffix();
        return s.toLowerCase().contains(".xls")
                || s.toLowerCase().contains(".xlsx");
    }

    public boolean isWord() {
        String s = getSuffix();
        return s.toLowerCase().contains(".doc")
                || s.toLowerCase().contains(".docx");
    }

    public boolean isPPT() {
        String s = getSuffix();
        return s.toLowerCase().contains(".ppt")
                || s.toLowerCase().contains(".pptx");
    }

    public boolean isPdf() {
        return getSuffix().toLowerCase().contains(".pdf");
    }

    public boolean isKeynote() {
        return getSuffix().toLowerCase().contains(".keynote");
    }

    public boolean isNumbers() {
        return getSuffix().toLowerCase().contains(".numbers");
    }

    public boolean isPages() {
        return getSuffix().toLowerCase().contains(".pages");
    }

    /**
     * Trims url, then returns its last dot through the end, or "" when url is empty or blank, has
     * no dot, or has its only dot first. Example: "files/report.pdf" has length 16 and last dot at
     * 12, giving ".pdf"; a dot in a folder name counts too, so "a.b/file" gives ".b/file".
     */
    private String getSuffix() {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int length = url.trim().length();
        int index = url.trim().lastIndexOf(".");
        if (length > 0 && index > 0) {
            return url.trim().substring(index, length);
        } else {
            return "";
        }
    }

    /**
     * Compares the calendar years of createTime and the current time in the default time zone; the
     * same year drops the year from the pattern. M leaves the month unpadded, dd pads the day to
     * two digits, and two spaces separate date from time. A new formatter is built on each call.
     */
    public String formatTime() {
        Date date = new Date(createTime);
        Date currentTime = new Date();
        SimpleDateFormat df;
        if (date.getYear() == currentTime.getYear()) {
            df = new SimpleDateFormat("M月dd日  HH:mm", Locale.getDefault());
        } else {
            df = new SimpleDateFormat("yyyy年M月dd日  HH:mm", Locale.getDefault());
        }
        return df.format(date);
    }
}
