/*
 * Part of the backend stand-in (see Backend): the endpoints of com.sollenia.train (recruitment
 * calls none). Courses hang in a tag tree; a user's enrolment, section and file progress, learning
 * tasks, collections and play history are rows that the requests add to and change.
 */
package oa.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class TrainPart implements Backend.Part {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private Backend b;

    @Override
    public void register(Backend backend) {
        b = backend;
        // catalogue
        b.on("v3/course/appTagHome", req -> {
            String user = uid(req);
            JsonObject home = new JsonObject();
            home.add("tagModelList", tags("", user, true));
            return home.toString();
        });
        b.on("v3/course/appTagList", req -> {
            String user = uid(req);
            String tagId = req.need("tagId");
            JsonObject tag = b.db.find("train_tags", "id", tagId);
            if (tag == null) {
                throw new Backend.Fail("分类不存在");
            }
            JsonObject model = new JsonObject();
            model.addProperty("id", tagId);
            model.addProperty("name", Db.s(tag, "name"));
            model.add("tagModelList", tags(tagId, user, true));
            model.add("courseModelList", courses(tagId, user, false));
            return model.toString();
        });
        b.on("v3/course/appList", req -> {
            String user = uid(req);
            String keyword = req.str("keyword") == null ? "" : req.str("keyword").trim();
            boolean collected = "true".equals(req.str("myCollect"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : b.db.where("train_courses", c -> online(c))) {
                String text = Db.s(course, "title") + " " + Db.s(course, "profile") + " " + Db.s(course, "teacherName");
                if (text.contains(keyword) && (!collected || collect(user, Db.s(course, "id")) != null)) {
                    rows.add(course(course, user, false));
                }
            }
            return Backend.pageModel(req, rows);
        });
        b.on("v3/course/getInfoApp", req -> {
            JsonObject course = b.db.find("train_courses", "id", req.need("id"));
            if (course == null) {
                throw new Backend.Fail("课程不存在");
            }
            return course(course, uid(req), true);
        });
        b.on("v3/video/getPlayAuth", req -> {
            uid(req);
            String vid = req.need("vid");
            if (section(vid, "roomUrl") == null) {
                throw new Backend.Fail("视频不存在");
            }
            return "auth-" + vid + "-" + System.currentTimeMillis();
        });
        b.on("zxb/v3/course/saveStudyDetail", req -> {
            String user = uid(req);
            JsonObject row = req.body.isJsonObject() ? req.body.getAsJsonObject().deepCopy() : new JsonObject();
            if (b.db.find("train_courses", "id", Db.s(row, "courseId")) == null) {
                throw new Backend.Fail("课程不存在");
            }
            row.addProperty("userId", user);
            row.addProperty("time", System.currentTimeMillis());
            b.db.insert("train_study_details", "id", row);
            return Db.s(row, "id");
        });

        // my courses
        b.on("v3/course/taskList", req -> {
            String user = uid(req);
            String status = req.str("status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject study : b.db.where("train_study", "userId", user)) {
                JsonObject course = b.db.find("train_courses", "id", Db.s(study, "courseId"));
                if (course == null) {
                    continue;
                }
                int progress = courseProgress(user, course);
                if ("0".equals(status) && progress >= 100 || "1".equals(status) && progress < 100) {
                    continue;
                }
                rows.add(course(course, user, false));
            }
            return Backend.pageModel(req, rows);
        });
        b.on("v3/study/progress/addCourse", req -> {
            String user = uid(req);
            String courseId = req.need("courseId");
            if (b.db.find("train_courses", "id", courseId) == null) {
                throw new Backend.Fail("课程不存在");
            }
            if (study(user, courseId) != null) {
                throw new Backend.Fail("课程已在课程任务中");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", user);
            row.addProperty("courseId", courseId);
            b.db.insert("train_study", null, row);
            return courseId;
        });
        b.on("v3/study/progress/deleteCourse", req -> {
            String user = uid(req);
            String id = req.need("id");
            if ("task".equals(req.str("type"))) {
                b.db.table("train_file_progress").removeIf(r -> user.equals(Db.s(r, "userId")) && id.equals(Db.s(r, "taskId")));
                b.db.table("train_task_progress").removeIf(r -> user.equals(Db.s(r, "userId")) && id.equals(Db.s(r, "taskId")));
            } else if (!b.db.table("train_study").removeIf(r -> user.equals(Db.s(r, "userId")) && id.equals(Db.s(r, "courseId")))) {
                throw new Backend.Fail("课程不在课程任务中");
            }
            return id;
        });
        b.on("v3/study/progress/modify", req -> {
            String user = uid(req);
            String objectId = req.need("objectId");
            String type = req.need("type");
            int progress = Math.max(0, Math.min(100, req.integer(-1, "progress")));
            String taskId = req.str("taskId");
            String table;
            if ("section".equals(type)) {
                if (section(objectId, "id") == null) {
                    throw new Backend.Fail("章节不存在");
                }
                table = "train_section_progress";
                taskId = null;
            } else if ("file".equals(type)) {
                if (file(task(taskId), objectId) == null) {
                    throw new Backend.Fail("学习内容不存在");
                }
                table = "train_file_progress";
            } else {
                throw new Backend.Fail("未知的进度类型 " + type);
            }
            JsonObject row = progressRow(table, user, taskId, objectId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", user);
                if (taskId != null) {
                    row.addProperty("taskId", taskId);
                }
                row.addProperty("objectId", objectId);
                row.addProperty("progress", 0);
                b.db.insert(table, null, row);
            }
            row.addProperty("progress", Math.max(progress, row.get("progress").getAsInt()));
            return String.valueOf(row.get("progress").getAsInt());
        });

        // learning tasks
        b.on("v3/course/task/appList", req -> {
            String user = uid(req);
            String status = req.str("status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject task : myTasks(user)) {
                boolean finished = "1".equals(progressStatus(user, task));
                if ("0".equals(status) && finished || "1".equals(status) && !finished) {
                    continue;
                }
                rows.add(task(task, user, false));
            }
            return Backend.pageModel(req, rows);
        });
        b.on("v3/course/task/getInfoApp", req -> {
            String user = uid(req);
            JsonObject task = task(req.need("id"));
            if (task == null || !assigned(task, user)) {
                throw new Backend.Fail("学习任务不存在");
            }
            return task(task, user, true);
        });
        b.on("v3/study/progress/submit", req -> {
            String user = uid(req);
            JsonObject task = task(req.need("taskId"));
            if (task == null || !assigned(task, user)) {
                throw new Backend.Fail("学习任务不存在");
            }
            if ("1".equals(progressStatus(user, task))) {
                throw new Backend.Fail("学习任务已完成");
            }
            for (JsonObject item : items(task)) {
                if ("0".equals(Db.s(item, "mustStudy")) && itemProgress(user, task, item) < 100) {
                    throw new Backend.Fail("还有必学内容未完成");
                }
            }
            JsonObject row = taskProgress(user, Db.s(task, "id"));
            row.addProperty("progressStatus", "1");
            row.addProperty("finishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            return null;
        });
        b.on("v3/study/progress/reLearn", req -> {
            String user = uid(req);
            JsonObject task = task(req.need("taskId"));
            String reason = req.need("reason");
            if (task == null || !assigned(task, user)) {
                throw new Backend.Fail("学习任务不存在");
            }
            if (reason.length() > 100) {
                throw new Backend.Fail("申请理由不能超过100字");
            }
            String status = progressStatus(user, task);
            if ("1".equals(status) || "2".equals(status) || time(task, "validDays") + DAY > System.currentTimeMillis()) {
                throw new Backend.Fail("该任务无需申请重新学习");
            }
            JsonObject row = taskProgress(user, Db.s(task, "id"));
            row.addProperty("progressStatus", "2");
            row.addProperty("reason", reason);
            return null;
        });
        b.on("v3/course/task/getAllInfo", req -> {
            String user = uid(req);
            int courseAll = 0, courseFinish = 0, taskAll = 0, taskFinish = 0;
            for (JsonObject study : b.db.where("train_study", "userId", user)) {
                JsonObject course = b.db.find("train_courses", "id", Db.s(study, "courseId"));
                if (course != null) {
                    courseAll++;
                    courseFinish += courseProgress(user, course) >= 100 ? 1 : 0;
                }
            }
            for (JsonObject task : myTasks(user)) {
                taskAll++;
                taskFinish += "1".equals(progressStatus(user, task)) ? 1 : 0;
            }
            JsonObject info = new JsonObject();
            info.addProperty("courseTaskAll", courseAll);
            info.addProperty("courseTaskFinish", courseFinish);
            info.addProperty("courseTaskUnFinish", courseAll - courseFinish);
            info.addProperty("studyTaskAll", taskAll);
            info.addProperty("studyTaskFinish", taskFinish);
            info.addProperty("studyTaskUnFinish", taskAll - taskFinish);
            return info;
        });
        b.on("v3/examResult/queryAppTaskList", req -> {
            String user = uid(req);
            long now = System.currentTimeMillis();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject exam : b.db.where("train_exams", e -> has(e, "userIds", user))) {
                long start = time(exam, "startDays"), end = time(exam, "endDays");
                JsonObject row = new JsonObject();
                row.addProperty("id", Db.s(exam, "id"));
                row.addProperty("examName", Db.s(exam, "examName"));
                row.addProperty("examStartTime", start);
                row.addProperty("timeStatus", now < start ? "notBegin" : now > end ? "end" : "ongoing");
                // the shell's to-do tab (oa.po.ExamTaskInfo) reads the same exam in snake case
                row.addProperty("exam_id", Db.s(exam, "id"));
                row.addProperty("exam_name", Db.s(exam, "examName"));
                row.addProperty("exam_start_time", start);
                row.addProperty("exam_end_time", end);
                if (!"0".equals(req.str("progressStatus")) || now <= end) {
                    rows.add(row);
                }
            }
            return rows;
        });

        // collections
        b.on("v3/train/addCollect", req -> {
            String user = uid(req);
            String objectId = req.need("objectId");
            if (b.db.find("train_courses", "id", objectId) == null) {
                throw new Backend.Fail("课程不存在");
            }
            if (collect(user, objectId) != null) {
                throw new Backend.Fail("已收藏");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", user);
            row.addProperty("objectId", objectId);
            row.addProperty("objectType", req.str("objectType"));
            return Db.s(b.db.insert("train_collects", "id", row), "id");
        });
        b.on("v3/train/deleteCollect", req -> {
            String user = uid(req);
            String objectId = req.need("objectId");
            if (!b.db.table("train_collects").removeIf(r -> user.equals(Db.s(r, "userId")) && objectId.equals(Db.s(r, "objectId")))) {
                throw new Backend.Fail("未收藏该课程");
            }
            return objectId;
        });
        b.on("train/myCollectList", req -> {
            String user = uid(req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject collect : b.db.where("train_collects", "userId", user)) {
                JsonObject course = b.db.find("train_courses", "id", Db.s(collect, "objectId"));
                if (course != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", Db.s(course, "id"));
                    row.addProperty("type", Db.s(course, "type"));
                    row.addProperty("imgUrl2", Db.s(course, "imgUrl2"));
                    row.addProperty("directoryCount", String.valueOf(course.getAsJsonArray("sections").size()));
                    row.addProperty("title", Db.s(course, "title"));
                    row.addProperty("studyCount", String.valueOf(studyCount(course)));
                    rows.add(row);
                }
            }
            return Backend.page(req, rows);
        });

        // learning mall and personal training centre
        b.on("zxb/banner/queryList", req -> Backend.page(req, b.db.where("train_banners", r -> true)));
        b.on("zxb/train/queryCollegeList", req -> b.db.table("train_colleges"));
        b.on("zxb/recommend/queryList", req -> b.db.table("train_recommends"));
        b.on("zxb/personal/queryUserOnlineCourse", req -> Backend.page(req, b.db.where("train_online_courses", "userId", uid(req))));
        b.on("zxb/personal/queryUserOfflineCourse", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : b.db.where("train_offline_courses", "userId", uid(req))) {
                JsonObject out = row.deepCopy();
                out.addProperty("startTime", time(row, "startDays"));
                out.addProperty("endTime", time(row, "endDays"));
                rows.add(out);
            }
            return Backend.page(req, rows);
        });
        b.on("zxb/course/queryStudyHistory", req -> {
            String user = uid(req);
            List<JsonObject> rows = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject detail : b.db.where("train_study_details", "userId", user)) {
                JsonObject course = b.db.find("train_courses", "id", Db.s(detail, "courseId"));
                if (course != null && !seen.contains(Db.s(course, "id"))) {
                    seen.add(Db.s(course, "id"));
                    JsonObject row = new JsonObject();
                    row.addProperty("id", Db.s(course, "id"));
                    row.addProperty("courseType", "in");
                    row.addProperty("imgUrl", Db.s(course, "imgUrl"));
                    row.addProperty("title", Db.s(course, "title"));
                    row.addProperty("studyCount", studyCount(course));
                    rows.add(row);
                }
            }
            rows.addAll(b.db.where("train_outside_history", "userId", user));
            return Backend.page(req, rows);
        });
    }

    private static String uid(Backend.Req req) {
        return Db.s(req.user(), "userId");
    }

    /** The child tags of parentId; with courses, each carries the courses of its whole subtree. */
    private JsonArray tags(String parentId, String user, boolean withCourses) {
        JsonArray out = new JsonArray();
        for (JsonObject tag : b.db.where("train_tags", "parentId", parentId)) {
            JsonObject model = new JsonObject();
            model.addProperty("id", Db.s(tag, "id"));
            model.addProperty("name", Db.s(tag, "name"));
            if (withCourses) {
                model.add("courseModelList", courses(Db.s(tag, "id"), user, true));
            }
            out.add(model);
        }
        return out;
    }

    /** The online courses tagged tagId (and, with subtree, any tag below it). */
    private JsonArray courses(String tagId, String user, boolean subtree) {
        JsonArray out = new JsonArray();
        for (JsonObject course : b.db.where("train_courses", c -> online(c))) {
            String courseTag = Db.s(course, "tagIds");
            if (tagId.equals(courseTag) || subtree && below(courseTag, tagId)) {
                out.add(course(course, user, false));
            }
        }
        return out;
    }

    private boolean below(String tagId, String ancestorId) {
        JsonObject tag = b.db.find("train_tags", "id", tagId);
        while (tag != null && !Db.s(tag, "parentId").isEmpty()) {
            if (ancestorId.equals(Db.s(tag, "parentId"))) {
                return true;
            }
            tag = b.db.find("train_tags", "id", Db.s(tag, "parentId"));
        }
        return false;
    }

    private static boolean online(JsonObject course) {
        return "1".equals(Db.s(course, "status"));
    }

    /** A course as CourseTaskInfo reads it, with the user's flags and progress; sections on detail. */
    private JsonObject course(JsonObject course, String user, boolean detail) {
        String id = Db.s(course, "id");
        JsonObject out = new JsonObject();
        for (String field : new String[]{"id", "title", "imgUrl", "imgUrl2", "profile", "tagIds", "type", "status", "teacherName", "releaseTime"}) {
            out.addProperty(field, Db.s(course, field));
        }
        JsonObject tag = b.db.find("train_tags", "id", Db.s(course, "tagIds"));
        JsonArray tagNames = new JsonArray();
        if (tag != null) {
            tagNames.add(Db.s(tag, "name"));
        }
        out.add("tagNames", tagNames);
        out.addProperty("studyCount", studyCount(course));
        out.addProperty("sectionCount", course.getAsJsonArray("sections").size());
        out.addProperty("progress", courseProgress(user, course));
        out.addProperty("isCollect", collect(user, id) != null ? "1" : "0");
        out.addProperty("isStudy", study(user, id) != null ? "1" : "0");
        if (detail) {
            JsonArray sections = new JsonArray();
            for (JsonElement e : course.getAsJsonArray("sections")) {
                JsonObject section = e.getAsJsonObject().deepCopy();
                section.addProperty("progress", sectionProgress(user, Db.s(section, "id")));
                sections.add(section);
            }
            out.add("courseSectionModelList", sections);
        }
        return out;
    }

    private int studyCount(JsonObject course) {
        return course.get("studyCount").getAsInt() + b.db.where("train_study", "courseId", Db.s(course, "id")).size();
    }

    private int sectionProgress(String user, String sectionId) {
        JsonObject row = progressRow("train_section_progress", user, null, sectionId);
        return row == null ? 0 : row.get("progress").getAsInt();
    }

    /** The mean of the course's section progress for this user. */
    private int courseProgress(String user, JsonObject course) {
        JsonArray sections = course.getAsJsonArray("sections");
        if (sections.size() == 0) {
            return 0;
        }
        int sum = 0;
        for (JsonElement e : sections) {
            sum += sectionProgress(user, Db.s(e.getAsJsonObject(), "id"));
        }
        return sum / sections.size();
    }

    /** The section (of any course) whose field has this value, or null. */
    private JsonObject section(String value, String field) {
        for (JsonObject course : b.db.table("train_courses")) {
            for (JsonElement e : course.getAsJsonArray("sections")) {
                if (value.equals(Db.s(e.getAsJsonObject(), field))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject progressRow(String table, String user, String taskId, String objectId) {
        for (JsonObject row : b.db.where(table, "userId", user)) {
            if (objectId.equals(Db.s(row, "objectId")) && (taskId == null || taskId.equals(Db.s(row, "taskId")))) {
                return row;
            }
        }
        return null;
    }

    private JsonObject study(String user, String courseId) {
        for (JsonObject row : b.db.where("train_study", "userId", user)) {
            if (courseId.equals(Db.s(row, "courseId"))) {
                return row;
            }
        }
        return null;
    }

    private JsonObject collect(String user, String courseId) {
        for (JsonObject row : b.db.where("train_collects", "userId", user)) {
            if (courseId.equals(Db.s(row, "objectId"))) {
                return row;
            }
        }
        return null;
    }

    private static boolean has(JsonObject row, String arrayField, String value) {
        for (JsonElement e : row.getAsJsonArray(arrayField)) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A time given in the seed as days from today ("startDays": -5), in epoch milliseconds. */
    private static long time(JsonObject row, String daysField) {
        return System.currentTimeMillis() / DAY * DAY + (long) (row.get(daysField).getAsDouble() * DAY);
    }

    private JsonObject task(String taskId) {
        return taskId == null ? null : b.db.find("train_tasks", "id", taskId);
    }

    private boolean assigned(JsonObject task, String user) {
        return has(task, "userIds", user);
    }

    private List<JsonObject> myTasks(String user) {
        return b.db.where("train_tasks", t -> assigned(t, user));
    }

    private List<JsonObject> items(JsonObject task) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : task.getAsJsonArray("items")) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    private JsonObject file(JsonObject task, String objectId) {
        if (task != null) {
            for (JsonObject item : items(task)) {
                if (objectId.equals(Db.s(item, "objectId"))) {
                    return item;
                }
            }
        }
        return null;
    }

    /** A file's progress in this task, or the progress of the course it names. */
    private int itemProgress(String user, JsonObject task, JsonObject item) {
        if ("course".equals(Db.s(item, "objectType"))) {
            JsonObject course = b.db.find("train_courses", "id", Db.s(item, "objectId"));
            return course == null ? 0 : courseProgress(user, course);
        }
        JsonObject row = progressRow("train_file_progress", user, Db.s(task, "id"), Db.s(item, "objectId"));
        return row == null ? 0 : row.get("progress").getAsInt();
    }

    /** The user's row of a task's state, made when missing ("0" running, "1" finished, "2" re-learn asked). */
    private JsonObject taskProgress(String user, String taskId) {
        for (JsonObject row : b.db.where("train_task_progress", "userId", user)) {
            if (taskId.equals(Db.s(row, "taskId"))) {
                return row;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", user);
        row.addProperty("taskId", taskId);
        row.addProperty("progressStatus", "0");
        return b.db.insert("train_task_progress", null, row);
    }

    private String progressStatus(String user, JsonObject task) {
        return Db.s(taskProgress(user, Db.s(task, "id")), "progressStatus");
    }

    /** A task as LearnTaskInfo reads it: times, the user's state and progress; files on detail. */
    private JsonObject task(JsonObject task, String user, boolean detail) {
        JsonObject state = taskProgress(user, Db.s(task, "id"));
        JsonObject out = new JsonObject();
        for (String field : new String[]{"id", "name", "principal", "status", "examId"}) {
            out.addProperty(field, Db.s(task, field));
        }
        out.addProperty("startTime", time(task, "startDays"));
        out.addProperty("validTime", time(task, "validDays"));
        out.addProperty("currentDate", System.currentTimeMillis());
        out.addProperty("progressStatus", Db.s(state, "progressStatus"));
        out.addProperty("finishTime", Db.s(state, "finishTime"));
        int must = 0, sum = 0;
        JsonArray files = new JsonArray();
        for (JsonObject item : items(task)) {
            int progress = itemProgress(user, task, item);
            if ("0".equals(Db.s(item, "mustStudy"))) {
                must++;
                sum += progress;
            }
            JsonObject file = item.deepCopy();
            file.addProperty("taskId", Db.s(task, "id"));
            file.addProperty("progress", progress);
            // a course has no file: its url is empty, never absent
            file.addProperty("fileUrl", Db.s(item, "fileUrl") == null ? "" : Db.s(item, "fileUrl"));
            files.add(file);
        }
        out.addProperty("progress", must == 0 ? 100 : sum / must);
        if (detail) {
            out.add("taskDetailModelList", files);
        }
        return out;
    }
}
