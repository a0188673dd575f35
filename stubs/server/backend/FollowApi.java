/*
 * Backend stand-in (see Backend): the follow-up records ("follows", kept with the students by
 * StudentApi) seen from the follow-up screens: all records and those that book something,
 * confirming a follow-up done, deleting one, the students due for a follow-up on a day, and the
 * appointments a record books (VisitWay "v,c,a,": a visit at visitTime, a trial class in CourseGuid,
 * an activity in DoGuid), listed by day and confirmed with the receptionist and the student's type.
 * A record that books anything has one appointment, under its memberVisitGuid: its state
 * (confirmStatus "0" not yet, "1" came, "2" did not come) is the same in all three lists.
 * The app sends either GUID of such a record where it means the appointment, so both are taken.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FollowApi implements Api {
    private static final String NONE = StudentApi.NONE;
    /** The words for what a record books, as the visit list shows them in "way". */
    private static final String[] KINDS = {"参观到访", "体验试听", "参加活动"};
    /** visitcode of GetMemberFollowData: 1 visits, 2 trial classes, 3 activities; the key of each one's time. */
    private static final String[] KIND_TIMES = {"visitTime", "courseDate", "startTime"};

    private Backend backend;

    @Override
    public void register(final Backend backend) {
        this.backend = backend;
        // One page of the school's follow-up records, newest first: 001 all, 002 those that book something.
        backend.on("Teacher/GetFollowData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                boolean visits = "002".equals(req.p("searchcode"));
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject follow : newestFirst(backend.all("follows", "SchoolGuid", req.schoolGuid()))) {
                    if (!visits) {
                        found.add(follow);
                    } else if (!follow.getString("memberVisitGuid").isEmpty()) {
                        found.add(asVisit(req, follow));
                    }
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", Backend.page(found, req.i("pageindex", 1)));
                return reply;
            }
        });
        backend.on("Teacher/GetFollowInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject follow = follow(req, req.p("MemberFollowGuid"));
                if (follow == null) {
                    return Backend.fail("该跟进记录不存在");
                }
                return one(follow);
            }
        });
        // Only its creator deletes a record: by its own GUID (001) or by its appointment's (002).
        backend.on("Teacher/DeleteFollowData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String guid = req.p("memberfollowGuid");
                JSONObject follow = "002".equals(req.p("searchcode")) ? booking(req, guid, -1) : follow(req, guid);
                if (follow == null) {
                    return Backend.fail("该跟进记录不存在");
                }
                if (!follow.getString("creatorGuid").equals(req.account().getString("ManagerGuid"))) {
                    return Backend.fail("没有删除该记录的权限");
                }
                backend.list("follows").remove(follow);
                lastFollow(follow.getString("MemberGuid"));
                return Backend.ok("删除成功");
            }
        });
        // A follow-up with a next follow time is marked done.
        backend.on("Teacher/ConfirmFollowData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject follow = follow(req, req.p("MemberFollowGuid"));
                if (follow == null) {
                    return Backend.fail("该跟进记录不存在");
                }
                if (follow.getIntValue("doStatus") != 0 || NONE.equals(follow.getString("NextFollowTime"))) {
                    return Backend.fail("该跟进已完成");
                }
                follow.put("doStatus", 1);
                return Backend.ok("确认成功");
            }
        });
        // visitcode 0: the students whose follow-up is due on the day and not done (one row each, by
        // the time it is due); 1, 2, 3: the visits, trial classes and activities booked for the day, by time. The
        // training school lists only those not yet confirmed; the early-education centre lists them all.
        backend.on("Teacher/GetMemberFollowData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                int code = req.i("visitcode", -1);
                if (code < 0 || code > 3) {
                    return Backend.fail("visitcode 不正确");
                }
                String day = req.p("date") == null || req.p("date").isEmpty() ? LocalDate.now().toString() : req.p("date");
                boolean unconfirmedOnly = "3".equals(req.school().getString("SoftwareType"));
                List<JSONObject> found = new ArrayList<>();
                List<String> due = new ArrayList<>();
                for (JSONObject follow : byTime(backend.all("follows", "SchoolGuid", req.schoolGuid()),
                        code == 0 ? "NextFollowTime" : KIND_TIMES[code - 1])) {
                    if (code == 0) {
                        if (follow.getString("NextFollowTime").startsWith(day) && follow.getIntValue("doStatus") == 0
                                && !due.contains(follow.getString("MemberGuid"))) {
                            due.add(follow.getString("MemberGuid"));
                            found.add(asDue(follow));
                        }
                    } else if (books(follow, code - 1) && follow.getString(KIND_TIMES[code - 1]).startsWith(day)
                            && !(unconfirmedOnly && !"0".equals(status(follow)))) {
                        found.add(asAppointment(req, follow, code - 1));
                    }
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", Backend.page(found, req.i("pageindex", 1)));
                return reply;
            }
        });
        backend.on("Teacher/GetVisitInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject follow = booking(req, req.p("membervisitGuid"), -1);
                if (follow == null) {
                    return Backend.fail("该预约不存在");
                }
                JSONObject member = backend.find("members", "MemberGuid", follow.getString("MemberGuid"));
                JSONObject type = type(req, member == null ? follow.getString("memberTypeGuid") : member.getString("memberTypeGuid"));
                JSONObject activity = backend.find("activities", "DoGuid", follow.getString("DoGuid"));
                JSONObject info = new JSONObject();
                info.put("membervisitGuid", follow.getString("memberVisitGuid"));
                info.put("MemberGuid", follow.getString("MemberGuid"));
                info.put("MemberName", follow.getString("MemberName"));
                info.put("memberPic", follow.getString("memberpic"));
                info.put("memberPic_thumb", follow.getString("memberPic_thumb"));
                info.put("Notes", follow.getString("notes"));
                info.put("CreateTime", follow.getString("CreateTime"));
                info.put("VisitTime", follow.getString("visitTime"));
                info.put("CourseDate", follow.getString("courseDate"));
                info.put("StartTime", follow.getString("startTime"));
                info.put("EndTime", activity == null ? NONE : activity.getString("EndTime"));
                info.put("way", KINDS[firstKind(follow)]);
                info.put("DoStatus", status(follow));
                info.put("ConfirmVisitTime", follow.getString("confirmVisitTime"));
                info.put("visitContent", follow.getString("visitContent"));
                info.put("ReceptionistName", text(follow, "ReceptionistName"));
                info.put("MemberTypeName", type == null ? "" : type.getString("memberTypeName"));
                info.put("ParamName", type == null ? "" : type.getString("paramName"));
                return one(info);
            }
        });
        // The school's staff, who may receive a visitor.
        backend.on("Teacher/GetReManagers", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray staff = new JSONArray();
                for (Object item : backend.list("accounts")) {
                    JSONObject account = (JSONObject) item;
                    if (account.getJSONArray("Schools").contains(req.schoolGuid())) {
                        JSONObject one = new JSONObject();
                        one.put("StaffGuid", account.getString("ManagerGuid"));
                        one.put("StaffName", account.getString("RealName"));
                        staff.add(one);
                    }
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", staff);
                return reply;
            }
        });
        // The school's student types of a status type (0 potential, 1 enrolled, 2 left).
        backend.on("Teacher/GetMemberType", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String status = req.p("type") == null || req.p("type").isEmpty() ? "0" : req.p("type");
                JSONArray types = new JSONArray();
                for (JSONObject type : backend.all("membertypes", "SchoolGuid", req.schoolGuid())) {
                    if (status.equals(type.getString("statusType"))) {
                        types.add(type);
                    }
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", types);
                return reply;
            }
        });
        // Confirms an appointment once: came (1) or not (2), when, what was done, who received the
        // visitor; the student takes the type chosen. visitWay "" names it by membervisitGuid, "1" (a
        // trial class) by MemberCourseGuid, "2" (an activity) by MemberDoCourseGuid.
        backend.on("Teacher/ConfirmVisitData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String way = req.p("visitWay") == null ? "" : req.p("visitWay");
                JSONObject follow = "1".equals(way) ? booking(req, req.p("MemberCourseGuid"), 1)
                        : "2".equals(way) ? booking(req, req.p("MemberDoCourseGuid"), 2)
                        : booking(req, req.p("membervisitGuid"), -1);
                if (follow == null) {
                    return Backend.fail("该预约不存在");
                }
                if (!"0".equals(status(follow))) {
                    return Backend.fail("该预约已确认");
                }
                String state = req.p("DoStatus");
                if (!"1".equals(state) && !"2".equals(state)) {
                    return Backend.fail("请选择到访状态");
                }
                String time = req.p("ConfirmVisitTime") == null ? "" : req.p("ConfirmVisitTime").trim();
                if (time.isEmpty()) {
                    return Backend.fail("请选择到访时间");
                }
                String receptionistGuid = req.p("ReceptionistGuid") == null ? "" : req.p("ReceptionistGuid");
                JSONObject receptionist = backend.find("accounts", "ManagerGuid", receptionistGuid);
                if (!receptionistGuid.isEmpty() && (receptionist == null
                        || !receptionist.getJSONArray("Schools").contains(req.schoolGuid()))) {
                    return Backend.fail("该接待人不存在");
                }
                String typeGuid = req.p("MemberTypeGuid") == null ? "" : req.p("MemberTypeGuid");
                JSONObject type = type(req, typeGuid);
                if (!typeGuid.isEmpty() && type == null) {
                    return Backend.fail("该学生类型不存在");
                }
                follow.put("confirmStatus", state);
                follow.put("confirmVisitTime", time.replace(' ', 'T') + (time.length() == 16 ? ":00" : ""));
                follow.put("visitContent", req.p("VisitContent") == null ? "" : req.p("VisitContent"));
                follow.put("ReceptionistGuid", receptionistGuid);
                follow.put("ReceptionistName", receptionist == null ? "" : receptionist.getString("RealName"));
                JSONObject member = backend.find("members", "MemberGuid", follow.getString("MemberGuid"));
                if (type != null && member != null) {
                    member.put("memberTypeGuid", type.getString("memberTypeGuid"));
                    member.put("MemberTypeName", type.getString("memberTypeName"));
                    if ("1".equals(req.school().getString("SoftwareType"))) {
                        member.put("doStatus", type.getString("paramGuid"));
                    }
                }
                return Backend.ok("确认成功");
            }
        });
        // The activity an appointment books, with its cost ("0" free) and capacity.
        backend.on("Teacher/GetVisitDoMemberInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject follow = booking(req, req.p("MemberVisitGuid"), 2);
                JSONObject activity = follow == null ? null : backend.find("activities", "DoGuid", follow.getString("DoGuid"));
                if (activity == null) {
                    return Backend.fail("该活动预约不存在");
                }
                JSONObject visitDo = new JSONObject();
                visitDo.put("MemberVisitGuid", follow.getString("memberVisitGuid"));
                visitDo.put("MemberGuid", follow.getString("MemberGuid"));
                visitDo.put("MemberName", follow.getString("MemberName"));
                visitDo.put("memberPic", follow.getString("memberpic"));
                visitDo.put("memberPic_thumb", follow.getString("memberPic_thumb"));
                visitDo.put("memberCheck", status(follow));
                visitDo.put("Notes", follow.getString("notes"));
                visitDo.put("CreateTime", follow.getString("CreateTime"));
                for (String key : new String[]{"DoTitle", "ManagerNames", "StartTime", "EndTime", "MemberCount", "DoContent",
                        "DoProperties", "Address"}) {
                    visitDo.put(key, activity.getString(key));
                }
                return one(visitDo);
            }
        });
    }

    /** A follow-up record of the session's school by its GUID, or null. */
    private JSONObject follow(Req req, String guid) {
        JSONObject follow = backend.find("follows", "MemberFollowGuid", guid);
        return follow != null && follow.getString("SchoolGuid").equals(req.schoolGuid()) ? follow : null;
    }

    /**
     * A record of the session's school that books something (kind 0 a visit, 1 a trial class,
     * 2 an activity; -1 anything), named by its own GUID or its appointment's; or null.
     */
    private JSONObject booking(Req req, String guid, int kind) {
        if (guid == null || guid.isEmpty()) {
            return null;
        }
        for (JSONObject follow : backend.all("follows", "SchoolGuid", req.schoolGuid())) {
            if ((guid.equals(follow.getString("MemberFollowGuid")) || guid.equals(follow.getString("memberVisitGuid")))
                    && (kind < 0 ? !follow.getString("memberVisitGuid").isEmpty() : books(follow, kind))) {
                return follow;
            }
        }
        return null;
    }

    /** Whether a record books a kind (0 a visit, 1 a trial class, 2 an activity) under its appointment GUID. */
    private static boolean books(JSONObject follow, int kind) {
        String[] flags = follow.getString("VisitWay").split(",");
        return !follow.getString("memberVisitGuid").isEmpty() && flags.length > kind && "1".equals(flags[kind]);
    }

    private static int firstKind(JSONObject follow) {
        return books(follow, 0) ? 0 : books(follow, 1) ? 1 : 2;
    }

    /** The state of a record's appointment: "0" not confirmed, "1" came, "2" did not come. */
    private static String status(JSONObject follow) {
        String status = follow.getString("confirmStatus");
        return status == null ? "0" : status;
    }

    private static String text(JSONObject record, String key) {
        return record.getString(key) == null ? "" : record.getString(key);
    }

    /** A student type of the school by its GUID (member type or param), or null. */
    private JSONObject type(Req req, String guid) {
        for (JSONObject type : backend.all("membertypes", "SchoolGuid", req.schoolGuid())) {
            if (type.getString("memberTypeGuid").equals(guid) || type.getString("paramGuid").equals(guid)) {
                return type;
            }
        }
        return null;
    }

    /** A record as the visit list shows it: its appointment's kind, state and the student's type. */
    private JSONObject asVisit(Req req, JSONObject follow) {
        JSONObject visit = (JSONObject) follow.clone();
        JSONObject base = asAppointment(req, follow, firstKind(follow));
        visit.put("way", KINDS[firstKind(follow)]);
        visit.put("doStatus", Integer.parseInt(status(follow)));
        visit.put("memberTypeGuid", base.getString("MemberTypeGuid"));
        visit.put("statusType", base.getString("StatusType"));
        visit.put("paramGuid", base.getString("paramGuid"));
        return visit;
    }

    /** An appointment of a kind (0 visit, 1 trial class, 2 activity) as its list shows it. */
    private JSONObject asAppointment(Req req, JSONObject follow, int kind) {
        JSONObject member = backend.find("members", "MemberGuid", follow.getString("MemberGuid"));
        String typeGuid = member == null ? follow.getString("memberTypeGuid") : member.getString("memberTypeGuid");
        JSONObject type = type(req, typeGuid);
        JSONObject row = new JSONObject();
        row.put("MemberFollowGuid", follow.getString("MemberFollowGuid"));
        row.put("MemberVisitGuid", follow.getString("memberVisitGuid"));
        row.put("MemberGuid", follow.getString("MemberGuid"));
        row.put("MemberName", follow.getString("MemberName"));
        row.put("memberPic", follow.getString("memberpic"));
        row.put("memberPic_thumb", follow.getString("memberPic_thumb"));
        row.put("StatusType", member == null ? follow.getString("statusType") : member.getString("StatusType"));
        row.put("MemberTypeGuid", typeGuid);
        row.put("paramGuid", type == null ? typeGuid : type.getString("paramGuid"));
        row.put("paramName", type == null ? "" : type.getString("paramName"));
        row.put("confirmStatus", status(follow));
        row.put("doStatus", Integer.parseInt(status(follow)));
        row.put("confirmVisitTime", follow.getString("confirmVisitTime"));
        row.put("visitContent", follow.getString("visitContent"));
        if (kind == 0) {
            row.put("VisitTime", follow.getString("visitTime"));
            row.put("Notes", follow.getString("notes"));
        } else if (kind == 1) {
            JSONObject course = backend.find("courses", "CourseGuid", follow.getString("CourseGuid"));
            row.put("CourseDate", course.getString("CourseDate") + "T" + course.getString("StartTime") + ":00");
            row.put("LessonName", course.getString("LessonName"));
            row.put("ClassName", course.getString("CourseName"));
            row.put("RoomName", course.getString("RoomName"));
            row.put("Teachers", course.getString("Teachers"));
        } else {
            JSONObject activity = backend.find("activities", "DoGuid", follow.getString("DoGuid"));
            row.put("DoTitle", activity.getString("DoTitle"));
            row.put("ManagerNames", activity.getString("ManagerNames"));
            row.put("StartTime", activity.getString("StartTime"));
        }
        return row;
    }

    /** A student due for a follow-up, by the record that set it. */
    private JSONObject asDue(JSONObject follow) {
        JSONObject member = backend.find("members", "MemberGuid", follow.getString("MemberGuid"));
        JSONObject row = new JSONObject();
        row.put("memberFollowGuid", follow.getString("MemberFollowGuid"));
        row.put("memberGuid", follow.getString("MemberGuid"));
        row.put("memberName", follow.getString("MemberName"));
        row.put("memberPic", follow.getString("memberpic"));
        row.put("memberPic_thumb", follow.getString("memberPic_thumb"));
        row.put("lastFollowTime", member == null ? follow.getString("CreateTime") : member.getString("LastFollowTime"));
        row.put("followContent", follow.getString("FollowContent"));
        row.put("notes", follow.getString("notes"));
        row.put("visitTime", follow.getString("visitTime"));
        return row;
    }

    /** After a record is deleted, the student's last follow-up is the newest one left. */
    private void lastFollow(String memberGuid) {
        JSONObject member = backend.find("members", "MemberGuid", memberGuid);
        if (member == null) {
            return;
        }
        List<JSONObject> left = newestFirst(backend.all("follows", "MemberGuid", memberGuid));
        member.put("LastFollowTime", left.isEmpty() ? NONE : left.get(0).getString("CreateTime"));
        member.put("FollowContent", left.isEmpty() ? "" : left.get(0).getString("FollowContent"));
    }

    private static JSONObject one(JSONObject item) {
        JSONObject reply = Backend.ok("");
        JSONArray data = new JSONArray();
        data.add(item);
        reply.put("data", data);
        return reply;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        List<JSONObject> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("CreateTime").compareTo(a.getString("CreateTime"));
            }
        });
        return sorted;
    }

    private static List<JSONObject> byTime(List<JSONObject> list, final String key) {
        List<JSONObject> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.getString(key).compareTo(b.getString(key));
            }
        });
        return sorted;
    }
}
