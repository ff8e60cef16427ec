/*
 * Bottom-sheet dialog offering five rating rows plus cancel. It reports the tapped row as an index
 * from 4 for the top row down to 0, together with two ids the caller supplied. The constructor's
 * type string decides the captions: for "leader", init rewrites all five with expectation labels
 * and headcount shares; for any other type, the layout's own text stays. setOnItemClickListener
 * stores the listener and both ids, which onItemClick passes back unchanged before dismissing.
 */
package com.sollenia.achievements.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.achievements.R;

/**
 * 查看任务是否达标
 */
@SuppressLint("ValidFragment")
public class ScoreSelectDialog extends DialogFragment implements View.OnClickListener {
    private OnItemClickListener mOnItemClickListener;
    LinearLayout layout_five, layout_four, layout_there, layout_two, layout_one;
    private TextView txt_five, txt_four, txt_there, txt_two, txt_one;
    private TextView txt_cancel;
    /**
     * Compared with "leader" in init by calling equals on it, so it must be non-null.
     */
    String type;
    /**
     * Ids set by setOnItemClickListener and echoed to the listener; they stay null if that setter
     * was never called.
     */
    String positionId, id_2;

    @SuppressLint("ValidFragment")
    public ScoreSelectDialog(String str) {
        type = str;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_score_select, null);
        init(view);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return dialog;
    }

    public interface OnItemClickListener {

        void onItemClick(int postion, String positionId, String id_2);
    }


    private void init(View view) {
        layout_five = (LinearLayout) view.findViewById(R.id.layout_five);
        layout_four = (LinearLayout) view.findViewById(R.id.layout_four);
        layout_there = (LinearLayout) view.findViewById(R.id.layout_there);
        layout_two = (LinearLayout) view.findViewById(R.id.layout_two);
        layout_one = (LinearLayout) view.findViewById(R.id.layout_one);

        txt_five = (TextView) view.findViewById(R.id.txt_five);
        txt_four = (TextView) view.findViewById(R.id.txt_four);
        txt_there = (TextView) view.findViewById(R.id.txt_there);
        txt_two = (TextView) view.findViewById(R.id.txt_two);
        txt_one = (TextView) view.findViewById(R.id.txt_one);


        // Leader captions read: far exceeds expectations 10%, exceeds expectations 20%, meets
        // expectations 50%, close to expectations 10%, unqualified 10%; the shares add up to 100%.
        if (type.equals("leader")) {
            txt_five.setText("（远超预期 人数占比:10%）");
            txt_four.setText("（超出预期 人数占比:20%）");
            txt_there.setText("（达到预期 人数占比:50%）");
            txt_two.setText("（接近预期 人数占比:10%）");
            txt_one.setText("（不合格 人数占比:10%）");
        }
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

        layout_five.setOnClickListener(this);
        layout_four.setOnClickListener(this);
        layout_there.setOnClickListener(this);
        layout_two.setOnClickListener(this);
        layout_one.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Rows map from top to bottom onto indices 4 to 0, so each index is one less than the
        // number in the row's name: layout_five gives 4 and layout_one gives 0.
        if (id == R.id.layout_five) {
            onItemClick(4);
        } else if (id == R.id.layout_four) {
            onItemClick(3);
        } else if (id == R.id.layout_there) {
            onItemClick(2);
        } else if (id == R.id.layout_two) {
            onItemClick(1);
        } else if (id == R.id.layout_one) {
            onItemClick(0);
        } else if (id == R.id.txt_cancel) {
            dismiss();
        }

    }

    /**
     * The callback is optional; dismiss runs either way.
     */
    private void onItemClick(int postion) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(postion, positionId, id_2);
        }

        dismiss();
    }

    /**
     * The two ids are stored together with the listener, so a caller reusing the dialog must pass
     * fresh ids through this setter each time.
     */
    public void setOnItemClickListener(OnItemClickListener listener, String id, String goal_id) {
        mOnItemClickListener = listener;
        positionId = id;
        id_2 = goal_id;
    }
}
