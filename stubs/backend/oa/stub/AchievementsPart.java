/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.achievements (goals and assessments). */
package oa.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: perf_tasks (plans), perf_progress (one person's assessment in a plan, its stage and
 * scores), perf_targets (targets with their key results "actionsList"), perf_logs (what was done to
 * a progress), perf_changes (a pending change of targets), perf_action_updates / perf_action_tasks
 * (confidence updates and work tasks of a key result), perf_library (my target library),
 * perf_reviews / perf_discuss (ratings and comments of a target), perf_reads, perf_company_targets,
 * perf_tactics, perf_org_targets. A person's leader is the head of their department, or of the
 * parent department for a head.
 */
class AchievementsPart implements Backend.Part {

    private static final long DAY = 24L * 3600 * 1000;
    private static final List<String> SETTING = Arrays.asList("not_set", "draft", "examine");
    private Backend b;
    private Db db;

    @Override
    public void register(Backend backend) {
        b = backend;
        db = backend.db;
        progress();
        targets();
        audit();
        coaching();
        keyResults();
        library();
        reviews();
        companyAndOrg();
        plans();
    }

    // ---------------------------------------------------------------- progress lists and details

    private void progress() {
        b.on("perf/forum/getUserRoleType", req -> Db.s(req.user(), "accountType"));
        // the newest assessment of the caller, null when there is none
        b.on("performance/getMyCurrentTaskProgress", req -> {
            List<JsonObject> mine = db.where("perf_progress", "userId", Db.s(req.user(), "userId"));
            return mine.isEmpty() ? null : view(mine.get(0));
        });
        // one progress by id, else the caller's ("self"), subordinates' ("lower") or colleagues' ("other")
        b.on("performance/getEvaluateTaskProgress", req -> {
            JsonObject me = req.user();
            String id = req.str("id");
            List<JsonObject> rows;
            if (id != null && !id.isEmpty()) {
                rows = new ArrayList<>();
                rows.add(visible(me, progress(id)));
            } else {
                String belong = req.need("belongType");
                String status = trim(req.str("taskStatus"));
                String light = trim(req.str("progressCueLight"));
                rows = db.where("perf_progress", p -> {
                    JsonObject owner = emp(Db.s(p, "userId"));
                    if (owner == null || !same(owner, "companyId", me)) {
                        return false;
                    }
                    boolean self = same(owner, "userId", me);
                    boolean lower = Db.s(me, "userId").equals(leaderId(owner));
                    boolean match = "self".equals(belong) ? self : "lower".equals(belong) ? lower
                            : !self && !lower && (isHr(me) || same(owner, "orgId", me));
                    return match && (status.isEmpty() || status.equals(Db.s(p, "taskStatus")))
                            && (light.isEmpty() || light.equals(Db.s(p, "progressCueLight")));
                });
            }
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject p : rows) {
                views.add(view(p));
            }
            return Backend.pageModel(req, views);
        });
        b.on("performance/getExamineTaskDetails", req -> {
            JsonObject p = visible(req.user(), progress(req.need("taskProgressId")));
            JsonObject task = task(p);
            JsonObject taskModel = new JsonObject();
            for (String f : new String[]{"id", "name", "evaluateStartDate", "evaluateEndDate"}) {
                taskModel.add(f, task.get(f));
            }
            JsonObject data = new JsonObject();
            data.add("perfEvaluateTaskModel", taskModel);
            data.add("perfEvaluateTaskProgressModel", view(p));
            data.add("perfEvaluateTaskTargetsModel", targetsWithTasks(Db.s(p, "id")));
            data.addProperty("firstRead", !read(req.user(), "details:" + Db.s(p, "id")));
            mark(req.user(), "details:" + Db.s(p, "id"));
            return data;
        });
        b.on("performance/getPerOperateLog", req -> logsOf(Db.s(visible(req.user(), progress(req.need("id"))), "id"), null));
        // the newest audit result the owner has not seen yet, shown once
        b.on("performance/getTargetsChangeResult", req -> {
            JsonObject p = progress(req.need("taskProgressId"));
            if (!same(p, "userId", req.user())) {
                return null;
            }
            for (JsonObject log : logsOf(Db.s(p, "id"), Arrays.asList("examine_pass", "examine_un_pass", "change_pass", "change_un_pass"))) {
                if (log.has("seen")) {
                    return null;
                }
                log.addProperty("seen", true);
                JsonObject result = new JsonObject();
                result.add("operAction", log.get("operAction"));
                result.add("remark", log.get("remark"));
                return result;
            }
            return null;
        });
        b.on("performance/addReadInfo", req -> {
            mark(req.user(), req.need("scene"));
            return true;
        });
        // true while the hint of the scene should still show
        b.on("performance/getReadInfo", req -> !read(req.user(), req.need("scene")));
    }

    // ---------------------------------------------------------------- setting targets

    private void targets() {
        // create (no id), change or delete (isDelete) one target while targets are being set
        b.on("performance/modifyEvaluateTaskTargets", req -> {
            JsonObject body = req.body.getAsJsonObject();
            JsonObject p = editable(req.user(), progress(Db.s(body, "taskProgressId")));
            String id = Db.s(body, "id");
            boolean delete = body.has("isDelete") && body.get("isDelete").getAsBoolean();
            JsonObject target = id == null ? null : db.find("perf_targets", "id", id);
            if (id != null && (target == null || !belongs(target, p))) {
                throw new Backend.Fail("目标不存在");
            }
            if (delete) {
                db.delete("perf_targets", "id", id);
                log(req.user(), p, "set_target", "删除了目标：" + Db.s(target, "targetName"), null);
                return null;
            }
            String name = Db.s(body, "targetName");
            JsonArray actions = body.has("actionsList") ? body.getAsJsonArray("actionsList") : new JsonArray();
            if (name == null || name.trim().isEmpty() || actions.size() == 0) {
                throw new Backend.Fail("请填写目标名称和关键成果");
            }
            if (target == null) {
                if (targetsOf(Db.s(p, "id")).size() >= 4) {
                    throw new Backend.Fail("最多设立4个目标");
                }
                target = new JsonObject();
                target.addProperty("id", db.newId());
                target.addProperty("taskProgressId", Db.s(p, "id"));
                target.addProperty("progressValue", 0);
                db.table("perf_targets").add(target);
            }
            target.addProperty("targetName", name);
            target.add("actionsList", actions(target, actions));
            reweigh(Db.s(p, "id"));
            if ("not_set".equals(Db.s(p, "taskStatus"))) {
                p.addProperty("taskStatus", "draft");
            }
            log(req.user(), p, "set_target", "设立了目标：" + name, null);
            return null;
        });
        // the owner submits the targets (with their confidence) to the leader
        b.on("performance/addEvaluateTaskTargets", req -> {
            JsonObject p = progress(req.need("taskProgressId"));
            if (!same(p, "userId", req.user())) {
                throw new Backend.Fail("只能提交自己的目标");
            }
            editable(req.user(), p);
            for (JsonElement e : JsonParser.parseString(req.need("taskTargets")).getAsJsonArray()) {
                JsonObject sent = e.getAsJsonObject();
                JsonObject target = db.find("perf_targets", "id", Db.s(sent, "id"));
                if (target != null && belongs(target, p) && sent.has("actionsList")) {
                    JsonArray kept = target.getAsJsonArray("actionsList");
                    JsonArray given = sent.getAsJsonArray("actionsList");
                    for (int i = 0; i < kept.size() && i < given.size(); i++) {
                        kept.get(i).getAsJsonObject().addProperty("confidenceIndex", confidence(Db.s(given.get(i).getAsJsonObject(), "confidenceIndex")));
                    }
                }
            }
            if (targetsOf(Db.s(p, "id")).isEmpty()) {
                throw new Backend.Fail("请先设立目标");
            }
            if (!"true".equals(req.str("isDraft"))) {
                p.addProperty("taskStatus", "examine");
                p.addProperty("submitTime", System.currentTimeMillis());
                log(req.user(), p, "review", "提交了目标审核", null);
            }
            return null;
        });
        // import targets of my library into a progress
        b.on("performance/importEvaluateTaskTargets", req -> {
            JsonObject p = editable(req.user(), progress(req.need("taskProgressId")));
            List<JsonObject> imported = new ArrayList<>();
            for (String collectionId : req.need("collectionId").split(",")) {
                JsonObject item = db.find("perf_library", "collectionId", collectionId);
                if (item == null || !same(item, "userId", req.user())) {
                    throw new Backend.Fail("目标库中没有该目标");
                }
                if (targetsOf(Db.s(p, "id")).size() >= 4) {
                    throw new Backend.Fail("最多设立4个目标");
                }
                JsonObject target = new JsonObject();
                target.addProperty("id", db.newId());
                target.addProperty("taskProgressId", Db.s(p, "id"));
                target.addProperty("targetName", Db.s(item, "targetName"));
                target.addProperty("progressValue", 0);
                JsonArray actions = new JsonArray();
                for (JsonElement a : JsonParser.parseString(Db.s(item, "keyActions")).getAsJsonArray()) {
                    JsonObject action = new JsonObject();
                    action.addProperty("actionContent", Db.s(a.getAsJsonObject(), "content"));
                    actions.add(action);
                }
                target.add("actionsList", actions(target, actions));
                db.table("perf_targets").add(target);
                imported.add(item);
            }
            reweigh(Db.s(p, "id"));
            if ("not_set".equals(Db.s(p, "taskStatus"))) {
                p.addProperty("taskStatus", "draft");
            }
            log(req.user(), p, "set_target", "从目标库导入了" + imported.size() + "个目标", null);
            return imported;
        });
    }

    // ---------------------------------------------------------------- audit, dispatch, change, recall, evaluate

    private void audit() {
        // the leader passes or rejects submitted targets or a change of targets
        b.on("performance/examTaskProgress", req -> {
            JsonObject p = progress(req.need("taskProgressId"));
            leader(req.user(), p);
            String operate = req.need("operate");
            String memo = req.str("memo");
            JsonObject change = db.find("perf_changes", "taskProgressId", Db.s(p, "id"));
            if (operate.startsWith("examine")) {
                if (!"examine".equals(Db.s(p, "taskStatus"))) {
                    throw new Backend.Fail("目标不在审核中");
                }
                boolean pass = "examine_pass".equals(operate);
                if (!pass && (memo == null || memo.trim().isEmpty())) {
                    throw new Backend.Fail("请填写修改建议");
                }
                p.addProperty("taskStatus", pass ? "in_progress" : "draft");
                log(req.user(), p, operate, pass ? "目标审核通过" : "目标审核不通过", memo);
            } else if (operate.startsWith("change")) {
                if (change == null) {
                    throw new Backend.Fail("没有待审核的目标变更");
                }
                boolean pass = "change_pass".equals(operate);
                if (pass) {
                    db.delete("perf_targets", "taskProgressId", Db.s(p, "id"));
                    for (JsonElement e : change.getAsJsonArray("targetsChangeList")) {
                        JsonObject target = e.getAsJsonObject().deepCopy();
                        target.addProperty("id", db.newId());
                        target.addProperty("taskProgressId", Db.s(p, "id"));
                        target.add("actionsList", actions(target, target.getAsJsonArray("actionsList")));
                        db.table("perf_targets").add(target);
                    }
                }
                db.delete("perf_changes", "taskProgressId", Db.s(p, "id"));
                p.addProperty("isChange", false);
                log(req.user(), p, operate, pass ? "审核通过" : "审核不通过", memo);
            } else {
                throw new Backend.Fail("未知操作");
            }
            return null;
        });
        // the owner takes back submitted targets or a pending change
        b.on("performance/recallTaskProgress", req -> {
            JsonObject p = progress(req.need("taskProgressId"));
            if (!same(p, "userId", req.user())) {
                throw new Backend.Fail("只能撤回自己的目标");
            }
            if (db.delete("perf_changes", "taskProgressId", Db.s(p, "id"))) {
                p.addProperty("isChange", false);
                log(req.user(), p, "recall", "撤回了目标变更", null);
            } else if ("examine".equals(Db.s(p, "taskStatus"))) {
                p.addProperty("taskStatus", "draft");
                log(req.user(), p, "examine_recall", "撤回了目标审核", null);
            } else {
                throw new Backend.Fail("当前状态不能撤回");
            }
            return null;
        });
        b.on("performance/loadTargetsChange", req -> {
            JsonObject change = db.find("perf_changes", "taskProgressId", Db.s(visible(req.user(), progress(req.need("taskProgressId"))), "id"));
            return change == null ? new JsonArray() : change.getAsJsonArray("targetsChangeList");
        });
        b.on("performance/getTargetsChangeList", req ->
                logsOf(Db.s(visible(req.user(), progress(req.need("taskProgressId"))), "id"), Arrays.asList("change_target", "change_pass", "change_un_pass")));
        // inputParm JSON: the leader dispatches targets ("examine"), the owner evaluates ("self_evaluation")
        b.on("performance/updateEvaluateTaskProgress", req -> {
            JsonObject in = JsonParser.parseString(req.need("inputParm")).getAsJsonObject();
            JsonObject p = progress(Db.s(in, "id"));
            String operate = Db.s(in, "operate");
            if ("examine".equals(operate)) {
                leader(req.user(), p);
                if (!SETTING.contains(Db.s(p, "taskStatus"))) {
                    throw new Backend.Fail("目标已发派");
                }
                if (targetsOf(Db.s(p, "id")).isEmpty()) {
                    throw new Backend.Fail("请先设立目标");
                }
                p.addProperty("taskStatus", "in_progress");
                log(req.user(), p, "examine_pass", "设立并发派了目标", null);
            } else if ("self_evaluation".equals(operate)) {
                if (!same(p, "userId", req.user()) || !"self_evaluation".equals(Db.s(p, "taskStatus"))) {
                    throw new Backend.Fail("当前不能自评");
                }
                String content = Db.s(in, "selfContent");
                if (content == null || content.trim().isEmpty()) {
                    throw new Backend.Fail("请输入总结评语");
                }
                JsonArray sent = in.getAsJsonArray("evaluateTaskTargetsInputModels");
                for (JsonElement e : sent == null ? new JsonArray() : sent) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject target = db.find("perf_targets", "id", Db.s(t, "id"));
                    if (target == null || !belongs(target, p)) {
                        continue;
                    }
                    target.addProperty("selfScore", number(Db.s(t, "selfScore")));
                    target.addProperty("selfContent", Db.s(t, "selfContent"));
                    for (JsonElement a : t.getAsJsonArray("actionsList")) {
                        JsonObject action = action(target, Db.s(a.getAsJsonObject(), "id"));
                        if (action != null) {
                            action.addProperty("selfScore", number(Db.s(a.getAsJsonObject(), "selfScore")));
                            action.addProperty("selfContent", Db.s(a.getAsJsonObject(), "selfContent"));
                        }
                    }
                }
                p.addProperty("selfScore", number(Db.s(in, "selfScore")));
                p.addProperty("selfContent", content);
                p.addProperty("selfTime", System.currentTimeMillis());
                p.addProperty("taskStatus", "evaluate_pending");
                log(req.user(), p, "self_evaluation", "提交了自我评价", Db.s(in, "selfScore"));
            } else {
                throw new Backend.Fail("未知操作");
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- coaching records

    private void coaching() {
        // the leader writes coaching records; the app sends the slots it shows, merged by their time
        b.on("performance/saveTutoringRecord", req -> {
            JsonObject p = progress(req.need("id"));
            leader(req.user(), p);
            Map<Long, JsonObject> saved = new LinkedHashMap<>();
            for (JsonElement e : parse(Db.s(p, "coachRecords"))) {
                saved.put(e.getAsJsonObject().get("time").getAsLong(), e.getAsJsonObject());
            }
            for (JsonElement e : JsonParser.parseString(req.need("coachRecords")).getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                if (Db.s(r, "content") != null && !Db.s(r, "content").isEmpty()) {
                    saved.put(r.get("time").getAsLong(), r);
                }
            }
            p.addProperty("coachRecords", Backend.array(new ArrayList<>(saved.values())).toString());
            log(req.user(), p, "add_tutoring", "添加了辅导记录", null);
            return null;
        });
    }

    // ---------------------------------------------------------------- key results

    private void keyResults() {
        b.on("performance/getActionUpdateList", req -> {
            List<JsonObject> rows = db.where("perf_action_updates", "actionId", req.need("actionId"));
            rows.sort((x, y) -> Long.compare(y.get("updatedTime").getAsLong(), x.get("updatedTime").getAsLong()));
            return rows;
        });
        b.on("work/task/getActionTaskList", req -> actionTasks(req.need("id")));
        // the owner updates one key result's confidence with a note
        b.on("performance/updateAction", req -> {
            JsonObject action = ownAction(req.user(), req.need("actionId"));
            JsonObject update = new JsonObject();
            update.addProperty("id", db.newId());
            update.addProperty("actionId", req.need("actionId"));
            update.addProperty("content", req.need("content"));
            update.addProperty("confidenceIndex", confidence(req.need("confidenceIndex")));
            update.addProperty("updatedTime", System.currentTimeMillis());
            db.insert("perf_action_updates", null, update);
            action.addProperty("confidenceIndex", confidence(req.need("confidenceIndex")));
            return true;
        });
        // the owner updates the confidence of many key results: [{id, confidenceIndex}]
        b.on("performance/updateTargetsActions", req -> {
            for (JsonElement e : JsonParser.parseString(req.need("taskTargetsActions")).getAsJsonArray()) {
                if (e.isJsonObject()) {
                    JsonObject sent = e.getAsJsonObject();
                    ownAction(req.user(), Db.s(sent, "id")).addProperty("confidenceIndex", confidence(Db.s(sent, "confidenceIndex")));
                }
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- my target library

    private void library() {
        b.on("v3/perf/forum/queryMyTargetsList", req -> Backend.page(req, db.where("perf_library", "userId", Db.s(req.user(), "userId"))));
        b.on("v3/perf/forum/checkMyTargets", req -> !db.where("perf_library", row ->
                same(row, "userId", req.user()) && req.need("forumId").equals(Db.s(row, "forumId"))).isEmpty());
        // copy the named targets of a progress into my library
        b.on("v3/perf/forum/addMyTargets", req -> {
            String forumId = req.need("forumId");
            visible(req.user(), progress(forumId));
            for (String id : req.need("targetsId").split(",")) {
                JsonObject target = db.find("perf_targets", "id", id);
                if (target == null || !forumId.equals(Db.s(target, "taskProgressId"))) {
                    throw new Backend.Fail("目标不存在");
                }
                JsonArray keys = new JsonArray();
                for (JsonElement a : target.getAsJsonArray("actionsList")) {
                    JsonObject key = new JsonObject();
                    key.addProperty("content", Db.s(a.getAsJsonObject(), "actionContent"));
                    keys.add(key);
                }
                JsonObject item = new JsonObject();
                item.addProperty("userId", Db.s(req.user(), "userId"));
                item.addProperty("forumId", forumId);
                item.addProperty("targetsId", id);
                item.addProperty("targetName", Db.s(target, "targetName"));
                item.addProperty("type", "perf");
                item.addProperty("keyActions", keys.toString());
                db.insert("perf_library", "collectionId", item);
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- ratings and comments

    private void reviews() {
        b.on("v3/perf/okr/getTargetsReview", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : req.need("targetsId").split(",")) {
                JsonObject target = db.find("perf_targets", "id", id);
                if (target != null) {
                    list.add(review(req.user(), target));
                }
            }
            return list;
        });
        // one rating of a target and of its key results per person, with an optional comment
        b.on("v3/perf/okr/addReview", req -> {
            JsonObject me = req.user();
            String targetsId = req.need("targetsId");
            JsonObject target = db.find("perf_targets", "id", targetsId);
            if (target == null) {
                throw new Backend.Fail("目标不存在");
            }
            if (!db.where("perf_reviews", r -> targetsId.equals(Db.s(r, "targetsId")) && same(r, "userId", me)).isEmpty()) {
                throw new Backend.Fail("已点评过该目标");
            }
            for (JsonElement e : JsonParser.parseString(req.need("reviews")).getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("targetsId", targetsId);
                r.addProperty("userId", Db.s(me, "userId"));
                db.table("perf_reviews").add(r);
            }
            String content = req.str("discussContent");
            if (content != null && !content.trim().isEmpty()) {
                JsonObject discuss = new JsonObject();
                discuss.addProperty("targetsId", targetsId);
                discuss.addProperty("empId", Db.s(me, "userId"));
                discuss.addProperty("empName", Db.s(me, "name"));
                discuss.addProperty("avatar", Db.s(me, "avatar"));
                discuss.addProperty("content", content);
                discuss.addProperty("createdTime", System.currentTimeMillis());
                db.insert("perf_discuss", null, discuss);
            }
            return null;
        });
    }

    /** A target with the mean of each rating ("target" ratings fS..fT, "action" ratings a_fS..a_fT). */
    private JsonObject review(JsonObject me, JsonObject target) {
        String id = Db.s(target, "id");
        List<JsonObject> reviews = db.where("perf_reviews", "targetsId", id);
        JsonObject t = new JsonObject();
        for (String f : new String[]{"id", "targetName", "refName", "refType", "actionsList"}) {
            if (target.has(f)) {
                t.add(f, target.get(f));
            }
        }
        for (String f : new String[]{"fS", "fM", "fA", "fR", "fT"}) {
            t.addProperty(f, mean(reviews, "target", f));
            t.addProperty("a_" + f, mean(reviews, "action", f));
        }
        t.add("discussList", Backend.array(db.where("perf_discuss", "targetsId", id)));
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject r : reviews) {
            JsonObject e = emp(Db.s(r, "userId"));
            if ("target".equals(Db.s(r, "type")) && e != null) {
                JsonObject person = new JsonObject();
                person.addProperty("employeeId", Db.s(e, "userId"));
                person.addProperty("name", Db.s(e, "name"));
                person.addProperty("avatar", Db.s(e, "avatar"));
                person.addProperty("isComment", true);
                people.add(person);
            }
        }
        t.add("otherReviewList", Backend.array(people));
        t.addProperty("haveReview", reviews.stream().anyMatch(r -> same(r, "userId", me)) ? "Y" : "N");
        return t;
    }

    // ---------------------------------------------------------------- company and department goals

    private void companyAndOrg() {
        // type "tactic": the strategy banner; else the company's targets
        b.on("performance/getCompanyTargets", req -> {
            String company = Db.s(req.user(), "companyId");
            if ("tactic".equals(req.need("type"))) {
                return db.find("perf_tactics", "companyId", company);
            }
            return db.where("perf_company_targets", "companyId", company);
        });
        // the departments the caller sees: their own, those below the ones they head, all for HR
        b.on("performance/getAppOrgTargets", req -> {
            JsonObject me = req.user();
            JsonObject plan = currentPlan(me);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject org : db.where("departments", "companyId", Db.s(me, "companyId"))) {
                boolean head = Db.s(me, "userId").equals(Db.s(headOf(Db.s(org, "orgId")), "userId"));
                if (!same(org, "orgId", me) && !isHr(me) && !under(org, me)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                JsonObject info = new JsonObject();
                info.add("orgId", org.get("orgId"));
                info.add("orgName", org.get("orgName"));
                row.add("orgInfo", info);
                row.add("taskInfo", plan);
                List<JsonObject> targets = db.where("perf_org_targets", "orgId", Db.s(org, "orgId"));
                row.add("targetsList", Backend.array(targets));
                row.addProperty("status", head && targets.isEmpty() ? "create" : "view");
                list.add(row);
            }
            return list;
        });
        // the logs of everyone of a department in a plan
        b.on("v3/performance/getOrgOperateLog", req -> {
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject p : db.where("perf_progress", "evaluateTaskId", req.need("evaluateTaskId"))) {
                if (req.need("orgId").equals(Db.s(emp(Db.s(p, "userId")), "orgId"))) {
                    logs.addAll(logsOf(Db.s(p, "id"), null));
                }
            }
            logs.sort((x, y) -> Long.compare(y.get("updatedTime").getAsLong(), x.get("updatedTime").getAsLong()));
            return logs;
        });
    }

    // ---------------------------------------------------------------- plans (HR)

    private void plans() {
        b.on("performance/getAllOrgList", req -> {
            List<JsonObject> orgs = new ArrayList<>();
            for (JsonObject org : db.where("departments", "companyId", Db.s(req.user(), "companyId"))) {
                JsonObject o = new JsonObject();
                o.add("orgId", org.get("orgId"));
                o.add("orgName", org.get("orgName"));
                orgs.add(o);
            }
            return orgs;
        });
        // an HR creates a plan; everyone of the chosen departments gets an assessment to set targets in
        b.on("performance/saveOrUpdateEvaluateTask", req -> {
            JsonObject me = req.user();
            if (!isHr(me)) {
                throw new Backend.Fail("只有HR可以创建目标计划");
            }
            String name = req.need("name");
            long start = day(req.need("evaluateStartDate"));
            long end = day(req.need("evaluateEndDate"));
            if (end < start) {
                throw new Backend.Fail("结束时间不能早于开始时间");
            }
            JsonObject objects = JsonParser.parseString(req.need("objects")).getAsJsonObject();
            List<String> orgIds = Arrays.asList(Db.s(objects, "orgIds").split(","));
            JsonObject task = new JsonObject();
            task.addProperty("companyId", Db.s(me, "companyId"));
            task.addProperty("name", name);
            task.addProperty("evaluateCycle", req.need("evaluateCycle"));
            task.addProperty("evaluateStartDate", start);
            task.addProperty("evaluateEndDate", end);
            task.addProperty("scoreStartTime", req.str("scoreStartTime") == null || req.str("scoreStartTime").isEmpty() ? end : day(req.str("scoreStartTime")));
            task.addProperty("reviewCycle", req.need("reviewCycle"));
            task.addProperty("reviewDayNum", req.integer(0, "reviewDayNum"));
            task.add("objects", objects);
            db.insert("perf_tasks", "id", task);
            for (JsonObject e : db.where("employees", "companyId", Db.s(me, "companyId"))) {
                if (orgIds.contains(Db.s(e, "orgId"))) {
                    JsonObject p = new JsonObject();
                    p.addProperty("evaluateTaskId", Db.s(task, "id"));
                    p.addProperty("userId", Db.s(e, "userId"));
                    p.addProperty("taskStatus", "not_set");
                    p.addProperty("progressValue", 0);
                    p.addProperty("progressCueLight", "green");
                    db.insert("perf_progress", "id", p);
                }
            }
            return Db.s(task, "id");
        });
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject progress(String id) {
        JsonObject p = id == null ? null : db.find("perf_progress", "id", id);
        if (p == null) {
            throw new Backend.Fail("考核任务不存在");
        }
        return p;
    }

    private JsonObject task(JsonObject p) {
        return db.find("perf_tasks", "id", Db.s(p, "evaluateTaskId"));
    }

    private JsonObject emp(String userId) {
        return db.find("employees", "userId", userId);
    }

    /** The caller may see the assessments of their own company. */
    private JsonObject visible(JsonObject me, JsonObject p) {
        if (!same(emp(Db.s(p, "userId")), "companyId", me)) {
            throw new Backend.Fail("无权查看该目标");
        }
        return p;
    }

    /** Targets are set by the owner or the leader while not yet passed. */
    private JsonObject editable(JsonObject me, JsonObject p) {
        if (!same(p, "userId", me) && !Db.s(me, "userId").equals(leaderId(emp(Db.s(p, "userId"))))) {
            throw new Backend.Fail("无权修改该目标");
        }
        if (!"not_set".equals(Db.s(p, "taskStatus")) && !"draft".equals(Db.s(p, "taskStatus"))) {
            throw new Backend.Fail("目标已提交，不能修改");
        }
        return p;
    }

    private void leader(JsonObject me, JsonObject p) {
        if (!Db.s(me, "userId").equals(leaderId(emp(Db.s(p, "userId"))))) {
            throw new Backend.Fail("只有直属主管可以操作");
        }
    }

    private JsonObject ownAction(JsonObject me, String actionId) {
        for (JsonObject target : db.table("perf_targets")) {
            JsonObject action = action(target, actionId);
            if (action != null) {
                if (!same(progress(Db.s(target, "taskProgressId")), "userId", me)) {
                    throw new Backend.Fail("只能更新自己的关键成果");
                }
                return action;
            }
        }
        throw new Backend.Fail("关键成果不存在");
    }

    private static JsonObject action(JsonObject target, String actionId) {
        if (target.has("actionsList")) {
            for (JsonElement a : target.getAsJsonArray("actionsList")) {
                if (actionId != null && actionId.equals(Db.s(a.getAsJsonObject(), "id"))) {
                    return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Key results as sent, with ids kept by position and an even weight. */
    private JsonArray actions(JsonObject target, JsonArray sent) {
        JsonArray old = target.has("actionsList") ? target.getAsJsonArray("actionsList") : new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = 0; i < sent.size(); i++) {
            JsonObject s = sent.get(i).getAsJsonObject();
            JsonObject a = i < old.size() ? old.get(i).getAsJsonObject() : new JsonObject();
            if (!a.has("id")) {
                a.addProperty("id", db.newId());
                a.addProperty("progressValue", 0);
            }
            a.addProperty("actionContent", Db.s(s, "actionContent"));
            a.addProperty("confidenceIndex", confidence(Db.s(s, "confidenceIndex")));
            a.addProperty("weightValue", String.valueOf(100 / sent.size()));
            list.add(a);
        }
        return list;
    }

    private void reweigh(String progressId) {
        List<JsonObject> targets = targetsOf(progressId);
        for (JsonObject t : targets) {
            t.addProperty("weightValue", String.valueOf(100 / targets.size()));
        }
    }

    /** A key result's tasks: seeded ones and those the workbench's task form created for it. */
    private List<JsonObject> actionTasks(String actionId) {
        List<JsonObject> rows = new ArrayList<>(db.where("perf_action_tasks", "actionId", actionId));
        for (JsonObject task : db.where("tasks", t -> t.has("actionsList") && t.get("actionsList").toString().contains("\"" + actionId + "\""))) {
            JsonObject row = task.deepCopy();
            row.add("id", task.get("taskId"));
            row.addProperty("delayDays", "0");
            rows.add(row);
        }
        return rows;
    }

    /** Targets of a progress with each key result's tasks (taskList), as the details show them. */
    private JsonArray targetsWithTasks(String progressId) {
        JsonArray targets = new JsonArray();
        for (JsonObject target : targetsOf(progressId)) {
            JsonObject copy = target.deepCopy();
            if (copy.has("actionsList") && copy.get("actionsList").isJsonArray()) {
                for (JsonElement action : copy.getAsJsonArray("actionsList")) {
                    JsonArray taskList = new JsonArray();
                    for (JsonObject task : actionTasks(Db.s(action.getAsJsonObject(), "id"))) {
                        JsonObject t = new JsonObject();
                        t.add("taskId", task.get("id"));
                        t.add("content", task.get("content"));
                        t.addProperty("progressValue", String.valueOf(task.has("progress") ? task.get("progress").getAsInt() : 0));
                        taskList.add(t);
                    }
                    action.getAsJsonObject().add("taskList", taskList);
                }
            }
            targets.add(copy);
        }
        return targets;
    }

    private List<JsonObject> targetsOf(String progressId) {
        return db.where("perf_targets", "taskProgressId", progressId);
    }

    /** A progress as the app reads it: its plan, owner and coaching slots filled in. */
    private JsonObject view(JsonObject p) {
        JsonObject v = p.deepCopy();
        JsonObject task = task(p);
        JsonObject owner = emp(Db.s(p, "userId"));
        v.add("taskName", task.get("name"));
        for (String f : new String[]{"evaluateStartDate", "evaluateEndDate", "scoreStartTime", "reviewCycle", "reviewDayNum", "evaluateCycle"}) {
            v.add(f, task.get(f));
        }
        v.addProperty("objects", String.valueOf(task.get("objects")));
        v.add("userName", owner.get("name"));
        v.add("postName", owner.get("postName"));
        v.add("avatar", owner.get("avatar"));
        v.add("selfInfo", info(owner));
        if (p.has("superiorScore")) {
            v.add("superiorInfo", info(emp(leaderId(owner))));
        }
        v.addProperty("coachRecords", coachSlots(p, task).toString());
        return v;
    }

    private static JsonObject info(JsonObject e) {
        JsonObject info = new JsonObject();
        if (e != null) {
            info.add("name", e.get("name"));
            info.add("avatar", e.get("avatar"));
            info.add("postName", e.get("postName"));
        }
        return info;
    }

    /** One coaching slot per review cycle of the plan, with what was written for it. */
    private JsonArray coachSlots(JsonObject p, JsonObject task) {
        Map<Long, JsonObject> saved = new HashMap<>();
        for (JsonElement e : parse(Db.s(p, "coachRecords"))) {
            saved.put(e.getAsJsonObject().get("time").getAsLong(), e.getAsJsonObject());
        }
        LocalDate start = date(task.get("evaluateStartDate").getAsLong());
        LocalDate end = date(task.get("evaluateEndDate").getAsLong());
        String cycle = String.valueOf(Db.s(task, "reviewCycle"));
        JsonArray slots = new JsonArray();
        for (LocalDate d = start; !d.isAfter(end); ) {
            LocalDate next = "week".equals(cycle) ? d.plusWeeks(1) : "quarter".equals(cycle) ? d.plusMonths(3)
                    : "appoint".equals(cycle) ? d.plusDays(Math.max(1, task.get("reviewDayNum").getAsInt())) : d.plusMonths(1);
            long time = d.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            JsonObject slot = saved.containsKey(time) ? saved.get(time).deepCopy() : new JsonObject();
            slot.addProperty("time", time);
            slot.addProperty("endTime", (next.isAfter(end) ? end : next.minusDays(1)).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
            slots.add(slot);
            d = next;
        }
        return slots;
    }

    private void log(JsonObject me, JsonObject p, String action, String after, String remark) {
        JsonObject log = new JsonObject();
        log.addProperty("taskProgressId", Db.s(p, "id"));
        log.addProperty("operEmpId", Db.s(me, "userId"));
        log.addProperty("operUserName", Db.s(me, "name"));
        log.addProperty("operUserPostName", Db.s(me, "postName"));
        log.addProperty("operAction", action);
        log.addProperty("afterChange", after);
        log.addProperty("remark", remark);
        log.addProperty("updatedTime", System.currentTimeMillis());
        db.insert("perf_logs", "id", log);
    }

    /** A progress's logs, newest first, of the given actions (all when null). */
    private List<JsonObject> logsOf(String progressId, List<String> actions) {
        List<JsonObject> logs = db.where("perf_logs", row -> progressId.equals(Db.s(row, "taskProgressId"))
                && (actions == null || actions.contains(Db.s(row, "operAction"))));
        logs.sort((x, y) -> Long.compare(y.get("updatedTime").getAsLong(), x.get("updatedTime").getAsLong()));
        return logs;
    }

    private boolean read(JsonObject me, String scene) {
        return !db.where("perf_reads", r -> same(r, "userId", me) && scene.equals(Db.s(r, "scene"))).isEmpty();
    }

    private void mark(JsonObject me, String scene) {
        if (!read(me, scene)) {
            JsonObject r = new JsonObject();
            r.addProperty("userId", Db.s(me, "userId"));
            r.addProperty("scene", scene);
            db.table("perf_reads").add(r);
        }
    }

    private JsonObject currentPlan(JsonObject me) {
        for (JsonObject t : db.where("perf_tasks", "companyId", Db.s(me, "companyId"))) {
            return t;
        }
        return null;
    }

    private JsonObject headOf(String orgId) {
        for (JsonObject e : db.where("employees", "orgId", orgId)) {
            if (Arrays.asList(String.valueOf(Db.s(e, "accountType")).split(",")).contains("head")) {
                return e;
            }
        }
        return null;
    }

    /** The head of the person's department, or of the parent department when they head their own. */
    private String leaderId(JsonObject e) {
        JsonObject org = db.find("departments", "orgId", Db.s(e, "orgId"));
        while (org != null) {
            JsonObject head = headOf(Db.s(org, "orgId"));
            if (head != null && !same(head, "userId", e)) {
                return Db.s(head, "userId");
            }
            org = db.find("departments", "orgId", Db.s(org, "parentId"));
        }
        return null;
    }

    /** Whether the department lies below one the person heads. */
    private boolean under(JsonObject org, JsonObject me) {
        for (JsonObject o = db.find("departments", "orgId", Db.s(org, "parentId")); o != null; o = db.find("departments", "orgId", Db.s(o, "parentId"))) {
            if (same(headOf(Db.s(o, "orgId")), "userId", me)) {
                return true;
            }
        }
        return false;
    }

    private static boolean belongs(JsonObject target, JsonObject p) {
        return Db.s(p, "id").equals(Db.s(target, "taskProgressId"));
    }

    private static boolean isHr(JsonObject e) {
        return String.valueOf(Db.s(e, "accountType")).contains("hr");
    }

    private static boolean same(JsonObject a, String field, JsonObject b) {
        return a != null && b != null && Db.s(a, field) != null && Db.s(a, field).equals(Db.s(b, field));
    }

    private static String mean(List<JsonObject> reviews, String type, String field) {
        double sum = 0;
        int n = 0;
        for (JsonObject r : reviews) {
            if (type.equals(Db.s(r, "type")) && Db.s(r, field) != null) {
                sum += Double.parseDouble(Db.s(r, field));
                n++;
            }
        }
        return String.valueOf(n == 0 ? 0 : Math.round(sum / n));
    }

    /** Confidence is a whole number 0..6 ("4.0" from a rating bar becomes "4"). */
    private static String confidence(String value) {
        try {
            return String.valueOf(Math.max(0, Math.min(6, (int) Float.parseFloat(value))));
        } catch (RuntimeException e) {
            return "0";
        }
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    private static JsonArray parse(String json) {
        return json == null || json.isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    private static LocalDate date(long millis) {
        return LocalDate.ofEpochDay(Math.floorDiv(millis, DAY));
    }

    /** "2026-1-5" or "2026-01-05" as the millis of that day. */
    private static long day(String text) {
        String[] ymd = text.trim().split("[- ]");
        return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).toEpochDay() * DAY;
    }
}
