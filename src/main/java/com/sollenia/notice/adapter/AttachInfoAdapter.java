/*
 * Binds attachment rows: each row shows the file name, a size description from
 * StringUtils.getSizeDesc, and a type icon picked from the file extension.
 */
package com.sollenia.notice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.notice.R;
import com.sollenia.notice.po.AttachInfoModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.FileUtils;
import oa.library.utils.StringUtils;

public class AttachInfoAdapter extends BaseQuickAdapter<AttachInfoModel, AutoBaseViewHolder> {
	public AttachInfoAdapter(List<AttachInfoModel> data) {
		super(R.layout.item_notice_attach, data);
	}
	
	@Override
	protected void convert(AutoBaseViewHolder holder, AttachInfoModel item) {
		holder.setImageResource(R.id.file_type, 0);
		holder.setText(R.id.file_name, item.getAttName());
		holder.setText(R.id.file_size, StringUtils.getSizeDesc(item.getSize()));
		
		// Extensions are compared ignoring case and tested in order, so the explicit spreadsheet,
		// PDF, slide and document checks win before the FileUtils image test, then the audio or
		// video test; doc and docx share the generic attachment icon with the final fallback.
		String fileExt = item.getFileExt();
		if ("xlsx".equalsIgnoreCase(fileExt) || "xls".equalsIgnoreCase(fileExt)) {
			holder.setImageResource(R.id.file_type, R.drawable.file_info_type_xls);
		} else if ("pdf".equalsIgnoreCase(fileExt)) {
			holder.setImageResource(R.id.file_type, R.drawable.file_info_type_pdf);
		} else if ("ppt".equalsIgnoreCase(fileExt) || "pptx".equalsIgnoreCase(fileExt)) {
			holder.setImageResource(R.id.file_type, R.drawable.file_info_type_ppt);
		} else if ("doc".equalsIgnoreCase(fileExt) || "docx".equalsIgnoreCase(fileExt)) {
			holder.setImageResource(R.id.file_type, R.drawable.file_info_type_attch);
		} else if (FileUtils.isImage(fileExt)) {
			holder.setImageResource(R.id.file_type, R.drawable.file_info_type_img);
		} else if (FileUtils.isAudio(fileExt) || FileUtils.isVideo(fileExt)) {
			holder.setImageResource(R.id.file_type, R.drawable.file_info_type_video);
		} else {
			holder.setImageResource(R.id.file_type, R.drawable.file_info_type_attch);
		}
	}
}
