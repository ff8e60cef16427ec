/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.workbench (agenda, daily logs, weekly reports, tasks). */
package oa.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: dailies (daily logs, type "day", and weekly reports, type "week"; days as yyyy-MM-dd),
 * weekBoards (a person's kanban of a week), tasks (+ taskHistory), dailyPerms (empId's logs
 * readable by viewerId), deptPerms. A person's current targets are the achievements part's
 * (perf_progress, perf_targets).
 * Likes and comments on logs are likes (or momentLikes) / momentDiscusses rows whose momentId is
 * the log id (the moment part's like and comment endpoints take them).
 * Leaders are the heads up an employee's department chain; they read their staff's logs.
 */
class WorkbenchPart implements Backend.Part {

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private Db db;

    @Override
    public void register(Backend b) {
        db = b.db;
        logs(b);
        weekly(b);
        tasks(b);
        perms(b);
    }

    // ---------------------------------------------------------------- daily logs

    private void logs(Backend b) {
        // the open tasks to report on, the ones planned yesterday preselected; yesterday's plan text
        on(b, "v3/work/task/loadEmpDaily", req -> {
            JsonObject me = req.user();
            LocalDate day = LocalDate.parse(req.need("day"));
            JsonObject yesterday = log(id(me), "day", day.minusDays(1));
            List<String> planned = new ArrayList<>();
            for (JsonObject item : details(yesterday)) {
                if ("nextTask".equals(Db.s(item, "type"))) {
                    planned.add(Db.s(item, "taskId"));
                }
            }
            JsonArray taskList = new JsonArray();
            for (JsonObject task : openTasks(id(me))) {
                JsonObject item = new JsonObject();
                item.addProperty("taskId", Db.s(task, "taskId"));
                item.addProperty("taskType", Db.s(task, "taskType"));
                item.addProperty("targetName", Db.s(task, "content"));
                item.addProperty("delayDays", delayDays(task));
                item.addProperty("expectedFinishTime", num(task, "expectedFinishTime"));
                item.addProperty("finishProgress", num(task, "progress"));
                item.addProperty("lastSel", planned.contains(Db.s(task, "taskId")));
                taskList.add(item);
            }
            JsonObject dailyInfo = new JsonObject();
            dailyInfo.addProperty("nextContent", yesterday == null ? "" : Db.s(yesterday, "nextContent"));
            JsonObject data = new JsonObject();
            data.add("taskList", taskList);
            data.add("dailyInfo", dailyInfo);
            return data;
        });
        // progress entered for tasks while writing the log
        on(b, "v3/work/task/modifyDailyTask", req -> {
            JsonObject me = req.user();
            for (JsonObject item : items(req.body, "detailList")) {
                JsonObject task = ownTask(me, Db.s(item, "taskId"));
                progress(task, me, Db.s(item, "content"), item.has("progress") ? num(item, "progress") : num(task, "progress"),
                        "Y".equals(Db.s(item, "endTask")));
            }
            return null;
        });
        // the day's log, one per person and day: a second save changes the fields it sends
        on(b, "v3/work/task/modifyDaily", req -> {
            JsonObject me = req.user();
            LocalDate day = LocalDate.parse(req.need("day"));
            JsonObject row = log(id(me), "day", day);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("empId", id(me));
                row.addProperty("type", "day");
                row.addProperty("day", day.toString());
                row.add("readers", new JsonArray());
                db.insert("dailies", "id", row);
            }
            for (String field : new String[]{"content", "nextContent", "question", "memo"}) {
                if (req.str(field) != null || !row.has(field)) {
                    row.addProperty(field, req.str(field) == null ? "" : req.str(field));
                }
            }
            JsonElement pics = req.body.isJsonObject() ? req.body.getAsJsonObject().get("pics") : null;
            row.addProperty("pics", pics == null || pics.isJsonNull() ? "[]" : pics.toString());
            if (!req.body.isJsonObject() || !req.body.getAsJsonObject().has("detailList")) {
                row.addProperty("updatedTime", System.currentTimeMillis());
                return Db.s(row, "id"); // no task lines sent: the log keeps its own
            }
            JsonArray detailList = new JsonArray();
            for (JsonObject item : items(req.body, "detailList")) {
                JsonObject task = db.find("tasks", "taskId", Db.s(item, "taskId"));
                if (task != null) {
                    item.addProperty("taskName", Db.s(task, "content"));
                    item.addProperty("taskType", Db.s(task, "taskType"));
                    item.addProperty("expectedFinishTime", num(task, "expectedFinishTime"));
                }
                detailList.add(item);
            }
            row.add("detailList", detailList);
            row.addProperty("updatedTime", System.currentTimeMillis());
            return Db.s(row, "id");
        });
        // logs (type day) or weekly reports (type week): of one day / week of everyone I may read,
        // or of one person (empId) in a month
        on(b, "v3/work/task/queryEmpDaily", req -> {
            JsonObject me = req.user();
            String type = "week".equals(req.str("type")) ? "week" : "day";
            String empId = req.str("empId");
            List<JsonObject> rows = new ArrayList<>();
            if (empId != null && !empId.isEmpty()) {
                JsonObject emp = readable(me, empId);
                String month = req.str("month") == null || req.str("month").isEmpty() ? LocalDate.now(ZONE).toString().substring(0, 7) : req.str("month");
                for (JsonObject log : db.where("dailies", row -> empId.equals(Db.s(row, "empId")) && type.equals(Db.s(row, "type"))
                        && start(row).toString().startsWith(month))) {
                    rows.add(view(log, me));
                }
                rows.sort(Comparator.comparing((JsonObject row) -> num(row, "day") + num(row, "startTime")).reversed());
                return Backend.page(req, rows);
            }
            LocalDate day = LocalDate.parse(req.need("day"));
            List<JsonObject> missing = new ArrayList<>();
            for (JsonObject emp : team(me)) {
                JsonObject log = log(id(emp), type, day);
                if (log != null) {
                    rows.add(view(log, me));
                } else {
                    missing.add(stub(emp, type, day));
                }
            }
            rows.sort(Comparator.comparing((JsonObject row) -> num(row, "updatedTime")).reversed());
            rows.addAll(missing);
            return Backend.page(req, rows);
        });
        // one log by id (or by empId and day); reading marks it read
        on(b, "v3/work/task/getEmpDailyById", req -> {
            JsonObject me = req.user();
            String id = req.str("id");
            JsonObject log = id == null || id.isEmpty() ? null : db.find("dailies", "id", id);
            if (log == null && req.str("empId") != null && req.str("day") != null && !req.str("day").isEmpty()) {
                log = log(req.str("empId"), "day", LocalDate.parse(req.str("day")));
            }
            if (log == null) {
                throw new Backend.Fail("日志不存在");
            }
            readable(me, Db.s(log, "empId"));
            if (!id(me).equals(Db.s(log, "empId")) && !contains(log.getAsJsonArray("readers"), id(me))) {
                log.getAsJsonArray("readers").add(id(me));
            }
            return view(log, me);
        });
        // my (or empId's) log of the day, or weekly report of the week of day; unwritten: isUpdate "N"
        on(b, "v3/work/task/getEmpDailyByDay", req -> {
            JsonObject me = req.user();
            String empId = req.str("empId") == null || req.str("empId").isEmpty() ? id(me) : req.str("empId");
            JsonObject emp = readable(me, empId);
            String type = "week".equals(req.str("type")) ? "week" : "day";
            LocalDate day = LocalDate.parse(req.need("day"));
            JsonObject log = log(empId, type, day);
            return log == null ? stub(emp, type, day) : view(log, me);
        });
        // today's plan: what yesterday's log planned for the day
        on(b, "v3/work/task/getEmpToDayPlan", req -> {
            JsonObject me = req.user();
            String empId = req.str("empId") == null || req.str("empId").isEmpty() ? id(me) : req.str("empId");
            readable(me, empId);
            JsonObject yesterday = log(empId, "day", LocalDate.parse(req.need("day")).minusDays(1));
            if (yesterday == null) {
                return null;
            }
            JsonObject plan = view(yesterday, me);
            JsonArray next = new JsonArray();
            for (JsonObject item : items(plan, "detailList")) {
                if ("nextTask".equals(Db.s(item, "type"))) {
                    next.add(item);
                }
            }
            plan.add("detailList", next);
            return plan;
        });
        on(b, "v3/work/task/getUnFinishTask", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject task : openTasks(id(req.user()))) {
                JsonObject item = new JsonObject();
                item.addProperty("taskId", Db.s(task, "taskId"));
                item.addProperty("taskName", Db.s(task, "content"));
                item.addProperty("taskType", Db.s(task, "taskType"));
                item.addProperty("progress", num(task, "progress"));
                item.addProperty("expectedFinishTime", num(task, "expectedFinishTime"));
                list.add(item);
            }
            return list;
        });
    }

    // ---------------------------------------------------------------- weekly reports and kanban

    private void weekly(Backend b) {
        // what a new weekly report of [startTime, endTime] starts from: the week's task work
        // from my daily logs, my current targets (to rate confidence) and the week's task updates
        on(b, "v3/work/task/createWeek", req -> {
            JsonObject me = req.user();
            LocalDate start = LocalDate.parse(req.need("startTime"));
            LocalDate end = LocalDate.parse(req.need("endTime"));
            if (log(id(me), "week", start) != null) {
                throw new Backend.Fail("本周周报已提交");
            }
            Map<String, JsonObject> work = new LinkedHashMap<>();
            for (JsonObject log : db.where("dailies", row -> id(me).equals(Db.s(row, "empId")) && "day".equals(Db.s(row, "type"))
                    && !start(row).isBefore(start) && !start(row).isAfter(end))) {
                for (JsonObject item : details(log)) {
                    if (!"nextTask".equals(Db.s(item, "type")) && Db.s(item, "taskId") != null) {
                        JsonObject now = item.deepCopy();
                        now.addProperty("type", "now");
                        work.put(Db.s(item, "taskId"), now);
                    }
                }
            }
            JsonArray updates = new JsonArray();
            for (JsonObject task : db.where("tasks", "empId", id(me))) {
                JsonArray itemList = new JsonArray();
                for (JsonObject history : db.where("taskHistory", "taskId", Db.s(task, "taskId"))) {
                    LocalDate day = day(num(history, "updatedTime"));
                    if (!day.isBefore(start) && !day.isAfter(end)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("day", num(history, "updatedTime"));
                        item.addProperty("progress", String.valueOf(num(history, "progress")));
                        item.addProperty("actionName", Db.s(history, "content"));
                        item.addProperty("taskType", Db.s(task, "taskType"));
                        itemList.add(item);
                    }
                }
                if (itemList.size() > 0) {
                    JsonObject update = new JsonObject();
                    update.addProperty("taskId", Db.s(task, "taskId"));
                    update.addProperty("content", Db.s(task, "content"));
                    update.addProperty("taskType", Db.s(task, "taskType"));
                    update.addProperty("progress", String.valueOf(num(task, "progress")));
                    update.add("itemList", itemList);
                    updates.add(update);
                }
            }
            JsonObject data = new JsonObject();
            data.add("detailList", Backend.array(work.values()));
            data.addProperty("targetInfo", Backend.array(targets(id(me))).toString());
            data.addProperty("taskUpdateInfo", updates.size() == 0 ? null : updates.toString());
            return data;
        });
        on(b, "v3/work/task/saveWeek", req -> {
            JsonObject me = req.user();
            LocalDate start = LocalDate.parse(req.need("startTime"));
            if (log(id(me), "week", start) != null) {
                throw new Backend.Fail("本周周报已提交");
            }
            JsonObject row = new JsonObject();
            row.addProperty("empId", id(me));
            row.addProperty("type", "week");
            row.addProperty("startTime", start.toString());
            row.addProperty("endTime", req.need("endTime"));
            row.addProperty("memo", req.str("memo") == null ? "" : req.str("memo"));
            row.addProperty("targetInfo", req.str("targetInfo"));
            row.addProperty("taskUpdateInfo", req.str("taskUpdateInfo"));
            row.add("detailList", Backend.array(items(req.body, "detailList")));
            row.addProperty("pics", "[]");
            row.add("readers", new JsonArray());
            row.addProperty("updatedTime", System.currentTimeMillis());
            rateConfidence(id(me), req.str("targetInfo"));
            return Db.s(db.insert("dailies", "id", row), "id");
        });
        on(b, "v3/work/task/getWeekRefInfo", req -> {
            JsonObject me = req.user();
            JsonObject log = db.find("dailies", "id", req.need("dailyId"));
            if (log == null) {
                throw new Backend.Fail("周报不存在");
            }
            readable(me, Db.s(log, "empId"));
            JsonObject data = new JsonObject();
            data.add("detailList", Backend.array(details(log)));
            data.addProperty("targetInfo", Db.s(log, "targetInfo"));
            data.addProperty("taskUpdateInfo", Db.s(log, "taskUpdateInfo"));
            return data;
        });
        // the kanban of the week of day: key tasks ("now") and focus items ("focus")
        on(b, "v3/work/task/getWeekBoard", req -> {
            JsonObject me = req.user();
            String empId = req.str("empId") == null || req.str("empId").isEmpty() ? id(me) : req.str("empId");
            readable(me, empId);
            JsonObject board = board(empId, LocalDate.parse(req.need("day")));
            return board == null ? new JsonArray() : board.getAsJsonArray("detailList");
        });
        on(b, "v3/work/task/saveWeekBoard", req -> {
            JsonObject me = req.user();
            LocalDate start = LocalDate.parse(req.need("startTime"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : items(req.body, "detailList")) {
                if (Db.s(item, "content") != null && !Db.s(item, "content").trim().isEmpty()) {
                    items.add(item);
                }
            }
            if (items.isEmpty()) {
                throw new Backend.Fail("请填写看板内容");
            }
            JsonObject board = board(id(me), start);
            if (board == null) {
                board = new JsonObject();
                board.addProperty("empId", id(me));
                board.addProperty("startTime", start.with(DayOfWeek.MONDAY).toString());
                db.insert("weekBoards", "id", board);
            }
            board.add("detailList", Backend.array(items));
            return Db.s(board, "id");
        });
    }

    // ---------------------------------------------------------------- tasks and targets

    private void tasks(Backend b) {
        // tasks of empId (or mine): open (isFinish N) or finished/ended (Y)
        on(b, "v3/work/task/getEmpTaskDetail", req -> {
            JsonObject me = req.user();
            String empId = req.str("empId") == null || req.str("empId").isEmpty() ? id(me) : req.str("empId");
            readable(me, empId);
            boolean finished = "Y".equals(req.str("isFinish"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject task : db.where("tasks", "empId", empId)) {
                if (done(task) == finished) {
                    rows.add(item(task));
                }
            }
            return Backend.page(req, rows);
        });
        on(b, "v3/work/task/getEmpTaskDetailByTaskId", req -> item(task(req.user(), req.need("taskId"))));
        on(b, "v3/work/task/getTaskUpdateHistory", req -> {
            task(req.user(), req.need("taskId"));
            List<JsonObject> rows = new ArrayList<>(db.where("taskHistory", "taskId", req.need("taskId")));
            rows.sort(Comparator.comparing((JsonObject row) -> num(row, "updatedTime")).reversed());
            return rows;
        });
        // a progress update (content = what was done) or, with endTask Y, the end of the task
        on(b, "v3/work/task/modifyDailyDetail", req -> {
            JsonObject me = req.user();
            JsonObject task = ownTask(me, req.need("taskId"));
            if (done(task)) {
                throw new Backend.Fail("任务已结束");
            }
            String progress = req.str("progress");
            progress(task, me, req.str("content"), progress == null || progress.isEmpty() ? num(task, "progress") : Integer.parseInt(progress),
                    "Y".equals(req.str("endTask")));
            return db.where("taskHistory", "taskId", Db.s(task, "taskId"));
        });
        on(b, "v3/work/task/delTask", req -> {
            JsonObject me = req.user();
            JsonObject task = task(me, req.need("taskId"));
            if (!id(me).equals(Db.s(task, "createdBy"))) {
                throw new Backend.Fail("只能删除自己创建的任务");
            }
            db.delete("taskHistory", "taskId", Db.s(task, "taskId"));
            return db.delete("tasks", "taskId", Db.s(task, "taskId"));
        });
        // one task per executor (empIds, comma-joined; none: me); key results picked: a target task
        on(b, "v3/work/task/addTask", req -> {
            JsonObject me = req.user();
            String content = req.need("content");
            LocalDate due = LocalDate.parse(req.need("expectedFinishTime"));
            if (due.isBefore(LocalDate.now(ZONE))) {
                throw new Backend.Fail("预计完成时间不能早于今天");
            }
            String empIds = req.str("empIds") == null || req.str("empIds").isEmpty() ? id(me) : req.str("empIds");
            JsonArray actions = req.str("actionsList") == null || req.str("actionsList").isEmpty() ? new JsonArray()
                    : JsonParser.parseString(req.str("actionsList")).getAsJsonArray();
            String groupId = db.newId();
            for (String empId : empIds.split(",")) {
                JsonObject emp = db.find("employees", "userId", empId.trim());
                if (emp == null || !Db.s(emp, "companyId").equals(Db.s(me, "companyId"))) {
                    throw new Backend.Fail("执行人不存在");
                }
                JsonObject task = new JsonObject();
                task.addProperty("groupId", groupId);
                task.addProperty("empId", id(emp));
                task.addProperty("content", content);
                task.addProperty("expectedResult", req.str("expectedResult"));
                task.addProperty("expectedFinishTime", millis(due));
                task.addProperty("progress", 0);
                task.addProperty("taskType", actions.size() == 0 ? "common" : "target");
                if (actions.size() > 0) {
                    JsonObject action = actions.get(0).getAsJsonObject();
                    task.addProperty("targetName", Db.s(action, "actionName"));
                    task.addProperty("taskProgressId", Db.s(action, "taskProgressId"));
                    task.add("actionsList", actions);
                }
                task.addProperty("createdBy", id(me));
                task.addProperty("createdByName", Db.s(me, "name"));
                task.addProperty("createdTime", System.currentTimeMillis());
                db.insert("tasks", "taskId", task);
            }
            return true;
        });
        // tasks I gave to others, one row per assignment with its executors
        on(b, "v3/work/task/getMyAssignTask", req -> {
            JsonObject me = req.user();
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject task : db.where("tasks", row -> id(me).equals(Db.s(row, "createdBy")) && !id(me).equals(Db.s(row, "empId")))) {
                JsonObject group = groups.get(Db.s(task, "groupId"));
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("content", Db.s(task, "content"));
                    group.addProperty("expectedFinishTime", num(task, "expectedFinishTime"));
                    group.addProperty("delayDays", delayDays(task));
                    group.add("detailList", new JsonArray());
                    groups.put(Db.s(task, "groupId"), group);
                }
                group.getAsJsonArray("detailList").add(item(task));
            }
            return Backend.page(req, new ArrayList<>(groups.values()));
        });
        on(b, "v3/work/task/checkCreatedTask", req -> {
            JsonObject me = req.user();
            JsonObject data = new JsonObject();
            data.addProperty("assignFlag", !db.where("tasks", row -> id(me).equals(Db.s(row, "createdBy")) && !id(me).equals(Db.s(row, "empId"))).isEmpty());
            data.addProperty("myTaskFlag", !db.where("tasks", "empId", id(me)).isEmpty());
            return data;
        });
        on(b, "performance/getMyCurrentTargets", req -> targets(id(req.user())));
        // the current targets of the given people (comma-joined; none: me)
        on(b, "v3/performance/getEmpTaskTargets", req -> {
            JsonObject me = req.user();
            String empIds = req.str("empId") == null || req.str("empId").isEmpty() ? id(me) : req.str("empId");
            List<JsonObject> rows = new ArrayList<>();
            for (String empId : empIds.split(",")) {
                rows.addAll(targets(empId.trim()));
            }
            return rows;
        });
    }

    // ---------------------------------------------------------------- who may read my logs

    private void perms(Backend b) {
        on(b, "v3/work/task/getEmpPerm", req -> {
            JsonObject me = req.user();
            JsonArray meView = new JsonArray();
            JsonArray viewMe = new JsonArray();
            for (JsonObject perm : db.table("dailyPerms")) {
                JsonObject emp = db.find("employees", "userId", Db.s(perm, "empId"));
                JsonObject viewer = db.find("employees", "userId", Db.s(perm, "viewerId"));
                if (emp == null || viewer == null) {
                    continue;
                }
                JsonObject person = new JsonObject();
                person.addProperty("empId", id(emp));
                person.addProperty("name", Db.s(emp, "name"));
                person.addProperty("avatar", Db.s(emp, "avatar"));
                person.addProperty("viewEmpId", id(viewer));
                person.addProperty("viewName", Db.s(viewer, "name"));
                person.addProperty("viewAvatar", Db.s(viewer, "avatar"));
                person.addProperty("type", "0");
                if (id(me).equals(id(viewer))) {
                    meView.add(person);
                } else if (id(me).equals(id(emp))) {
                    viewMe.add(person);
                }
            }
            JsonObject data = new JsonObject();
            data.add("dailyMeViewList", meView);
            data.add("dailyViewMeList", viewMe);
            data.addProperty("dailyPerm", deptPerm(id(me), "daily") ? "Y" : "N");
            data.addProperty("meetingPerm", deptPerm(id(me), "meeting") ? "Y" : "N");
            data.add("meetingList", new JsonArray());
            return data;
        });
        // isAllow Y: my department may read my logs (scene daily) / book my meetings (meeting)
        on(b, "v3/work/task/modifyEmpDeptPerm", req -> {
            JsonObject me = req.user();
            String scene = req.need("scene");
            db.table("deptPerms").removeIf(row -> id(me).equals(Db.s(row, "empId")) && scene.equals(Db.s(row, "scene")));
            JsonObject row = new JsonObject();
            row.addProperty("empId", id(me));
            row.addProperty("scene", scene);
            row.addProperty("isAllow", "Y".equals(req.str("isAllow")) ? "Y" : "N");
            db.insert("deptPerms", null, row);
            return Db.s(row, "isAllow");
        });
        // empId and viewEmpId may each be comma-joined; one of the two must be me
        on(b, "v3/work/task/addEmpPerm", req -> {
            JsonObject me = req.user();
            for (String empId : req.need("empId").split(",")) {
                for (String viewerId : req.need("viewEmpId").split(",")) {
                    if (!id(me).equals(empId) && !id(me).equals(viewerId)) {
                        throw new Backend.Fail("只能设置与自己有关的查看权限");
                    }
                    if (empId.equals(viewerId) || db.find("employees", "userId", empId) == null || db.find("employees", "userId", viewerId) == null) {
                        continue;
                    }
                    db.table("dailyPerms").removeIf(row -> empId.equals(Db.s(row, "empId")) && viewerId.equals(Db.s(row, "viewerId")));
                    JsonObject row = new JsonObject();
                    row.addProperty("empId", empId);
                    row.addProperty("viewerId", viewerId);
                    row.addProperty("scene", req.str("scene"));
                    db.insert("dailyPerms", null, row);
                }
            }
            return "ok";
        });
        on(b, "v3/work/task/delEmpPerm", req -> {
            JsonObject me = req.user();
            String empId = req.need("empId");
            String viewerId = req.need("viewEmpId");
            if (!id(me).equals(empId) && !id(me).equals(viewerId)) {
                throw new Backend.Fail("只能设置与自己有关的查看权限");
            }
            db.table("dailyPerms").removeIf(row -> empId.equals(Db.s(row, "empId")) && viewerId.equals(Db.s(row, "viewerId")));
            return "ok";
        });
    }

    // ---------------------------------------------------------------- helpers

    /** Registers an endpoint that first dates the seed rows given relative to today. */
    private void on(Backend b, String path, Backend.Handler handler) {
        b.on(path, req -> {
            dates();
            return handler.handle(req);
        });
    }

    /** Seed rows say "daysAgo", "weeksAgo", "dueInDays", "finishedDaysAgo" instead of dates. */
    private void dates() {
        LocalDate today = LocalDate.now(ZONE);
        for (String table : new String[]{"dailies", "weekBoards", "tasks", "taskHistory"}) {
            for (JsonObject row : db.table(table)) {
                if (row.has("daysAgo")) {
                    LocalDate day = today.minusDays(row.remove("daysAgo").getAsLong());
                    if (!"taskHistory".equals(table)) {
                        row.addProperty("day", day.toString());
                    }
                    row.addProperty("updatedTime", millis(day) + 18 * 3_600_000L);
                }
                if (row.has("weeksAgo")) {
                    LocalDate monday = today.minusWeeks(row.remove("weeksAgo").getAsLong()).with(DayOfWeek.MONDAY);
                    row.addProperty("startTime", monday.toString());
                    row.addProperty("endTime", monday.plusDays(6).toString());
                    row.addProperty("updatedTime", millis(monday.plusDays(4)) + 18 * 3_600_000L);
                }
                if (row.has("dueInDays")) {
                    row.addProperty("expectedFinishTime", millis(today.plusDays(row.remove("dueInDays").getAsLong())));
                    row.addProperty("createdTime", millis(today.minusDays(7)));
                }
                if (row.has("finishedDaysAgo")) {
                    row.addProperty("finishTime", millis(today.minusDays(row.remove("finishedDaysAgo").getAsLong())));
                }
            }
        }
    }

    private static String id(JsonObject emp) {
        return Db.s(emp, "userId");
    }

    private static long num(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? 0 : value.getAsLong();
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    /** The day a log is about: its day, or a weekly report's first day. */
    private static LocalDate start(JsonObject log) {
        return LocalDate.parse(Db.s(log, "day") != null ? Db.s(log, "day") : Db.s(log, "startTime"));
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> items(JsonElement body, String field) {
        List<JsonObject> items = new ArrayList<>();
        JsonElement list = body != null && body.isJsonObject() ? body.getAsJsonObject().get(field) : null;
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }

    private static List<JsonObject> details(JsonObject log) {
        return log == null ? new ArrayList<>() : items(log, "detailList");
    }

    /** empId's log of the day (type day) or weekly report of the day's week (type week). */
    private JsonObject log(String empId, String type, LocalDate day) {
        LocalDate monday = day.with(DayOfWeek.MONDAY);
        List<JsonObject> rows = db.where("dailies", row -> empId.equals(Db.s(row, "empId")) && type.equals(Db.s(row, "type"))
                && start(row).equals("week".equals(type) ? monday : day));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private JsonObject board(String empId, LocalDate day) {
        String monday = day.with(DayOfWeek.MONDAY).toString();
        List<JsonObject> rows = db.where("weekBoards", row -> empId.equals(Db.s(row, "empId")) && monday.equals(Db.s(row, "startTime")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The heads up the employee's department chain. */
    private List<JsonObject> leaders(JsonObject emp) {
        List<JsonObject> leaders = new ArrayList<>();
        JsonObject org = db.find("departments", "orgId", Db.s(emp, "orgId"));
        while (org != null) {
            String orgId = Db.s(org, "orgId");
            for (JsonObject head : db.where("employees", row -> orgId.equals(Db.s(row, "orgId")) && String.valueOf(Db.s(row, "accountType")).contains("head"))) {
                if (!id(head).equals(id(emp)) && !leaders.contains(head)) {
                    leaders.add(head);
                    break;
                }
            }
            org = db.find("departments", "orgId", Db.s(org, "parentId"));
        }
        return leaders;
    }

    private boolean deptPerm(String empId, String scene) {
        return !db.where("deptPerms", row -> empId.equals(Db.s(row, "empId")) && scene.equals(Db.s(row, "scene")) && "Y".equals(Db.s(row, "isAllow"))).isEmpty();
    }

    /** Whether viewer may read emp's logs: own, a leader's, granted, or opened to the department. */
    private boolean canRead(JsonObject viewer, JsonObject emp) {
        return id(viewer).equals(id(emp)) || leaders(emp).contains(viewer)
                || !db.where("dailyPerms", row -> id(emp).equals(Db.s(row, "empId")) && id(viewer).equals(Db.s(row, "viewerId"))).isEmpty()
                || (Db.s(emp, "orgId").equals(Db.s(viewer, "orgId")) && deptPerm(id(emp), "daily"));
    }

    private JsonObject readable(JsonObject me, String empId) {
        JsonObject emp = db.find("employees", "userId", empId);
        if (emp == null || !Db.s(emp, "companyId").equals(Db.s(me, "companyId"))) {
            throw new Backend.Fail("员工不存在");
        }
        if (!canRead(me, emp)) {
            throw new Backend.Fail("无权查看该员工的日志");
        }
        return emp;
    }

    /** The people of my company whose logs I may read, me first. */
    private List<JsonObject> team(JsonObject me) {
        List<JsonObject> team = new ArrayList<>();
        team.add(me);
        for (JsonObject emp : db.where("employees", "companyId", Db.s(me, "companyId"))) {
            if (emp != me && canRead(me, emp)) {
                team.add(emp);
            }
        }
        return team;
    }

    /** Everyone who may read emp's logs besides emp. */
    private List<JsonObject> audience(JsonObject emp) {
        List<JsonObject> audience = new ArrayList<>();
        for (JsonObject other : db.where("employees", "companyId", Db.s(emp, "companyId"))) {
            if (other != emp && canRead(other, emp)) {
                audience.add(other);
            }
        }
        return audience;
    }

    private static JsonObject person(JsonObject emp) {
        JsonObject person = new JsonObject();
        person.addProperty("accountId", Db.s(emp, "accountId"));
        person.addProperty("name", Db.s(emp, "name"));
        person.addProperty("empName", Db.s(emp, "name"));
        person.addProperty("avatar", Db.s(emp, "avatar"));
        return person;
    }

    private void owner(JsonObject view, JsonObject emp) {
        view.addProperty("empId", id(emp));
        view.addProperty("name", Db.s(emp, "name"));
        view.addProperty("createdByName", Db.s(emp, "name"));
        view.addProperty("avatar", Db.s(emp, "avatar"));
        view.addProperty("orgName", Db.s(emp, "orgName"));
        view.addProperty("postName", Db.s(emp, "postName"));
    }

    /** A log as ViewLogDetailsModel reads it, seen by me. */
    private JsonObject view(JsonObject log, JsonObject me) {
        JsonObject emp = db.find("employees", "userId", Db.s(log, "empId"));
        JsonObject view = new JsonObject();
        view.addProperty("id", Db.s(log, "id"));
        owner(view, emp);
        for (String field : new String[]{"content", "nextContent", "memo", "question", "pics"}) {
            view.addProperty(field, Db.s(log, field) == null ? "" : Db.s(log, field));
        }
        if ("day".equals(Db.s(log, "type"))) {
            view.addProperty("day", millis(start(log)));
        } else {
            view.addProperty("startTime", millis(start(log)));
            view.addProperty("endTime", millis(LocalDate.parse(Db.s(log, "endTime"))));
        }
        view.addProperty("updatedTime", num(log, "updatedTime"));
        view.addProperty("isUpdate", "Y");
        JsonArray detailList = new JsonArray();
        for (JsonObject item : details(log)) {
            JsonObject copy = item.deepCopy();
            JsonObject task = Db.s(item, "taskId") == null ? null : db.find("tasks", "taskId", Db.s(item, "taskId"));
            if (task != null && !copy.has("expectedFinishTime")) {
                copy.addProperty("expectedFinishTime", num(task, "expectedFinishTime"));
            }
            if (Db.s(copy, "taskName") == null) {
                copy.addProperty("taskName", Db.s(copy, "content") == null ? "" : Db.s(copy, "content"));
            }
            detailList.add(copy);
        }
        view.add("detailList", detailList);
        view.add("discussList", Backend.array(db.where("momentDiscusses", "momentId", Db.s(log, "id"))));
        List<JsonObject> likes = db.where("likes", "momentId", Db.s(log, "id"));
        likes.addAll(db.where("momentLikes", "momentId", Db.s(log, "id")));
        view.add("likeList", Backend.array(likes));
        view.addProperty("haveLike", likes.stream().anyMatch(like -> Db.s(me, "accountId").equals(Db.s(like, "accountId"))) ? "Y" : "N");
        JsonArray readList = new JsonArray();
        JsonArray unReadList = new JsonArray();
        JsonArray readers = log.has("readers") ? log.getAsJsonArray("readers") : new JsonArray();
        for (JsonObject reader : audience(emp)) {
            (contains(readers, id(reader)) ? readList : unReadList).add(person(reader));
        }
        view.add("readList", readList);
        view.add("unReadList", unReadList);
        view.addProperty("readCount", readList.size());
        view.addProperty("unReadCount", unReadList.size());
        view.addProperty("haveRead", id(me).equals(id(emp)) || contains(readers, id(me)) ? "Y" : "N");
        return view;
    }

    /** An unwritten log of emp for the day / week. */
    private JsonObject stub(JsonObject emp, String type, LocalDate day) {
        JsonObject view = new JsonObject();
        view.addProperty("id", "");
        owner(view, emp);
        if ("day".equals(type)) {
            view.addProperty("day", millis(day));
        } else {
            view.addProperty("startTime", millis(day.with(DayOfWeek.MONDAY)));
            view.addProperty("endTime", millis(day.with(DayOfWeek.SUNDAY)));
        }
        view.addProperty("isUpdate", "N");
        view.addProperty("haveLike", "N");
        view.addProperty("haveRead", "N");
        for (String list : new String[]{"detailList", "discussList", "likeList", "readList", "unReadList"}) {
            view.add(list, new JsonArray());
        }
        return view;
    }

    private static boolean done(JsonObject task) {
        return num(task, "finishTime") != 0 || num(task, "endTime") != 0;
    }

    private List<JsonObject> openTasks(String empId) {
        return db.where("tasks", row -> empId.equals(Db.s(row, "empId")) && !done(row));
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    /** Days an open task is past its expected finish; null when it is not. */
    private static String delayDays(JsonObject task) {
        long days = ChronoUnit.DAYS.between(day(num(task, "expectedFinishTime")), LocalDate.now(ZONE));
        return done(task) || days <= 0 ? null : String.valueOf(days);
    }

    /** A task as TaskListModel.TaskItemModel reads it. */
    private JsonObject item(JsonObject task) {
        JsonObject item = task.deepCopy();
        JsonObject emp = db.find("employees", "userId", Db.s(task, "empId"));
        item.addProperty("name", Db.s(emp, "name"));
        item.addProperty("avatar", Db.s(emp, "avatar"));
        item.addProperty("orgName", Db.s(emp, "orgName"));
        item.addProperty("progressValue", String.valueOf(num(task, "progress")));
        item.addProperty("taskStatus", done(task) ? "finish" : "in_progress");
        item.addProperty("delayDays", delayDays(task));
        item.addProperty("updateDays", db.where("taskHistory", "taskId", Db.s(task, "taskId")).size());
        if (Db.s(item, "targetName") == null) {
            item.addProperty("targetName", "");
        }
        return item;
    }

    /** A task I may see: mine, one I gave, or one of someone whose logs I read. */
    private JsonObject task(JsonObject me, String taskId) {
        JsonObject task = db.find("tasks", "taskId", taskId);
        if (task == null) {
            throw new Backend.Fail("任务不存在");
        }
        if (!id(me).equals(Db.s(task, "createdBy"))) {
            readable(me, Db.s(task, "empId"));
        }
        return task;
    }

    private JsonObject ownTask(JsonObject me, String taskId) {
        JsonObject task = db.find("tasks", "taskId", taskId);
        if (task == null || !id(me).equals(Db.s(task, "empId"))) {
            throw new Backend.Fail("只能更新自己的任务");
        }
        return task;
    }

    /** Records a progress update (0-100) of a task; ending it or reaching 100 finishes it. */
    private void progress(JsonObject task, JsonObject me, String content, long progress, boolean end) {
        if (progress < 0 || progress > 100) {
            throw new Backend.Fail("进度须在0到100之间");
        }
        long now = System.currentTimeMillis();
        task.addProperty("progress", progress);
        if (end) {
            task.addProperty("endTime", now);
        } else if (progress == 100) {
            task.addProperty("finishTime", now);
        }
        JsonObject history = new JsonObject();
        history.addProperty("taskId", Db.s(task, "taskId"));
        history.addProperty("empId", id(me));
        history.addProperty("content", content == null ? "" : content);
        history.addProperty("progress", progress);
        history.addProperty("optType", end ? "end" : "update");
        history.addProperty("updatedTime", now);
        db.insert("taskHistory", "id", history);
    }

    /** The achievements part's targets of empId's current plan (perf_progress not yet finished). */
    private List<JsonObject> currentTargets(String empId) {
        List<JsonObject> targets = new ArrayList<>();
        for (JsonObject progress : db.where("perf_progress", row -> empId.equals(Db.s(row, "userId")) && !"evaluate_finish".equals(Db.s(row, "taskStatus")))) {
            targets.addAll(db.where("perf_targets", "taskProgressId", Db.s(progress, "id")));
        }
        return targets;
    }

    /** empId's current targets as the task and weekly screens read them, each key result with its tasks. */
    private List<JsonObject> targets(String empId) {
        List<JsonObject> targets = new ArrayList<>();
        for (JsonObject target : currentTargets(empId)) {
            JsonObject copy = target.deepCopy();
            JsonObject progress = db.find("perf_progress", "id", Db.s(target, "taskProgressId"));
            JsonObject plan = db.find("perf_tasks", "id", Db.s(progress, "evaluateTaskId"));
            copy.addProperty("scoreFlag", "N");
            copy.addProperty("updateFlag", true);
            copy.addProperty("scoreStartTime", num(plan, "scoreStartTime"));
            copy.addProperty("evaluateStartDate", num(plan, "evaluateStartDate"));
            for (JsonObject action : items(copy, "actionsList")) {
                action.addProperty("updateFlag", true);
                JsonArray taskList = new JsonArray();
                for (JsonObject task : db.where("tasks", row -> row.has("actionsList") && row.get("actionsList").toString().contains("\"" + Db.s(action, "id") + "\""))) {
                    JsonObject t = new JsonObject();
                    t.addProperty("taskId", Db.s(task, "taskId"));
                    t.addProperty("content", Db.s(task, "content"));
                    t.addProperty("progressValue", String.valueOf(num(task, "progress")));
                    taskList.add(t);
                }
                action.add("taskList", taskList);
            }
            targets.add(copy);
        }
        return targets;
    }

    /** Keeps the confidence and memo the weekly report gave each key result. */
    private void rateConfidence(String empId, String targetInfo) {
        if (targetInfo == null || !targetInfo.trim().startsWith("[")) {
            return;
        }
        for (JsonElement t : JsonParser.parseString(targetInfo).getAsJsonArray()) {
            for (JsonObject rated : items(t, "actionsList")) {
                for (JsonObject target : currentTargets(empId)) {
                    for (JsonObject action : items(target, "actionsList")) {
                        if (Db.s(action, "id").equals(Db.s(rated, "id"))) {
                            action.addProperty("confidenceIndex", Db.s(rated, "confidenceIndex"));
                            action.addProperty("memo", Db.s(rated, "memo"));
                        }
                    }
                }
            }
        }
    }
}
