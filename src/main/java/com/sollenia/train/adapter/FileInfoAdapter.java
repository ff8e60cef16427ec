/*
 * Binds numbered file rows for a task: each row gets a two-digit index, a display name, a type
 * icon and an optional progress area. The name and type come from NetApi helpers, which take the
 * file URL together with the stored name or extension. Course entries skip the type lookup and use
 * a course icon. The showLine and showProgress flags are read on every bind and changed through
 * setters, and those setters do not refresh rows themselves.
 */
package com.sollenia.train.adapter;

import android.text.TextUtils;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.sollenia.train.R;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.TaskFileInfo;

import java.text.DecimalFormat;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.FileUtils;

public class FileInfoAdapter extends BaseQuickAdapter<TaskFileInfo, AutoBaseViewHolder> {
    private boolean showLine = true;
    private boolean showProgress;

    public FileInfoAdapter() {
        super(R.layout.item_file_info);
        showProgress = true;
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, TaskFileInfo item) {
        int position = holder.getLayoutPosition();
        holder.setGone(R.id.line, showLine);
        // The #00 pattern pads to at least two digits: position 0 shows 01, position 11 shows 12,
        // and position 99 shows 100.
        holder.setText(R.id.tv_number, new DecimalFormat("#00").format(position + 1));
        holder.setText(R.id.tv_file_name, NetApi.getFileName(item.getFileUrl(), item.getFileName()));
        if ("course".equals(item.getObjectType())) {
            holder.setImageResource(R.id.file_type, R.drawable.file_info_type_course);
        } else {
            // Matching ignores case, and doc/docx share the attachment icon with any unmatched
            // type.
            String fileType = NetApi.getFileType(item.getFileUrl(), item.getExt());
            if ("xlsx".equalsIgnoreCase(fileType) || "xls".equalsIgnoreCase(fileType)) {
                holder.setImageResource(R.id.file_type, R.drawable.file_info_type_xls);
            } else if ("pdf".equalsIgnoreCase(fileType)) {
                holder.setImageResource(R.id.file_type, R.drawable.file_info_type_pdf);
            } else if ("ppt".equalsIgnoreCase(fileType) || "pptx".equalsIgnoreCase(fileType)) {
                holder.setImageResource(R.id.file_type, R.drawable.file_info_type_ppt);
            } else if ("doc".equalsIgnoreCase(fileType) || "docx".equalsIgnoreCase(fileType)) {
                holder.setImageResource(R.id.file_type, R.drawable.file_info_type_attch);
            } else if (FileUtils.isImage(fileType)) {
                holder.setImageResource(R.id.file_type, R.drawable.file_info_type_img);
            } else if (FileUtils.isAudio(fileType) || FileUtils.isVideo(fileType)) {
                holder.setImageResource(R.id.file_type, R.drawable.file_info_type_video);
            } else {
                holder.setImageResource(R.id.file_type, R.drawable.file_info_type_attch);
            }
        }
        // progress is shown only for files that are not marked "1" in mustStudy
        if (!"1".equals(item.getMustStudy()) && showProgress) {
            holder.setGone(R.id.fl_progress, true);
            int progress = (int) item.getProgress();
            // Courses show a 0 to 100 bar and neither text view. Other files hide the bar and show
            // either the finish tag at 100 or more, or tv_progress below that. For example, 100
            // shows the tag and 40 shows tv_progress.
            if ("course".equals(item.getObjectType())) {
                holder.setGone(R.id.tv_finish_tag, false);
                holder.setGone(R.id.tv_progress, false);
                holder.setGone(R.id.progress_bar, true);
                BGAProgressBar bgaProgressBar = holder.getView(R.id.progress_bar);
                bgaProgressBar.setMax(100);
                bgaProgressBar.setProgress(progress);
            } else {
                holder.setGone(R.id.progress_bar, false);
                if (progress >= 100) {
                    holder.setGone(R.id.tv_progress, false);
                    holder.setGone(R.id.tv_finish_tag, true);
                } else {
                    holder.setGone(R.id.tv_progress, true);
                    holder.setGone(R.id.tv_finish_tag, false);
                }
            }
        } else {
            holder.setGone(R.id.fl_progress, false);
        }
    }

    /**
     * Strips a leading dot from the stored extension. The URL's text after its last dot then wins
     * when that extension is empty or differs, ignoring case. Ext .PDF with a URL ending a.pdf
     * keeps PDF, while ext doc with a URL ending b.docx yields docx. The URL is only consulted
     * when it contains both a slash and a dot.
     */
    private String getFileType(TaskFileInfo model) {
        String fileType = model.getExt();
        if (!TextUtils.isEmpty(fileType) && fileType.startsWith(".")) {
            fileType = fileType.substring(fileType.indexOf(".") + 1);
        }
        String fileUrl = model.getFileUrl();
        if ((fileUrl.lastIndexOf("/") != -1) && (fileUrl.lastIndexOf(".") != -1)) {
            String urlFileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            String urlFileType = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
            Logger.d("urlFileType:" + urlFileType + ", urlFileName:" + urlFileName);
            if (TextUtils.isEmpty(fileType) || !urlFileType.equalsIgnoreCase(fileType)) {
                fileType = urlFileType;
            }
        }
        return fileType;
    }

    /**
     * Prefers the stored name with its last extension removed, so report.v2.pdf becomes report.v2.
     * If the stored name is empty, it takes the URL text between the last slash and the last dot.
     * Otherwise it returns the stored name unchanged.
     */
    private String showName(TaskFileInfo model) {
        String fileName;
        String fileUrl = model.getFileUrl();
        String fileShowName = model.getFileName();
        if (!TextUtils.isEmpty(fileShowName)) {
            if (fileShowName.lastIndexOf(".") != -1) {
                fileName = fileShowName.substring(0, fileShowName.lastIndexOf("."));
            } else {
                fileName = fileShowName;
            }
        } else if (!TextUtils.isEmpty(fileUrl) && (fileUrl.lastIndexOf("/") != -1) && (fileUrl.lastIndexOf(".") != -1)) {
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.lastIndexOf("."));
        } else {
            fileName = fileShowName;
        }
        return fileName;
    }

    /**
     * Takes effect only for rows bound afterwards; call a notify method to redraw rows already on
     * screen.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
}
