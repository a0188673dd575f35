/*
 * Backend stand-in (see Backend): kindergarten leave. The school's leave types, the children of a
 * class (the "children" of accounts.json), and leaves ("leaves"): a parent's request waits for
 * review (Status "apply") until the teacher approves ("0") or rejects ("-1") it; a leave the teacher
 * registers is approved at once. A child is on leave for the days of every leave not rejected.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class YJLeaveApi implements Api {
    private static final String APPLY = "apply";
    private static final String APPROVED = "0";
    private static final String REJECTED = "-1";

    private Backend backend;

    @Override
    public void register(final Backend backend) {
        this.backend = backend;
        // The children of one class of the session's school.
        backend.on("Teacher/GetClassMember", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                if (classOf(req) == null) {
                    return Backend.fail("班级不存在");
                }
                JSONArray data = new JSONArray();
                for (JSONObject child : backend.all("children", "ClassGuid", req.p("classGuid"))) {
                    JSONObject member = new JSONObject();
                    member.put("memberGuid", child.getString("MemberGuid"));
                    member.put("memberName", child.getString("MemberName"));
                    member.put("photos", child.getString("Photos"));
                    data.add(member);
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", data);
                return reply;
            }
        });
        backend.on("Teacher/GetLeaveType", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject reply = Backend.ok("");
                reply.put("dtLeaveType", new JSONArray(new ArrayList<Object>(backend.all("leaveTypes", "SchoolGuid", req.schoolGuid()))));
                return reply;
            }
        });
        // Registers the leave for each child not yet on leave in those days; the names of the
        // others come back in result.
        backend.on("Teacher/AddLeaveList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                List<JSONObject> children = new ArrayList<>();
                for (String guid : String.valueOf(req.p("MemberGuids")).split(",")) {
                    JSONObject child = backend.find("children", "MemberGuid", guid.trim());
                    if (child == null || !child.getString("SchoolGuid").equals(req.schoolGuid())) {
                        return Backend.fail("学员不存在");
                    }
                    children.add(child);
                }
                LocalDate start = date(req.p("start"));
                LocalDate end = date(req.p("end"));
                if (start == null || end == null) {
                    return Backend.fail("请选择开始时间和结束时间");
                }
                if (end.isBefore(start)) {
                    return Backend.fail("结束时间不能早于开始时间");
                }
                JSONObject type = backend.find("leaveTypes", "LeaveTypeGuid", req.p("LeaveTypeGuid"));
                if (type == null || !type.getString("SchoolGuid").equals(req.schoolGuid())) {
                    return Backend.fail("请假类型不存在");
                }
                String content = req.p("content");
                if (content == null || content.trim().isEmpty()) {
                    return Backend.fail("请填写请假原因");
                }
                List<String> onLeave = new ArrayList<>();
                List<JSONObject> registered = new ArrayList<>();
                for (JSONObject child : children) {
                    if (onLeave(child.getString("MemberGuid"), start, end)) {
                        onLeave.add(child.getString("MemberName"));
                        continue;
                    }
                    JSONObject leave = new JSONObject();
                    leave.put("LeaveGuid", Backend.newGuid());
                    leave.put("SchoolGuid", child.getString("SchoolGuid"));
                    leave.put("ClassGuid", child.getString("ClassGuid"));
                    leave.put("MemberGuid", child.getString("MemberGuid"));
                    leave.put("MemberName", child.getString("MemberName"));
                    leave.put("LeaveTypeGuid", type.getString("LeaveTypeGuid"));
                    leave.put("TypeName", type.getString("TypeName"));
                    leave.put("StartTime", start.toString());
                    leave.put("EndTime", end.toString());
                    leave.put("LeaveReason", content);
                    leave.put("Status", APPROVED);
                    registered.add(leave);
                }
                backend.list("leaves").addAll(registered);
                JSONObject reply = registered.isEmpty() ? Backend.fail("所选学员此段时间已请假") : Backend.ok("登记成功");
                reply.put("result", String.join("、", onLeave));
                return reply;
            }
        });
        // The parents' requests of one class that wait for review, unpaged.
        backend.on("Teacher/GetAppLeaveData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                if (classOf(req) == null) {
                    return Backend.fail("班级不存在");
                }
                JSONArray requests = new JSONArray();
                for (JSONObject leave : backend.all("leaves", "ClassGuid", req.p("classGuid"))) {
                    if (APPLY.equals(leave.getString("Status"))) {
                        requests.add(leave);
                    }
                }
                JSONObject reply = Backend.ok("");
                reply.put("dtApplyLeave", requests);
                return reply;
            }
        });
        // Approves ("0") or rejects ("-1") one request or several ("a,b,"); all or none.
        backend.on("Teacher/CheckLeave", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String type = req.p("type");
                if (!APPROVED.equals(type) && !REJECTED.equals(type)) {
                    return Backend.fail("审核状态错误");
                }
                List<JSONObject> requests = new ArrayList<>();
                for (String guid : String.valueOf(req.p("LeaveGuids")).split(",")) {
                    JSONObject leave = backend.find("leaves", "LeaveGuid", guid.trim());
                    if (leave == null || !leave.getString("SchoolGuid").equals(req.schoolGuid())) {
                        return Backend.fail("请假申请不存在");
                    }
                    if (!APPLY.equals(leave.getString("Status"))) {
                        return Backend.fail(leave.getString("MemberName") + "的请假已审核");
                    }
                    requests.add(leave);
                }
                for (JSONObject leave : requests) {
                    leave.put("Status", type);
                }
                return Backend.ok(APPROVED.equals(type) ? "已通过请假申请" : "已驳回请假申请");
            }
        });
    }

    /** The class the request names, when it is one of the session's school. */
    private JSONObject classOf(Req req) {
        JSONObject classInfo = backend.find("classes", "ClassGuid", req.p("classGuid"));
        return classInfo != null && classInfo.getString("SchoolGuid").equals(req.schoolGuid()) ? classInfo : null;
    }

    /** Whether a leave not rejected covers any day from start to end. */
    private boolean onLeave(String memberGuid, LocalDate start, LocalDate end) {
        for (JSONObject leave : backend.all("leaves", "MemberGuid", memberGuid)) {
            if (!REJECTED.equals(leave.getString("Status"))
                    && !date(leave.getString("StartTime")).isAfter(end)
                    && !date(leave.getString("EndTime")).isBefore(start)) {
                return true;
            }
        }
        return false;
    }

    /** The day of a "yyyy-MM-dd[ HH:mm]" text, or null. */
    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim().substring(0, 10));
        } catch (Exception e) {
            return null;
        }
    }
}
