/*
 * Shows the personal training page: the current user's avatar, name and a study-journey line, plus
 * five entries for learning tasks, exam assignments, courses, recent broadcasts and collections.
 * The user data comes from the BaseApplication singleton and is read once in initData. Each entry
 * is routed in onClick to either a native screen or, for exams, an H5 page in a web view. There is
 * no presenter, so newP returns null.
 */
package com.sollenia.train.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.train.R;
import com.sollenia.train.ui.task.MyCourseTaskListActivity;
import com.sollenia.train.ui.task.MyLearnTaskListActivity;
import com.sollenia.train.ui.task.RecentlyBroadcastActivity;

import java.util.Calendar;
import java.util.Date;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.BaseActivity;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.UserHeadView;

@Route(path = "/personal/training")
public class PersonalTrainingActivity extends BaseActivity implements View.OnClickListener {

    Toolbar mToolbar;
    UserHeadView tv_avatar;
    TextView tv_name;
    TextView tv_study_day;

    LinearLayout layout_learning_task;
    LinearLayout layout_exam_assignment;
    LinearLayout layout_course;

    LinearLayout layout_recently_broadcast;
    LinearLayout layout_collection;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_training;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_avatar = (UserHeadView) findViewById(R.id.tv_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_study_day = (TextView) findViewById(R.id.tv_study_day);

        // Draws the avatar from the current user's name and avatar taken from BaseApplication.
        tv_avatar.setDefaultHead(BaseApplication.getInstance().getNowUseName(), BaseApplication.getInstance().getAvatar(), 35);

        tv_name.setText(BaseApplication.getInstance().getNowUseName());
        // A created time of 0 is treated as having no start date, so only the greeting is shown,
        // without a day count.
        if (BaseApplication.getInstance().getCreatedTime() == 0) {
            tv_study_day.setText("您已开启学习之旅");
        } else {
            // Formats the created time in milliseconds as a yyyy-MM-dd string and parses it back
            // into a Calendar, which drops the time of day. daysOfOne then counts the days from
            // that date to the current date, and the result is placed before the 天 suffix.
            Calendar startCalendar = JodaTimeUtils.daysOfCalendar(JodaTimeUtils.formatMillsecondsTime(BaseApplication.getInstance().getCreatedTime(), "yyyy-MM-dd"));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(new Date());
            tv_study_day.setText("您已开启学习之旅" + JodaTimeUtils.daysOfOne(startCalendar, endCalendar) + "天");
        }


        // The toolbar back arrow closes this activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_learning_task = (LinearLayout) findViewById(R.id.layout_learning_task);
        layout_exam_assignment = (LinearLayout) findViewById(R.id.layout_exam_assignment);
        layout_course = (LinearLayout) findViewById(R.id.layout_course);
        layout_recently_broadcast = (LinearLayout) findViewById(R.id.layout_recently_broadcast);
        layout_collection = (LinearLayout) findViewById(R.id.layout_collection);

        layout_learning_task.setOnClickListener(this);
        layout_exam_assignment.setOnClickListener(this);
        layout_course.setOnClickListener(this);
        layout_recently_broadcast.setOnClickListener(this);
        layout_collection.setOnClickListener(this);
    }

    /**
     * Picks the destination by the clicked view's id. Any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_learning_task) {
            startActivity(new Intent(context, MyLearnTaskListActivity.class));
        } else if (v.getId() == R.id.layout_exam_assignment) {
            String mexamUrl = ProConfig.BASE_H5_URL + "#/myTask?taskType=exam";
            // The exam page uses the launch overload that takes no title string, unlike the other
            // web-view launches in this package.
            VasSonicWebViewActivity.launch(context, mexamUrl, true);
        } else if (v.getId() == R.id.layout_course){
            startActivity(new Intent(context, MyCourseTaskListActivity.class));
        } else if (v.getId() == R.id.layout_recently_broadcast){
            startActivity(new Intent(context, RecentlyBroadcastActivity.class));
        } else if (v.getId() == R.id.layout_collection){
            startActivity(new Intent(context, CollectListActivity.class));
        }

    }
}
