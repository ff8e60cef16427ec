/* Part of the backend stand-in (see Backend): the endpoints of the app shell (main screen, home, feed, app centre, to-do). */
package oa.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class OaPart implements Backend.Part {

    /** Feed item types (queryAppHome) by the "msg" key of the home configuration that shows them. */
    private static final String[][] FEED_KEYS = {{"moment", "moment"}, {"event", "event"}, {"activity", "activity"},
            {"notice", "notice"}, {"msg", "msg"}, {"achievement", "achieve"}};

    @Override
    public void register(Backend b) {
        home(b);
        push(b);
        // main screen start-up
        b.on("v3/employee/getEmpBaseData", req -> {
            req.user();
            JsonObject data = new JsonObject();
            data.add("empHoroscope", Backend.array(b.db.table("horoscopes")));
            return data;
        });
        b.on("v3/app/homeConfig/checkClick", req -> {
            JsonObject user = req.user();
            JsonObject data = new JsonObject();
            data.addProperty("homeConfig", clicked(b, user, "homeConfig"));
            // a newcomer (on HR's list) who hasn't introduced themself yet
            String userId = Db.s(user, "userId");
            data.addProperty("newEmp", b.db.find("newcomers", "userId", userId) != null
                    && b.db.find("newEmps", "employeeId", userId) == null
                    && b.db.where("moments", row -> "newEmp".equals(Db.s(row, "type")) && userId.equals(Db.s(row, "empId"))).isEmpty());
            return data;
        });
        Backend.Handler updateInfo = req -> {
            List<JsonObject> versions = b.db.where("appVersions", "appType", req.need("appType"));
            return versions.isEmpty() ? null : versions.get(0);
        };
        // the app asks " app/homeConfig/getUpdateInfo" (a leading space, sent as %20)
        b.on("%20app/homeConfig/getUpdateInfo", updateInfo);
        b.on("app/homeConfig/getUpdateInfo", updateInfo);
        b.on("v3/schedule/listScheduleTask", req -> {
            String empId = req.str("empId");
            String id = empId == null || empId.isEmpty() ? Db.s(req.user(), "userId") : empId;
            return b.db.where("pendingTasks", "empId", id);
        });
        b.on("v3/work/task/queryAppMsgCount", req -> {
            String userId = Db.s(req.user(), "userId");
            List<JsonObject> unread = b.db.where("appMsgs",
                    row -> userId.equals(Db.s(row, "receiveEmpId")) && "unread".equals(Db.s(row, "status")));
            JsonObject data = new JsonObject();
            data.addProperty("num", unread.size());
            if (!unread.isEmpty()) {
                data.addProperty("name", Db.s(unread.get(0), "sendEmpName"));
                data.addProperty("avatar", Db.s(unread.get(0), "sendEmpAvatar"));
            }
            return data;
        });
    }

    /** Home: configurable tabs, feed, banners, new colleagues, interactions, app centre counts. */
    private void home(Backend b) {
        b.on("v3/app/homeConfig/getConfigInfo", req -> config(b, req.user()));
        b.on("v3/app/homeConfig/addClick", req -> {
            JsonObject user = req.user();
            if (!clicked(b, user, "homeConfig")) {
                JsonObject click = new JsonObject();
                click.addProperty("userId", Db.s(user, "userId"));
                click.addProperty("scene", "homeConfig");
                b.db.insert("homeClicks", null, click);
            }
            return config(b, user);
        });
        b.on("v3/app/homeConfig/saveConfig", req -> {
            JsonObject user = req.user();
            JsonArray items = req.body.getAsJsonArray();
            int open = 0;
            for (JsonElement item : items) {
                JsonObject row = item.getAsJsonObject();
                if ("module".equals(Db.s(row, "type")) && !"false".equals(Db.s(row, "isOpen"))) {
                    open++;
                }
            }
            if (open > 6) {
                throw new Backend.Fail("最多同时开放6个模块");
            }
            b.db.delete("homeConfigs", "userId", Db.s(user, "userId"));
            JsonObject saved = new JsonObject();
            saved.addProperty("userId", Db.s(user, "userId"));
            saved.add("items", items);
            b.db.insert("homeConfigs", null, saved);
            return "ok";
        });
        b.on("employee/getEmployeeCount", req -> String.valueOf(b.db.where("employees", "companyId", Db.s(req.user(), "companyId")).size()));
        b.on("v3/companyEvent/queryAppBannerList", req -> {
            String companyId = Db.s(req.user(), "companyId");
            List<JsonObject> banners = new ArrayList<>(b.db.where("homeBanners", "companyId", companyId));
            for (JsonObject event : b.db.where("moments", row -> companyId.equals(Db.s(row, "companyId"))
                    && ("event".equals(Db.s(row, "type")) || "activity".equals(Db.s(row, "type"))))) {
                String pics = String.valueOf(Db.s(event, "pictures")).replaceAll("[\\[\\]\"]", "");
                if (!pics.isEmpty() && !"null".equals(pics)) {
                    JsonObject banner = new JsonObject();
                    banner.addProperty("eventId", Db.s(event, "id"));
                    banner.addProperty("type", Db.s(event, "type"));
                    banner.addProperty("picUrl", pics.split(",")[0]);
                    banner.addProperty("eventTitle", Db.s(event, "title"));
                    banners.add(banner);
                }
            }
            return banners;
        });
        // new colleagues: their self-introductions
        b.on("v3/companyEvent/queryNewEmpList", req -> {
            String companyId = Db.s(req.user(), "companyId");
            List<JsonObject> list = new ArrayList<>();
            List<JsonObject> intros = new ArrayList<>(b.db.table("newEmps"));
            for (JsonObject moment : b.db.where("moments", "type", "newEmp")) {
                JsonObject intro = moment.deepCopy();
                intro.addProperty("employeeId", Db.s(moment, "empId"));
                intros.add(intro);
            }
            for (JsonObject intro : intros) {
                JsonObject emp = b.db.find("employees", "userId", Db.s(intro, "employeeId"));
                if (emp != null && companyId.equals(Db.s(emp, "companyId"))) {
                    JsonObject row = intro.deepCopy();
                    for (String field : new String[]{"name", "nickname", "orgName", "postName", "avatar", "accountId", "orgId"}) {
                        row.add(field, emp.get(field));
                    }
                    list.add(row);
                }
            }
            return list;
        });
        // the company feed, newest first, only the kinds the user's home configuration shows
        b.on("v3/work/task/queryAppHome", req -> {
            JsonObject user = req.user();
            List<String> shown = new ArrayList<>();
            for (JsonElement item : config(b, user)) {
                JsonObject row = item.getAsJsonObject();
                if ("msg".equals(Db.s(row, "type")) && !"false".equals(Db.s(row, "isOpen"))) {
                    shown.add(Db.s(row, "moduleKey"));
                }
            }
            List<JsonObject> feed = new ArrayList<>();
            for (JsonObject moment : b.db.where("moments", "companyId", Db.s(user, "companyId"))) {
                String type = Db.s(moment, "type") == null || Db.s(moment, "type").isEmpty() ? "moment" : Db.s(moment, "type");
                if (shown.contains(feedKey(type))) {
                    feed.add(feedItem(b, user, moment, type, Db.s(moment, "content"), Db.s(moment, "pictures"),
                            Db.s(moment, "createdBy"), Db.s(moment, "createdByName"), Db.s(moment, "createdByOrg")));
                }
            }
            if (shown.contains("achieve")) {
                for (JsonObject achieve : b.db.where("achievements", row -> Db.s(user, "companyId").equals(Db.s(row, "companyId"))
                        && "true".equals(Db.s(row, "isOnline")))) {
                    JsonObject author = b.db.find("employees", "accountId", Db.s(achieve, "createdUser"));
                    feed.add(feedItem(b, user, achieve, "achievement", Db.s(achieve, "detail"), Db.s(achieve, "pics"),
                            Db.s(author, "accountId"), Db.s(achieve, "createdUserName"), Db.s(author, "orgName")));
                }
            }
            feed.sort(Comparator.comparing((JsonObject row) -> -row.get("updatedTime").getAsLong()));
            return Backend.page(req, feed);
        });
        // my new interactions; those read as unread are read from then on
        b.on("v3/work/task/queryAppMsg", req -> {
            String userId = Db.s(req.user(), "userId");
            String status = req.need("status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : b.db.where("appMsgs", row -> userId.equals(Db.s(row, "receiveEmpId")) && status.equals(Db.s(row, "status")))) {
                rows.add(row.deepCopy());
                row.addProperty("status", "read");
            }
            return rows;
        });
        // colleagues' daily logs and weekly reports of a day: handed in, unread by me, missing
        b.on("v3/work/task/queryEmpDailyUnRead", req -> {
            JsonObject me = req.user();
            LocalDate day = LocalDate.parse(req.need("day"));
            String monday = day.with(DayOfWeek.MONDAY).toString();
            JsonObject data = new JsonObject();
            int[] dayCounts = new int[3];
            int[] weekCounts = new int[3];
            for (JsonObject emp : b.db.where("employees", "companyId", Db.s(me, "companyId"))) {
                count(b, me, emp, "day", day.toString(), dayCounts);
                count(b, me, emp, "week", monday, weekCounts);
            }
            data.addProperty("daySubNum", dayCounts[0]);
            data.addProperty("dayUnReadNum", dayCounts[1]);
            data.addProperty("dayUnSubNum", dayCounts[2]);
            data.addProperty("weekSubNum", weekCounts[0]);
            data.addProperty("weekUnReadNum", weekCounts[1]);
            data.addProperty("weekUnSubNum", weekCounts[2]);
            return data;
        });
    }

    /**
     * Getui's push server: "getui/push" takes {userId, payload} and queues the payload for the
     * user's registered devices (regDev); a device's push stand-in long-polls "getui/pull?cid=".
     * A message queued while a user has no device waits until the user's device registers.
     */
    private void push(Backend b) {
        b.on("getui/push", req -> send(b, req.need("userId"), req.body.getAsJsonObject().get("payload").toString()));
        // A pull rechecks every 100 ms for at most about 5 seconds, then returns an empty list. It
        // hands over and deletes every message queued for the device's user at once, so a second
        // device of the same user gets none of them. Getui itself instead delivers pushes to each
        // device through its SDK connection.
        b.on("getui/pull", req -> {
            String cid = req.need("cid");
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                JsonObject device = b.db.find("devices", "cid", cid);
                List<JsonObject> due = device == null ? new ArrayList<>()
                        : b.db.where("pushes", row -> Db.s(device, "userId").equals(Db.s(row, "userId")));
                if (!due.isEmpty()) {
                    b.db.table("pushes").removeAll(due);
                    return due;
                }
                b.db.wait(100); // lets other requests at the data meanwhile
            }
            return new ArrayList<>();
        });
    }

    /** Queues a push message (the JSON text NoticeIntentService reads) for this user. */
    static String send(Backend b, String userId, String payload) {
        JsonObject push = new JsonObject();
        push.addProperty("userId", userId);
        push.addProperty("messageId", b.db.newId());
        push.addProperty("payload", payload);
        b.db.insert("pushes", null, push);
        return Db.s(push, "messageId");
    }

    private static String feedKey(String type) {
        for (String[] key : FEED_KEYS) {
            if (key[0].equals(type)) {
                return key[1];
            }
        }
        return type;
    }

    /** A feed row as FindHomeModel reads it, with the likes and comments the moment part keeps. */
    private static JsonObject feedItem(Backend b, JsonObject viewer, JsonObject row, String type, String content, String pics,
                                       String accountId, String name, String orgName) {
        JsonObject item = new JsonObject();
        String id = Db.s(row, "id");
        item.addProperty("id", id);
        item.addProperty("type", type);
        item.addProperty("title", Db.s(row, "title"));
        item.addProperty("content", content);
        item.addProperty("pics", pics);
        item.addProperty("participant", Db.s(row, "participant"));
        item.addProperty("extendInfo", Db.s(row, "extendInfo"));
        item.addProperty("accountId", accountId);
        item.addProperty("empName", name);
        item.addProperty("orgName", orgName);
        item.addProperty("updatedTime", row.has("updatedTime") ? row.get("updatedTime").getAsLong() : row.get("createdTime").getAsLong());
        JsonArray likeEmps = new JsonArray();
        boolean liked = false;
        for (JsonObject like : b.db.where("momentLikes", "momentId", id)) {
            JsonObject emp = new JsonObject();
            emp.addProperty("empId", Db.s(like, "accountId"));
            emp.addProperty("empName", Db.s(like, "name"));
            likeEmps.add(emp);
            liked |= Db.s(viewer, "accountId").equals(Db.s(like, "accountId"));
        }
        item.add("likeEmpList", likeEmps);
        item.addProperty("likeNum", likeEmps.size());
        item.addProperty("haveLike", liked ? "Y" : "N");
        List<JsonObject> discuss = b.db.where("momentDiscusses", "momentId", id);
        item.add("discussList", Backend.array(discuss));
        item.addProperty("discussNum", discuss.size());
        return item;
    }

    private static void count(Backend b, JsonObject me, JsonObject emp, String type, String start, int[] counts) {
        String empId = Db.s(emp, "userId");
        List<JsonObject> logs = b.db.where("dailies", row -> empId.equals(Db.s(row, "empId")) && type.equals(Db.s(row, "type"))
                && start.equals(Db.s(row, "day") != null ? Db.s(row, "day") : Db.s(row, "startTime")));
        if (logs.isEmpty()) {
            counts[2]++;
            return;
        }
        counts[0]++;
        JsonArray readers = logs.get(0).has("readers") ? logs.get(0).getAsJsonArray("readers") : new JsonArray();
        if (!empId.equals(Db.s(me, "userId")) && !readers.toString().contains("\"" + Db.s(me, "userId") + "\"")) {
            counts[1]++;
        }
    }

    /** The user's home configuration: the saved one, else the company's defaults. */
    static JsonArray config(Backend b, JsonObject user) {
        JsonObject saved = b.db.find("homeConfigs", "userId", Db.s(user, "userId"));
        return saved != null ? saved.getAsJsonArray("items").deepCopy() : Backend.array(b.db.table("homeConfigDefaults"));
    }

    /** Whether this user has opened the feature named by scene (e.g. the home configuration). */
    static boolean clicked(Backend b, JsonObject user, String scene) {
        String userId = Db.s(user, "userId");
        return !b.db.where("homeClicks", row -> userId.equals(Db.s(row, "userId")) && scene.equals(Db.s(row, "scene"))).isEmpty();
    }
}
