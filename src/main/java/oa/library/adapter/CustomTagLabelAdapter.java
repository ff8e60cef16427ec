package oa.library.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import oa.library.R;

/**
 * Tag adapter whose tags are view_tag_label (title tv_title, delete icon tv_delete); subclasses
 * fill each tag in convert.
 */
public abstract class CustomTagLabelAdapter<T> extends TagAdapter<T> {

    public CustomTagLabelAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, T t) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag_label, parent, false);
        convert(view, t);
        return view;
    }

    public abstract void convert(View view, T t);
}
