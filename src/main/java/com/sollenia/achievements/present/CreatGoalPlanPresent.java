/*
 * Backs the goal-plan creation screen by doing three things. It loads the organization list for
 * the view. It fills in the period and review fields of a new evaluation task and posts the task.
 * It turns the view's selections into contributor JSON. The view writes its selections through the
 * setters into the shared lists below, and getContributorsJson reads all of them at once, so those
 * setters must run before it. Every network call is bound to the view's lifecycle and reports
 * failures through showError.
 */
package com.sollenia.achievements.present;

import android.text.TextUtils;

import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.assessment.CreatGoalPlanActivity;
import com.sollenia.contacts.data.PeopleDto;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.model.OrgListModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatGoalPlanPresent extends BasePresent<CreatGoalPlanActivity> {
    /**
     * setSelectedOrgId replaces this whole list, so the presenter then holds the caller's list
     * itself. getContributorsJson treats the id "-1000" in this list as the all-staff choice.
     */
    ArrayList<String> selectedOrgId = new ArrayList<>();//多层级选择组织树时，最后一级的id的集合
    ArrayList<String> selectedOrgName = new ArrayList<>();//多层级选择组织树时，最后一级的名字的集合

    List<PeopleDto> mPeopleDtos = new ArrayList<>();//所选单人和人员分组下的人员

    ArrayList<PeopleDto> outPeopleDtolist = new ArrayList<>();//组织树里面选择的人员分组的数据


    /**
     * The period fields persist across submitFrom calls. Each call sets only the field matching
     * its task type, and the others keep their earlier value, which starts as the empty string.
     */
    String yearDate = "";

    String quarterDate = "";

    String monthDate = "";

    /**
     * Sent with every submission, but updated only when the review method is "appoint".
     */
    String reviewDayNum = "";

    String contributors = null;

    public CreatGoalPlanPresent() {

    }

    /**
     * Asks the service for the organization list under orgId, passing byFlag through unchanged,
     * and hands the response's data list straight to the view.
     */
    public void getAllOrgList(String byFlag, String orgId) {
        NetApi.getAchievementsService()
                .getAllOrgList(byFlag, orgId)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<OrgListModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<OrgListModel>> data) {
                        List<OrgListModel> list = data.data;
                        getV().allOrgList(list);
                    }
                });
    }

    /**
     * Fills the period fields from the task type, then posts the task. taskType and reviewMethod
     * must be non-null because equals is called on them. The contributor value comes from
     * getContributorsOrgJson over values and objectsName, so an empty values list sends null.
     * Loading is shown before the request and hidden on both outcomes, and success closes the
     * screen.
     */
    public void submitFrom(String taskType,String specificTag ,int specificIndex,String specific ,String title
            ,  String achievementID,String description
            ,String reviewMethod,String reviewDayNum,String reviewTime,boolean filitter,List<String> values,List<String> objectsName) {
       getV().showLoading();
        if (taskType.equals("year")){
            this.yearDate = specificTag;
        }else if (taskType.equals("quarter")){
            // Maps the zero-based picker index to a quarter number, so index 2 becomes "3". Any
            // index outside 0 to 3 leaves quarterDate at its previous value.
            if (specificIndex == 0){
                quarterDate = "1" ;
            }else if (specificIndex == 1){
                quarterDate = "2" ;
            }else if (specificIndex == 2){
                quarterDate = "3" ;
            }else if (specificIndex == 3){
                quarterDate = "4" ;
            }
        }else if (taskType.equals("month")){
            this.monthDate = specific ;
        }

        // Only the "appoint" method takes the day count from the argument. Other methods send
        // this.reviewDayNum as it stands, which is the empty string unless an earlier call set it.
        if (reviewMethod.equals("appoint")) {
            this.reviewDayNum = reviewDayNum;
        }
        NetApi.getAchievementsService()
                .saveEvaluateTask(taskType,yearDate ,quarterDate ,monthDate, title, achievementID,description
                ,getContributorsOrgJson(values ,objectsName),reviewMethod, this.reviewDayNum,reviewTime)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        getV().hideLoading();
                        getV().showToast("创建成功");
                        getV().finish();
                    }
                });

    }

    public List<PeopleDto> getPeopleDtos() {
        return mPeopleDtos;
    }

    public void setPeopleDtos(List<PeopleDto> peopleDtos) {
        mPeopleDtos = peopleDtos;
    }

    /**
     * Returns null when ListUtils reports orgIds empty. Otherwise both lists are joined with
     * commas by StringUtils.joinStr, so ids a,b and names X,Y give
     * {"orgIds":"a,b","objectsName":"X,Y"}. A JSONException is printed and also yields null.
     */
    public String getContributorsOrgJson(List<String> orgIds,List<String> objectsName){
        if(!ListUtils.isEmpty(orgIds)){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orgIds", StringUtils.joinStr(orgIds,","));
                jsonObject.put("objectsName", StringUtils.joinStr(objectsName,","));
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取参与人贡献者JSON字符串
     */
    public String getContributorsJson() {
        // Returns null unless mPeopleDtos has entries, even when organizations are selected.
        // Individual people add empIds and empNames, counting only entries with a non-empty user
        // id. Selected organizations add orgIds and orgNames. objectsName collects organization
        // names and group-member names, but not the names of individually chosen people.
        String json = null;
        if (!ListUtils.isEmpty(mPeopleDtos) ) {
            JSONObject empObject = new JSONObject();
            try {
                List<String> stringList = new ArrayList<>();
                List<String> stringList1 = new ArrayList<>();
                List<String> orgsIds = new ArrayList<>();
                List<String> objectsName = new ArrayList<>();
                for (PeopleDto peopleDto : mPeopleDtos) {
                    if (peopleDto != null && !TextUtils.isEmpty(peopleDto.getUserId())) {
                        stringList.add(peopleDto.getUserId());
                    }
                }
                if (stringList.size() > 0) {
                    empObject.put("empIds", StringUtils.joinStr(stringList, ","));
                }
                List<String> orgsNames = new ArrayList<>();
                if (selectedOrgName != null && selectedOrgName.size() > 0) {
                    for (String persons : selectedOrgName) {
                        if (persons != null && !TextUtils.isEmpty(persons)) {
                            orgsNames.add(persons);
                            objectsName.add(persons);
                        }
                    }
                }


                // Uses the same user-id filter as the empIds loop, so empNames lines up with
                // empIds entry for entry.
                if (!ListUtils.isEmpty(mPeopleDtos)) {
                    for (PeopleDto peopleDto : mPeopleDtos) {
                        if (peopleDto != null && !TextUtils.isEmpty(peopleDto.getUserId())) {
                            stringList1.add(peopleDto.getName());
                        }
                    }
                }
                //数组里面的数据按人员分组选择的
                if (outPeopleDtolist != null && outPeopleDtolist.size() > 0) {
                    for (PeopleDto persons : outPeopleDtolist) {
                        if (persons != null && !TextUtils.isEmpty(persons.getUserId())) {
                            objectsName.add(persons.getName());
                        }
                    }
                }
                if (stringList1.size() > 0) {
                    empObject.put("empNames", StringUtils.joinStr(stringList1, ","));
                }
                if (selectedOrgId != null && selectedOrgId.size() > 0) {
                    for (String persons : selectedOrgId) {
                        if (persons != null && !TextUtils.isEmpty(persons)) {
                            orgsIds.add(persons);
                        }
                    }
                }

                if (orgsIds.size() > 0) {
                    empObject.put("orgIds", StringUtils.joinStr(orgsIds, ","));
                }

                if (orgsNames.size() > 0) {
                    empObject.put("orgNames", StringUtils.joinStr(orgsNames, ","));
                }
                //数组里面的数据按组织机构选择的
                if (selectedOrgId != null && selectedOrgId.size() > 0) {
                    for (int i=0;i<selectedOrgId.size();i++) {
                        if(selectedOrgId.get(i).equals("-1000")){
                            objectsName.add("全体员工");
                            break;
                        }
                    }
                }
                if (objectsName.size() > 0) {
                    empObject.put("objectsName", StringUtils.joinStr(objectsName, ","));
                }

                // If the all-staff label appears anywhere in objectsName, whether from "-1000" or
                // from an organization name equal to it, the whole result collapses to
                // {"objectsName":"全体员工"}. In that case empIds, empNames, orgIds and orgNames are
                // all dropped.
                JSONObject orgsObject = null;
                if (objectsName.size() > 0) {
                    for (int i=0;i<objectsName.size();i++){
                        if (objectsName.get(i).equals("全体员工")){
                            orgsObject = new JSONObject() ;
                            orgsObject.put("objectsName", "全体员工");
                            break;
                        }
                    }
                }

                if (orgsObject != null && !TextUtils.isEmpty(orgsObject.toString())){
                    json = orgsObject.toString();
                }else {
                    json = empObject.toString();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }


    /**
     * 所选组织结构的id集合
     */
    public ArrayList<String> getSelectedOrgId() {
        return selectedOrgId;
    }

    /**
     * These setters replace the lists outright. getContributorsJson checks selectedOrgId,
     * selectedOrgName and outPeopleDtolist for null, so a null list is simply skipped there.
     */
    public void setSelectedOrgId(ArrayList<String> selectedOrgId) {
        this.selectedOrgId = selectedOrgId;
    }

    public ArrayList<String> getSelectedOrgName() {
        return selectedOrgName;
    }

    public void setSelectedOrgName(ArrayList<String> selectedOrgName) {
        this.selectedOrgName = selectedOrgName;
    }

    public ArrayList<PeopleDto> getOutPeopleDtolist() {
        return outPeopleDtolist;
    }

    public void setOutPeopleDtolist(ArrayList<PeopleDto> outPeopleDtolist) {
        this.outPeopleDtolist = outPeopleDtolist;
    }
}
