/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.user (profile, settings, archives, points). */
package oa.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UserPart implements Backend.Part {

    /** The eight abilities of the points radar, in the order the profile reads them. */
    static final String[] DIMENSIONS = {"贡献", "计划", "沟通", "潜力", "效率", "专业", "分享", "敬业"};
    static final ZoneId ZONE = ZoneId.systemDefault();

    private Db db;
    private Backend backend;

    @Override
    public void register(Backend b) {
        this.backend = b;
        this.db = b.db;

        // ---- account ----
        b.on("v3/account/verifyPwd", req -> {
            JsonObject account = account(req);
            if (!req.need("pwd").equalsIgnoreCase(Db.s(account, "password"))) {
                throw new Backend.Fail("密码错误");
            }
            return Db.s(account, "accountId");
        });
        b.on("v3/account/checkValidCode", req -> {
            String mobile = req.need("mobile");
            AccountPart.checkCode(backend, mobile, req.need("mobileCode"), req.str("mobileCodeKey"), req.str("encryptData"));
            Map<String, String> data = new LinkedHashMap<>();
            data.put("mobile", mobile);
            data.put("valid", "true");
            return data;
        });
        b.on("v3/account/changePassword", req -> {
            JsonObject login = Backend.GSON.fromJson(req.need("account"), JsonObject.class);
            String mobile = Db.s(login, "loginName");
            String password = Db.s(login, "password");
            if (mobile == null || password == null || password.isEmpty()) {
                throw new Backend.Fail("参数错误");
            }
            AccountPart.checkCode(backend, mobile, req.need("code"), req.str("mobileCodeKey"), req.str("encryptData"));
            JsonObject account = db.find("accounts", "mobile", mobile);
            if (account == null) {
                throw new Backend.Fail("该手机号未注册");
            }
            account.addProperty("password", password.toLowerCase());
            return null;
        });
        b.on("v3/account/changeAccount", req -> {
            JsonObject account = account(req);
            String phone = req.need("phone");
            AccountPart.checkCode(backend, phone, req.need("code"), req.str("mobileCodeKey"), req.str("encryptData"));
            JsonObject other = db.find("accounts", "mobile", phone);
            if (other != null && other != account) {
                throw new Backend.Fail("该手机号已被其他账号使用");
            }
            account.addProperty("mobile", phone);
            for (JsonObject emp : db.where("employees", "accountId", Db.s(account, "accountId"))) {
                emp.addProperty("mobile", phone);
            }
            return null;
        });
        b.on("v3/account/modifyAccountInfo.json", req -> {
            JsonObject account = account(req);
            if (!req.need("oldPassword").equalsIgnoreCase(Db.s(account, "password"))) {
                throw new Backend.Fail("原密码错误");
            }
            String password = req.need("newPassword");
            if (!password.equals(req.need("confirmPassword"))) {
                throw new Backend.Fail("两次输入的密码不一致");
            }
            account.addProperty("password", password.toLowerCase());
            return null;
        });
        b.on("v3/account/getAppSet", req -> appSet(account(req)));
        b.on("v3/account/updateAppSet", req -> {
            JsonObject set = appSet(account(req));
            if (req.str("id") != null && !req.str("id").equals(Db.s(set, "id"))) {
                throw new Backend.Fail("设置不存在");
            }
            for (String key : new String[]{"notify", "showDetail", "vibrate", "voice", "calendarNotify"}) {
                if (req.str(key) != null) {
                    set.addProperty(key, "1".equals(req.str(key)) ? 1 : 0);
                }
            }
            return set;
        });
        b.on("v3/account/rebindWx", req -> {
            JsonObject account = account(req);
            String unionid = req.need("unionid");
            JsonObject other = db.find("accounts", "unionid", unionid);
            if (other != null && other != account) {
                throw new Backend.Fail("该微信已绑定其他账号");
            }
            account.addProperty("unionid", unionid);
            account.addProperty("wxNickName", req.str("nickname"));
            return null;
        });

        // ---- profile ----
        b.on("v3/employee/getEmpBaseInfo", req -> base(employee(req, "employeeId"), req.user()));
        b.on("v3/employee/getEmpInfoList", req -> {
            JsonObject me = req.user();
            String keyword = req.str("keyword");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject emp : db.where("employees", "companyId", Db.s(me, "companyId"))) {
                boolean inOrg = req.str("orgId") == null || req.str("orgId").isEmpty() || req.str("orgId").equals(Db.s(emp, "orgId"));
                if (inOrg && (keyword == null || keyword.isEmpty() || Db.s(emp, "name").contains(keyword))) {
                    list.add(base(emp, me));
                }
            }
            return list;
        });
        b.on("v3/employee/getLeaderRelationByEmpId", req -> {
            JsonObject me = req.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject leader : leaders(employee(req, "employeeId"))) {
                list.add(base(leader, me));
            }
            return list;
        });
        b.on("v3/employee/getReporter", req -> {
            List<JsonObject> leaders = leaders(employee(req, "empId"));
            return leaders.isEmpty() ? null : base(leaders.get(0), req.user());
        });
        b.on("v3/employee/modifyIntro", req -> {
            JsonObject emp = employee(req, "empId");
            if (emp != req.user()) {
                throw new Backend.Fail("只能修改自己的介绍");
            }
            String intro = req.str("intro") == null ? "" : req.str("intro");
            if (intro.length() > 100) {
                throw new Backend.Fail("介绍不能超过100个字");
            }
            emp.addProperty("intro", intro);
            history(Db.s(emp, "userId"), "更新了自我介绍");
            return null;
        });
        b.on("v3/employee/modifyLinkMan", req -> {
            JsonObject me = req.user();
            String empId = req.need("empId");
            if (empId.equals(Db.s(me, "userId"))) {
                throw new Backend.Fail("不能添加自己为常用联系人");
            }
            List<JsonObject> mine = db.where("linkMen", row -> Db.s(me, "userId").equals(Db.s(row, "userId")) && empId.equals(Db.s(row, "empId")));
            if ("add".equals(req.need("operation"))) {
                if (mine.isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", Db.s(me, "userId"));
                    row.addProperty("empId", empId);
                    db.insert("linkMen", null, row);
                }
            } else {
                db.table("linkMen").removeAll(mine);
            }
            return null;
        });
        b.on("v3/employee/uploadEmpAvatar", req -> {
            JsonObject emp = employee(req, "employeeId");
            if (emp != req.user()) {
                throw new Backend.Fail("只能修改自己的头像");
            }
            byte[] image = filePart(req);
            if (image == null || image.length == 0) {
                throw new Backend.Fail("请选择图片");
            }
            JsonObject file = new JsonObject();
            file.addProperty("contentType", "image/jpeg");
            file.addProperty("bytes", Base64.getEncoder().encodeToString(image));
            String id = Db.s(db.insert("files", "id", file), "id");
            String url = backend.url() + "v3/file/get?id=" + id;
            emp.addProperty("avatar", url);
            history(Db.s(emp, "userId"), "更换了头像");
            return url;
        });
        b.on("v3/file/get", req -> {
            JsonObject file = db.find("files", "id", req.need("id"));
            if (file == null) {
                throw new Backend.Fail("文件不存在");
            }
            return new Backend.Raw(Db.s(file, "contentType"), Base64.getDecoder().decode(Db.s(file, "bytes")));
        });
        b.on("v3/employee/getEmpHistoryInfo", req -> {
            String target = req.str("targetLinkId");
            String logType = req.str("logType");
            List<JsonObject> rows = db.where("empHistory", row -> (target == null || target.equals(Db.s(row, "targetLinkId")))
                    && (logType == null || logType.equals(Db.s(row, "logType"))));
            rows.sort(Comparator.comparingLong(row -> row.get("recordTime").getAsLong()));
            if (!"asc".equals(req.str("order"))) {
                java.util.Collections.reverse(rows);
            }
            return rows;
        });
        b.on("v3/employee/getStatisticsOfPerson", req -> {
            String empId = Db.s(employee(req, "empId"), "userId");
            List<JsonObject> achievements = db.where("personAchievements", "empId", empId);
            JsonArray pics = new JsonArray();
            List<JsonObject> moments = db.where("personMoments", "empId", empId);
            for (JsonObject moment : moments) {
                for (JsonElement pic : moment.getAsJsonArray("pics")) {
                    if (pics.size() < 4) {
                        pics.add(pic);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("momentCount", moments.size());
            data.addProperty("eventCount", db.where("personEvents", "empId", empId).size());
            data.addProperty("achievementCount", achievements.size());
            data.add("achieveList", Backend.array(achievements));
            data.add("pics", pics);
            return data;
        });
        b.on("v3/work/task/checkDailyPerm", req -> {
            JsonObject me = req.user();
            JsonObject emp = employee(req, "empId");
            if (emp == me || leaders(emp).contains(me)) {
                return true;
            }
            return !db.where("dailyPerms", row -> Db.s(me, "userId").equals(Db.s(row, "viewerId"))
                    && Db.s(emp, "userId").equals(Db.s(row, "empId"))).isEmpty();
        });
        b.on("v3/performance/getEmpCurrentTaskProgress", req -> {
            String empId = Db.s(employee(req, "empId"), "userId");
            List<JsonObject> tasks = db.where("perf_progress", row -> empId.equals(Db.s(row, "userId")) && !"evaluate_finish".equals(Db.s(row, "taskStatus")));
            return tasks.isEmpty() ? null : Db.s(tasks.get(0), "id");
        });

        // ---- points ----
        b.on("v3/employee/getEmpIntegral", req -> {
            JsonObject emp = employee(req, "empId");
            List<JsonObject> ranking = new ArrayList<>(db.where("employees", "companyId", Db.s(emp, "companyId")));
            ranking.sort(Comparator.comparingInt((JsonObject e) -> monthScore(Db.s(e, "userId"))).reversed());
            int score = monthScore(Db.s(emp, "userId"));
            JsonObject data = new JsonObject();
            data.addProperty("score", String.valueOf(score));
            data.addProperty("rank", String.valueOf(score == 0 ? 0 : ranking.indexOf(emp) + 1));
            return data;
        });
        b.on("v3/employee/getEmpIntegralSta", req -> {
            JsonObject data = new JsonObject();
            for (String dimension : DIMENSIONS) {
                data.addProperty(dimension, 0);
            }
            for (JsonObject row : monthPoints(Db.s(employee(req, "empId"), "userId"))) {
                String dimension = Db.s(row, "dimension");
                if (data.has(dimension)) {
                    data.addProperty(dimension, data.get(dimension).getAsInt() + row.get("score").getAsInt());
                }
            }
            return data;
        });
        b.on("v3/employee/queryIntegralDetailByMonth", req -> {
            Map<String, List<JsonObject>> days = new LinkedHashMap<>();
            List<JsonObject> points = monthPoints(Db.s(employee(req, "empId"), "userId"));
            points.sort(Comparator.comparingLong((JsonObject row) -> row.get("createdTime").getAsLong()).reversed());
            for (JsonObject row : points) {
                String day = Instant.ofEpochMilli(row.get("createdTime").getAsLong()).atZone(ZONE).toLocalDate().toString().substring(5);
                days.computeIfAbsent(day, k -> new ArrayList<>()).add(row);
            }
            List<JsonObject> groups = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) {
                JsonObject group = new JsonObject();
                int sum = 0;
                JsonArray records = new JsonArray();
                for (JsonObject row : e.getValue()) {
                    sum += row.get("score").getAsInt();
                    JsonObject record = new JsonObject();
                    record.addProperty("typeName", Db.s(row, "typeName"));
                    record.addProperty("score", Db.s(row, "score"));
                    record.add("createdTime", row.get("createdTime"));
                    records.add(record);
                }
                group.addProperty("score", String.valueOf(sum));
                group.add(e.getKey(), records);
                groups.add(group);
            }
            return groups;
        });

        // ---- archives ----
        b.on("v3/employee/getEmpAllInfo", req -> {
            JsonObject emp = employee(req, "employeeId");
            String empId = Db.s(emp, "userId");
            JsonObject data = new JsonObject();
            JsonObject archive = db.find("empArchives", "employeeId", empId);
            if (archive != null) {
                for (Map.Entry<String, JsonElement> e : archive.entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            }
            JsonObject base = base(emp, req.user());
            for (String key : new String[]{"name", "nickname", "mobile", "orgName", "postName", "sex", "email"}) {
                data.add(key, base.get(key));
            }
            data.addProperty("sexDesc", Db.s(emp, "sex"));
            data.add("birthday", base.get("birthday"));
            data.addProperty("birthdayType", "solar");
            data.addProperty("entryDate", base.get("entryDate").getAsLong());
            List<JsonObject> leaders = leaders(emp);
            data.addProperty("bossName", leaders.isEmpty() ? null : Db.s(leaders.get(0), "name"));
            data.add("educationalList", Backend.array(db.where("educations", "employeeId", empId)));
            data.add("certificateList", Backend.array(db.where("certificates", "employeeId", empId)));
            data.add("languageList", Backend.array(db.where("languages", "employeeId", empId)));
            return data;
        });
        list(b, "queryEducationalList", "educations");
        list(b, "queryWorkExpList", "workExps");
        list(b, "queryLanguageList", "languages");
        list(b, "queryFamilyMemberList", "familyMembers");
        list(b, "queryCertificateList", "certificates");
        list(b, "queryLabelList", "labels");
        b.on("v3/customAttr/queryCompanyCustomAttr", req -> {
            String companyId = req.str("companyId") == null ? Db.s(req.user(), "companyId") : req.str("companyId");
            return db.where("customAttrs", row -> companyId.equals(Db.s(row, "companyId"))
                    && (req.str("scene") == null || req.str("scene").equals(Db.s(row, "scene"))));
        });

        // ---- care ----
        b.on("v3/employee/getBirthAndCompanyDayList", req -> {
            JsonObject me = req.user();
            LocalDate from = req.str("startDay") == null ? LocalDate.now(ZONE) : LocalDate.parse(req.str("startDay"));
            LocalDate to = req.str("endDay") == null ? from.plusDays(30) : LocalDate.parse(req.str("endDay"));
            List<JsonObject> births = new ArrayList<>();
            List<JsonObject> anniversaries = new ArrayList<>();
            for (JsonObject emp : db.where("employees", "companyId", Db.s(me, "companyId"))) {
                JsonObject base = base(emp, me);
                LocalDate birthday = Db.s(emp, "birthday") == null ? null : next(LocalDate.parse(Db.s(emp, "birthday")), from);
                if (birthday != null && !birthday.isAfter(to)) {
                    base.addProperty("birthday", String.valueOf(millis(birthday)));
                    births.add(base);
                }
                LocalDate entry = Instant.ofEpochMilli(base.get("entryDate").getAsLong()).atZone(ZONE).toLocalDate();
                LocalDate anniversary = next(entry, from);
                if (base.get("entryDate").getAsLong() > 0 && anniversary.getYear() > entry.getYear() && !anniversary.isAfter(to)) {
                    anniversaries.add(base(emp, me));
                }
            }
            births.sort(Comparator.comparing(row -> Db.s(row, "birthday")));
            JsonObject data = new JsonObject();
            data.addProperty("birthDayNum", births.size());
            data.addProperty("companyDayNum", anniversaries.size());
            data.add("birthDayList", Backend.array(births));
            data.add("companyDayList", Backend.array(anniversaries));
            return data;
        });
        b.on("v3/companyEvent/getNewEmpDetail", req -> {
            JsonObject event = db.find("newEmps", "id", req.need("id"));
            JsonObject emp = event == null ? null : db.find("employees", "userId", Db.s(event, "employeeId"));
            if (emp == null) {
                throw new Backend.Fail("新同事信息不存在");
            }
            JsonObject data = base(emp, req.user());
            for (String key : new String[]{"id", "pictures", "content", "extendInfo"}) {
                data.add(key, event.get(key));
            }
            data.add("discussList", Backend.array(db.where("momentDiscusses", row -> Db.s(event, "id").equals(Db.s(row, "momentId"))
                    && "newEmp".equals(Db.s(row, "scene")))));
            return data;
        });
    }

    private void list(Backend b, String method, String table) {
        b.on("v3/employee/" + method, req -> db.where(table, "employeeId", Db.s(employee(req, "employeeId"), "userId")));
    }

    /** The account of the signed-in caller. */
    private JsonObject account(Backend.Req req) {
        return db.find("accounts", "accountId", Db.s(req.user(), "accountId"));
    }

    /** The employee the request names (empty or absent: the caller), of the caller's company. */
    private JsonObject employee(Backend.Req req, String param) {
        JsonObject me = req.user();
        String id = req.str(param);
        if (id == null || id.isEmpty()) {
            return me;
        }
        JsonObject emp = db.find("employees", "userId", id);
        if (emp == null || !Db.s(me, "companyId").equals(Db.s(emp, "companyId"))) {
            throw new Backend.Fail("员工不存在");
        }
        return emp;
    }

    /** An employee as EmpBaseInfoModel reads it, seen by the viewer. */
    private JsonObject base(JsonObject emp, JsonObject viewer) {
        String empId = Db.s(emp, "userId");
        JsonObject archive = db.find("empArchives", "employeeId", empId);
        JsonObject row = new JsonObject();
        row.addProperty("id", empId);
        row.addProperty("employeeId", empId);
        for (String key : new String[]{"accountId", "companyId", "orgId", "name", "nickname", "avatar", "orgName", "postName", "mobile", "email", "intro"}) {
            row.addProperty(key, Db.s(emp, key));
        }
        row.addProperty("sex", "女".equals(Db.s(emp, "sex")) ? "female" : "male");
        String birthday = Db.s(emp, "birthday");
        row.addProperty("birthday", birthday == null ? null : String.valueOf(millis(LocalDate.parse(birthday))));
        JsonObject entry = archive != null && archive.has("entryDate") ? archive : emp;
        row.addProperty("entryDate", entry.has("entryDate") ? entry.get("entryDate").getAsLong()
                : entry.has("createdTime") ? entry.get("createdTime").getAsLong() : 0L);
        row.addProperty("enterpriseEmail", Db.s(archive, "enterpriseEmail"));
        row.addProperty("typeDesc", Db.s(archive, "typeDesc"));
        row.addProperty("integralScore", String.valueOf(monthScore(empId)));
        row.addProperty("isOrgLeader", String.valueOf(String.valueOf(Db.s(emp, "accountType")).contains("head")));
        row.addProperty("frequencyContact", db.where("linkMen", r -> Db.s(viewer, "userId").equals(Db.s(r, "userId"))
                && empId.equals(Db.s(r, "empId"))).isEmpty() ? "0" : "1");
        return row;
    }

    /** The heads above an employee: of the own department (if not the employee), then of each parent. */
    private List<JsonObject> leaders(JsonObject emp) {
        List<JsonObject> leaders = new ArrayList<>();
        JsonObject org = db.find("departments", "orgId", Db.s(emp, "orgId"));
        while (org != null) {
            String orgId = Db.s(org, "orgId");
            for (JsonObject head : db.where("employees", row -> orgId.equals(Db.s(row, "orgId"))
                    && String.valueOf(Db.s(row, "accountType")).contains("head"))) {
                if (head != emp && !leaders.contains(head)) {
                    leaders.add(head);
                    break;
                }
            }
            org = db.find("departments", "orgId", Db.s(org, "parentId"));
        }
        return leaders;
    }

    /** This month's point records of an employee; a seed row's "daysAgo" places it in time. */
    private List<JsonObject> monthPoints(String empId) {
        LocalDate today = LocalDate.now(ZONE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : db.where("integrals", "empId", empId)) {
            if (!row.has("createdTime")) {
                LocalDate day = today.minusDays(row.get("daysAgo").getAsInt());
                row.addProperty("createdTime", millis(day.getMonth() == today.getMonth() ? day : today.withDayOfMonth(1)) + 9 * 3600_000L);
            }
            LocalDate day = Instant.ofEpochMilli(row.get("createdTime").getAsLong()).atZone(ZONE).toLocalDate();
            if (day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) {
                rows.add(row);
            }
        }
        return rows;
    }

    private int monthScore(String empId) {
        int sum = 0;
        for (JsonObject row : monthPoints(empId)) {
            sum += row.get("score").getAsInt();
        }
        return sum;
    }

    /** The caller's switches, made (all on) the first time they are asked for. */
    private JsonObject appSet(JsonObject account) {
        JsonObject set = db.find("appSettings", "accountId", Db.s(account, "accountId"));
        if (set == null) {
            set = new JsonObject();
            set.addProperty("accountId", Db.s(account, "accountId"));
            for (String key : new String[]{"notify", "showDetail", "vibrate", "voice", "calendarNotify"}) {
                set.addProperty(key, 1);
            }
            db.insert("appSettings", "id", set);
        }
        return set;
    }

    private void history(String empId, String action) {
        JsonObject row = new JsonObject();
        row.addProperty("targetLinkId", empId);
        row.addProperty("logType", "growthTrack");
        row.addProperty("operAction", action);
        row.addProperty("recordTime", System.currentTimeMillis());
        db.table("empHistory").add(row);
    }

    /** The bytes of the first file part of a multipart body. */
    static byte[] filePart(Backend.Req req) {
        String type = String.valueOf(req.headers.get("content-type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("\r\n--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(req.bytes, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("filename=");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        if (end < 0) {
            return null;
        }
        byte[] out = new byte[end - start - 4];
        System.arraycopy(req.bytes, start + 4, out, 0, out.length);
        return out;
    }

    /** The first day on or after from that falls on date's month and day. */
    static LocalDate next(LocalDate date, LocalDate from) {
        LocalDate day = MonthDay.from(date).atYear(from.getYear());
        return day.isBefore(from) ? MonthDay.from(date).atYear(from.getYear() + 1) : day;
    }

    static long millis(LocalDate day) {
        return day.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }
}
