/*
 * Makes one tag per ItemData for a FlowLayout, showing its getValue text in the label view of the
 * tag_label3 layout.
 */
package com.sollenia.recruitment.adapter.post;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sollenia.recruitment.R;
import com.sollenia.recruitment.model.ItemData;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class TagLabel4Adapter extends TagAdapter<ItemData> {

    public TagLabel4Adapter(List<ItemData> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, ItemData itemData) {
        // The returned view is the whole inflated layout, not just the label.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_label3, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.label);
        tv.setText(itemData.getValue());
        return view;
    }
}
