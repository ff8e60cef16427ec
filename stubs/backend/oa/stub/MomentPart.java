/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.moment, notice and referral. */
package oa.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * Tables: moments (moments, and company events with a type: activity, event, msg, notice),
 * achievements, momentLikes, momentDiscusses, achieveUnread, msgs, notices, exams, referralJobs.
 * A like or comment points at what it is on by its id (momentId): a moment, event, achievement,
 * and the other parts' daily logs, weekly reports and new-colleague posts alike.
 */
class MomentPart implements Backend.Part {

    private static final List<String> EVENT_TYPES = Arrays.asList("activity", "event", "msg", "notice");
    /** Personnel notices, sent and counted with the "notice" messages. */
    private static final List<String> PERSONNEL = Arrays.asList("notice_correction", "success_coming.", "promotion_success");
    private Db db;

    @Override
    public void register(Backend b) {
        db = b.db;
        // moments and company events
        Backend.Handler feed = req -> {
            JsonObject me = viewer(req);
            String empId = req.str("empId");
            List<String> types = split(req.str("eventType"));
            List<JsonObject> rows = db.where("moments", row -> sameCompany(row, me)
                    && (isEmpty(empId) ? isMoment(row) || types.contains(Db.s(row, "type"))
                    : isMoment(row) && (empId.equals(Db.s(row, "empId")) || empId.equals(Db.s(row, "createdBy")))));
            return Backend.page(req, views(rows, row -> momentView(row, me)));
        };
        b.on("v3/circle/app/list.json", feed);
        b.on("v3/circle/app/addMoment.json", req -> {
            JsonObject me = req.user();
            List<String> pics = all(req, "momentPics");
            String content = req.str("content");
            if (isEmpty(content) && pics.isEmpty()) {
                throw new Backend.Fail("请输入内容或添加图片");
            }
            JsonObject row = authored(me, "createdBy");
            row.addProperty("content", content);
            row.addProperty("pictures", String.join(",", pics));
            row.addProperty("location", req.str("location"));
            row.addProperty("lat", req.str("lat"));
            row.addProperty("lon", req.str("lon"));
            db.insert("moments", "id", row);
            return null;
        });
        b.on("v3/circle/app/momentDetail.json", req -> momentView(existing("moments", req.need("id"), "该瞬间已删除"), req.user()));
        b.on("v3/circle/app/delMoment.json", req -> {
            JsonObject moment = existing("moments", req.need("id"), "该瞬间已删除");
            if (!Db.s(req.user(), "accountId").equals(Db.s(moment, "createdBy"))) {
                throw new Backend.Fail("只能删除自己的瞬间");
            }
            return remove("moments", moment);
        });
        b.on("v3/circle/app/company.json", req -> {
            JsonObject company = db.find("companies", "companyId", Db.s(req.user(), "companyId"));
            JsonObject data = new JsonObject();
            data.addProperty("name", Db.s(company, "companyName"));
            data.addProperty("logo", Db.s(company, "logo"));
            data.addProperty("instantBackground", Db.s(company, "instantBackground"));
            return data;
        });
        b.on("v3/companyEvent/queryCompanyEventList", req -> {
            JsonObject me = viewer(req);
            List<String> types = split(req.str("type"));
            String empId = req.str("empId");
            boolean joined = "join".equals(req.str("returnType")) && !isEmpty(empId);
            List<JsonObject> rows = db.where("moments", row -> sameCompany(row, me) && types.contains(Db.s(row, "type"))
                    && (!joined || joins(row, empId)));
            return Backend.page(req, views(rows, row -> momentView(row, me)));
        });
        b.on("v3/companyEvent/getCompanyEventInfo", req -> momentView(existing("moments", req.need("id"), "该内容已删除"), req.user()));
        b.on("v3/companyEvent/queryCompanyEventBannerList", req -> {
            JsonObject me = req.user();
            JsonArray banners = new JsonArray();
            for (JsonObject row : db.where("moments", row -> sameCompany(row, me) && "event".equals(Db.s(row, "type")))) {
                List<String> pics = pictures(row);
                if (!pics.isEmpty() && banners.size() < 5) {
                    JsonObject banner = new JsonObject();
                    banner.addProperty("eventId", Db.s(row, "id"));
                    banner.addProperty("picUrl", pics.get(0));
                    banners.add(banner);
                }
            }
            return banners;
        });
        b.on("v3/companyEvent/saveCompanyEvent", req -> {
            JsonObject me = req.user();
            String type = req.need("type");
            // a newcomer introduces themself; the other types are HR's
            boolean intro = "newEmp".equals(type);
            if (!intro && !String.valueOf(Db.s(me, "accountType")).contains("hr")) {
                throw new Backend.Fail("只有人事可以发布");
            }
            if (!intro && !EVENT_TYPES.contains(type)) {
                throw new Backend.Fail("不支持的类型 " + type);
            }
            JsonObject row = authored(me, "createdBy");
            row.addProperty("type", type);
            row.addProperty("extendInfo", req.str("extendInfo"));
            row.addProperty("title", req.str("title"));
            row.addProperty("content", req.need("content"));
            row.addProperty("participant", req.str("participant"));
            row.addProperty("pictures", req.str("pictures"));
            row.add("participantNames", Backend.array(participantNames(req.str("participant"))));
            db.insert("moments", "id", row);
            if (intro) {
                return momentView(row, me);
            }
            List<JsonObject> saved = new ArrayList<>();
            saved.add(momentView(row, me));
            return saved;
        });
        b.on("v3/companyEvent/delCompanyEvent", req -> {
            JsonObject event = existing("moments", req.need("id"), "该内容已删除");
            JsonObject me = req.user();
            if (!Db.s(me, "accountId").equals(Db.s(event, "createdBy")) && !String.valueOf(Db.s(me, "accountType")).contains("hr")) {
                throw new Backend.Fail("无权删除");
            }
            JsonObject view = momentView(event, me);
            remove("moments", event);
            return view;
        });

        // likes and comments, on moments, events and achievements alike
        b.on("v3/circle/app/addMomentLike.json", req -> {
            JsonObject me = req.user();
            String targetId = req.need("momentId");
            if (db.where("momentLikes", row -> targetId.equals(Db.s(row, "momentId")) && Db.s(me, "accountId").equals(Db.s(row, "accountId"))).isEmpty()) {
                JsonObject like = new JsonObject();
                like.addProperty("momentId", targetId);
                like.addProperty("scene", req.str("scene"));
                like.addProperty("accountId", Db.s(me, "accountId"));
                like.addProperty("name", Db.s(me, "name"));
                like.addProperty("empName", Db.s(me, "name"));
                like.addProperty("avatar", Db.s(me, "avatar"));
                db.insert("momentLikes", "id", like);
            }
            return true;
        });
        b.on("v3/circle/app/delMomentLike.json", req -> {
            String account = Db.s(req.user(), "accountId");
            String targetId = req.need("id");
            return db.table("momentLikes").removeIf(row -> targetId.equals(Db.s(row, "momentId")) && account.equals(Db.s(row, "accountId")));
        });
        b.on("v3/circle/app/addMomentDiscuss.json", req -> {
            JsonObject me = req.user();
            JsonObject row = new JsonObject();
            row.addProperty("momentId", req.need("momentId"));
            row.addProperty("companyId", Db.s(me, "companyId"));
            row.addProperty("scene", req.str("scene"));
            row.addProperty("content", req.need("content"));
            row.addProperty("replayedDiscussId", req.str("replayedDiscuss"));
            String replayed = req.str("replayedAccountId");
            if (!isEmpty(replayed)) {
                row.addProperty("replayedAccountId", replayed);
                row.addProperty("replayedName", Db.s(db.find("employees", "accountId", replayed), "name"));
            }
            row.addProperty("createdBy", Db.s(me, "accountId"));
            row.addProperty("createdByName", Db.s(me, "name"));
            row.addProperty("avatar", Db.s(me, "avatar"));
            row.addProperty("orgName", Db.s(me, "orgName"));
            row.addProperty("createdTime", System.currentTimeMillis());
            return Db.s(db.insert("momentDiscusses", "id", row), "id");
        });
        b.on("v3/circle/app/delMomentDiscuss.json", req -> {
            JsonObject discuss = existing("momentDiscusses", req.need("id"), "评论不存在");
            if (!Db.s(req.user(), "accountId").equals(Db.s(discuss, "createdBy"))) {
                throw new Backend.Fail("只能删除自己的评论");
            }
            return db.delete("momentDiscusses", "id", Db.s(discuss, "id"));
        });

        // achievements
        b.on("v3/achievement/app/achievementRanks.json", req -> ranks(viewer(req), req.str("rankType"), req.str("startTime"), req.str("endTime")));
        b.on("v3/achievement/app/achievementList.json", req -> {
            JsonObject me = viewer(req);
            String empId = req.str("empId");
            List<JsonObject> rows = achievements(me, req.str("startTime"), req.str("endTime"),
                    row -> isEmpty(empId) || contributes(row, employeeOf(empId)));
            return Backend.page(req, views(rows, this::achieveView));
        });
        b.on("v3/achievement/app/queryAchievementListForOrg.json", req -> {
            JsonObject me = req.user();
            String orgId = req.need("orgId");
            List<JsonObject> rows = achievements(me, req.str("startTime"), req.str("endTime"), row -> {
                for (JsonObject emp : contributors(row)) {
                    if (orgId.equals(Db.s(emp, "orgId"))) {
                        return true;
                    }
                }
                return false;
            });
            Backend.Page page = Backend.page(req, views(rows, this::achieveView));
            JsonObject map = new JsonObject();
            map.add("contributors", contributorInfo(db.where("employees", row -> orgId.equals(Db.s(row, "orgId")))));
            JsonObject data = new JsonObject();
            data.add("data", Backend.GSON.toJsonTree(page.data));
            data.add("map", map);
            data.addProperty("totalRow", rows.size());
            return data;
        });
        b.on("v3/achievement/app/statisticRanks.json", req -> {
            JsonObject emp = employeeOf(req.str("empId"));
            if (emp == null) {
                emp = req.user();
            }
            final JsonObject who = emp;
            String start = req.str("startTime");
            String end = req.str("endTime");
            List<JsonObject> mine = achievements(who, start, end, row -> contributes(row, who));
            Map<String, Integer> months = new LinkedHashMap<>();
            for (JsonObject row : mine) {
                months.merge(month(row.get("createdTime").getAsLong()), 1, Integer::sum);
            }
            JsonObject data = new JsonObject();
            data.add("dateGroupMap", Backend.GSON.toJsonTree(months));
            data.addProperty("achievementCount", mine.size());
            data.addProperty("companyRank", rankOf(ranks(who, "self", start, end), Db.s(who, "userId")));
            data.addProperty("orgRank", rankOf(ranks(who, "self", start, end, Db.s(who, "orgId")), Db.s(who, "userId")));
            return data;
        });
        b.on("v3/achievement/app/recordStatistics.json", req -> {
            JsonObject emp = employeeOf(req.str("empId"));
            final JsonObject who = emp == null ? req.user() : emp;
            String start = req.need("startTime");
            String end = req.need("endTime");
            long from = day(start);
            long to = day(end) + 24L * 3600 * 1000;
            List<JsonObject> mine = achievements(who, start, end, row -> contributes(row, who));
            List<JsonObject> posts = db.where("moments", row -> isMoment(row) && Db.s(who, "userId").equals(Db.s(row, "empId")) && within(row, from, to));
            Set<String> postIds = new LinkedHashSet<>();
            for (JsonObject row : posts) {
                postIds.add(Db.s(row, "id"));
            }
            for (JsonObject row : mine) {
                postIds.add(Db.s(row, "id"));
            }
            Map<String, Integer> months = new LinkedHashMap<>();
            for (long m = from; m < to; m = nextMonth(m)) {
                months.put(month(m), 0);
            }
            for (JsonObject row : mine) {
                months.merge(month(row.get("createdTime").getAsLong()), 1, Integer::sum);
            }
            JsonObject data = new JsonObject();
            data.addProperty("achievementCount", mine.size());
            data.addProperty("postNum", posts.size());
            data.addProperty("partEventNum", db.where("moments", row -> "activity".equals(Db.s(row, "type")) && within(row, from, to)
                    && joins(row, Db.s(who, "userId"))).size());
            data.addProperty("likeNum", db.where("momentLikes", row -> postIds.contains(Db.s(row, "momentId"))).size());
            data.addProperty("discussNum", db.where("momentDiscusses", row -> postIds.contains(Db.s(row, "momentId"))).size());
            data.addProperty("companyRank", rankOf(ranks(who, "self", start, end), Db.s(who, "userId")));
            data.addProperty("orgRank", rankOf(ranks(who, "self", start, end, Db.s(who, "orgId")), Db.s(who, "userId")));
            data.add("dateGroupMap", Backend.GSON.toJsonTree(months));
            return data;
        });
        b.on("v3/achievement/app/addAchievement.json", req -> {
            JsonObject me = req.user();
            String roles = String.valueOf(Db.s(me, "accountType"));
            if (!roles.contains("hr") && !roles.contains("head")) {
                throw new Backend.Fail("只有人事和主管可以发布成果");
            }
            JsonObject row = authored(me, "createdUser");
            row.addProperty("createdUserName", Db.s(me, "name"));
            row.addProperty("title", req.need("title"));
            row.addProperty("contributors", req.need("contributors"));
            row.addProperty("detail", req.str("detail"));
            row.addProperty("desc", req.str("detail"));
            row.addProperty("highlights", req.str("highlights"));
            row.addProperty("pics", req.str("pics"));
            row.addProperty("isOnline", "true");
            if (contributors(row).isEmpty()) {
                throw new Backend.Fail("请选择贡献者");
            }
            db.insert("achievements", "id", row);
            for (JsonObject emp : contributors(row)) {
                if (!Db.s(emp, "userId").equals(Db.s(me, "userId"))) {
                    JsonObject unread = new JsonObject();
                    unread.addProperty("userId", Db.s(emp, "userId"));
                    unread.addProperty("achievementId", Db.s(row, "id"));
                    db.insert("achieveUnread", "id", unread);
                }
            }
            return null;
        });
        b.on("v3/achievement/app/achievementDetail.json", req -> {
            JsonObject row = existing("achievements", req.need("id"), "该成果已删除");
            if (!"true".equals(Db.s(row, "isOnline"))) {
                throw new Backend.Fail("该成果已删除");
            }
            return achieveView(row);
        });
        b.on("v3/achievement/app/modifyAchievement.json", req -> {
            JsonObject row = existing("achievements", req.need("id"), "该成果已删除");
            JsonObject me = req.user();
            if (!Db.s(me, "accountId").equals(Db.s(row, "createdUser")) && !String.valueOf(Db.s(me, "accountType")).contains("hr")) {
                throw new Backend.Fail("无权修改该成果");
            }
            row.addProperty("isOnline", String.valueOf(Boolean.parseBoolean(req.need("isOnline"))));
            return "ok";
        });
        b.on("v3/achievement/app/queryUnreadRecord.json", req -> db.where("achieveUnread", "userId", Db.s(req.user(), "userId")));
        b.on("v3/achievement/app/deleteUnreadRecord.json", req -> {
            db.delete("achieveUnread", "userId", Db.s(req.user(), "userId"));
            return null;
        });

        // message centre and notices
        b.on("v3/msg/list", req -> {
            JsonObject me = req.user();
            List<String> types = split(req.str("types"));
            if (types.contains("notice")) {
                types.addAll(PERSONNEL);
            }
            List<JsonObject> rows = db.where("msgs", row -> Db.s(me, "userId").equals(Db.s(row, "userId")) && types.contains(Db.s(row, "type")));
            rows.sort(Comparator.comparing((JsonObject row) -> Db.s(row, "status"))
                    .thenComparing(row -> -row.get("createTime").getAsLong()));
            return Backend.pageModel(req, rows);
        });
        b.on("v3/msg/unread", req -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject row : db.where("msgs", "userId", Db.s(req.user(), "userId"))) {
                if ("0".equals(Db.s(row, "status"))) {
                    counts.merge(PERSONNEL.contains(Db.s(row, "type")) ? "notice" : Db.s(row, "type"), 1, Integer::sum);
                }
            }
            return counts;
        });
        b.on("v3/msg/update", req -> {
            JsonObject msg = existing("msgs", req.need("msgId"), "消息不存在");
            if (!Db.s(req.user(), "userId").equals(Db.s(msg, "userId"))) {
                throw new Backend.Fail("消息不存在");
            }
            msg.addProperty("status", req.need("status"));
            return "ok";
        });
        b.on("v3/exam/getExamStatus", req -> {
            JsonObject exam = existing("exams", req.need("id"), "考试不存在");
            long now = System.currentTimeMillis();
            if (now < exam.get("startTime").getAsLong()) {
                return "notBegin";
            }
            if ("true".equals(Db.s(exam, "submitted"))) {
                return "end";
            }
            return now > exam.get("endTime").getAsLong() ? "expired" : "ongoing";
        });
        b.on("v3/company/notice/getCompanyNoticeInfos", req -> {
            JsonObject me = req.user();
            String id = req.str("id");
            List<JsonObject> rows = db.where("notices", row -> Db.s(me, "companyId").equals(Db.s(row, "companyId"))
                    && (isEmpty(id) || id.equals(Db.s(row, "id"))));
            rows.sort(Comparator.comparing((JsonObject row) -> -row.get("publishTime").getAsLong()));
            return Backend.pageModel(req, rows);
        });

        // internal referral
        b.on("v3/recruit/job/findInternalPushJob", req -> {
            JsonObject me = req.user();
            return Backend.pageModel(req, db.where("referralJobs", row -> Db.s(me, "companyId").equals(Db.s(row, "companyId"))
                    && "open".equals(Db.s(row, "status"))));
        });
        b.on("v3/recruit/job/createJobQRCode", req -> {
            req.user();
            JsonObject job = existing("referralJobs", req.need("jobId"), "职位不存在");
            if (!"open".equals(Db.s(job, "status"))) {
                throw new Backend.Fail("该职位已停止招聘");
            }
            return b.url() + "v3/recruit/job/qrcode/" + Db.s(job, "id") + ".png";
        });
        b.on("v3/recruit/job/qrcode/*", req -> new Backend.Raw("image/png", code(req.path)));
    }

    // ---- moments and events

    private static boolean isMoment(JsonObject row) {
        return isEmpty(Db.s(row, "type"));
    }

    /** A moment or event as CircleInfoModel reads it: the row with its likes and comments, and whether the viewer liked it. */
    private JsonObject momentView(JsonObject row, JsonObject viewer) {
        JsonObject view = row.deepCopy();
        List<JsonObject> likes = db.where("momentLikes", "momentId", Db.s(row, "id"));
        List<JsonObject> comments = comments(row);
        boolean liked = false;
        for (JsonObject like : likes) {
            liked |= viewer != null && Db.s(viewer, "accountId").equals(Db.s(like, "accountId"));
        }
        view.add("likeModels", Backend.array(likes));
        view.add("discussModels", Backend.array(comments));
        view.addProperty("likeNum", likes.size());
        view.addProperty("discussNum", comments.size());
        view.addProperty("haveLike", liked ? "Y" : "N");
        view.addProperty("createdUser", Db.s(row, "createdBy"));
        return view;
    }

    private List<JsonObject> comments(JsonObject row) {
        List<JsonObject> list = db.where("momentDiscusses", "momentId", Db.s(row, "id"));
        list.sort(Comparator.comparing((JsonObject d) -> d.get("createdTime").getAsLong()));
        return list;
    }

    /** A new row written by the caller: ids, names, company and times. */
    private JsonObject authored(JsonObject me, String accountField) {
        long now = System.currentTimeMillis();
        JsonObject row = new JsonObject();
        row.addProperty("companyId", Db.s(me, "companyId"));
        row.addProperty(accountField, Db.s(me, "accountId"));
        row.addProperty("createdByName", Db.s(me, "name"));
        row.addProperty("createdByEmpId", Db.s(me, "userId"));
        row.addProperty("empId", Db.s(me, "userId"));
        row.addProperty("createdByOrg", Db.s(me, "orgName"));
        row.addProperty("createdByAvatar", Db.s(me, "avatar"));
        row.addProperty("createdTime", now);
        row.addProperty("updatedTime", now);
        return row;
    }

    /** Whether an employee takes part in an event: all staff ("company") or listed by id. */
    private boolean joins(JsonObject event, String empId) {
        String participant = Db.s(event, "participant");
        if (isEmpty(participant)) {
            return false;
        }
        JsonObject json = JsonParser.parseString(participant).getAsJsonObject();
        if ("company".equals(Db.s(json, "type"))) {
            return true;
        }
        JsonObject emp = employeeOf(empId);
        for (JsonElement id : ids(json)) {
            String value = id.isJsonObject() ? Db.s(id.getAsJsonObject(), "id") : id.getAsString();
            if (emp != null && (value.equals(Db.s(emp, "userId")) || value.equals(Db.s(emp, "accountId")))) {
                return true;
            }
        }
        return false;
    }

    private List<String> participantNames(String participant) {
        List<String> names = new ArrayList<>();
        if (!isEmpty(participant)) {
            JsonObject json = JsonParser.parseString(participant).getAsJsonObject();
            for (JsonElement id : ids(json)) {
                JsonObject emp = employeeOf(id.isJsonObject() ? Db.s(id.getAsJsonObject(), "id") : id.getAsString());
                if (emp != null) {
                    names.add(Db.s(emp, "name"));
                }
            }
        }
        return names;
    }

    /** The ids of a participant JSON: an array of ids or {"id":..}, or the app's one comma-joined string ("e4,e2"). */
    private static JsonArray ids(JsonObject json) {
        JsonElement ids = json.get("ids");
        return ids == null ? new JsonArray() : ids.isJsonArray() ? ids.getAsJsonArray() : Backend.array(split(ids.getAsString()));
    }

    private static List<String> pictures(JsonObject row) {
        String pics = Db.s(row, "pictures");
        if (isEmpty(pics)) {
            return new ArrayList<>();
        }
        if (pics.startsWith("[")) {
            List<String> list = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(pics).getAsJsonArray()) {
                list.add(e.getAsString());
            }
            return list;
        }
        return split(pics);
    }

    // ---- achievements

    /** Online achievements of the viewer's company (all companies for an unknown viewer), newest first. */
    private List<JsonObject> achievements(JsonObject me, String start, String end, java.util.function.Predicate<JsonObject> test) {
        long from = isEmpty(start) ? Long.MIN_VALUE : day(start);
        long to = isEmpty(end) ? Long.MAX_VALUE : day(end) + 24L * 3600 * 1000;
        List<JsonObject> rows = db.where("achievements", row -> sameCompany(row, me) && "true".equals(Db.s(row, "isOnline"))
                && within(row, from, to) && test.test(row));
        rows.sort(Comparator.comparing((JsonObject row) -> -row.get("createdTime").getAsLong()));
        return rows;
    }

    /** An achievement as AchieveInfoModel reads it: with its contributors, likes and comments. */
    private JsonObject achieveView(JsonObject row) {
        JsonObject view = row.deepCopy();
        view.add("contributorInfo", contributorInfo(contributors(row)));
        view.add("likes", Backend.array(db.where("momentLikes", "momentId", Db.s(row, "id"))));
        view.add("discussList", Backend.array(comments(row)));
        return view;
    }

    /** The employees named in the contributors JSON ({"type":"user","ids":[{"id":..}]}); all staff for "company". */
    private List<JsonObject> contributors(JsonObject row) {
        List<JsonObject> list = new ArrayList<>();
        String text = Db.s(row, "contributors");
        if (isEmpty(text)) {
            return list;
        }
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        if ("company".equals(Db.s(json, "type"))) {
            return db.where("employees", "companyId", Db.s(row, "companyId"));
        }
        for (JsonElement id : json.has("ids") ? json.getAsJsonArray("ids") : new JsonArray()) {
            JsonObject emp = employeeOf(id.isJsonObject() ? Db.s(id.getAsJsonObject(), "id") : id.getAsString());
            if (emp != null && !list.contains(emp)) {
                list.add(emp);
            }
        }
        return list;
    }

    private boolean contributes(JsonObject row, JsonObject emp) {
        return emp != null && contributors(row).contains(emp);
    }

    private static JsonArray contributorInfo(List<JsonObject> employees) {
        JsonArray array = new JsonArray();
        for (JsonObject emp : employees) {
            JsonObject info = new JsonObject();
            info.addProperty("name", Db.s(emp, "name"));
            info.addProperty("avatar", Db.s(emp, "avatar"));
            info.addProperty("org", Db.s(emp, "orgName"));
            array.add(info);
        }
        return array;
    }

    private List<JsonObject> ranks(JsonObject me, String rankType, String start, String end) {
        return ranks(me, rankType, start, end, null);
    }

    /**
     * Achievement counts per contributor ("self") or per contributor's department ("org"), most
     * first; equal counts share a rank. orgId, when given, keeps only that department's people.
     */
    private List<JsonObject> ranks(JsonObject me, String rankType, String start, String end, String orgId) {
        boolean org = "org".equals(rankType);
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonObject row : achievements(me, start, end, r -> true)) {
            Set<String> counted = new LinkedHashSet<>();
            for (JsonObject emp : contributors(row)) {
                if (orgId != null && !orgId.equals(Db.s(emp, "orgId"))) {
                    continue;
                }
                String id = Db.s(emp, org ? "orgId" : "userId");
                if (counted.add(id)) {
                    JsonObject rank = byId.computeIfAbsent(id, k -> {
                        JsonObject r = new JsonObject();
                        r.addProperty("id", k);
                        r.addProperty("name", Db.s(emp, org ? "orgName" : "name"));
                        r.addProperty("count", 0);
                        return r;
                    });
                    rank.addProperty("count", rank.get("count").getAsInt() + 1);
                }
            }
        }
        List<JsonObject> list = new ArrayList<>(byId.values());
        list.sort(Comparator.comparing((JsonObject r) -> -r.get("count").getAsInt()));
        for (int i = 0; i < list.size(); i++) {
            boolean tie = i > 0 && list.get(i).get("count").getAsInt() == list.get(i - 1).get("count").getAsInt();
            list.get(i).addProperty("rank", tie ? list.get(i - 1).get("rank").getAsInt() : i + 1);
        }
        return list;
    }

    private static int rankOf(List<JsonObject> ranks, String id) {
        for (JsonObject rank : ranks) {
            if (id.equals(Db.s(rank, "id"))) {
                return rank.get("rank").getAsInt();
            }
        }
        return 0;
    }

    // ---- common

    /** The signed-in caller, or null for a call without a token (the OkGo list calls send none). */
    private JsonObject viewer(Backend.Req req) {
        return req.headers.get("token") == null ? null : req.user();
    }

    private static boolean sameCompany(JsonObject row, JsonObject me) {
        return me == null || Db.s(me, "companyId").equals(Db.s(row, "companyId"));
    }

    /** An employee by employee id or account id (screens pass either). */
    private JsonObject employeeOf(String id) {
        if (isEmpty(id)) {
            return null;
        }
        JsonObject emp = db.find("employees", "userId", id);
        return emp != null ? emp : db.find("employees", "accountId", id);
    }

    private JsonObject existing(String table, String id, String message) {
        JsonObject row = db.find(table, "id", id);
        if (row == null) {
            row = db.find(table, "msgId", id);
        }
        if (row == null) {
            throw new Backend.Fail(message);
        }
        return row;
    }

    private boolean remove(String table, JsonObject row) {
        String id = Db.s(row, "id");
        db.delete("momentLikes", "momentId", id);
        db.delete("momentDiscusses", "momentId", id);
        return db.delete(table, "id", id);
    }

    private List<JsonObject> views(List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> view) {
        rows.sort(Comparator.comparing((JsonObject row) -> -row.get("createdTime").getAsLong()));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            list.add(view.apply(row));
        }
        return list;
    }

    /** Every value of a form field sent several times (a list field, e.g. momentPics). */
    private static List<String> all(Backend.Req req, String name) throws Exception {
        List<String> values = new ArrayList<>();
        for (String pair : new String(req.bytes, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!value.isEmpty()) {
                    values.add(value);
                }
            }
        }
        return values;
    }

    private static List<String> split(String text) {
        List<String> list = new ArrayList<>();
        for (String part : text == null ? new String[0] : text.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private static boolean within(JsonObject row, long from, long to) {
        long time = row.get("createdTime").getAsLong();
        return time >= from && time < to;
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format;
    }

    private static long day(String text) {
        try {
            return format("yyyy-MM-dd").parse(text).getTime();
        } catch (Exception e) {
            throw new Backend.Fail("日期格式错误 " + text);
        }
    }

    private static String month(long millis) {
        return format("yyyy-MM").format(millis);
    }

    private static long nextMonth(long millis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        calendar.setTimeInMillis(millis);
        calendar.add(java.util.Calendar.MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /** A small black-and-white PNG whose squares come from the url's hash (the poster's code picture). */
    private static byte[] code(String text) throws Exception {
        int cells = 21;
        int size = 8;
        BufferedImage image = new BufferedImage(cells * size, cells * size, BufferedImage.TYPE_INT_RGB);
        long seed = text.hashCode();
        for (int y = 0; y < cells; y++) {
            for (int x = 0; x < cells; x++) {
                seed = seed * 6364136223846793005L + 1442695040888963407L;
                int color = (seed >>> 33) % 2 == 0 ? 0xFFFFFF : 0x000000;
                for (int dy = 0; dy < size; dy++) {
                    for (int dx = 0; dx < size; dx++) {
                        image.setRGB(x * size + dx, y * size + dy, color);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
