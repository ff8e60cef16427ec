package com.sollenia.oa.adapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sollenia.moment.view.CustomNineGridView;
import com.sollenia.oa.R;
import com.sollenia.oa.view.gallery.views.BannerViewPager;
import com.sollenia.user.view.ContentViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import oa.library.view.commentView.CommentRecyclerView;
import oa.library.widget.CircleProgressView;
import oa.library.widget.UserHeadView;

/**
 * Adapter for a mixed list that uses three holder kinds: a header row (HeaderViewHolder), content
 * rows (ViewHolder) and a loading footer (FooterViewHolder). Because the generic type is the base
 * RecyclerView.ViewHolder, code that binds a row must cast to the kind it created for that
 * position. A mismatch fails at runtime, not at compile time.
 */
public class FindNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One holder type covers every content kind. Each kind has its own LinearLayout container plus
     * its own fields. The constructor looks all of them up once, so a recycled holder reuses these
     * references instead of searching the view tree on every bind. This is a non-static inner
     * class, so each holder keeps a reference to its enclosing adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        // 入账
        LinearLayout item_integral_view;
        TextView tv_integral_title;
        TextView tv_integral_time;
        TextView tv_integral_org;
        TextView tv_integral_type;

        //考核
        LinearLayout item_perf_view;
        TextView tv_perf_org;
        TextView tv_perf_name;
        TextView tv_perf_state;
        TextView tv_perf_time;

        // 考试
        LinearLayout item_exam_view;
        TextView tv_exam_org;
        TextView tv_exam_name;
        TextView tv_exam_time;
        TextView tv_exam_update_time;
        TextView tv_exam_finish;

        // 学习
        LinearLayout item_study_view;
        TextView tv_study_org;
        TextView tv_study_name;
        TextView tv_study_time;
        CircleProgressView progress_view;
        TextView tv_study_participant;
        TextView tv_study_extend;

        //成就
        LinearLayout item_achieve_view;

        //事件
        LinearLayout item_event_view;

        //通知
        LinearLayout item_notice_view;

        //日计划
        LinearLayout item_work_plan_view;

        //周计划
        LinearLayout item_weekly_plan_view;

        //问卷调查
        LinearLayout item_questionnaire_view;

        //圈子
        LinearLayout item_circle_view;

        //转正排序
        LinearLayout item_become_worker_view;

        //晋升排序
        LinearLayout item_promotion_view;

        //公告分享
        LinearLayout item_notice_info_view;

        //活动
        LinearLayout item_activity_view;

        /**
         * These fields have no section comment, but their names carry the achieve prefix. Below
         * them, tv_event_* and the following fields belong to the event section.
         */
        TextView tv_type;
        TextView tv_achieve_name;
        TextView tv_achieve_time;
        TextView tv_achieve_like;
        TextView tv_achieve_comment;
        TextView achieve_desc;
        TextView perf_content;
        TextView achieve_highlights;
        TextView text_achieve_number;
        ImageView achievi_img_pis;
        TextView tv_achieve_delete;
        ImageView achieve_imv_triangle;
        TextView achieve_favortListTv;
        /**
         * The dividers are declared as plain View and assigned without a cast. The layout may use
         * any view type for them without causing a ClassCastException here.
         */
        View achieve_divider;
        CommentRecyclerView achieve_rv_comment;

        TextView tv_event_time;
        TextView tv_event_like;
        TextView tv_event_comment;
        TextView title_event_tv;
        TextView text_event_tages;
        ImageView pic_iv;
        TextView tv_event_delete;
        ImageView imv_event_triangle;
        TextView event_favortListTv;
        View event_divider;
        CommentRecyclerView rv_event_comment;

        // 通知
        TextView tv_notice_time;
        TextView tv_notice_like;
        TextView tv_notice_comment;
        TextView tv_notice_content;
        TextView btn_notice_cpllapsed;
        TextView tv_notice_name;
        TextView tv_notice_department;
        TextView tv_notice_delete;
        ImageView imv_notice_triangle;
        TextView notice_favortListTv;
        View notice_divider;
        CommentRecyclerView notice_msg_comment;

        // 日计划
        TextView tv_work_plan_time;
        TextView tv_plan_like;
        TextView tv_plan_comment;
        TextView plan_content_one;
        TextView plan_content_two;
        TextView tv_work_plan_name;
        TextView tv_work_plan_user_name;
        ImageView day_imv_triangle;
        TextView day_favortListTv;
        View day_divider;
        CommentRecyclerView day_rv_comment;

        // 周计划
        TextView tv_weekly_plan_time;
        TextView tv_weekly_plan_like;
        TextView tv_weekly_plan_comment;
        TextView weekly_content_one;
        TextView weekly_content_two;
        TextView tv_weekly_plan_name;
        TextView tv_weekly_plan_user_name;
        ImageView weekly_imv_triangle;
        TextView weekly_favortListTv;
        View weekly_divider;
        CommentRecyclerView weekly_rv_comment;

        //圈子
        TextView tv_circle_time;
        TextView tv_circle_like;
        TextView tv_circle_comment;
        /**
         * This field name does not match its id. It is bound to R.id.rv_image, so renaming the
         * field has no effect on which view it points to.
         */
        CustomNineGridView rvImage;
        TextView tv_content;
        TextView btn_cpllapsed;
        TextView tv_circle_name;
        TextView tv_circle_delete;
        ImageView circle_imv_triangle;
        TextView circle_favortListTv;
        View circle_divider;
        CommentRecyclerView circle_rv_comment;

        // 转正排序
        TextView tv_become_worker_time;
        TextView tv_worker_like;
        TextView tv_worker_comment;

        // 晋升排序
        TextView tv_promotion_time;
        TextView tv_promotion_like;
        TextView tv_promotion_comment;

        //公告分享
        TextView tv_notice_info_time;
        TextView tv_notice_info_like;
        TextView tv_notice_info_comment;
        /**
         * Bound to R.id.rv_notice_image, not to an id spelled like this field.
         */
        CustomNineGridView rvNoticeImage;
        TextView tv_notice_info_delete;
        ImageView imv_msg_triangle;
        TextView msg_favortListTv;
        View msg_divider;
        CommentRecyclerView rv_msg_comment;

        // 活动
        TextView tv_activity_time;
        TextView tv_activity_like;
        TextView tv_activity_comment;
        /**
         * Bound to R.id.rv_activity_image, not to an id spelled like this field.
         */
        CustomNineGridView rvActivityImage;
        TextView tv_activity_content;
        TextView btn_activity_cpllapsed;
        TextView tv_activity_about_name;
        TextView tv_activity_delete;
        ImageView imv_activity_triangle;
        TextView activity_favortListTv;
        View activity_divider;
        CommentRecyclerView rv_activity_comment;

        /**
         * These two fields carry no section prefix. The notice section has its own tv_notice_name
         * and tv_notice_department, so a change meant for notices belongs in those fields.
         */
        TextView tv_name;
        TextView tv_department;

        // 创建目标内容
        LinearLayout item_creat_view;
        TextView tv_user_creat_name;
        TextView tv_creat_name;
        /**
         * This is a nested RecyclerView inside a row. It needs its own adapter and layout manager
         * before it shows anything, and none are set in this constructor.
         */
        RecyclerView recycler_creat_key;
        TextView tv_creat_goald_time;

        // 修改了目标
        LinearLayout item_update_view;
        TextView tv_user_update_name;
        TextView tv_update_key_name;
        TextView tv_update_memo;
        TextView tv_update_name;
        TextView tv_update_goald_time;

        //修改指标
        TextView tv_change_index;
        TextView tv_index_status;

        /**
         * Every lookup runs whatever layout was inflated for this row. findViewById returns null
         * for an id that is absent from that hierarchy, so any field here can be null if the
         * layout omits it. Each cast must match the declared widget type in the layout, or
         * construction throws ClassCastException. Adding a field means adding both the declaration
         * and its lookup here; otherwise the field stays null.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            //入账
            item_integral_view = (LinearLayout) itemView.findViewById(R.id.item_integral_view);
            // The integral section's fields are grouped under its container above. The perf, exam
            // and study sections below follow the same pattern of one container followed by its
            // text fields.
            tv_integral_title = (TextView) itemView.findViewById(R.id.tv_integral_title);
            tv_integral_time = (TextView) itemView.findViewById(R.id.tv_integral_time);
            tv_integral_org = (TextView) itemView.findViewById(R.id.tv_integral_org);
            tv_integral_type = (TextView) itemView.findViewById(R.id.tv_integral_type);

            //考核
            item_perf_view = (LinearLayout) itemView.findViewById(R.id.item_perf_view);
            tv_perf_org = (TextView) itemView.findViewById(R.id.tv_perf_org);
            tv_perf_name = (TextView) itemView.findViewById(R.id.tv_perf_name);
            tv_perf_state = (TextView) itemView.findViewById(R.id.tv_perf_state);
            tv_perf_time = (TextView) itemView.findViewById(R.id.tv_perf_time);

            //考试
            item_exam_view = (LinearLayout) itemView.findViewById(R.id.item_exam_view);
            tv_exam_org = (TextView) itemView.findViewById(R.id.tv_exam_org);
            tv_exam_name = (TextView) itemView.findViewById(R.id.tv_exam_name);
            tv_exam_time = (TextView) itemView.findViewById(R.id.tv_exam_time);
            tv_exam_update_time = (TextView) itemView.findViewById(R.id.tv_exam_update_time);
            tv_exam_finish = (TextView) itemView.findViewById(R.id.tv_exam_finish);

            //学习
            item_study_view = (LinearLayout) itemView.findViewById(R.id.item_study_view);
            tv_study_org = (TextView) itemView.findViewById(R.id.tv_study_org);
            tv_study_name = (TextView) itemView.findViewById(R.id.tv_study_name);
            tv_study_time = (TextView) itemView.findViewById(R.id.tv_study_time);
            progress_view = (CircleProgressView) itemView.findViewById(R.id.progress_view);
            tv_study_participant = (TextView) itemView.findViewById(R.id.tv_study_participant);
            tv_study_extend = (TextView) itemView.findViewById(R.id.tv_study_extend);

            //成就
            item_achieve_view = (LinearLayout) itemView.findViewById(R.id.item_achieve_view);

            //事件
            item_event_view = (LinearLayout) itemView.findViewById(R.id.item_event_view);

            //通知
            item_notice_view = (LinearLayout) itemView.findViewById(R.id.item_notice_view);

            //日计划
            item_work_plan_view = (LinearLayout) itemView.findViewById(R.id.item_work_plan_view);

            //周计划
            item_weekly_plan_view = (LinearLayout) itemView.findViewById(R.id.item_weekly_plan_view);

            //问卷调查
            item_questionnaire_view = (LinearLayout) itemView.findViewById(R.id.item_questionnaire_view);

            //圈子
            item_circle_view = (LinearLayout) itemView.findViewById(R.id.item_circle_view);

            //转正排序
            item_become_worker_view = (LinearLayout) itemView.findViewById(R.id.item_become_worker_view);

            //晋升排序
            item_promotion_view = (LinearLayout) itemView.findViewById(R.id.item_promotion_view);

            //公告分享
            item_notice_info_view = (LinearLayout) itemView.findViewById(R.id.item_notice_info_view);

            //活动
            item_activity_view = (LinearLayout) itemView.findViewById(R.id.item_activity_view);

            // Only the container is looked up for each section above. Each section's inner fields
            // are looked up from here on, grouped by prefix rather than placed next to their
            // container.
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_achieve_name = (TextView) itemView.findViewById(R.id.tv_achieve_name);
            tv_achieve_time = (TextView) itemView.findViewById(R.id.tv_achieve_time);
            tv_achieve_like = (TextView) itemView.findViewById(R.id.tv_achieve_like);
            tv_achieve_comment = (TextView) itemView.findViewById(R.id.tv_achieve_comment);
            achieve_desc = (TextView) itemView.findViewById(R.id.achieve_desc);
            perf_content = (TextView) itemView.findViewById(R.id.perf_content);
            achieve_highlights = (TextView) itemView.findViewById(R.id.achieve_highlights);
            text_achieve_number = (TextView) itemView.findViewById(R.id.text_achieve_number);
            achievi_img_pis = (ImageView) itemView.findViewById(R.id.achievi_img_pis);
            tv_achieve_delete = (TextView) itemView.findViewById(R.id.tv_achieve_delete);
            achieve_imv_triangle = (ImageView) itemView.findViewById(R.id.achieve_imv_triangle);
            achieve_favortListTv = (TextView) itemView.findViewById(R.id.achieve_favortListTv);
            // No cast is needed because the field is declared as View.
            achieve_divider = itemView.findViewById(R.id.achieve_divider);
            achieve_rv_comment = (CommentRecyclerView) itemView.findViewById(R.id.achieve_rv_comment);

            tv_event_time = (TextView) itemView.findViewById(R.id.tv_event_time);
            tv_event_like = (TextView) itemView.findViewById(R.id.tv_event_like);
            tv_event_comment = (TextView) itemView.findViewById(R.id.tv_event_comment);
            title_event_tv = (TextView) itemView.findViewById(R.id.title_event_tv);
            text_event_tages = (TextView) itemView.findViewById(R.id.text_event_tages);
            pic_iv = (ImageView) itemView.findViewById(R.id.pic_iv);
            tv_event_delete = (TextView) itemView.findViewById(R.id.tv_event_delete);
            imv_event_triangle = (ImageView) itemView.findViewById(R.id.imv_event_triangle);
            event_favortListTv = (TextView) itemView.findViewById(R.id.event_favortListTv);
            event_divider = itemView.findViewById(R.id.event_divider);
            rv_event_comment = (CommentRecyclerView) itemView.findViewById(R.id.rv_event_comment);

            // 通知
            tv_notice_time = (TextView) itemView.findViewById(R.id.tv_notice_time);
            tv_notice_like = (TextView) itemView.findViewById(R.id.tv_notice_like);
            tv_notice_comment = (TextView) itemView.findViewById(R.id.tv_notice_comment);
            tv_notice_content = (TextView) itemView.findViewById(R.id.tv_notice_content);
            btn_notice_cpllapsed = (TextView) itemView.findViewById(R.id.btn_notice_cpllapsed);
            tv_notice_name = (TextView) itemView.findViewById(R.id.tv_notice_name);
            tv_notice_department = (TextView) itemView.findViewById(R.id.tv_notice_department);
            tv_notice_delete = (TextView) itemView.findViewById(R.id.tv_notice_delete);
            imv_notice_triangle = (ImageView) itemView.findViewById(R.id.imv_notice_triangle);
            notice_favortListTv = (TextView) itemView.findViewById(R.id.notice_favortListTv);
            notice_divider = itemView.findViewById(R.id.notice_divider);
            notice_msg_comment = (CommentRecyclerView) itemView.findViewById(R.id.notice_msg_comment);

            // 日计划
            tv_work_plan_time = (TextView) itemView.findViewById(R.id.tv_work_plan_time);
            tv_plan_like = (TextView) itemView.findViewById(R.id.tv_plan_like);
            tv_plan_comment = (TextView) itemView.findViewById(R.id.tv_plan_comment);
            plan_content_one = (TextView) itemView.findViewById(R.id.plan_content_one);
            plan_content_two = (TextView) itemView.findViewById(R.id.plan_content_two);
            tv_work_plan_name = (TextView) itemView.findViewById(R.id.tv_work_plan_name);
            tv_work_plan_user_name = (TextView) itemView.findViewById(R.id.tv_work_plan_user_name);
            day_imv_triangle = (ImageView) itemView.findViewById(R.id.day_imv_triangle);
            day_favortListTv = (TextView) itemView.findViewById(R.id.day_favortListTv);
            day_divider = itemView.findViewById(R.id.day_divider);
            day_rv_comment = (CommentRecyclerView) itemView.findViewById(R.id.day_rv_comment);

            // 周计划
            tv_weekly_plan_time = (TextView) itemView.findViewById(R.id.tv_weekly_plan_time);
            tv_weekly_plan_like = (TextView) itemView.findViewById(R.id.tv_weekly_plan_like);
            tv_weekly_plan_comment = (TextView) itemView.findViewById(R.id.tv_weekly_plan_comment);
            weekly_content_one = (TextView) itemView.findViewById(R.id.weekly_content_one);
            weekly_content_two = (TextView) itemView.findViewById(R.id.weekly_content_two);
            tv_weekly_plan_name = (TextView) itemView.findViewById(R.id.tv_weekly_plan_name);
            tv_weekly_plan_user_name = (TextView) itemView.findViewById(R.id.tv_weekly_plan_user_name);
            weekly_imv_triangle = (ImageView) itemView.findViewById(R.id.weekly_imv_triangle);
            weekly_favortListTv = (TextView) itemView.findViewById(R.id.weekly_favortListTv);
            weekly_divider = itemView.findViewById(R.id.weekly_divider);
            weekly_rv_comment = (CommentRecyclerView) itemView.findViewById(R.id.weekly_rv_comment);

            //圈子
            tv_circle_time = (TextView) itemView.findViewById(R.id.tv_circle_time);
            tv_circle_like = (TextView) itemView.findViewById(R.id.tv_circle_like);
            tv_circle_comment = (TextView) itemView.findViewById(R.id.tv_circle_comment);
            // The id is rv_image although the field is rvImage. Keep the field and the id paired
            // when either one is renamed.
            rvImage = (CustomNineGridView) itemView.findViewById(R.id.rv_image);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            btn_cpllapsed = (TextView) itemView.findViewById(R.id.btn_cpllapsed);
            tv_circle_name = (TextView) itemView.findViewById(R.id.tv_circle_name);
            tv_circle_delete = (TextView) itemView.findViewById(R.id.tv_circle_delete);
            circle_imv_triangle = (ImageView) itemView.findViewById(R.id.circle_imv_triangle);
            circle_favortListTv = (TextView) itemView.findViewById(R.id.circle_favortListTv);
            circle_divider = itemView.findViewById(R.id.circle_divider);
            circle_rv_comment = (CommentRecyclerView) itemView.findViewById(R.id.circle_rv_comment);

            // 转正排序
            tv_become_worker_time = (TextView) itemView.findViewById(R.id.tv_become_worker_time);
            tv_worker_like = (TextView) itemView.findViewById(R.id.tv_worker_like);
            tv_worker_comment = (TextView) itemView.findViewById(R.id.tv_worker_comment);

            // 晋升排序
            tv_promotion_time = (TextView) itemView.findViewById(R.id.tv_promotion_time);
            tv_promotion_like = (TextView) itemView.findViewById(R.id.tv_promotion_like);
            tv_promotion_comment = (TextView) itemView.findViewById(R.id.tv_promotion_comment);

            // 公告分享
            tv_notice_info_time = (TextView) itemView.findViewById(R.id.tv_notice_info_time);
            tv_notice_info_like = (TextView) itemView.findViewById(R.id.tv_notice_info_like);
            tv_notice_info_comment = (TextView) itemView.findViewById(R.id.tv_notice_info_comment);
            // The id is rv_notice_image. Its field name does not follow the id spelling.
            rvNoticeImage = (CustomNineGridView) itemView.findViewById(R.id.rv_notice_image);
            tv_notice_info_delete = (TextView) itemView.findViewById(R.id.tv_notice_info_delete);
            imv_msg_triangle = (ImageView) itemView.findViewById(R.id.imv_msg_triangle);
            msg_favortListTv = (TextView) itemView.findViewById(R.id.msg_favortListTv);
            msg_divider = itemView.findViewById(R.id.msg_divider);
            rv_msg_comment = (CommentRecyclerView) itemView.findViewById(R.id.rv_msg_comment);

            // 活动
            tv_activity_time = (TextView) itemView.findViewById(R.id.tv_activity_time);
            tv_activity_like = (TextView) itemView.findViewById(R.id.tv_activity_like);
            tv_activity_comment = (TextView) itemView.findViewById(R.id.tv_activity_comment);
            // The id is rv_activity_image. Its field name does not follow the id spelling.
            rvActivityImage = (CustomNineGridView) itemView.findViewById(R.id.rv_activity_image);
            tv_activity_content = (TextView) itemView.findViewById(R.id.tv_activity_content);
            btn_activity_cpllapsed = (TextView) itemView.findViewById(R.id.btn_activity_cpllapsed);
            tv_activity_about_name = (TextView) itemView.findViewById(R.id.tv_activity_about_name);
            tv_activity_delete = (TextView) itemView.findViewById(R.id.tv_activity_delete);
            imv_activity_triangle = (ImageView) itemView.findViewById(R.id.imv_activity_triangle);
            activity_favortListTv = (TextView) itemView.findViewById(R.id.activity_favortListTv);
            activity_divider = itemView.findViewById(R.id.activity_divider);
            rv_activity_comment = (CommentRecyclerView) itemView.findViewById(R.id.rv_activity_comment);

            // These unprefixed ids are looked up once here, and the same fields serve every
            // section that uses them.
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_department = (TextView) itemView.findViewById(R.id.tv_department);

            // 创建目标内容
            item_creat_view = (LinearLayout) itemView.findViewById(R.id.item_creat_view);
            tv_user_creat_name = (TextView) itemView.findViewById(R.id.tv_user_creat_name);
            tv_creat_name = (TextView) itemView.findViewById(R.id.tv_creat_name);
            // The lookup is declared as RecyclerView, so the layout view must be a RecyclerView or
            // one of its subclasses.
            recycler_creat_key = (RecyclerView) itemView.findViewById(R.id.recycler_creat_key);
            tv_creat_goald_time = (TextView) itemView.findViewById(R.id.tv_creat_goald_time);

            // 修改了目标
            item_update_view = (LinearLayout) itemView.findViewById(R.id.item_update_view);
            tv_user_update_name = (TextView) itemView.findViewById(R.id.tv_user_update_name);
            tv_update_key_name = (TextView) itemView.findViewById(R.id.tv_update_key_name);
            tv_update_memo = (TextView) itemView.findViewById(R.id.tv_update_memo);
            tv_update_name = (TextView) itemView.findViewById(R.id.tv_update_name);
            tv_update_goald_time = (TextView) itemView.findViewById(R.id.tv_update_goald_time);

            // 修改指标
            tv_change_index = (TextView) itemView.findViewById(R.id.tv_change_index);
            tv_index_status = (TextView) itemView.findViewById(R.id.tv_index_status);
        }
    }

    /**
     * Holder for the header row. It groups the dynamic summary, the new-person strip, a banner
     * pager and a card area holding a second pager with its indicator. This is package-private,
     * unlike the footer holder, so other code in the package can see its fields.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_dynamic;
        UserHeadView tv_avatar;
        TextView tv_count;

        LinearLayout layout_new_person;
        TextView tv_new_title;

        BannerViewPager viewPager;

        RelativeLayout layout_card;
        ContentViewPager birth_viewPager;
        ScrollIndicatorView birth_indicator;

        /**
         * Each id here must exist in the header layout; findViewById returns null for any id that
         * is missing. The casts require the same widget types that the layout declares.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            layout_dynamic = (LinearLayout) itemView.findViewById(R.id.layout_dynamic);
            tv_avatar = (UserHeadView) itemView.findViewById(R.id.tv_avatar);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);

            layout_new_person = (LinearLayout) itemView.findViewById(R.id.layout_new_person);
            tv_new_title = (TextView) itemView.findViewById(R.id.tv_new_title);

            // The id is plain viewPager. If another layout in the same row's hierarchy also uses
            // this id, findViewById returns the first match.
            viewPager = (BannerViewPager) itemView.findViewById(R.id.viewPager);

            layout_card = (RelativeLayout) itemView.findViewById(R.id.layout_card);
            // The pager and its indicator are looked up separately. Any link between them has to
            // be made by the binding code, not here.
            birth_viewPager = (ContentViewPager) itemView.findViewById(R.id.birth_viewPager);
            birth_indicator = (ScrollIndicatorView) itemView.findViewById(R.id.birth_indicator);
        }
    }

    //加载
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout_footer;

        /**
         * Only the footer container is looked up. Showing or hiding the loading row depends on
         * this single LinearLayout, and it is null if the footer layout lacks R.id.layout_footer.
         */
        public FooterViewHolder(View view) {
            super(view);
            layout_footer = (LinearLayout) view.findViewById(R.id.layout_footer);
        }
    }
}
