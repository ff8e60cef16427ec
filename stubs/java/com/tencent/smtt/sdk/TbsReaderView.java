/* Stand-in for Tencent TBS's TbsReaderView (not served): a plain view that names the opened document instead of rendering it. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final List<String> TYPES = Arrays.asList(
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "epub");

    private final TextView fileNameView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        fileNameView = new TextView(context);
        fileNameView.setGravity(Gravity.CENTER);
        addView(fileNameView, new LayoutParams(-1, -1));
    }

    /** True for the document types the reader opens. */
    public boolean preOpen(String fileType, boolean download) {
        return fileType != null && TYPES.contains(fileType.toLowerCase());
    }

    /** Shows the name of the file at "filePath". */
    public void openFile(Bundle bundle) {
        String path = bundle.getString("filePath");
        fileNameView.setText(path == null ? "" : new File(path).getName());
    }

    public void onStop() {
        fileNameView.setText("");
    }
}
