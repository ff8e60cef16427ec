/* Part of the backend stand-in (see Backend): the endpoints of com.sollenia.approval, daka, personnel and work. */
package oa.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Approvals (table approvals): one row per application with its approver steps ("nodes"); the
 * first step still "doing" is the one waiting. Templates (approvalTemplates) name the approvers:
 * "leader" is the head of the applicant's department (or of the parent department when the
 * applicant is that head).
 *
 * Attendance: a group (attnGroups) gives the working days, hours and the places and Wi-Fi of
 * clock-in; punches are rows of the table punches. A day's state is worked out from its punches
 * and the approved leave, out and missed-punch applications covering it. Days without any punch
 * are not counted as exceptions (attendance of a day starts with its first punch). "Now" is the
 * system property oa.now ("yyyy-MM-dd HH:mm") when a run sets it, else the clock.
 */
class ApprovalPart implements Backend.Part {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final Map<String, String> FIELD_NAMES = new LinkedHashMap<>();

    static {
        String[] names = {"timeInterval", "起止时间", "leaveType", "请假类型", "days", "天数", "hours", "时长",
                "site", "地点", "outType", "外出类型", "reason", "事由", "remark", "备注", "repairPunchDate", "补卡日期",
                "rpStartTime", "上班补卡", "rpEndTime", "下班补卡", "totalAmount", "总金额", "applyType", "类型",
                "onDutyTime", "上班时间", "offDutyTime", "下班时间", "startClockTime", "上班打卡时间", "startClockStatus", "上班打卡状态",
                "endClockTime", "下班打卡时间", "endClockStatus", "下班打卡状态", "rpStartStatus", "上班补卡状态", "rpEndStatus", "下班补卡状态"};
        for (int i = 0; i < names.length; i += 2) {
            FIELD_NAMES.put(names[i], names[i + 1]);
        }
    }

    private Backend b;

    @Override
    public void register(Backend backend) {
        b = backend;
        registerApprovals();
        registerForms();
        registerAttendance();
        registerClock();
    }

    // ------------------------------------------------------------------ approvals

    private void registerApprovals() {
        b.on("v3/process/queryProcessFunctions", req ->
                b.db.where("processFunctions", "companyId", Db.s(req.user(), "companyId")));
        b.on("v3/process/getToDoForApproveList", req -> {
            String emp = employee(req);
            return list(req, a -> "doing".equals(Db.s(a, "status")) && emp.equals(Db.s(current(a), "approverEmpId")));
        });
        b.on("v3/process/getApprovedList", req -> {
            String emp = employee(req);
            return list(req, a -> {
                for (JsonObject node : nodes(a)) {
                    String result = Db.s(node, "approvalresult");
                    if (emp.equals(Db.s(node, "approverEmpId")) && ("true".equals(result) || "false".equals(result))) {
                        return true;
                    }
                }
                return false;
            });
        });
        b.on("v3/process/getInitiateForApproveList", req -> {
            String emp = employee(req);
            String status = req.str("approvalStatus");
            return list(req, a -> emp.equals(Db.s(a, "startEmpId")) && statusIs(a, status));
        });
        b.on("v3/process/getScheduleForApproveList", req -> {
            String emp = employee(req);
            String status = req.str("approvalStatus");
            List<JsonObject> rows = b.db.where("approvals", a -> emp.equals(Db.s(a, "startEmpId")) && statusIs(a, status));
            rows.sort(Comparator.comparing(a -> Db.s(a, "startTime")));
            if (!"asc".equals(req.str("orderBy"))) {
                java.util.Collections.reverse(rows);
            }
            return pageOf(req, rows);
        });
        b.on("v3/process/getCopyForApproveList", req -> {
            String emp = employee(req);
            String status = req.str("approvalStatus");
            return list(req, a -> contains(a.getAsJsonArray("ccList"), emp) && statusIs(a, status));
        });
        b.on("v3/process/getApprovalDetails", req -> detail(req.user(), approval(req.need("processInstanceId"))));
        b.on("v3/process/approvalOperation", req -> {
            JsonObject user = req.user();
            JsonObject a = approval(req.need("processInstanceId"));
            JsonObject node = current(a);
            if (!"doing".equals(Db.s(a, "status")) || node == null || !Db.s(node, "taskId").equals(req.need("taskId"))) {
                throw new Backend.Fail("该审批已处理");
            }
            if (!Db.s(user, "userId").equals(Db.s(node, "approverEmpId"))) {
                throw new Backend.Fail("您不是当前审批人");
            }
            boolean agree = "true".equals(req.need("idea"));
            node.addProperty("approvalresult", agree ? "true" : "false");
            node.addProperty("approvalEndTime", now().format(STAMP));
            node.addProperty("ideaReason", req.str("ideaReason"));
            JsonObject next = agree ? current(a) : null;
            if (next != null) {
                next.addProperty("approvalresult", "doing");
                next.addProperty("approvalStartTime", now().format(STAMP));
            } else {
                a.addProperty("status", agree ? "yes" : "no");
                a.addProperty("endTime", now().format(STAMP));
            }
            return null;
        });
        b.on("v3/process/cancelApproval", req -> {
            JsonObject a = approval(req.need("processInstanceId"));
            if (!Db.s(req.user(), "userId").equals(Db.s(a, "startEmpId"))) {
                throw new Backend.Fail("只能撤回自己发起的审批");
            }
            if (!"doing".equals(Db.s(a, "status"))) {
                throw new Backend.Fail("该审批已处理，不能撤回");
            }
            current(a).addProperty("approvalresult", "cancel");
            a.addProperty("status", "cancel");
            a.addProperty("endTime", now().format(STAMP));
            return null;
        });
        b.on("v3/process/approvalNotice", req -> {
            JsonObject user = req.user();
            JsonObject a = approval(req.need("processInstanceId"));
            JsonObject node = current(a);
            if (!"doing".equals(Db.s(a, "status")) || node == null
                    || !Db.s(node, "approverEmpId").equals(req.need("employeeId"))) {
                throw new Backend.Fail("该审批已处理");
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("processInstanceId", Db.s(a, "processInstanceId"));
            notice.addProperty("taskId", Db.s(node, "taskId"));
            notice.addProperty("employeeId", Db.s(node, "approverEmpId"));
            notice.addProperty("fromEmpId", Db.s(user, "userId"));
            notice.addProperty("time", now().format(STAMP));
            b.db.insert("approvalNotices", "id", notice);
            return null;
        });
    }

    /** The list owner: employeeId of the request, else the caller. */
    private String employee(Backend.Req req) {
        String me = Db.s(req.user(), "userId");
        String emp = req.str("employeeId");
        return emp == null || emp.isEmpty() ? me : emp;
    }

    private Backend.Page list(Backend.Req req, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> rows = b.db.where("approvals", test);
        rows.sort(Comparator.comparing((JsonObject a) -> Db.s(a, "startTime")).reversed());
        return pageOf(req, rows);
    }

    private Backend.Page pageOf(Backend.Req req, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) {
            out.add(listRow(a));
        }
        return Backend.pageModel(req, out);
    }

    private static boolean statusIs(JsonObject a, String status) {
        return status == null || status.isEmpty() || status.equals(Db.s(a, "status"));
    }

    private JsonObject approval(String processInstanceId) {
        JsonObject a = b.db.find("approvals", "processInstanceId", processInstanceId);
        if (a == null) {
            throw new Backend.Fail("审批不存在");
        }
        return a;
    }

    private static List<JsonObject> nodes(JsonObject a) {
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("nodes")) {
            nodes.add(e.getAsJsonObject());
        }
        return nodes;
    }

    /** The step waiting for its approver ("doing", or the first not yet reached), else null. */
    private static JsonObject current(JsonObject a) {
        for (JsonObject node : nodes(a)) {
            String result = Db.s(node, "approvalresult");
            if (result == null || result.isEmpty() || "doing".equals(result)) {
                return node;
            }
        }
        return null;
    }

    /** A row as the lists read it (ApproverModel). */
    private JsonObject listRow(JsonObject a) {
        List<JsonObject> nodes = nodes(a);
        JsonObject node = current(a);
        if (node == null) {
            node = nodes.get(nodes.size() - 1);
        }
        JsonObject approver = emp(Db.s(node, "approverEmpId"));
        JsonObject row = new JsonObject();
        for (String f : new String[]{"startEmpId", "processInstanceId", "scene", "startName", "startAvatar", "leaveType",
                "times", "timeType", "repairPunchDate", "totalAmount", "applyNum", "startTime", "reason", "status"}) {
            row.addProperty(f, Db.s(a, f));
        }
        row.addProperty("taskId", Db.s(node, "taskId"));
        row.addProperty("approverEmpId", Db.s(node, "approverEmpId"));
        row.addProperty("approverName", Db.s(approver, "name"));
        row.addProperty("approverAvatar", Db.s(approver, "avatar"));
        row.addProperty("consumeTime", span(Db.s(a, "startTime"), Db.s(a, "endTime")));
        return row;
    }

    /** The whole application (ApprovalDetailModel); only its applicant, approvers and copied people see it. */
    private JsonObject detail(JsonObject user, JsonObject a) {
        String me = Db.s(user, "userId");
        boolean mine = me.equals(Db.s(a, "startEmpId")) || contains(a.getAsJsonArray("ccList"), me);
        JsonArray nodes = new JsonArray();
        for (JsonObject node : nodes(a)) {
            mine |= me.equals(Db.s(node, "approverEmpId"));
            JsonObject approver = emp(Db.s(node, "approverEmpId"));
            JsonObject n = node.deepCopy();
            n.addProperty("approverName", Db.s(approver, "name"));
            n.addProperty("approverAvatar", Db.s(approver, "avatar"));
            String start = Db.s(node, "approvalStartTime");
            n.addProperty("consumeTime", start == null || start.isEmpty() ? "" : span(start, Db.s(node, "approvalEndTime")));
            nodes.add(n);
        }
        if (!mine) {
            throw new Backend.Fail("无权查看该审批");
        }
        JsonObject d = new JsonObject();
        d.addProperty("approvalStatus", Db.s(a, "status"));
        for (String f : new String[]{"orgName", "postName", "startAvatar", "startEmpId", "startName"}) {
            d.addProperty(f, Db.s(a, f));
        }
        d.addProperty("reqStartTime", Db.s(a, "startTime"));
        d.addProperty("reqEndTime", Db.s(a, "endTime"));
        d.addProperty("totalConsumeTime", span(Db.s(a, "startTime"), Db.s(a, "endTime")));
        d.add("approvalNodeList", nodes);
        JsonArray cc = new JsonArray();
        for (JsonElement id : a.getAsJsonArray("ccList")) {
            JsonObject e = emp(id.getAsString());
            JsonObject c = new JsonObject();
            c.addProperty("employeeId", id.getAsString());
            c.addProperty("name", Db.s(e, "name"));
            c.addProperty("avatar", Db.s(e, "avatar"));
            cc.add(c);
        }
        d.add("ccEmps", cc);
        d.add("formProperties", a.get("properties"));
        if (a.has("itemList")) {
            d.add("itemList", a.get("itemList"));
        }
        String outId = Db.s(a, "outId");
        if (outId != null && !outId.isEmpty()) {
            d.add("refInfo", outRow(approval(outId)));
        }
        return d;
    }

    // ------------------------------------------------------------------ templates and forms

    private void registerForms() {
        b.on("v3/process/qureyAPConditionList", req -> {
            String company = Db.s(emp(req.need("applyEmpId")), "companyId");
            String scene = req.need("processScene");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : b.db.where("approvalTemplates", row -> Db.s(row, "companyId").equals(company)
                    && Db.s(row, "processScene").equals(scene))) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"id", "processName", "processScene", "operator", "leaveType"}) {
                    row.addProperty(f, Db.s(t, f));
                }
                rows.add(row);
            }
            return rows;
        });
        Backend.Handler startForm = req -> startForm(req.user(), template(req.need("conditionId")), req.str("approver"));
        b.on("v3/oa/leave/getStartForm", startForm);
        b.on("oa/overtime/getStartForm", startForm);
        b.on("v3/oa/repairPunch/getStartForm", startForm);
        b.on("oa/reim/getStartForm", startForm);
        b.on("v3/oa/leave/form/checkLeaveType", req -> {
            JsonObject user = req.user();
            JsonObject t = template(req.need("conditionId"));
            JsonObject map = new JsonObject();
            for (String name : Db.s(t, "leaveType").split(",")) {
                JsonObject type = b.db.find("leaveTypes", "name", name);
                if (type == null) {
                    continue;
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("leaveUnit", Db.s(type, "leaveUnit"));
                detail.addProperty("calcFormula", Db.s(type, "hourPerDay"));
                detail.addProperty("countType", Db.s(type, "countType"));
                JsonObject check = new JsonObject();
                check.addProperty("curLeft", curLeft(user, type));
                check.add("detail", detail);
                map.add(name, check);
            }
            return map;
        });
        b.on("v3/oa/leave/form/checkTime", req -> {
            JsonObject t = template(req.need("conditionId"));
            double hourPerDay = number(req.str("hourPerDay"), 8);
            double days;
            double hours;
            if ("hour".equals(req.str("uintType"))) {
                hours = hoursBetween(req.need("start"), req.need("end"));
                days = hours / hourPerDay;
            } else {
                days = halfDays(req.need("start"), req.need("end"), "workday".equals(req.str("countType")));
                hours = days * hourPerDay;
            }
            JsonObject check = checked(t, days, hours);
            check.addProperty("days", num(days));
            check.addProperty("total", num(hours));
            return check;
        });
        b.on("v3/oa/leave/form/checkDetail", req -> {
            boolean hour = "hour".equals(req.str("uintType"));
            String start = req.need("start");
            String end = req.need("end");
            List<JsonObject> rows = new ArrayList<>();
            LocalDate last = LocalDate.parse(end.substring(0, 10));
            for (LocalDate d = LocalDate.parse(start.substring(0, 10)); !d.isAfter(last); d = d.plusDays(1)) {
                if ("workday".equals(req.str("countType")) && d.getDayOfWeek().getValue() > 5) {
                    continue;
                }
                String from = d.equals(LocalDate.parse(start.substring(0, 10))) ? start : d + (hour ? " 00:00" : "am");
                String to = d.equals(last) ? end : d + (hour ? " 24:00" : "pm");
                JsonObject row = new JsonObject();
                row.addProperty("dateTime", d.format(DAY));
                row.addProperty("week", WEEK[d.getDayOfWeek().getValue() - 1]);
                row.addProperty("total", hour ? num(hoursBetween(from, to.replace("24:00", "23:59"))) + "小时"
                        : num(halfDays(from, to, false)) + "天");
                rows.add(row);
            }
            return rows;
        });
        b.on("oa/out/form/checkTime", req -> {
            double days = halfDays(req.need("start"), req.need("end"), false);
            JsonObject check = checked(template(req.need("conditionId")), days, days * 8);
            check.addProperty("days", num(days));
            check.addProperty("total", num(days));
            return check;
        });
        b.on("v3/oa/overtime/form/checkTime", req -> {
            double hours = hoursBetween(req.need("start"), req.need("end"));
            JsonObject check = checked(template(req.need("conditionId")), hours / 8, hours);
            check.addProperty("total", num(hours));
            return check;
        });
        b.on("v3/oa/leave/start-process", req -> {
            start(req, "leave", properties(req.need("properties")));
            return null;
        });
        b.on("v3/oa/overtime/start-process", req -> {
            start(req, "overtime", properties(req.need("properties")));
            return null;
        });
        b.on("v3/oa/out/start-process", req -> {
            start(req, "out", properties(req.need("properties")));
            return null;
        });
        b.on("v3/oa/repairPunch/start-process", req -> {
            start(req, "punch", properties(req.need("properties")));
            return null;
        });
        b.on("oa/reim/start-process", req -> {
            JsonObject body = req.body.getAsJsonObject();
            JsonArray props = new JsonArray();
            props.add(prop("applyType", Db.s(body, "applyType")));
            props.add(prop("totalAmount", Db.s(body, "totalAmount")));
            props.add(prop("reason", Db.s(body, "reason")));
            JsonObject a = start(req, Db.s(template(req.need("conditionId")), "processScene"), props);
            a.add("itemList", body.has("itemList") ? body.get("itemList") : new JsonArray());
            a.addProperty("applyNum", a.getAsJsonArray("itemList").size() + "项");
            a.addProperty("outId", Db.s(body, "outId"));
            return null;
        });
        b.on("v3/attn/reimburse/queryTypeList", req -> b.db.where("reimTypes", "type", req.need("type")));
        b.on("attn/out/queryAvaOutList", req -> {
            String me = Db.s(req.user(), "userId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : b.db.where("approvals", a -> "out".equals(Db.s(a, "scene")) && "yes".equals(Db.s(a, "status"))
                    && me.equals(Db.s(a, "startEmpId")))) {
                rows.add(outRow(a));
            }
            return rows;
        });
    }

    private JsonObject template(String id) {
        JsonObject t = b.db.find("approvalTemplates", "id", id);
        if (t == null) {
            throw new Backend.Fail("审批模板不存在");
        }
        return t;
    }

    /** Approvers and copied people of a template for this applicant (LeaveApprovalInfoModel). */
    private JsonObject startForm(JsonObject user, JsonObject t, String approver) {
        JsonArray approvers = new JsonArray();
        if (approver != null && !approver.isEmpty()) {
            approvers.add(person(emp(approver)));
        } else if ("leader".equals(Db.s(t, "approvers"))) {
            JsonObject leader = leaderOf(user);
            if (leader != null) {
                approvers.add(person(leader));
            }
        }
        JsonArray cc = new JsonArray();
        if (t.has("cc")) {
            for (JsonElement id : t.getAsJsonArray("cc")) {
                if (!id.getAsString().equals(Db.s(user, "userId"))) {
                    cc.add(person(emp(id.getAsString())));
                }
            }
        }
        JsonObject form = new JsonObject();
        form.addProperty("isOptional", t.has("optional") && t.get("optional").getAsBoolean());
        form.add("approversList", approvers);
        form.add("ccList", cc);
        form.addProperty("operator", Db.s(t, "operator"));
        return form;
    }

    /** The head of the employee's department; for the head, the head of the parent department. */
    private JsonObject leaderOf(JsonObject e) {
        String org = Db.s(e, "orgId");
        while (org != null && !org.isEmpty()) {
            String orgId = org;
            for (JsonObject h : b.db.where("employees", row -> orgId.equals(Db.s(row, "orgId"))
                    && String.valueOf(Db.s(row, "accountType")).contains("head"))) {
                if (!Db.s(h, "userId").equals(Db.s(e, "userId"))) {
                    return h;
                }
            }
            org = Db.s(b.db.find("departments", "orgId", org), "parentId");
        }
        return null;
    }

    private static JsonObject person(JsonObject e) {
        JsonObject p = new JsonObject();
        p.addProperty("employeeId", Db.s(e, "userId"));
        p.addProperty("accountId", Db.s(e, "accountId"));
        p.addProperty("name", Db.s(e, "name"));
        p.addProperty("avatar", Db.s(e, "avatar"));
        return p;
    }

    /** Leave still free this year: the type's quota less the days (or hours) applied for; "按需" has none. */
    private String curLeft(JsonObject user, JsonObject type) {
        String quota = Db.s(type, "quota");
        if ("按需".equals(quota)) {
            return quota;
        }
        String year = now().format(DAY).substring(0, 4);
        double used = 0;
        for (JsonObject a : b.db.where("approvals", a -> "leave".equals(Db.s(a, "scene"))
                && Db.s(user, "userId").equals(Db.s(a, "startEmpId")) && Db.s(type, "name").equals(Db.s(a, "leaveType"))
                && !"no".equals(Db.s(a, "status")) && !"cancel".equals(Db.s(a, "status"))
                && Db.s(a, "startTime").startsWith(year))) {
            double days = number(Db.s(a, "times"), 0);
            used += "hour".equals(Db.s(type, "leaveUnit")) ? days * number(Db.s(type, "hourPerDay"), 8) : days;
        }
        return num(number(quota, 0) - used);
    }

    /** tempResult/tempLimit of a template's rule such as "days<=3" or "hours>2"; no rule passes. */
    private static JsonObject checked(JsonObject t, double days, double hours) {
        String operator = Db.s(t, "operator");
        boolean ok = true;
        Matcher m = Pattern.compile("(days|hours)(<=|>=|==|<|>)([0-9.]+)").matcher(operator == null ? "" : operator);
        if (m.matches()) {
            ok = compare("days".equals(m.group(1)) ? days : hours, m.group(2), Double.parseDouble(m.group(3)));
        }
        JsonObject check = new JsonObject();
        check.addProperty("tempResult", ok);
        check.addProperty("tempLimit", operator);
        check.addProperty("valueResult", "");
        return check;
    }

    private static boolean compare(double value, String op, double limit) {
        switch (op) {
            case "<=":
                return value <= limit;
            case ">=":
                return value >= limit;
            case "==":
                return value == limit;
            case "<":
                return value < limit;
            default:
                return value > limit;
        }
    }

    /** Half days from "yyyy-MM-ddam" to "yyyy-MM-ddpm" (both ends counted), weekends left out when asked. */
    private static double halfDays(String start, String end, boolean workdays) {
        LocalDate from = LocalDate.parse(start.substring(0, 10));
        LocalDate to = LocalDate.parse(end.substring(0, 10));
        int first = start.endsWith("pm") ? 1 : 0;
        int last = end.endsWith("am") ? 0 : 1;
        if (to.isBefore(from) || (to.equals(from) && last < first)) {
            throw new Backend.Fail("结束时间不能小于开始时间");
        }
        int halves = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            if (workdays && d.getDayOfWeek().getValue() > 5) {
                continue;
            }
            halves += (d.equals(to) ? last : 1) - (d.equals(from) ? first : 0) + 1;
        }
        return halves / 2.0;
    }

    private static double hoursBetween(String start, String end) {
        long minutes = Duration.between(LocalDateTime.parse(start, MINUTE), LocalDateTime.parse(end, MINUTE)).toMinutes();
        if (minutes <= 0) {
            throw new Backend.Fail("结束时间不能小于开始时间");
        }
        return Math.round(minutes / 60.0 * 10) / 10.0;
    }

    private static JsonArray properties(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Backend.Fail("表单格式错误");
        }
    }

    private static JsonObject prop(String id, String value) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("value", value);
        return p;
    }

    /** Saves a new application: the first approver's step starts now. */
    private JsonObject start(Backend.Req req, String scene, JsonArray props) {
        JsonObject user = req.user();
        String conditionId = req.need("conditionId");
        template(conditionId);
        String approvers = req.str("approverList");
        if (approvers == null || approvers.trim().isEmpty()) {
            throw new Backend.Fail("审批人不可为空");
        }
        JsonObject a = new JsonObject();
        String id = "p" + b.db.newId();
        a.addProperty("processInstanceId", id);
        a.addProperty("scene", scene);
        a.addProperty("conditionId", conditionId);
        a.addProperty("companyId", Db.s(user, "companyId"));
        a.addProperty("startEmpId", Db.s(user, "userId"));
        a.addProperty("startName", Db.s(user, "name"));
        a.addProperty("startAvatar", Db.s(user, "avatar"));
        a.addProperty("orgName", Db.s(user, "orgName"));
        a.addProperty("postName", Db.s(user, "postName"));
        a.addProperty("startTime", now().format(STAMP));
        a.addProperty("status", "doing");
        a.addProperty("totalAmount", "0");
        JsonArray named = new JsonArray();
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement e : props) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            String pid = Db.s(p, "id");
            values.put(pid, Db.s(p, "value"));
            p.addProperty("name", FIELD_NAMES.containsKey(pid) ? FIELD_NAMES.get(pid) : pid);
            named.add(p);
        }
        a.add("properties", named);
        a.addProperty("fileList", req.str("fileList"));
        a.addProperty("reason", values.get("reason"));
        if ("leave".equals(scene)) {
            a.addProperty("leaveType", values.get("leaveType"));
            a.addProperty("times", values.get("days"));
            a.addProperty("timeType", "days");
        } else if ("overtime".equals(scene)) {
            a.addProperty("times", values.get("hours"));
            a.addProperty("timeType", "hours");
        } else if ("out".equals(scene)) {
            a.addProperty("times", values.get("days"));
            a.addProperty("timeType", "days");
            a.addProperty("outType", "出差".equals(values.get("outType")) ? "business" : "official");
            a.addProperty("site", values.get("site"));
        } else if ("punch".equals(scene)) {
            a.addProperty("repairPunchDate", values.get("repairPunchDate"));
            a.addProperty("rpStartTime", values.get("rpStartTime"));
            a.addProperty("rpEndTime", values.get("rpEndTime"));
        } else {
            a.addProperty("totalAmount", values.get("totalAmount"));
        }
        String interval = values.get("timeInterval");
        if (interval != null && interval.contains(",")) {
            a.addProperty("from", interval.split(",")[0]);
            a.addProperty("to", interval.split(",")[1]);
        }
        JsonArray cc = new JsonArray();
        String copies = req.str("copyList");
        if (copies != null && !copies.isEmpty()) {
            for (String c : copies.split(",")) {
                cc.add(c);
            }
        }
        a.add("ccList", cc);
        JsonArray nodes = new JsonArray();
        for (String approver : approvers.split(",")) {
            if (emp(approver) == null) {
                throw new Backend.Fail("审批人不存在");
            }
            JsonObject node = new JsonObject();
            node.addProperty("taskId", "t" + b.db.newId());
            node.addProperty("approverEmpId", approver);
            node.addProperty("approvalresult", nodes.size() == 0 ? "doing" : "");
            node.addProperty("approvalStartTime", nodes.size() == 0 ? now().format(STAMP) : "");
            nodes.add(node);
        }
        a.add("nodes", nodes);
        return b.db.insert("approvals", null, a);
    }

    /** An approved out/trip application as the reimbursement links it (QueryAvaOutListModel). */
    private JsonObject outRow(JsonObject a) {
        JsonObject row = new JsonObject();
        String from = String.valueOf(Db.s(a, "from"));
        String to = String.valueOf(Db.s(a, "to"));
        row.addProperty("id", Db.s(a, "processInstanceId"));
        row.addProperty("startDate", millis(LocalDate.parse(from.substring(0, 10))));
        row.addProperty("endDate", millis(LocalDate.parse(to.substring(0, 10))));
        row.addProperty("startTime", from.substring(10));
        row.addProperty("endTime", to.substring(10));
        row.addProperty("outType", Db.s(a, "outType"));
        row.addProperty("site", Db.s(a, "site"));
        row.addProperty("days", Db.s(a, "times"));
        return row;
    }

    // ------------------------------------------------------------------ attendance statistics

    private void registerAttendance() {
        b.on("attn/overview/detailByEmpId", req -> {
            JsonObject user = req.user();
            LocalDate first = LocalDate.parse(req.need("month") + "-01");
            JsonObject group = group(user);
            int should = 0, attended = 0, late = 0, early = 0, absent = 0;
            for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
                if (group == null || !workday(group, d)) {
                    continue;
                }
                should++;
                JsonObject day = dayInfo(user, group, d);
                if (!punches(user, d).isEmpty()) {
                    attended++;
                    late += "late".equals(Db.s(day, "startClockStatus")) ? 1 : 0;
                    absent += "absenteeism".equals(Db.s(day, "startClockStatus")) ? 1 : 0;
                    early += "leftEarly".equals(Db.s(day, "endClockStatus")) ? 1 : 0;
                }
            }
            String month = req.need("month");
            double leave = 0, overtime = 0;
            int repaired = 0;
            for (JsonObject a : approved(user)) {
                String scene = Db.s(a, "scene");
                String day = "punch".equals(scene) ? Db.s(a, "repairPunchDate") : Db.s(a, "from");
                if (day == null || !day.startsWith(month)) {
                    continue;
                }
                if ("leave".equals(scene)) {
                    leave += number(Db.s(a, "times"), 0);
                } else if ("overtime".equals(scene)) {
                    overtime += number(Db.s(a, "times"), 0);
                } else if ("punch".equals(scene)) {
                    repaired++;
                }
            }
            JsonObject total = new JsonObject();
            total.addProperty("迟到", String.valueOf(late));
            total.addProperty("早退", String.valueOf(early));
            total.addProperty("补打卡", String.valueOf(repaired));
            total.addProperty("旷工", String.valueOf(absent));
            total.addProperty("请假", num(leave));
            total.addProperty("加班", num(overtime));
            total.addProperty("应出勤", String.valueOf(should));
            total.addProperty("出勤天数", String.valueOf(attended));
            JsonObject data = new JsonObject();
            data.add("totalInfo", total);
            return data;
        });
        b.on("v3/attn/report/exceptionList", req -> {
            JsonObject user = req.user();
            LocalDate from;
            LocalDate to;
            // the personal centre (user PersonService.getAttendanceOfPerson) sends the month alone: it gets the month's count
            boolean count = req.str("signNormal") == null;
            if (count || "Y".equals(req.str("signNormal"))) {
                from = LocalDate.parse(req.need("month") + "-01");
                to = from.plusMonths(1).minusDays(1);
            } else {
                to = now().toLocalDate();
                from = to.minusMonths(3);
            }
            JsonObject group = group(user);
            List<JsonObject> rows = new ArrayList<>();
            for (LocalDate d = to; group != null && !d.isBefore(from); d = d.minusDays(1)) {
                List<JsonObject> punches = punches(user, d);
                if (punches.isEmpty() || !workday(group, d) || d.isAfter(now().toLocalDate())) {
                    continue;
                }
                JsonObject day = dayInfo(user, group, d);
                String start = Db.s(day, "startClockStatus");
                if ("late".equals(start) || "absenteeism".equals(start)) {
                    rows.add(exception(start, d, Db.s(day, "startClockTime")));
                }
                String end = Db.s(day, "endClockStatus");
                if ("leftEarly".equals(end) || ("missed".equals(end) && d.isBefore(now().toLocalDate()))) {
                    rows.add(exception(end, d, Db.s(day, "endClockTime")));
                }
            }
            if (count) {
                JsonObject data = new JsonObject();
                data.addProperty("eventCount", rows.size());
                return data;
            }
            return rows;
        });
        b.on("attn/overview/appCellDay", req -> {
            JsonObject user = req.user();
            LocalDate d = LocalDate.parse(req.need("day"));
            JsonObject group = group(user);
            JsonArray punchDraft = new JsonArray();
            if (group != null && workday(group, d)) {
                JsonObject day = dayInfo(user, group, d);
                List<JsonObject> punches = punches(user, d);
                punchDraft.add(slot("start", Db.s(group, "startTime"), Db.s(day, "startClockTime"), Db.s(day, "startClockStatus"),
                        punches.isEmpty() ? null : punches.get(0)));
                punchDraft.add(slot("end", Db.s(group, "endTime"), Db.s(day, "endClockTime"), Db.s(day, "endClockStatus"),
                        punches.size() < 2 ? null : punches.get(punches.size() - 1)));
            }
            JsonArray approvalList = new JsonArray();
            for (JsonObject a : b.db.where("approvals", a -> Db.s(user, "userId").equals(Db.s(a, "startEmpId"))
                    && ("doing".equals(Db.s(a, "status")) || "yes".equals(Db.s(a, "status"))) && covers(a, d))) {
                String scene = Db.s(a, "scene");
                JsonObject row = new JsonObject();
                row.addProperty("scene", sceneDesc(scene));
                row.addProperty("type", "leave".equals(scene) ? Db.s(a, "leaveType")
                        : "out".equals(scene) ? ("business".equals(Db.s(a, "outType")) ? "出差" : "公干") : "");
                String from = Db.s(a, "from");
                String to = Db.s(a, "to");
                boolean halves = from != null && (from.endsWith("am") || from.endsWith("pm"));
                row.addProperty("startDate", from == null ? millis(d) : millis(LocalDate.parse(from.substring(0, 10))));
                row.addProperty("endDate", to == null ? millis(d) : millis(LocalDate.parse(to.substring(0, 10))));
                row.addProperty("startNoon", halves ? from.substring(10) : "");
                row.addProperty("endNoon", "punch".equals(scene) ? first(Db.s(a, "rpStartTime"), Db.s(a, "rpEndTime"))
                        : halves ? to.substring(10) : "");
                row.addProperty("days", Db.s(a, "times"));
                approvalList.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("punchDraft", punchDraft);
            data.add("approvalList", approvalList);
            return data;
        });
        b.on("v3/oa/repairPunch/getRepairPunchDateData", req -> {
            JsonObject user = req.user();
            JsonObject group = group(user);
            if (group == null) {
                throw new Backend.Fail("未加入考勤组");
            }
            LocalDate d = LocalDate.parse(req.need("repairPunchDate"));
            if (!d.isBefore(now().toLocalDate())) {
                throw new Backend.Fail("只能选择今天之前的日期");
            }
            return dayInfo(user, group, d);
        });
        b.on("v3/attn/repairPunch/checkAttnStatus", req -> {
            JsonObject group = group(emp(req.need("empId")));
            if (group == null) {
                throw new Backend.Fail("未加入考勤组");
            }
            LocalTime t = LocalTime.parse(req.need("draft"));
            if (t.isBefore(LocalTime.NOON)) {
                return t.isAfter(LocalTime.parse(Db.s(group, "startTime")).plusMinutes(group.get("flexMinutes").getAsInt()))
                        ? "late" : "work";
            }
            return t.isBefore(LocalTime.parse(Db.s(group, "endTime"))) ? "leftEarly" : "work";
        });
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : b == null ? "" : b;
    }

    private static JsonObject exception(String status, LocalDate d, String time) {
        JsonObject row = new JsonObject();
        row.addProperty("attnStatus", status);
        row.addProperty("day", millis(d));
        row.addProperty("time", time);
        return row;
    }

    private static JsonObject slot(String type, String time, String punchTime, String status, JsonObject punch) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("time", time);
        if (punchTime != null && !punchTime.isEmpty()) {
            row.addProperty("punshTime", punchTime);
        }
        if (status != null && !status.isEmpty() && !"work".equals(status)) {
            row.addProperty("attnStatus", status);
        }
        if (punch != null) {
            row.addProperty("address", Db.s(punch.getAsJsonObject("src").getAsJsonObject("clockItem"), "add"));
        }
        return row;
    }

    private List<JsonObject> approved(JsonObject user) {
        return b.db.where("approvals", a -> Db.s(user, "userId").equals(Db.s(a, "startEmpId")) && "yes".equals(Db.s(a, "status")));
    }

    private static boolean covers(JsonObject a, LocalDate d) {
        if ("punch".equals(Db.s(a, "scene"))) {
            return d.toString().equals(Db.s(a, "repairPunchDate"));
        }
        String from = Db.s(a, "from");
        String to = Db.s(a, "to");
        return from != null && to != null && !d.isBefore(LocalDate.parse(from.substring(0, 10)))
                && !d.isAfter(LocalDate.parse(to.substring(0, 10)));
    }

    /** One working day's clock-in and clock-out: time and state of each (TonicCardDateModel). */
    private JsonObject dayInfo(JsonObject user, JsonObject group, LocalDate d) {
        List<JsonObject> punches = punches(user, d);
        JsonObject in = punches.isEmpty() ? null : punches.get(0);
        JsonObject out = punches.size() < 2 ? null : punches.get(punches.size() - 1);
        LocalTime start = LocalTime.parse(Db.s(group, "startTime"));
        LocalTime end = LocalTime.parse(Db.s(group, "endTime"));
        boolean past = d.isBefore(now().toLocalDate());
        String none = !workday(group, d) ? "rest" : past ? "missed" : "";
        String startStatus = in == null ? none
                : LocalTime.parse(Db.s(in, "time")).isAfter(start.plusMinutes(group.get("flexMinutes").getAsInt()))
                ? (LocalTime.parse(Db.s(in, "time")).isBefore(LocalTime.NOON) ? "late" : "absenteeism") : "work";
        String endStatus = out == null ? none
                : LocalTime.parse(Db.s(out, "time")).isBefore(end) ? "leftEarly" : "work";
        String rpStart = "";
        String rpEnd = "";
        for (JsonObject a : approved(user)) {
            if (!covers(a, d)) {
                continue;
            }
            String scene = Db.s(a, "scene");
            if ("punch".equals(scene)) {
                rpStart = first(Db.s(a, "rpStartTime"), "").isEmpty() ? rpStart : Db.s(a, "rpStartTime");
                rpEnd = first(Db.s(a, "rpEndTime"), "").isEmpty() ? rpEnd : Db.s(a, "rpEndTime");
            } else if ("leave".equals(scene) || "out".equals(scene)) {
                String status = "leave".equals(scene) ? "askLeave" : Db.s(a, "outType");
                startStatus = "work".equals(startStatus) ? startStatus : status;
                endStatus = "work".equals(endStatus) ? endStatus : status;
            }
        }
        JsonObject day = new JsonObject();
        day.addProperty("onDutyTime", Db.s(group, "startTime"));
        day.addProperty("offDutyTime", Db.s(group, "endTime"));
        day.addProperty("startClockTime", !rpStart.isEmpty() ? rpStart : in == null ? "" : Db.s(in, "time").substring(0, 5));
        day.addProperty("startClockStatus", !rpStart.isEmpty() ? "repairPunch" : startStatus);
        day.addProperty("endClockTime", !rpEnd.isEmpty() ? rpEnd : out == null ? "" : Db.s(out, "time").substring(0, 5));
        day.addProperty("endClockStatus", !rpEnd.isEmpty() ? "repairPunch" : endStatus);
        day.addProperty("startPunchInAttnStatus", in != null && "true".equals(Db.s(in, "workout")) ? "workout" : "");
        day.addProperty("endPunchInAttnStatus", out != null && "true".equals(Db.s(out, "workout")) ? "workout" : "");
        return day;
    }

    private JsonObject group(JsonObject user) {
        for (JsonObject g : b.db.table("attnGroups")) {
            if (contains(g.getAsJsonArray("members"), Db.s(user, "userId"))) {
                return g;
            }
        }
        return null;
    }

    private static boolean workday(JsonObject group, LocalDate d) {
        return contains(group.getAsJsonArray("workDays"), String.valueOf(d.getDayOfWeek().getValue()));
    }

    /** The employee's punches of a day in time order. */
    private List<JsonObject> punches(JsonObject user, LocalDate d) {
        List<JsonObject> rows = b.db.where("punches", p -> Db.s(user, "userId").equals(Db.s(p, "empId")) && d.toString().equals(Db.s(p, "day")));
        rows.sort(Comparator.comparing(p -> Db.s(p, "time")));
        return rows;
    }

    // ------------------------------------------------------------------ clock in/out

    private void registerClock() {
        b.on("v3/attn/app/currentTime", req -> now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        b.on("v3/attn/app/querySchedule", req -> {
            JsonObject user = emp(req.need("empId"));
            LocalDate d = LocalDate.parse(req.need("day"));
            JsonObject data = new JsonObject();
            List<JsonObject> quotes = b.db.table("quotations");
            if (!quotes.isEmpty()) {
                data.addProperty("quotations", Db.s(quotes.get(d.getDayOfYear() % quotes.size()), "text"));
            }
            JsonObject group = group(user);
            if (group == null) {
                data.addProperty("group", "");
                return data;
            }
            if (workday(group, d)) {
                JsonObject punch = new JsonObject();
                punch.addProperty("startTime", Db.s(group, "startTime"));
                punch.addProperty("endTime", Db.s(group, "endTime"));
                data.add(d.toString(), punch);
            } else {
                data.addProperty(d.toString(), "休息");
            }
            JsonObject g = new JsonObject();
            g.addProperty("mobileAttendance", group.get("mobileAttendance").getAsBoolean());
            g.addProperty("attendanceWifi", group.get("wifi").toString());
            g.addProperty("attendanceAddress", group.get("address").toString());
            data.add("group", g);
            JsonObject status = new JsonObject();
            status.addProperty("firstInTime", iso(d, Db.s(group, "firstInTime")));
            status.addProperty("flexibleInTime", iso(d, LocalTime.parse(Db.s(group, "startTime"))
                    .plusMinutes(group.get("flexMinutes").getAsInt()).toString()));
            status.addProperty("lastInTime", iso(d, Db.s(group, "lastInTime")));
            status.addProperty("punchStatus", Math.min(2, punches(user, d).size()));
            data.add("status", status);
            return data;
        });
        b.on("v3/attn/app/addDraft", req -> {
            JsonObject user = req.user();
            JsonObject draft = JsonParser.parseString(req.need("data")).getAsJsonObject();
            if (!Db.s(user, "userId").equals(Db.s(draft, "empId"))) {
                throw new Backend.Fail("只能为自己打卡");
            }
            JsonObject group = group(user);
            if (group == null) {
                throw new Backend.Fail("未加入考勤组");
            }
            LocalDate d = LocalDate.parse(Db.s(draft, "day"));
            List<JsonObject> before = punches(user, d);
            if (before.size() >= 2 && workday(group, d)) {
                throw new Backend.Fail("已完成今日打卡");
            }
            JsonObject punch = new JsonObject();
            punch.addProperty("empId", Db.s(user, "userId"));
            punch.addProperty("day", d.toString());
            punch.addProperty("time", Db.s(draft, "punchJson"));
            punch.add("src", JsonParser.parseString(Db.s(draft, "src")));
            punch.addProperty("workout", "workout".equals(Db.s(draft, "attnStatus")));
            punch.addProperty("abnormalReason", "");
            b.db.insert("punches", "id", punch);
            JsonObject day = dayInfo(user, group, d);
            String status = !workday(group, d) ? "work"
                    : before.isEmpty() ? Db.s(day, "startClockStatus") : Db.s(day, "endClockStatus");
            JsonObject result = new JsonObject();
            result.addProperty("id", Db.s(punch, "id"));
            result.addProperty("attnStatus", status);
            JsonArray times = new JsonArray();
            times.add(Db.s(punch, "time"));
            result.addProperty("punchsJson", times.toString());
            return result;
        });
        b.on("v3/attn/app/addAbnoramlReason", req -> {
            JsonObject punch = b.db.find("punches", "id", req.need("id"));
            if (punch == null || !Db.s(req.user(), "userId").equals(Db.s(punch, "empId"))) {
                throw new Backend.Fail("打卡记录不存在");
            }
            punch.addProperty("abnormalReason", req.need("reason"));
            return null;
        });
        b.on("v3/attn/app/queryDraftRecord", req -> {
            JsonObject user = emp(req.need("empId"));
            JsonObject group = group(user);
            LocalDate d = LocalDate.parse(req.need("day"));
            List<JsonObject> punches = punches(user, d);
            JsonObject day = group == null ? new JsonObject() : dayInfo(user, group, d);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = 0; i < punches.size(); i++) {
                String status = group == null || !workday(group, d) ? "work"
                        : i == 0 ? Db.s(day, "startClockStatus") : Db.s(day, "endClockStatus");
                JsonObject row = new JsonObject();
                row.addProperty("inOrOut", i == 0 ? "in" : "out");
                row.add("draftRecord", record(user, punches.get(i), status, Db.s(punches.get(i), "time")));
                rows.add(row);
            }
            return rows;
        });
        b.on("v3/attn/app/getList", req -> {
            JsonObject user = req.user();
            LocalDate today = now().toLocalDate();
            List<JsonObject> early = new ArrayList<>();
            List<JsonObject> hard = new ArrayList<>();
            for (JsonObject e : b.db.where("employees", "companyId", Db.s(user, "companyId"))) {
                List<JsonObject> punches = punches(e, today);
                if (!punches.isEmpty()) {
                    early.add(ranked(e, punches.get(0)));
                }
                if (punches.size() > 1) {
                    hard.add(ranked(e, punches.get(punches.size() - 1)));
                }
            }
            early.sort(Comparator.comparing(r -> Db.s(r, "time")));
            hard.sort(Comparator.comparing((JsonObject r) -> Db.s(r, "time")).reversed());
            JsonObject data = new JsonObject();
            data.add("earlyList", Backend.array(early));
            data.add("hardList", Backend.array(hard));
            return data;
        });
    }

    /** A punch as DakaRecordInfoModel; a field punch sends its state inside {"workout": ...}. */
    private static JsonObject record(JsonObject e, JsonObject punch, String status, String punchsJson) {
        JsonObject r = new JsonObject();
        if ("true".equals(Db.s(punch, "workout"))) {
            JsonObject workout = new JsonObject();
            workout.addProperty("workout", status);
            r.add("attnStatus", workout);
        } else {
            r.addProperty("attnStatus", status);
        }
        r.addProperty("abnormalReason", Db.s(punch, "abnormalReason"));
        r.addProperty("companyId", Db.s(e, "companyId"));
        r.addProperty("createAccId", Db.s(e, "accountId"));
        r.addProperty("empId", Db.s(e, "userId"));
        r.addProperty("empName", Db.s(e, "name"));
        r.addProperty("id", Db.s(punch, "id"));
        r.addProperty("mobile", Db.s(e, "mobile"));
        r.addProperty("orgName", Db.s(e, "orgName"));
        r.addProperty("punchsJson", punchsJson);
        r.add("src", punch.get("src"));
        return r;
    }

    private static JsonObject ranked(JsonObject e, JsonObject punch) {
        JsonArray times = new JsonArray();
        times.add(Db.s(punch, "time"));
        JsonObject r = record(e, punch, "work", times.toString());
        r.remove("src");
        JsonObject model = new JsonObject();
        model.addProperty("accountId", Db.s(e, "accountId"));
        model.addProperty("companyId", Db.s(e, "companyId"));
        model.addProperty("orgId", Db.s(e, "orgId"));
        model.addProperty("avatar", Db.s(e, "avatar"));
        r.add("employeeAppModel", model);
        r.addProperty("time", Db.s(punch, "time"));
        return r;
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject emp(String id) {
        return b.db.find("employees", "userId", id);
    }

    static LocalDateTime now() {
        String at = System.getProperty("oa.now");
        return at == null || at.isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(at, MINUTE);
    }

    private static long millis(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String iso(LocalDate d, String time) {
        return d.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).format(ISO);
    }

    /** "2小时5分" from a start stamp to an end stamp (or now). */
    private static String span(String from, String to) {
        if (from == null || from.isEmpty()) {
            return "";
        }
        LocalDateTime end = to == null || to.isEmpty() ? now() : LocalDateTime.parse(to, STAMP);
        long minutes = Math.max(0, Duration.between(LocalDateTime.parse(from, STAMP), end).toMinutes());
        return (minutes >= 1440 ? minutes / 1440 + "天" : "") + (minutes % 1440 / 60 > 0 ? minutes % 1440 / 60 + "小时" : "")
                + minutes % 60 + "分";
    }

    private static String sceneDesc(String scene) {
        switch (scene) {
            case "leave":
                return "请假";
            case "overtime":
                return "加班";
            case "punch":
                return "补打卡";
            case "out":
                return "外出";
            case "cost":
                return "费用";
            default:
                return "报销";
        }
    }

    private static boolean contains(JsonArray array, String value) {
        if (array != null) {
            for (JsonElement e : array) {
                if (e.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static double number(String value, double fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** 1.0 as "1", 1.5 as "1.5". */
    private static String num(double value) {
        return new BigDecimal(String.valueOf(Math.round(value * 100) / 100.0)).stripTrailingZeros().toPlainString();
    }
}
