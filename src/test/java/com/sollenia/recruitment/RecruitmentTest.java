/*
 * Exercises the recruitment screens one by one, mostly launched directly with Intent extras
 * (title, count, preselected ids) and checked through describe dumps, toasts and the result
 * intents that pickers return. Pickers read their choices from static Dictionary arrays that only
 * loadDictionaries fills, so the picker tests call it first. result captures a picker before the
 * closing tap, then reads its result through the Robolectric shadow. Each test starts from a fresh
 * backend and the user signed in as 13800000001.
 */
package com.sollenia.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollenia.recruitment.model.post.PosModel;
import com.sollenia.recruitment.model.post.QuModel;
import com.sollenia.recruitment.service.Dictionary;
import com.sollenia.recruitment.service.DictionaryService;
import com.sollenia.recruitment.ui.interview.InterviewArrangementActivity;
import com.sollenia.recruitment.ui.position.base.PositionSelActivity;
import com.sollenia.recruitment.ui.position.detail.PositionDetailActivity;
import com.sollenia.recruitment.ui.position.post.CommonEditActivity;
import com.sollenia.recruitment.ui.position.post.JobManagementActivity;
import com.sollenia.recruitment.ui.position.post.ProvincesActivity;
import com.sollenia.recruitment.ui.position.post.SetLightSpotActivity;
import com.sollenia.recruitment.ui.resume.ResumeActivity;
import com.sollenia.recruitment.ui.resume.ResumeDetailActivity;
import com.sollenia.recruitment.ui.resume.interview.InterviewEvaluationActivity;

import java.util.ArrayList;
import java.util.List;

import oa.host.Host;
import oa.host.SignIn;
import oa.library.base.BaseApplication;
import oa.stub.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Recruitment is screens only, it calls no endpoint: positions and their pickers, résumés, interviews. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RecruitmentTest {

    @BeforeClass
    public static void start() {
        Backend.fresh();
    }

    @Before
    public void signIn() {
        Backend.fresh();
        SignIn.as("13800000001");
    }

    /** The dictionaries come from the bundled plists, read by DictionaryService off the main thread. */
    private static void loadDictionaries() throws InterruptedException {
        // Starts DictionaryService with start id 1 and then polls up to 100 times at 50 ms, about
        // 5 seconds, until sSpecialtyArray is set; the assertion afterwards checks sPositionArray.
        Robolectric.buildService(DictionaryService.class, new Intent()).create().startCommand(0, 1);
        for (int i = 0; i < 100 && Dictionary.sSpecialtyArray == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(Dictionary.sPositionArray);
    }

    private static Intent intent(Class<? extends Activity> type) {
        // Explicit intent on the application context, so extras can be chained before Host.launch.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Taps the view that closes the picker and gives back what the picker returned. */
    private static Intent result(Host host, String idOrText) {
        // Taken before the click, since afterwards host.activity may already be the screen
        // underneath.
        Activity picker = host.activity();
        host.click(idOrText);
        // Fails unless the tap closed the picker, so a result is only read from a finished picker.
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void managingPositionsListsThemAndPostsANewOne() {
        Host host = new Host().launch(JobManagementActivity.class);
        assertTrue(host.describe().contains("Java开发工程师"));
        host.click("发布新职位");
        // Kept so its finishing can be checked after the second submit.
        Activity form = host.activity();
        host.click("action_submit");
        // Submitting the empty form stops at the first missing field, the position.
        assertEquals("请选择职位", ShadowToast.getTextOfLatestToast());
        // The position picker goes category, subcategory, then the position itself.
        host.click("layout_position").click("技术").click("后端开发").click("Java");
        host.click("layout_city").click("黄浦区");
        // Opens the interviewer picker, picks a department and then a person, and confirms with
        // tv_select_count.
        host.click("iv_add").click("人事部").click("王芳").click("tv_select_count");
        String filled = host.describe();
        // The city is shown as province, city and district joined with no separator.
        assertTrue(filled, filled.contains("Java") && filled.contains("上海上海市黄浦区") && filled.contains("王芳"));
        host.click("action_submit");
        assertEquals("职位已发布", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aPositionOpensItsDetail() {
        Host host = new Host().launch(JobManagementActivity.class);
        // Taps the row through its summary text; the detail screen is then found by its class name
        // in the dump.
        host.click("收到简历 12 | 待处理 3");
        assertTrue(host.describe().contains("PositionDetailActivity"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void positionPickerReturnsTheChosenPosition() throws Exception {
        loadDictionaries();
        // With count 1 a single tap on Java closes the picker, which result asserts.
        Host host = new Host().launch(intent(PositionSelActivity.class).putExtra("title", "选择职位").putExtra("count", 1));
        host.click("技术").click("后端开发");
        List<PosModel> picked = (List<PosModel>) result(host, "Java").getSerializableExtra("selectedIds");
        assertEquals(1, picked.size());
        // The picked position carries the id 100101 from the bundled dictionary.
        assertEquals("100101", picked.get(0).getId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cityPickerReturnsTheDistrict() throws Exception {
        loadDictionaries();
        // Empty preselection lists for province, city and district, so nothing is chosen at the
        // start.
        Host host = new Host().launch(intent(ProvincesActivity.class).putExtra("title", "工作城市").putExtra("count", 1)
                .putStringArrayListExtra("provinceId", new ArrayList<String>()).putStringArrayListExtra("cityId", new ArrayList<String>())
                .putStringArrayListExtra("quId", new ArrayList<String>()));
        assertTrue(host.describe().contains("黄浦区"));
        // switch_btn changes the list so a province can be chosen, then the picker opens Zhejiang.
        host.click("switch_btn").click("浙江");
        List<QuModel> picked = (List<QuModel>) result(host, "杭州市").getSerializableExtra("selectedIds");
        // For a single pick, getAddressInfoOnlyOne joins province and city, giving "浙江" + "杭州市".
        assertEquals("浙江杭州市", QuModel.getAddressInfoOnlyOne(new ArrayList<>(picked)));
    }

    @Test
    public void unpickingADistrictKeepsTheOtherOfTheSameCity() throws Exception {
        loadDictionaries();
        // count 3 allows several districts, so the two taps add both instead of closing the
        // picker.
        Host host = new Host().launch(intent(ProvincesActivity.class).putExtra("title", "工作城市").putExtra("count", 3)
                .putStringArrayListExtra("provinceId", new ArrayList<String>()).putStringArrayListExtra("cityId", new ArrayList<String>())
                .putStringArrayListExtra("quId", new ArrayList<String>()));
        host.click("黄浦区").click("徐汇区").click("delete_btn@徐汇区");
        // After 徐汇区 is removed, the label holds only the district that is still picked.
        assertEquals("黄浦区", ((TextView) host.find("label")).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void highlightsAreAddedTypedOrPickedAndReturned() {
        Host host = new Host().launch(intent(SetLightSpotActivity.class).putExtra("title", "职位亮点"));
        // A typed highlight is added with add_btn and a preset one is tapped; both must come back
        // under selectedIds.
        host.type("edit_text", "弹性工作").click("add_btn");
        host.click("双休");
        List<String> spots = (List<String>) result(host, "action_submit").getSerializableExtra("selectedIds");
        assertTrue(String.valueOf(spots), spots.contains("弹性工作") && spots.contains("双休"));
    }

    @Test
    public void descriptionMustBeLongEnoughBeforeItIsSaved() {
        Host host = new Host().launch(intent(CommonEditActivity.class).putExtra("title", "职位描述"));
        host.type("edit_text", "太短").click("action_submit");
        // Text this short is not saved, so the screen stays open.
        assertFalse(host.activity().isFinishing());
        host.type("edit_text", "负责后端服务的设计、开发与维护");
        // Longer text is saved and returned under the Model extra.
        assertEquals("负责后端服务的设计、开发与维护", result(host, "action_submit").getStringExtra("Model"));
    }

    @Test
    public void aFailedVoiceInputCanBeTriedAgain() {
        Host host = new Host().launch(intent(CommonEditActivity.class).putExtra("title", "职位描述"));
        host.click("voice_btn");
        assertEquals("voice input not available here", ShadowToast.getTextOfLatestToast());
        // After the failure the record button stays clickable, so input can be tried again.
        assertTrue(host.find("record_btn").isClickable());
    }

    @Test
    public void positionDetailShowsLabelsAndInterviewers() {
        String detail = new Host().launch(PositionDetailActivity.class).describe();
        assertTrue(detail, detail.contains("全勤奖") && detail.contains("五险一金") && detail.contains("名字"));
    }

    @Test
    public void resumeLibraryFiltersByPosition() {
        Host host = new Host().launch(ResumeActivity.class);
        assertTrue(host.describe().contains("新简历"));
        host.click("txt_filter");
        // The filter opens a PopupWindow outside the activity's view tree, so it is fetched from
        // the application shadow and searched with text.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        text(pop.getContentView(), "aaa23").performClick();
        pop.getContentView().findViewById(R.id.ok_btn).performClick();
        assertEquals("aaa23", ((TextView) host.find("txt_filter")).getText().toString());
        // Tapping a résumé by its applied-position line opens the résumé detail, checked by class
        // name in the dump.
        host.click("应聘：Java开发工程师");
        assertTrue(host.describe().contains("ResumeDetailActivity"));
    }

    @Test
    public void resumeFeedbackPicksAResultAndTime() {
        Host host = new Host().launch(ResumeDetailActivity.class);
        host.click("iv_feedback");
        host.click("layout_result");
        host.click("confirm");
        // Confirming the picker's default gives 可面试, which also shows the time row.
        assertEquals("可面试", ((TextView) host.find("txt_result")).getText().toString());
        assertTrue(host.find("layout_time").isShown());
        host.click("action_submit");
        assertEquals("提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interviewArrangementListsPendingAndEvaluated() {
        Host host = new Host().launch(InterviewArrangementActivity.class);
        assertTrue(host.describe().contains("张三的面试"));
        host.click("已评价");
        // The 已评价 tab lists the evaluated interviews, such as 李四的面试.
        assertTrue(host.describe().contains("李四的面试"));
        host.click("李四的面试");
        String evaluation = host.describe();
        // An evaluated interview opens the evaluation screen without the fill-in entry.
        assertTrue(evaluation, evaluation.contains("InterviewEvaluationActivity") && !evaluation.contains("填写面评"));
    }

    @Test
    public void anEvaluationIsFilledInWithScoresProcessAndConclusion() {
        Host host = new Host().launch(intent(InterviewEvaluationActivity.class).putExtra("bundle_evaluable", true));
        host.click("fill_in_text");
        host.click("4分");
        // Tapping 4分 shows a toast with the item, a flag and position 3.
        assertEquals("专业水平true:position:3", ShadowToast.getTextOfLatestToast());
        host.click("rb_satisfied").click("rb_employment").click("tv_submit");
        // The submit toast joins the two radio choices with a colon.
        assertEquals("满意:建议录用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheRightToEvaluateTheResumeHasNoFillIn() {
        Host host = new Host().launch(intent(InterviewEvaluationActivity.class).putExtra("bundle_evaluable", false));
        assertFalse(host.describe().contains("填写面评"));
    }

    /**
     * Depth-first search in child order for the first view whose whole text equals text; null when
     * none matches.
     */
    private static View text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
