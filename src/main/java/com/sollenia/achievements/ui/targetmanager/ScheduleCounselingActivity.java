/*
 * Lets the user fill in the coaching entry picked by the caller, then sends the whole list of
 * entries back to the server. The caller passes in the entries, a round number, a start and end
 * time, the id of the entry to fill in, and a progress id. Control runs from the toolbar submit
 * button to saveDate, then getCoachRecordsList, then saveTutoringRecord. On success, onBackPressed
 * hands RESULT_OK back to the caller and closes the screen. The entry list read in initData is the
 * same one saveDate changes and then turns into JSON.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.model.CoachRecordsListModel;
import com.sollenia.achievements.net.NetApi;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleCounselingActivity extends ToolBarActivity{
    public static final String  CONTENT_MIDEL="model";
    public static final String  SELECT_ID="select_id";
    public static final String  SELECT_PROGRESSID="select_progressid";
    public static final String  TIME_TYPE="time";
    public static final String  END_TIME_TYPE="end_time";
    public static final String  NUMBER_TYPE="number";
    private EditText ed_content;
    private EditText ed_heartenContent;
    private EditText ed_improveContent;
    List<CoachRecordsListModel> modelList=new ArrayList<>();
    private TextView tv_time;
    private long time;
    private long endTime;
    private int number;
    String selectId;
    String progressId;
    String coachRecords ="";
    /**
     * Starts this screen for a result under the caller's request code. The list must be an
     * ArrayList because it travels as a Serializable extra.
     */
    public static void launch(Activity activity, int ESTABLISH_GOAL_CODE, ArrayList<CoachRecordsListModel> models, int number, long time, long endTime, String selectId, String progressId) {
        Intent intent = new Intent(activity, ScheduleCounselingActivity.class);
        intent.putExtra(CONTENT_MIDEL, models);
        intent.putExtra(NUMBER_TYPE, number);
        intent.putExtra(TIME_TYPE, time);
        intent.putExtra(END_TIME_TYPE, endTime);
        intent.putExtra(SELECT_ID, selectId);
        intent.putExtra(SELECT_PROGRESSID, progressId);
        activity.startActivityForResult(intent,ESTABLISH_GOAL_CODE);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_schedule_counseling;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        tv_time = findViewById(R.id.tv_time);
        ed_content = findViewById(R.id.ed_content);
        ed_heartenContent = findViewById(R.id.ed_heartenContent);
        ed_improveContent = findViewById(R.id.ed_improveContent);
        // Entries are read back from the intent, so edits change this screen's copy. The caller
        // only sees them through the server.
        modelList= (List<CoachRecordsListModel>) getIntent().getSerializableExtra(CONTENT_MIDEL);
        time=getIntent().getLongExtra(TIME_TYPE, 0);
        endTime=getIntent().getLongExtra(END_TIME_TYPE, 0);
        number=getIntent().getIntExtra(NUMBER_TYPE,0);
        selectId=getIntent().getStringExtra(SELECT_ID);
        progressId=getIntent().getStringExtra(SELECT_PROGRESSID);

        // The header shows "start-end" when an end time is given. With only a start time it shows
        // that one date. With both at 0 the text view keeps its layout text. For example, a time
        // of 2024-03-01, no end time and number 2 gives "2024/03/01" and then the second-round
        // label.
        if (endTime!=0){
            tv_time.setText(JodaTimeUtils.formatMillsecondsTime(time, "yyyy/MM/dd")+"-"+JodaTimeUtils.formatMillsecondsTime(endTime, "yyyy/MM/dd")+" 第"+number+"次回顾辅导");
        }else {
            if (time!=0){
                tv_time.setText(JodaTimeUtils.formatMillsecondsTime(time, "yyyy/MM/dd")+" 第"+number+"次回顾辅导");
            }
        }
        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("提交");
        toolbar_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDate();
            }
        });
    }
    /**
     * Empty coaching content stops the save with a toast, and nothing is sent. Encouragement and
     * improvement text may be empty.
     */
    private void saveDate(){
        if (TextUtils.isEmpty(ed_content.getText().toString())){
            showToast("请输入辅导内容");
            return;
        }
            // Every entry whose id equals selectId is filled in, and its happen time becomes the
            // current time in milliseconds. If no id matches, the list is sent unchanged.
            for (int i=0;i<modelList.size();i++){
                if (modelList.get(i).getId().equals(selectId)){
                    modelList.get(i).setContent(ed_content.getText().toString());
                    modelList.get(i).setHappenTime(DateTime.now().getMillis());
                    modelList.get(i).setHeartenContent(ed_heartenContent.getText().toString());
                    modelList.get(i).setImproveContent(ed_improveContent.getText().toString());
                }
            }
            saveTutoringRecord(progressId,getCoachRecordsList(modelList));
        }
    /**
     * Builds a JSON array with one object per entry, in list order. Each object holds time,
     * endTime, content, happenTime, heartenContent and improveContent. For example, two entries
     * give "[{...},{...}]". An empty list gives "[]".
     */
    public String getCoachRecordsList(List<CoachRecordsListModel> models){
        try {
            JSONArray array=new JSONArray();
            for (int i=0;i<models.size();i++){
                JSONObject object=new JSONObject();
                object.put("time",models.get(i).getTime());
                object.put("endTime",models.get(i).getEndTime());
                object.put("content",models.get(i).getContent());
                object.put("happenTime",models.get(i).getHappenTime());
                object.put("heartenContent",models.get(i).getHeartenContent());
                object.put("improveContent",models.get(i).getImproveContent());
                array.put(object);
            }
            // The string is cached in a field. If a JSONException happens, the method returns
            // whatever the field held before, which starts as "".
            coachRecords =array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  coachRecords;
    }
    /**
     * The request runs on the XApi scheduler and passes through its response transformer. The
     * subscription is tied to this activity's lifecycle. A failure shows the error and keeps the
     * screen open so the user can submit again.
     */
    public void saveTutoringRecord(String progressId, String coachRecords) {
        NetApi.getAchievementsService().saveTutoringRecord(progressId,coachRecords)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(this.<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> stringDataResponse) {
                        showToast("辅导成功");
                        onBackPressed();
                    }
                });
    }
    /**
     * Any back press, not only one after a successful save, reports RESULT_OK with an empty
     * intent.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }
}
