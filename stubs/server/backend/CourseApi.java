/*
 * Backend stand-in (see Backend): the school's courses (lessons on a day, at a time, in a room),
 * the weekly timetable, roll call, course leave and parents' leave requests.
 * A course's members are the students holding a class-hour card ("classhourcards") of its class;
 * each member's state in one course ("coursemembers": 0 not yet, 39 on time, 40 late, 41 absent,
 * 42 leave) is kept from the first time the course's roll is asked for.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CourseApi implements Api {
    /** Member states in a course and the words the app shows for them. */
    private static final Map<Integer, String> STATES = new TreeMap<>();

    static {
        STATES.put(39, "准时");
        STATES.put(40, "迟到");
        STATES.put(41, "旷课");
        STATES.put(42, "请假");
    }

    private static final Comparator<Object> BY_DAY_AND_TIME = new Comparator<Object>() {
        @Override
        public int compare(Object a, Object b) {
            JSONObject x = (JSONObject) a;
            JSONObject y = (JSONObject) b;
            int day = x.getString("CourseDate").compareTo(y.getString("CourseDate"));
            return day != 0 ? day : x.getString("StartTime").compareTo(y.getString("StartTime"));
        }
    };

    private Backend backend;

    @Override
    public void register(final Backend backend) {
        this.backend = backend;
        // The courses of one day in the session's school, by start time.
        backend.on("Teacher/GetTeachCourseDataByDays", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray day = new JSONArray();
                for (JSONObject course : backend.all("courses", "SchoolGuid", req.schoolGuid())) {
                    if (course.getString("CourseDate").equals(req.p("date"))) {
                        day.add(course);
                    }
                }
                day.sort(new java.util.Comparator<Object>() {
                    @Override
                    public int compare(Object a, Object b) {
                        return ((JSONObject) a).getString("StartTime").compareTo(((JSONObject) b).getString("StartTime"));
                    }
                });
                JSONObject reply = Backend.ok("");
                reply.put("data", day);
                return reply;
            }
        });

        // The weeks of a year (Sunday to Saturday, week 1 holding 1 January, as the app's Calendar
        // counts them) and the school's lesson times, from its courses.
        backend.on("Teacher/WeekAndTimeNode", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                int year = req.i("year", 0);
                if (year < 1900) {
                    return Backend.fail("年份有误");
                }
                LocalDate today = LocalDate.now();
                LocalDate first = LocalDate.of(year, 1, 1);
                LocalDate start = first.minusDays(first.getDayOfWeek().getValue() % 7);
                DateTimeFormatter day = DateTimeFormatter.ofPattern("MM.dd");
                JSONArray weeks = new JSONArray();
                for (int i = 1; start.getYear() <= year; i++, start = start.plusDays(7)) {
                    LocalDate end = start.plusDays(6);
                    JSONObject week = new JSONObject();
                    week.put("weeki", "第" + i + "周");
                    week.put("weekdata", start.format(day) + "-" + end.format(day));
                    week.put("startdata", start.toString());
                    week.put("inNow", !today.isBefore(start) && !today.isAfter(end) ? 1 : 0);
                    weeks.add(week);
                }
                JSONObject reply = Backend.ok("");
                reply.put("WeekList", weeks);
                reply.put("timenode", CourseApi.timeNodes(backend, req.schoolGuid()));
                return reply;
            }
        });

        // The school's courses of the seven days from the week's start date.
        backend.on("Teacher/GetCourseData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                LocalDate start;
                try {
                    start = LocalDate.parse(req.p("startdate"));
                } catch (Exception e) {
                    return Backend.fail("日期有误");
                }
                String end = start.plusDays(6).toString();
                JSONArray week = new JSONArray();
                for (JSONObject course : backend.all("courses", "SchoolGuid", req.schoolGuid())) {
                    String date = course.getString("CourseDate");
                    if (date.compareTo(start.toString()) >= 0 && date.compareTo(end) <= 0) {
                        week.add(course);
                    }
                }
                week.sort(BY_DAY_AND_TIME);
                JSONObject reply = Backend.ok("");
                reply.put("data", week);
                return reply;
            }
        });

        // A teacher's courses on a day, each with the number of its members signed in.
        backend.on("Teacher/GetTeachCourseList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray day = new JSONArray();
                for (JSONObject course : backend.all("courses", "SchoolGuid", req.schoolGuid())) {
                    if (course.getString("CourseDate").equals(req.p("areatime"))
                            && course.getString("TeacherGuid").equals(req.p("teacherguid"))) {
                        JSONObject item = (JSONObject) course.clone();
                        int signed = 0;
                        for (JSONObject member : backend.all("coursemembers", "CourseGuid", course.getString("CourseGuid"))) {
                            int state = member.getIntValue("DoStatus");
                            if (state == 39 || state == 40) {
                                signed++;
                            }
                        }
                        item.put("AlreadyNum", signed);
                        day.add(item);
                    }
                }
                day.sort(BY_DAY_AND_TIME);
                JSONObject reply = Backend.ok("");
                reply.put("result", day);
                return reply;
            }
        });

        // A course's members with their state, leaves so far and the hours a leave should take.
        backend.on("Teacher/GetMemberListByCourseGuid", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject course = course(req, req.p("courseguid"));
                if (course == null) {
                    return Backend.fail("课程不存在");
                }
                JSONArray members = new JSONArray();
                for (JSONObject member : roll(course)) {
                    JSONObject card = backend.find("classhourcards", "MemberGuid", member.getString("MemberGuid"));
                    JSONObject item = new JSONObject();
                    item.put("MemberCourseGuid", member.getString("MemberCourseGuid"));
                    item.put("MemberGuid", member.getString("MemberGuid"));
                    item.put("RealName", card.getString("RealName"));
                    item.put("MemberPic", card.getString("MemberPic"));
                    item.put("DoStatus", member.getIntValue("DoStatus"));
                    item.put("SignStatus", member.getString("SignStatus"));
                    int leaves = 0;
                    for (JSONObject other : backend.all("coursemembers", "MemberGuid", member.getString("MemberGuid"))) {
                        if (other.getIntValue("DoStatus") == 42) {
                            leaves++;
                        }
                    }
                    item.put("LeaveNum", String.valueOf(leaves));
                    item.put("ReduceHours", course.getString("LessonHours"));
                    members.add(item);
                }
                JSONObject reply = Backend.ok("");
                reply.put("result", members);
                return reply;
            }
        });

        // Signs members of a course in as on time, late or absent; members already signed or on
        // leave are left as they are.
        backend.on("Teacher/BatchSignIn", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject course = course(req, req.p("courseguid"));
                if (course == null) {
                    return Backend.fail("课程不存在");
                }
                int state = req.i("dostatus", 0);
                if (state < 39 || state > 41) {
                    return Backend.fail("签到状态有误");
                }
                String guids = req.p("memberguids");
                if (guids == null || guids.trim().isEmpty()) {
                    return Backend.fail("请选择学员");
                }
                List<JSONObject> chosen = new ArrayList<>();
                for (String guid : guids.split(",")) {
                    JSONObject member = member(roll(course), guid.trim());
                    if (member == null) {
                        return Backend.fail("该学员不在本课程中");
                    }
                    chosen.add(member);
                }
                List<String> done = new ArrayList<>();
                List<String> left = new ArrayList<>();
                for (JSONObject member : chosen) {
                    String name = backend.find("classhourcards", "MemberGuid", member.getString("MemberGuid")).getString("RealName");
                    if (member.getIntValue("DoStatus") == 0) {
                        member.put("DoStatus", state);
                        member.put("SignStatus", STATES.get(state));
                        done.add(name);
                    } else {
                        left.add(name + "(" + member.getString("SignStatus") + ")");
                    }
                }
                String result = done.isEmpty() ? "没有学员签到" : STATES.get(state) + done.size() + "人：" + String.join("、", done);
                if (!left.isEmpty()) {
                    result += "；已签到或请假，未改：" + String.join("、", left);
                }
                JSONObject reply = Backend.ok("签到成功");
                reply.put("result", result);
                return reply;
            }
        });

        // The class hours left on a member's card.
        backend.on("Teacher/GetClassHourByMemberGuid", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject card = card(req, req.p("Memberguid"));
                if (card == null) {
                    return Backend.fail("该学员没有课时卡");
                }
                JSONObject reply = Backend.ok("");
                reply.put("result", card.getString("ClassHours"));
                return reply;
            }
        });

        // A member's leave from one course: the state becomes leave and the hours are taken off
        // the card.
        backend.on("Teacher/LeaveOperate", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject member = backend.find("coursemembers", "MemberCourseGuid", req.p("membercourseguid"));
                JSONObject card = member == null ? null : card(req, member.getString("MemberGuid"));
                if (card == null) {
                    return Backend.fail("该学员不在本课程中");
                }
                if (member.getIntValue("DoStatus") != 0) {
                    return Backend.fail("该学员已" + member.getString("SignStatus") + "，不能请假");
                }
                String reason = req.p("reason");
                if (reason == null || reason.trim().isEmpty()) {
                    return Backend.fail("请输入请假理由");
                }
                int reduce = req.i("reduce", -1);
                if (reduce < 0 || reduce > 10) {
                    return Backend.fail("扣除课时有误");
                }
                int hours = card.getIntValue("ClassHours");
                if (reduce > hours) {
                    return Backend.fail("剩余课时不足");
                }
                card.put("ClassHours", hours - reduce);
                member.put("DoStatus", 42);
                member.put("SignStatus", STATES.get(42));
                member.put("Reason", reason);
                member.put("Reduce", reduce);
                return Backend.ok("请假成功");
            }
        });

        // Parents' leave requests of the school still waiting for a teacher, by course date.
        backend.on("Teacher/GetApplyLeaveList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                List<JSONObject> waiting = new ArrayList<>();
                for (JSONObject apply : backend.all("applyleaves", "SchoolGuid", req.schoolGuid())) {
                    if (!apply.containsKey("Result")) {
                        waiting.add(apply);
                    }
                }
                waiting.sort(new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        int day = a.getString("CourseDate").compareTo(b.getString("CourseDate"));
                        return day != 0 ? day : a.getString("CreateTime").compareTo(b.getString("CreateTime"));
                    }
                });
                JSONObject reply = Backend.ok("");
                reply.put("dtApplyLeave", Backend.page(waiting, req.i("pageIndex", 1)));
                return reply;
            }
        });

        // Approves or rejects waiting requests (training school 0 approve / 1 reject, early
        // education 1 / 2); an approved request puts the member on leave in its course.
        backend.on("Teacher/ApplyLeaveMake", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                boolean zaoJiao = "1".equals(req.school().getString("SoftwareType"));
                int state = req.i("doStatus", -1);
                int approve = zaoJiao ? 1 : 0;
                int reject = zaoJiao ? 2 : 1;
                if (state != approve && state != reject) {
                    return Backend.fail("审核状态有误");
                }
                List<JSONObject> applies = new ArrayList<>();
                String guids = req.p("ApplyLeaveGuidList");
                for (String guid : guids == null ? new String[0] : guids.split(",")) {
                    if (guid.trim().isEmpty()) {
                        continue;
                    }
                    JSONObject apply = backend.find("applyleaves", "ApplyLeaveGuid", guid.trim());
                    if (apply == null || !apply.getString("SchoolGuid").equals(req.schoolGuid()) || apply.containsKey("Result")) {
                        return Backend.fail("请假申请不存在或已审核");
                    }
                    applies.add(apply);
                }
                if (applies.isEmpty()) {
                    return Backend.fail("请选择请假申请");
                }
                for (JSONObject apply : applies) {
                    apply.put("DoStatus", state);
                    apply.put("Result", state == approve ? "通过" : "不通过");
                    JSONObject course = course(req, apply.getString("CourseGuid"));
                    JSONObject member = state == approve && course != null ? member(roll(course), apply.getString("MemberGuid")) : null;
                    if (member != null && member.getIntValue("DoStatus") == 0) {
                        member.put("DoStatus", 42);
                        member.put("SignStatus", STATES.get(42));
                        member.put("Reason", apply.getString("Notes"));
                    }
                }
                return Backend.ok(state == approve ? "已通过请假申请" : "已拒绝请假申请");
            }
        });
    }

    /** A course of the session's school, or null. */
    private JSONObject course(Req req, String guid) {
        JSONObject course = backend.find("courses", "CourseGuid", guid);
        return course != null && course.getString("SchoolGuid").equals(req.schoolGuid()) ? course : null;
    }

    /** A class-hour card of the session's school, or null. */
    private JSONObject card(Req req, String memberGuid) {
        JSONObject card = backend.find("classhourcards", "MemberGuid", memberGuid);
        return card != null && card.getString("SchoolGuid").equals(req.schoolGuid()) ? card : null;
    }

    /** A course's members (its class's card holders), each with its state in this course. */
    private List<JSONObject> roll(JSONObject course) {
        List<JSONObject> roll = new ArrayList<>();
        String courseGuid = course.getString("CourseGuid");
        for (JSONObject card : backend.all("classhourcards", "ClassGuid", course.getString("ClassGuid"))) {
            JSONObject member = member(backend.all("coursemembers", "CourseGuid", courseGuid), card.getString("MemberGuid"));
            if (member == null) {
                member = new JSONObject();
                member.put("MemberCourseGuid", Backend.newGuid());
                member.put("CourseGuid", courseGuid);
                member.put("MemberGuid", card.getString("MemberGuid"));
                member.put("DoStatus", 0);
                member.put("SignStatus", "");
                backend.list("coursemembers").add(member);
            }
            roll.add(member);
        }
        return roll;
    }

    private static JSONObject member(List<JSONObject> members, String memberGuid) {
        for (JSONObject member : members) {
            if (member.getString("MemberGuid").equals(memberGuid)) {
                return member;
            }
        }
        return null;
    }

    /** The lesson time nodes of a school: each start time of its courses, with its span. */
    static JSONArray timeNodes(Backend backend, String schoolGuid) {
        Map<String, String> times = new TreeMap<>();
        for (JSONObject course : backend.all("courses", "SchoolGuid", schoolGuid)) {
            times.put(course.getString("StartTime"), course.getString("StartTime") + "-" + course.getString("EndTime"));
        }
        JSONArray nodes = new JSONArray();
        for (Map.Entry<String, String> time : times.entrySet()) {
            JSONObject node = new JSONObject();
            node.put("timeNode", time.getKey());
            node.put("classSectionName", time.getValue());
            nodes.add(node);
        }
        return nodes;
    }
}
