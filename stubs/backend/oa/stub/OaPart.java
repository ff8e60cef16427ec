/* Part of the backend stand-in (see Backend): the endpoints of the app shell (main screen, home, feed, app centre, to-do). */
package oa.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class OaPart implements Backend.Part {

    @Override
    public void register(Backend b) {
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
            data.addProperty("newEmp", !clicked(b, user, "newEmp")
                    && System.currentTimeMillis() - user.get("createdTime").getAsLong() < 90L * 24 * 3600 * 1000);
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
        // day marks of a period: the number of the person's schedules and the holiday name
        b.on("v3/schedule/getTag", req -> {
            JsonObject user = req.user();
            String other = req.str("otherId");
            String userId = "2".equals(req.str("type")) && other != null ? other : Db.s(user, "userId");
            String start = req.need("start");
            String end = req.need("end");
            Map<String, JsonObject> days = new TreeMap<>();
            for (JsonObject schedule : b.db.table("schedules")) {
                String day = String.valueOf(Db.s(schedule, "startTime")).substring(0, 10);
                if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0
                        && String.valueOf(Db.s(schedule, "participants")).contains(userId)) {
                    JsonObject tag = tag(days, day);
                    tag.addProperty("number", String.valueOf(Integer.parseInt(Db.s(tag, "number")) + 1));
                }
            }
            for (JsonObject holiday : b.db.table("holidays")) {
                String day = Db.s(holiday, "day");
                if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                    tag(days, day).addProperty("restfulDay", Db.s(holiday, "name"));
                }
            }
            return new ArrayList<>(days.values());
        });
    }

    private static JsonObject tag(Map<String, JsonObject> days, String day) {
        return days.computeIfAbsent(day, d -> {
            JsonObject tag = new JsonObject();
            tag.addProperty("day", d);
            tag.addProperty("number", "0");
            tag.addProperty("restfulDay", "");
            return tag;
        });
    }

    /** Whether this user has opened the feature named by scene (e.g. the home configuration). */
    static boolean clicked(Backend b, JsonObject user, String scene) {
        String userId = Db.s(user, "userId");
        return !b.db.where("homeClicks", row -> userId.equals(Db.s(row, "userId")) && scene.equals(Db.s(row, "scene"))).isEmpty();
    }
}
