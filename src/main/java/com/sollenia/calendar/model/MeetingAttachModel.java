/*
 * Carries one meeting attachment's data and classifies and formats it for display. Gson fills
 * several fields from JSON keys that differ from the field names, as the annotations give them.
 * Serializable lets the whole object be passed as one value. Every isXxx check calls getSuffix,
 * which cuts the url (not the name) from its last dot to the end. Each check then lowercases that
 * suffix and tests contains against its own extensions, so a suffix matching none makes them all
 * false. formatTime reads only createTime and the current clock.
 */
package com.sollenia.calendar.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MeetingAttachModel implements Serializable {

    private String id;
    @SerializedName("attachName")
    private String name;
    private String url;
    @SerializedName("attachSize")
    private long fileLength;
    @SerializedName("attachSizeStr")
    private String fileSizeStr;
    private String userName;
    private String ossid;
    @SerializedName("createdTime")
    private long createTime;
    private String avatar;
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
     * Needs its own .jpeg test because .jpg is not a substring of .jpeg; lowercasing first makes a
     * url ending in .PNG count as a picture.
     */
    public boolean isPicture(){
        String suffix = getSuffix();
        return suffix.toLowerCase().contains(".jpg") ||
                suffix.toLowerCase().contains(".png") ||
                suffix.toLowerCase().contains(".jpeg");
    }

    /**
     * Because these are substring tests, a suffix of .rmvb already passes the first one, since it
     * contains .rm.
     */
    public boolean isMoive(){
        String suffix = getSuffix();
        return suffix.toLowerCase().contains(".rm") ||
                suffix.toLowerCase().contains(".rmvb") ||
                suffix.toLowerCase().contains(".wmv") ||
                suffix.toLowerCase().contains(".avi") ||
                suffix.toLowerCase().contains(".3gp") ||
                suffix.toLowerCase().contains(".mp4") ||
                suffix.toLowerCase().contains(".flv") ||
                suffix.toLowerCase().contains(".mpeg");
    }

    public boolean isTxt(){
        String suffix = getSuffix();
        return suffix.toLowerCase().contains(".txt");
    }

    public boolean isRAR(){
        String suffix = getSuffix();
        return suffix.toLowerCase().contains(".rar");
    }

    public boolean isZip(){
        String suffix = getSuffix();
        return suffix.toLowerCase().contains(".zip") ||
                suffix.toLowerCase().contains(".7z");
    }

    /**
     * A suffix of .xlsx already passes the first test because it contains .xls; the same holds for
     * .docx and .pptx in the two checks below.
     */
    public boolean isExcel(){
        String suffix = getSuffix();
        return suffix.toLowerCase().contains(".xls") ||
                suffix.toLowerCase().contains(".xlsx");
    }

    public boolean isWord(){
        String suffix = getSuffix();
        return suffix.toLowerCase().contains(".doc") ||
                suffix.toLowerCase().contains(".docx");
    }

    public boolean isPPT(){
        String suffix = getSuffix();
        return suffix.toLowerCase().contains(".ppt") ||
                suffix.toLowerCase().contains(".pptx");
    }

    public boolean isPdf(){
        String suffix = getSuffix();
        return suffix.toLowerCase().contains(".pdf");
    }

    public boolean isKeynote(){
        String suffix = getSuffix();
        return suffix.toLowerCase().contains(".keynote");
    }

    public boolean isNumbers(){
        String suffix = getSuffix();
        return suffix.toLowerCase().contains(".numbers");
    }

    public boolean isPages(){
        String suffix = getSuffix();
        return suffix.toLowerCase().contains(".pages");
    }

    /**
     * Returns the trimmed url from its last dot to the end, dot included. It returns an empty
     * string when the url is null, empty or only spaces, has no dot, or has its last dot as the
     * first character. Example: a url ending in report.PDF?v=2 gives .PDF?v=2, which isPdf still
     * accepts because it lowercases and uses contains.
     */
    private String getSuffix(){
        if(TextUtils.isEmpty(url)){
            return "";
        }
        int lengthTrim = url.trim().length();
        int index = url.trim().lastIndexOf(".");
        if(lengthTrim > 0 && index>0){
            return url.trim().substring(index, lengthTrim);
        }
        return "";
    }

    /**
     * Compares calendar years in the default time zone. A createTime in the current year leaves
     * the year out; otherwise the year is prefixed. The month is unpadded, the day two digits, and
     * the time uses a 24-hour clock after two spaces.
     */
    public String formatTime(){
        Date date=new Date(createTime);
        Date nowDate = new Date();
        if(date.getYear() == nowDate.getYear()){
            SimpleDateFormat sdf = new SimpleDateFormat("M月dd日  HH:mm", Locale.getDefault());
            return sdf.format(date);
        }else{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月dd日  HH:mm", Locale.getDefault());
            return sdf.format(date);
        }
    }

}
