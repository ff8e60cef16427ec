/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.calendar, contacts and weekly. */
package oa.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

class CalendarPart implements Backend.Part {

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");

    private Backend b;

    @Override
    public void register(Backend backend) {
        b = backend;
        schedules();
        contacts();
        weekly();
    }

    // ---------------------------------------------------------------- calendar

    private void schedules() {
        // the days of [queryStartDate, queryEndDate] that have schedules of userId, each {list}
        b.on("v3/schedule/getSchedueList", req -> {
            JsonObject viewer = req.user();
            String owner = owner(req, viewer);
            Map<String, JsonObject> days = new LinkedHashMap<>();
            LocalDate end = LocalDate.parse(req.need("queryEndDate"));
            for (LocalDate day = LocalDate.parse(req.need("queryStartDate")); !day.isAfter(end); day = day.plusDays(1)) {
                List<JsonObject> list = dayList(viewer, owner, day);
                if (!list.isEmpty()) {
                    JsonObject model = new JsonObject();
                    model.add("list", Backend.array(list));
                    days.put(day.format(DAY), model);
                }
            }
            return days;
        });
        b.on("v3/schedule/getScheduleByDate", req -> {
            JsonObject viewer = req.user();
            return Backend.pageModel(req, dayList(viewer, owner(req, viewer), LocalDate.parse(req.need("queryDate"))));
        });
        // day marks: how many schedules a day has, and the seed's rest/work days
        b.on("v3/schedule/getTag", req -> {
            JsonObject viewer = req.user();
            String owner = req.str("otherId") == null ? Db.s(viewer, "userId") : req.str("otherId");
            if ("2".equals(req.str("type"))) {
                checkShared(owner, Db.s(viewer, "userId"));
            }
            List<JsonObject> tags = new ArrayList<>();
            LocalDate end = LocalDate.parse(req.need("end"));
            for (LocalDate day = LocalDate.parse(req.need("start")); !day.isAfter(end); day = day.plusDays(1)) {
                int number = dayList(viewer, owner, day).size();
                JsonObject holiday = b.db.find("holidays", "day", day.format(DAY));
                if (number > 0 || holiday != null) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("day", day.format(DAY));
                    // the calendar reads a rest (1) or work (0) day; the home screen, a holiday's name
                    tag.addProperty("restfulDay", holiday == null ? "" : Db.s(holiday, Db.s(holiday, "restfulDay") != null ? "restfulDay" : "name"));
                    tag.addProperty("number", String.valueOf(number));
                    tags.add(tag);
                }
            }
            return tags;
        });
        b.on("v3/schedule/getScheduleById", req -> detail(req.user(), schedule(req.need("scheduleId"))));
        // a new schedule or meeting (no id), or the creator's change of one (fields sent are changed)
        b.on("v3/schedule/updateSchedule", req -> {
            JsonObject user = req.user();
            String id = req.str("id");
            JsonObject row = id == null || id.isEmpty() ? new JsonObject() : schedule(id);
            if (row.has("id") && !Db.s(row, "userId").equals(Db.s(user, "userId"))) {
                throw new Backend.Fail("只有创建者可以修改");
            }
            for (String field : new String[]{"content", "location", "note", "remindDay", "repeatStatus", "isPrivate"}) {
                if (req.str(field) != null) {
                    row.addProperty(field, req.str(field));
                }
            }
            if (req.str("appBeginDate") != null) {
                row.addProperty("beginDate", millis(LocalDateTime.parse(req.str("appBeginDate"), MINUTE)));
            }
            if (req.str("appEndDate") != null) {
                row.addProperty("endDate", millis(LocalDateTime.parse(req.str("appEndDate"), MINUTE)));
            }
            if (Db.s(row, "content") == null || Db.s(row, "content").trim().isEmpty()) {
                throw new Backend.Fail("标题内容不能为空");
            }
            if (!row.has("beginDate") || !row.has("endDate") || ms(row, "endDate") < ms(row, "beginDate")) {
                throw new Backend.Fail("结束时间不能早于开始时间");
            }
            JsonElement cooperate = req.body.isJsonObject() ? req.body.getAsJsonObject().get("cooperateUserIds") : null;
            if (cooperate != null && cooperate.isJsonArray()) {
                row.add("cooperateUserIds", cooperate);
            }
            if (!row.has("id")) {
                row.addProperty("userId", Db.s(user, "userId"));
                row.addProperty("companyId", Db.s(user, "companyId"));
                row.add("replies", new JsonObject());
                b.db.insert("schedules", "id", row);
            }
            return Db.s(row, "id");
        });
        b.on("v3/schedule/deleteSchedule", req -> {
            JsonObject row = schedule(req.need("scheduleId"));
            if (!Db.s(row, "userId").equals(Db.s(req.user(), "userId"))) {
                throw new Backend.Fail("只有创建者可以删除");
            }
            b.db.delete("schedules", "id", Db.s(row, "id"));
            return null;
        });
        // an attendee accepts (1) or refuses (-1) a meeting
        b.on("v3/schedule/companyScheduleReply", req -> {
            String userId = Db.s(req.user(), "userId");
            JsonObject row = schedule(req.need("scheduleId"));
            String answer = req.need("answer");
            if (!attendees(row).contains(userId) || userId.equals(Db.s(row, "userId"))) {
                throw new Backend.Fail("你不是该会议的参会人");
            }
            if (!"1".equals(answer) && !"-1".equals(answer)) {
                throw new Backend.Fail("回复无效");
            }
            row.getAsJsonObject("replies").addProperty(userId, answer);
            return null;
        });
        // the phone's calendar events (a JSON array sent as one string) become own schedules, once each
        b.on("v3/schedule/syncMobileSchedule", req -> {
            JsonObject user = req.user();
            String text = req.body.isJsonPrimitive() ? req.body.getAsString() : new String(req.bytes, StandardCharsets.UTF_8);
            JsonArray events = JsonParser.parseString(text).getAsJsonArray();
            for (JsonElement element : events) {
                JsonObject event = element.getAsJsonObject();
                String key = Db.s(event, "source") + ":" + Db.s(event, "otherId") + ":" + Db.s(event, "beginDateStr");
                if (!b.db.where("schedules", r -> key.equals(Db.s(r, "syncKey")) && Db.s(user, "userId").equals(Db.s(r, "userId"))).isEmpty()) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("syncKey", key);
                row.addProperty("userId", Db.s(user, "userId"));
                row.addProperty("companyId", Db.s(user, "companyId"));
                row.addProperty("content", Db.s(event, "content"));
                row.addProperty("location", Db.s(event, "location"));
                row.addProperty("note", Db.s(event, "note"));
                row.addProperty("beginDate", millis(LocalDateTime.parse(Db.s(event, "beginDateStr"), MINUTE)));
                row.addProperty("endDate", millis(LocalDateTime.parse(Db.s(event, "endDateStr"), MINUTE)));
                row.addProperty("isAllDay", "1".equals(Db.s(event, "isAllDay")) ? "1" : "2");
                row.addProperty("isPrivate", "2");
                row.addProperty("repeatStatus", "1");
                row.add("replies", new JsonObject());
                b.db.insert("schedules", "id", row);
            }
            return null;
        });
        // type 0: the people I share my calendar with; type 1: those who share theirs with me
        b.on("v3/schedule/listScheduleShare", req -> {
            String me = Db.s(req.user(), "userId");
            boolean to = req.integer(0, "type") == 0;
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject share : b.db.where("scheduleShares", to ? "userId" : "shareUserId", me)) {
                JsonObject employee = b.db.find("employees", "userId", Db.s(share, to ? "shareUserId" : "userId"));
                if (employee != null) {
                    users.add(person(employee));
                }
            }
            Backend.Page page = Backend.page(req, users);
            JsonObject model = new JsonObject();
            model.add("list", Backend.GSON.toJsonTree(page.data));
            model.addProperty("totalNum", users.size());
            return model;
        });
        b.on("v3/schedule/addScheduleShare", req -> {
            String me = Db.s(req.user(), "userId");
            for (String userId : formList(req, "userIds")) {
                if (b.db.find("employees", "userId", userId) == null) {
                    throw new Backend.Fail("员工不存在");
                }
                if (!userId.equals(me) && b.db.where("scheduleShares", r -> me.equals(Db.s(r, "userId")) && userId.equals(Db.s(r, "shareUserId"))).isEmpty()) {
                    JsonObject share = new JsonObject();
                    share.addProperty("userId", me);
                    share.addProperty("shareUserId", userId);
                    b.db.insert("scheduleShares", null, share);
                }
            }
            return null;
        });
        b.on("v3/schedule/deleteScheduleShare", req -> {
            String me = Db.s(req.user(), "userId");
            List<String> userIds = formList(req, "userIds");
            b.db.table("scheduleShares").removeIf(r -> me.equals(Db.s(r, "userId")) && userIds.contains(Db.s(r, "shareUserId")));
            return null;
        });
    }

    /** Whose calendar a list asks for: one's own, or (other=1) a colleague's who shares it with the caller. */
    private String owner(Backend.Req req, JsonObject viewer) {
        String owner = req.str("userId") == null ? Db.s(viewer, "userId") : req.str("userId");
        if (!owner.equals(Db.s(viewer, "userId"))) {
            checkShared(owner, Db.s(viewer, "userId"));
        }
        return owner;
    }

    private void checkShared(String owner, String viewer) {
        if (!owner.equals(viewer) && b.db.where("scheduleShares", r -> owner.equals(Db.s(r, "userId")) && viewer.equals(Db.s(r, "shareUserId"))).isEmpty()) {
            throw new Backend.Fail("对方未向你分享日程");
        }
    }

    private JsonObject schedule(String id) {
        JsonObject row = b.db.find("schedules", "id", id);
        if (row == null) {
            throw new Backend.Fail("日程已删除");
        }
        return row;
    }

    private static List<String> attendees(JsonObject row) {
        List<String> ids = new ArrayList<>();
        if (row.has("cooperateUserIds") && row.get("cooperateUserIds").isJsonArray()) {
            for (JsonElement id : row.getAsJsonArray("cooperateUserIds")) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    private static boolean isMeeting(JsonObject row) {
        return !attendees(row).isEmpty();
    }

    /** The schedules of owner on day, as the viewer may see them (ScheduleSimpleModel), by start time. */
    private List<JsonObject> dayList(JsonObject viewer, String owner, LocalDate day) {
        String me = Db.s(viewer, "userId");
        boolean shared = !owner.equals(me);
        List<JsonObject> rows = b.db.where("schedules", r -> (owner.equals(Db.s(r, "userId")) || attendees(r).contains(owner)) && offset(r, day) >= 0);
        rows.sort(Comparator.comparing(r -> time(r, "beginDate").toLocalTime()));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            LocalDateTime begin = time(row, "beginDate");
            LocalDateTime end = time(row, "endDate");
            long span = ChronoUnit.DAYS.between(begin.toLocalDate(), end.toLocalDate());
            LocalDate first = day.minusDays(offset(row, day));
            boolean mine = me.equals(Db.s(row, "userId")) || attendees(row).contains(me);
            JsonObject model = new JsonObject();
            model.addProperty("id", Db.s(row, "id"));
            model.addProperty("content", Db.s(row, "content"));
            model.addProperty("beginTime", day.equals(first) ? begin.format(HOUR) : "00:00");
            model.addProperty("endTime", day.equals(first.plusDays(span)) ? end.format(HOUR) : "23:59");
            model.addProperty("fullBeginTime", first.atTime(begin.toLocalTime()).format(SECOND));
            model.addProperty("fullEndTime", first.plusDays(span).atTime(end.toLocalTime()).format(SECOND));
            model.addProperty("isPrivate", Db.s(row, "isPrivate"));
            model.addProperty("isAcrossDay", span > 0 ? "1" : "2");
            model.addProperty("isAllDay", "1".equals(Db.s(row, "isAllDay")) ? "1" : "2");
            model.addProperty("accepted", reply(row, owner));
            model.addProperty("isCoopration", isMeeting(row) ? "1" : "0");
            model.addProperty("creatorId", Db.s(row, "userId"));
            model.addProperty("isMySchedule", mine ? "1" : "0");
            model.addProperty("isShare", shared ? "1" : "0");
            if (shared && !mine && "1".equals(Db.s(row, "isPrivate"))) {
                model.addProperty("content", "忙碌");
            }
            list.add(model);
        }
        return list;
    }

    /** Days since the occurrence (repeat: 1 once, 2 daily, 3 weekly, 5 monthly, 6 yearly) that covers day began; -1 for none. */
    private static long offset(JsonObject row, LocalDate day) {
        LocalDate begin = time(row, "beginDate").toLocalDate();
        long span = ChronoUnit.DAYS.between(begin, time(row, "endDate").toLocalDate());
        for (long back = 0; back <= span; back++) {
            if (starts(row, day.minusDays(back))) {
                return back;
            }
        }
        return -1;
    }

    private static boolean starts(JsonObject row, LocalDate day) {
        LocalDate begin = time(row, "beginDate").toLocalDate();
        if (day.isBefore(begin)) {
            return false;
        }
        switch (String.valueOf(Db.s(row, "repeatStatus"))) {
            case "2":
                return true;
            case "3":
                return day.getDayOfWeek() == begin.getDayOfWeek();
            case "5":
                return day.getDayOfMonth() == begin.getDayOfMonth();
            case "6":
                return day.getDayOfYear() == begin.getDayOfYear();
            default:
                return day.equals(begin);
        }
    }

    /** An attendee's answer to a meeting: the creator agreed, others 0 until they reply. */
    private static String reply(JsonObject row, String userId) {
        if (userId.equals(Db.s(row, "userId"))) {
            return "1";
        }
        JsonObject replies = row.getAsJsonObject("replies");
        return replies != null && replies.has(userId) ? replies.get(userId).getAsString() : "0";
    }

    /** ScheduleModel of one schedule or meeting; others' private schedules stay hidden. */
    private JsonObject detail(JsonObject viewer, JsonObject row) {
        String me = Db.s(viewer, "userId");
        boolean mine = me.equals(Db.s(row, "userId")) || attendees(row).contains(me);
        if (!mine) {
            checkShared(Db.s(row, "userId"), me);
            if ("1".equals(Db.s(row, "isPrivate"))) {
                throw new Backend.Fail("不可查看他人私密日程");
            }
        }
        JsonObject model = new JsonObject();
        for (String field : new String[]{"id", "userId", "companyId", "content", "location", "note", "remindDay", "repeatStatus", "isPrivate"}) {
            model.addProperty(field, Db.s(row, field));
        }
        model.addProperty("beginDate", ms(row, "beginDate"));
        model.addProperty("endDate", ms(row, "endDate"));
        model.addProperty("isAllDay", "1".equals(Db.s(row, "isAllDay")) ? "1" : "2");
        model.addProperty("creatorId", Db.s(row, "userId"));
        model.addProperty("acceptStatus", reply(row, me));
        JsonArray users = new JsonArray();
        int accepted = 0;
        for (String id : attendees(row)) {
            JsonObject employee = b.db.find("employees", "userId", id);
            if (employee != null) {
                JsonObject user = person(employee);
                user.addProperty("acceptStatus", reply(row, id));
                accepted += "1".equals(reply(row, id)) ? 1 : 0;
                users.add(user);
            }
        }
        model.add("cooperateUsers", users);
        model.add("cooperateCreator", person(b.db.find("employees", "userId", Db.s(row, "userId"))));
        model.addProperty("allUsersCount", users.size());
        model.addProperty("acceptUsersCount", accepted);
        return model;
    }

    /** ScheduleUserModel of an employee. */
    private static JsonObject person(JsonObject employee) {
        JsonObject user = new JsonObject();
        user.addProperty("id", Db.s(employee, "userId"));
        user.addProperty("name", Db.s(employee, "name"));
        user.addProperty("nickname", Db.s(employee, "nickname"));
        user.addProperty("avatar", Db.s(employee, "avatar"));
        user.addProperty("companyId", Db.s(employee, "companyId"));
        return user;
    }

    /** Every value of a repeated form field (userIds=a&userIds=b). */
    private static List<String> formList(Backend.Req req, String name) throws Exception {
        List<String> values = new ArrayList<>();
        for (String pair : new String(req.bytes, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                values.add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static LocalDateTime time(JsonObject row, String field) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms(row, field)), ZONE);
    }

    /** A time field in millis; the seed writes local times ("2024-03-04 09:00"), kept as millis once read. */
    private static long ms(JsonObject row, String field) {
        if (row.get(field).getAsJsonPrimitive().isString()) {
            row.addProperty(field, millis(LocalDateTime.parse(row.get(field).getAsString(), MINUTE)));
        }
        return row.get(field).getAsLong();
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(ZONE).toInstant().toEpochMilli();
    }

    // ---------------------------------------------------------------- contacts

    private void contacts() {
        // the company's staff changed after cacheTime ("0": all), as the app's local copy keeps them
        b.on("v3/employee/queryEmployeeByTimestamp", req -> {
            JsonObject user = req.user();
            long since = Long.parseLong(req.str("cacheTime") == null ? "0" : req.str("cacheTime"));
            JsonArray list = new JsonArray();
            for (JsonObject employee : b.db.where("employees", "companyId", Db.s(user, "companyId"))) {
                if (updated(employee) > since) {
                    list.add(directoryRow(employee));
                }
            }
            JsonObject infos = new JsonObject();
            infos.add("list", list);
            infos.add("facet", facet());
            JsonObject model = new JsonObject();
            model.add("employeeInfos", infos);
            return model;
        });
        b.on("v3/org/queryOrgByTimestamp", req -> {
            JsonObject user = req.user();
            long since = Long.parseLong(req.str("cacheTime") == null ? "0" : req.str("cacheTime"));
            JsonArray list = new JsonArray();
            for (JsonObject org : b.db.where("departments", "companyId", Db.s(user, "companyId"))) {
                if (updated(org) > since) {
                    JsonObject row = new JsonObject();
                    row.addProperty("orgId", Db.s(org, "orgId"));
                    row.addProperty("orgName", Db.s(org, "orgName"));
                    row.addProperty("orgCode", orgCode(Db.s(org, "orgId")));
                    row.addProperty("parentOrgId", Db.s(org, "parentId"));
                    row.addProperty("companyId", Db.s(org, "companyId"));
                    row.addProperty("nameChinese", pinyin(Db.s(org, "orgName")));
                    row.addProperty("status", "valid");
                    row.addProperty("type", isEmpty(Db.s(org, "parentId")) ? "root" : "dept");
                    row.addProperty("updatedTime", updated(org));
                    list.add(row);
                }
            }
            JsonObject infos = new JsonObject();
            infos.add("list", list);
            infos.add("facet", facet());
            JsonObject model = new JsonObject();
            model.add("orgInfos", infos);
            model.add("employeeInfos", new JsonArray());
            return model;
        });
        // 常用联系人: the caller's link men (table linkMen {userId, empId}), as SortUserModel
        b.on("v3/employee/queryEmployeeLinkMan", req -> {
            JsonObject user = req.user();
            String companyId = req.str("companyId") == null ? Db.s(user, "companyId") : req.str("companyId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject link : b.db.where("linkMen", "userId", Db.s(user, "userId"))) {
                JsonObject employee = b.db.find("employees", "userId", Db.s(link, "empId"));
                if (employee != null && companyId.equals(Db.s(employee, "companyId"))) {
                    list.add(directoryRow(employee));
                }
            }
            return list;
        });
        // who is away today: leave, official trip or business trip records covering today
        b.on("v3/attn/leaveRecord/toDayRecordList", req -> {
            JsonObject user = req.user();
            long now = System.currentTimeMillis();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject record : b.db.table("leaveRecords")) {
                JsonObject employee = b.db.find("employees", "userId", Db.s(record, "empId"));
                if (employee != null && Db.s(user, "companyId").equals(Db.s(employee, "companyId"))
                        && ms(record, "startDate") <= now && now <= ms(record, "endDate")) {
                    list.add(record);
                }
            }
            return list;
        });
        b.on("v3/employee/queryAllEmpIntegral", req -> {
            JsonObject user = req.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject employee : b.db.where("employees", "companyId", Db.s(user, "companyId"))) {
                int score = 0;
                for (JsonObject row : b.db.where("integrals", "empId", Db.s(employee, "userId"))) {
                    score += row.get("score").getAsInt();
                }
                JsonObject model = new JsonObject();
                model.addProperty("empId", Db.s(employee, "userId"));
                model.addProperty("score", String.valueOf(score));
                list.add(model);
            }
            return list;
        });
    }

    /** An employee as the directory copy keeps it (EmployeeEntity); nameChinese is the name's pinyin. */
    private JsonObject directoryRow(JsonObject employee) {
        JsonObject row = new JsonObject();
        row.addProperty("employeeId", Db.s(employee, "userId"));
        for (String field : new String[]{"accountId", "companyId", "companyName", "name", "nickname", "avatar", "mobile", "orgId", "orgName", "postName"}) {
            row.addProperty(field, Db.s(employee, field));
        }
        JsonObject org = b.db.find("departments", "orgId", Db.s(employee, "orgId"));
        row.addProperty("orgCode", orgCode(Db.s(employee, "orgId")));
        row.addProperty("parentOrgId", org == null ? null : Db.s(org, "parentId"));
        row.addProperty("position", Db.s(employee, "postName"));
        row.addProperty("nameChinese", pinyin(Db.s(employee, "name")));
        row.addProperty("status", Db.s(employee, "status") == null ? "valid" : Db.s(employee, "status"));
        row.addProperty("isDelete", "false");
        JsonObject archive = b.db.find("empArchives", "employeeId", Db.s(employee, "userId"));
        row.addProperty("sex", "女".equals(Db.s(employee, "sex")) ? "female" : "male");
        row.add("entrantDate", archive != null && archive.has("entryDate") ? archive.get("entryDate") : employee.get("createdTime"));
        return row;
    }

    /** The department's path of ids from the top, e.g. d1-d2 (the app reads sub-departments by this prefix). */
    private String orgCode(String orgId) {
        JsonObject org = b.db.find("departments", "orgId", orgId);
        if (org == null) {
            return null;
        }
        String parent = Db.s(org, "parentId");
        return isEmpty(parent) ? orgId : orgCode(parent) + "-" + orgId;
    }

    private static long updated(JsonObject row) {
        return row.has("updatedTime") ? row.get("updatedTime").getAsLong() : 1;
    }

    private static JsonObject facet() {
        JsonObject facet = new JsonObject();
        facet.addProperty("cacheTime", String.valueOf(System.currentTimeMillis()));
        return facet;
    }

    private static String pinyin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);
        StringBuilder out = new StringBuilder();
        for (char c : String.valueOf(name).toCharArray()) {
            try {
                String[] spell = PinyinHelper.toHanyuPinyinStringArray(c, format);
                out.append(spell == null ? String.valueOf(c) : spell[0]);
            } catch (Exception e) {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    // ---------------------------------------------------------------- weekly

    private void weekly() {
        // the reports of accountId: one by weeklyId, a year's, the week of startDate, or (queryHistory) the weeks before it, newest first
        b.on("v3/employee/queryPagedWeekly", req -> {
            req.user();
            String accountId = req.need("accountId");
            String weeklyId = req.str("weeklyId");
            String year = req.str("year");
            String start = req.str("startDate");
            long week = isEmpty(start) ? 0 : millis(LocalDate.parse(start).with(DayOfWeek.MONDAY).atStartOfDay());
            boolean history = "true".equals(req.str("queryHistory"));
            List<JsonObject> rows = b.db.where("weeklies", r -> accountId.equals(Db.s(r, "accountId"))
                    && (isEmpty(weeklyId) || weeklyId.equals(Db.s(r, "id")))
                    && (isEmpty(year) || year.equals(Db.s(r, "year")))
                    && (week == 0 || (history ? ms(r, "startDate") < week : ms(r, "startDate") == week)));
            rows.sort(Comparator.comparingLong((JsonObject r) -> ms(r, "startDate")).reversed());
            for (JsonObject row : rows) {
                ms(row, "startDate");
                ms(row, "endDate");
                ms(row, "createTime");
                ms(row, "updateTime");
            }
            return Backend.pageModel(req, rows);
        });
        // a new report of a week (startDate, endDate yyyy-MM-dd) or a change of one (id); a submitted report stays as it is
        b.on("v3/employee/addOrUpdateWeekly", req -> {
            JsonObject user = req.user();
            String id = req.str("id");
            JsonObject row;
            if (isEmpty(id)) {
                LocalDate start = LocalDate.parse(req.need("startDate")).with(DayOfWeek.MONDAY);
                if (!b.db.where("weeklies", r -> Db.s(user, "accountId").equals(Db.s(r, "accountId")) && ms(r, "startDate") == millis(start.atStartOfDay())).isEmpty()) {
                    throw new Backend.Fail("该周周报已存在");
                }
                row = new JsonObject();
                row.addProperty("accountId", Db.s(user, "accountId"));
                row.addProperty("employeeId", Db.s(user, "userId"));
                row.addProperty("year", start.getYear());
                row.addProperty("startDate", millis(start.atStartOfDay()));
                row.addProperty("endDate", millis(start.plusDays(6).atStartOfDay()));
                row.addProperty("createTime", System.currentTimeMillis());
                b.db.insert("weeklies", "id", row);
            } else {
                row = b.db.find("weeklies", "id", id);
                if (row == null || !Db.s(user, "accountId").equals(Db.s(row, "accountId"))) {
                    throw new Backend.Fail("周报不存在");
                }
                if ("sumbitted".equals(Db.s(row, "status"))) {
                    throw new Backend.Fail("周报已提交，不可更改");
                }
            }
            JsonObject body = req.body.getAsJsonObject();
            row.addProperty("status", "sumbitted".equals(req.str("status")) ? "sumbitted" : "updatable");
            row.addProperty("summary", req.str("summary") == null ? "" : req.str("summary"));
            row.add("planInfos", body.has("planInfos") ? body.get("planInfos") : new JsonArray());
            JsonArray tasks = new JsonArray();
            if (body.has("taskInfos") && body.get("taskInfos").isJsonArray()) {
                for (JsonElement element : body.getAsJsonArray("taskInfos")) {
                    JsonObject task = element.getAsJsonObject().deepCopy();
                    if (task.has("isDelete") && task.get("isDelete").getAsBoolean()) {
                        continue;
                    }
                    if (isEmpty(id) || isEmpty(Db.s(task, "id"))) {
                        task.addProperty("id", b.db.newId());
                    }
                    tasks.add(task);
                }
            }
            row.add("taskInfos", tasks);
            row.addProperty("updateTime", System.currentTimeMillis());
            return null;
        });
        b.on("v3/employee/queryEmployeeList", req -> {
            JsonObject user = req.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject employee : b.db.where("employees", "companyId", Db.s(user, "companyId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("employeeId", Db.s(employee, "userId"));
                for (String field : new String[]{"accountId", "name", "avatar", "orgId", "orgName", "postName"}) {
                    row.addProperty(field, Db.s(employee, field));
                }
                row.addProperty("status", Db.s(employee, "status") == null ? "valid" : Db.s(employee, "status"));
                row.addProperty("isDelete", "false");
                list.add(row);
            }
            Backend.Page page = Backend.page(req, list);
            JsonObject model = new JsonObject();
            model.add("modelList", Backend.GSON.toJsonTree(page.data));
            return model;
        });
        // the departments empId heads (with their sub-departments), and else the one empId is in
        b.on("v3/org/getOrgTreeListByEmpId", req -> {
            req.user();
            JsonObject employee = b.db.find("employees", "userId", req.need("empId"));
            if (employee == null) {
                throw new Backend.Fail("员工不存在");
            }
            JsonArray managed = new JsonArray();
            for (JsonObject org : b.db.where("departments", "companyId", Db.s(employee, "companyId"))) {
                if (Db.s(employee, "userId").equals(manager(org))) {
                    managed.add(orgTree(org));
                }
            }
            JsonObject model = new JsonObject();
            model.add("manageOrgTreeList", managed);
            JsonObject own = b.db.find("departments", "orgId", Db.s(employee, "orgId"));
            if (managed.size() == 0 && own != null) {
                model.add("underOrgTree", orgTree(own));
            }
            return model;
        });
        b.on("v3/employee/queryEmpWeeklyAttentions", req -> {
            String accountId = req.str("accountId") == null ? Db.s(req.user(), "accountId") : req.str("accountId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject follow : b.db.where("weeklyAttentions", "accountId", accountId)) {
                JsonObject employee = b.db.find("employees", "accountId", Db.s(follow, "attentionAccId"));
                if (employee != null) {
                    ms(follow, "createdTime");
                    JsonObject model = follow.deepCopy();
                    model.addProperty("attentionEmployeeId", Db.s(employee, "userId"));
                    model.addProperty("attentionName", Db.s(employee, "name"));
                    model.addProperty("attentionAvatar", Db.s(employee, "avatar"));
                    model.addProperty("attentionPosition", Db.s(employee, "postName"));
                    model.addProperty("attentionStatus", "true");
                    list.add(model);
                }
            }
            return list;
        });
        b.on("v3/employee/followEmpWeeklyOrNo", req -> {
            String me = Db.s(req.user(), "accountId");
            String other = req.need("attentionAccId");
            if (me.equals(other)) {
                throw new Backend.Fail("不能关注自己");
            }
            b.db.table("weeklyAttentions").removeIf(r -> me.equals(Db.s(r, "accountId")) && other.equals(Db.s(r, "attentionAccId")));
            if ("true".equals(req.need("attentionStatus"))) {
                JsonObject follow = new JsonObject();
                follow.addProperty("accountId", me);
                follow.addProperty("attentionAccId", other);
                follow.addProperty("createdTime", System.currentTimeMillis());
                b.db.insert("weeklyAttentions", "id", follow);
            }
            return null;
        });
        b.on("v3/employee/checkEmpWeeklyAttentionStatus", req -> {
            String me = req.str("accountId") == null ? Db.s(req.user(), "accountId") : req.str("accountId");
            String other = req.need("attentionAccId");
            return !b.db.where("weeklyAttentions", r -> me.equals(Db.s(r, "accountId")) && other.equals(Db.s(r, "attentionAccId"))).isEmpty();
        });
        // 成果墙: tasks of reports posted there (table fruitWall {accountId, detailId})
        b.on("v3/employee/queryTotalNumOnFruitWall", req -> {
            req.user();
            return String.valueOf(b.db.where("fruitWall", "accountId", req.need("accountId")).size());
        });
        b.on("v3/employee/postToFruitWall", req -> {
            JsonObject user = req.user();
            String detailId = req.need("detailId");
            for (JsonObject weekly : b.db.table("weeklies")) {
                for (JsonElement task : weekly.has("taskInfos") ? weekly.getAsJsonArray("taskInfos") : new JsonArray()) {
                    if (detailId.equals(Db.s(task.getAsJsonObject(), "id"))) {
                        if (!b.db.where("fruitWall", "detailId", detailId).isEmpty()) {
                            throw new Backend.Fail("已贴入成果墙");
                        }
                        task.getAsJsonObject().addProperty("postStatus", true);
                        JsonObject post = new JsonObject();
                        post.addProperty("accountId", Db.s(weekly, "accountId"));
                        post.addProperty("detailId", detailId);
                        post.addProperty("postedBy", Db.s(user, "accountId"));
                        b.db.insert("fruitWall", null, post);
                        return null;
                    }
                }
            }
            throw new Backend.Fail("任务不存在");
        });
    }

    /** The head of a department: its managerId, else the member whose account type says head. */
    private String manager(JsonObject org) {
        if (Db.s(org, "managerId") != null) {
            return Db.s(org, "managerId");
        }
        for (JsonObject employee : b.db.where("employees", "orgId", Db.s(org, "orgId"))) {
            if (String.valueOf(Db.s(employee, "accountType")).contains("head")) {
                return Db.s(employee, "userId");
            }
        }
        return null;
    }

    /** OrgTreeModel of a department and, below it, its sub-departments. */
    private JsonObject orgTree(JsonObject org) {
        String orgId = Db.s(org, "orgId");
        JsonObject tree = new JsonObject();
        tree.addProperty("orgId", orgId);
        tree.addProperty("orgName", Db.s(org, "orgName"));
        tree.addProperty("orgCode", orgCode(orgId));
        tree.addProperty("companyId", Db.s(org, "companyId"));
        tree.addProperty("parentOrgId", Db.s(org, "parentId"));
        tree.addProperty("managerId", manager(org));
        int direct = b.db.where("employees", "orgId", orgId).size();
        tree.addProperty("directEmpNum", direct);
        JsonArray subs = new JsonArray();
        int total = direct;
        for (JsonObject sub : b.db.where("departments", "parentId", orgId)) {
            JsonObject subTree = orgTree(sub);
            total += subTree.get("totalEmpNum").getAsInt();
            subs.add(subTree);
        }
        tree.addProperty("totalEmpNum", total);
        tree.add("subEmpOrgTreeModel", subs);
        return tree;
    }
}
