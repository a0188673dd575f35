/*
 * Backend stand-in (see Backend): the kindergarten's morning health checks (today's count, each
 * child's check), its daily attendance (arrived, picked up late) and the card sign-in, on the
 * classes and children of accounts.json.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class YJCheckApi implements Api {
    private static final String ZERO_GUID = "00000000-0000-0000-0000-000000000000";
    /** The keys of a morning check record (bean CheckMemberInfo), as the app may send them in any case. */
    private static final String[] CHECK_KEYS = {"Skin", "Eye", "Ear", "nose", "throat", "limbs", "Temperature", "notes", "Age", "sex"};

    private Backend backend;

    @Override
    public void register(final Backend backend) {
        this.backend = backend;

        // Today's morning-check count of the school (0 when none is on record) and its children in care.
        backend.on("Teacher/JudgeMorningCheckCount", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject count = todayCount(req.schoolGuid());
                JSONObject reply = Backend.ok("");
                reply.put("checkCount", count == null ? 0 : count.getIntValue("checkCount"));
                reply.put("campusMemberCount", children(req.schoolGuid()).size());
                return reply;
            }
        });

        // Puts today's count on record: more than 0 and no more than the children in care.
        backend.on("Teacher/AddMorningCheckCount", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                int checkCount = req.i("checkCount", 0);
                int inCare = children(req.schoolGuid()).size();
                if (checkCount <= 0) {
                    return Backend.fail("今日晨检人数需大于0");
                }
                if (checkCount > inCare) {
                    return Backend.fail("今日晨检人数需小于在托人数");
                }
                JSONObject count = todayCount(req.schoolGuid());
                if (count == null) {
                    count = new JSONObject();
                    count.put("SchoolGuid", req.schoolGuid());
                    count.put("Date", today());
                    backend.list("checkCounts").add(count);
                }
                count.put("checkCount", checkCount);
                count.put("campusMemberCount", inCare);
                return Backend.ok("提交成功");
            }
        });

        // The school's classes with their children, each marked "1" once checked today.
        backend.on("Teacher/GetClassMembers", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray classes = new JSONArray();
                for (JSONObject theClass : backend.all("classes", "SchoolGuid", req.schoolGuid())) {
                    JSONArray members = new JSONArray();
                    for (JSONObject child : backend.all("children", "ClassGuid", theClass.getString("ClassGuid"))) {
                        JSONObject member = new JSONObject();
                        member.put("MemberGuid", child.getString("MemberGuid"));
                        member.put("MemberName", child.getString("MemberName"));
                        member.put("photos", child.getString("Photos"));
                        member.put("sex", child.getString("Sex"));
                        member.put("age", age(child));
                        member.put("status", check(child.getString("MemberGuid"), today()) != null ? "1" : "0");
                        members.add(member);
                    }
                    JSONObject checkClass = new JSONObject();
                    checkClass.put("className", theClass.getString("ClassName"));
                    checkClass.put("classGuid", theClass.getString("ClassGuid"));
                    checkClass.put("classMemberCount", String.valueOf(members.size()));
                    checkClass.put("members", members);
                    classes.add(checkClass);
                }
                JSONObject reply = Backend.ok("");
                reply.put("classNamas", classes);
                return reply;
            }
        });

        // A child's check of one day: one record, or none yet.
        backend.on("Teacher/GetMemberMorningCheck", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                if (child(req, req.p("memberGuids")) == null) {
                    return Backend.fail("找不到该学员");
                }
                JSONArray data = new JSONArray();
                JSONObject check = check(req.p("memberGuids"), req.p("time"));
                if (check != null) {
                    data.add(check);
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", data);
                return reply;
            }
        });

        // Saves a child's check of today: the record it names, or today's, or a new one.
        backend.on("Teacher/AddMemberMorningCheck", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject child = child(req, req.p("memberGuid"));
                if (child == null) {
                    return Backend.fail("找不到该学员");
                }
                JSONObject sent = JSON.parseObject(req.p("data"));
                Object guid = value(sent, "morningCheckGuid");
                JSONObject check;
                if (guid != null) {
                    check = backend.find("morningChecks", "morningCheckGuid", guid);
                    if (check == null || !child.getString("MemberGuid").equals(check.getString("MemberGuid"))) {
                        return Backend.fail("该晨检记录不存在");
                    }
                } else {
                    check = check(child.getString("MemberGuid"), today());
                }
                if (check == null) {
                    check = new JSONObject();
                    check.put("morningCheckGuid", Backend.newGuid());
                    check.put("MemberGuid", child.getString("MemberGuid"));
                    check.put("SchoolGuid", child.getString("SchoolGuid"));
                    check.put("morningTime", today());
                    check.put("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                    backend.list("morningChecks").add(check);
                }
                for (String key : CHECK_KEYS) {
                    check.put(key, value(sent, key));
                }
                check.put("memberName", child.getString("MemberName"));
                check.put("classGuid", child.getString("ClassGuid"));
                check.put("className", req.p("className"));
                check.put("creatorGuid", req.account().getString("ManagerGuid"));
                return Backend.ok("提交成功");
            }
        });

        // A class's children on a day, with their arrival (QD) and late pick-up (WJ) records.
        backend.on("Teacher/GetClassMemberByAttend", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                if (schoolClass(req, req.p("classGuid")) == null) {
                    return Backend.fail("找不到该班级");
                }
                JSONArray data = new JSONArray();
                for (JSONObject child : backend.all("children", "ClassGuid", req.p("classGuid"))) {
                    JSONObject qd = attend(child.getString("MemberGuid"), req.p("date"), "1");
                    JSONObject wj = attend(child.getString("MemberGuid"), req.p("date"), "4");
                    JSONObject member = new JSONObject();
                    member.put("MemberGuid", child.getString("MemberGuid"));
                    member.put("MemberName", child.getString("MemberName"));
                    member.put("Photos", child.getString("Photos"));
                    member.put("QD", qd != null ? "1" : "0");
                    member.put("QDAttend", qd != null ? qd.getString("AttendGuid") : ZERO_GUID);
                    member.put("WJ", wj != null ? "1" : "0");
                    member.put("WJAttend", wj != null ? wj.getString("AttendGuid") : ZERO_GUID);
                    data.add(member);
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", data);
                return reply;
            }
        });

        // Records today's arrival ("1") or late pick-up ("4") of a child of the class.
        backend.on("Teacher/AddAttendData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String status = req.p("status");
                if (!"1".equals(status) && !"4".equals(status)) {
                    return Backend.fail("考勤类型不正确");
                }
                JSONObject child = child(req, req.p("memberguid"));
                if (child == null || !child.getString("ClassGuid").equals(req.p("classGuid"))) {
                    return Backend.fail("该班级没有这个学员");
                }
                if (attend(child.getString("MemberGuid"), today(), status) != null) {
                    return Backend.fail("今日已登记");
                }
                JSONObject reply = Backend.ok("提交成功");
                reply.put("AttendGuid", addAttend(child, status).getString("AttendGuid"));
                return reply;
            }
        });

        backend.on("Teacher/DeleteAttendData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject attend = backend.find("attends", "AttendGuid", req.p("AttendGuid"));
                if (attend == null || !attend.getString("SchoolGuid").equals(req.schoolGuid())) {
                    return Backend.fail("该考勤记录不存在");
                }
                backend.list("attends").remove(attend);
                return Backend.ok("删除成功");
            }
        });

        // A member's card (its code: the member GUID in Base64, or the GUID itself) signs them in
        // for today, as an arrival; a second sign-in the same day is refused with the member shown.
        // Any school: a kindergarten's children, or the students of the other schools ("members").
        backend.on("Teacher/CardSign", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject member = cardHolder(req, req.p("memberGuid"));
                if (member == null) {
                    member = cardHolder(req, decode(req.p("memberGuid")));
                }
                if (member == null) {
                    return Backend.fail("找不到该学员");
                }
                JSONObject theClass = backend.find("classes", "ClassGuid", member.getString("ClassGuid"));
                JSONObject info = new JSONObject();
                info.put("memberGuid", member.getString("MemberGuid"));
                info.put("memberName", member.getString("MemberName"));
                info.put("memberIcons", member.containsKey("Photos") ? member.getString("Photos") : member.getString("memberPic"));
                info.put("classGuid", theClass == null ? "" : theClass.getString("ClassGuid"));
                info.put("className", theClass == null ? "" : theClass.getString("ClassName"));
                JSONObject reply;
                if (attend(member.getString("MemberGuid"), today(), "1") != null) {
                    reply = Backend.fail("今日已签到");
                } else {
                    addAttend(member, "1");
                    reply = Backend.ok("签到成功");
                }
                JSONArray data = new JSONArray();
                data.add(info);
                reply.put("data", data);
                return reply;
            }
        });
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private List<JSONObject> children(String schoolGuid) {
        return backend.all("children", "SchoolGuid", schoolGuid);
    }

    /** A child of the session's school, or null. */
    private JSONObject child(Req req, String memberGuid) {
        JSONObject child = backend.find("children", "MemberGuid", memberGuid);
        return child != null && child.getString("SchoolGuid").equals(req.schoolGuid()) ? child : null;
    }

    /** A child or a student of the session's school, or null. */
    private JSONObject cardHolder(Req req, String memberGuid) {
        JSONObject member = backend.find("children", "MemberGuid", memberGuid);
        if (member == null) {
            member = backend.find("members", "MemberGuid", memberGuid);
        }
        return member != null && member.getString("SchoolGuid").equals(req.schoolGuid()) ? member : null;
    }

    private JSONObject schoolClass(Req req, String classGuid) {
        JSONObject theClass = backend.find("classes", "ClassGuid", classGuid);
        return theClass != null && theClass.getString("SchoolGuid").equals(req.schoolGuid()) ? theClass : null;
    }

    private JSONObject todayCount(String schoolGuid) {
        for (JSONObject count : backend.all("checkCounts", "SchoolGuid", schoolGuid)) {
            if (today().equals(count.getString("Date"))) {
                return count;
            }
        }
        return null;
    }

    private JSONObject check(String memberGuid, String date) {
        for (JSONObject check : backend.all("morningChecks", "MemberGuid", memberGuid)) {
            if (check.getString("morningTime").equals(date)) {
                return check;
            }
        }
        return null;
    }

    private JSONObject attend(String memberGuid, String date, String status) {
        for (JSONObject attend : backend.all("attends", "MemberGuid", memberGuid)) {
            if (attend.getString("Date").equals(date) && attend.getString("Status").equals(status)) {
                return attend;
            }
        }
        return null;
    }

    private JSONObject addAttend(JSONObject member, String status) {
        JSONObject attend = new JSONObject();
        attend.put("AttendGuid", Backend.newGuid());
        attend.put("MemberGuid", member.getString("MemberGuid"));
        attend.put("ClassGuid", member.containsKey("ClassGuid") ? member.getString("ClassGuid") : "");
        attend.put("SchoolGuid", member.getString("SchoolGuid"));
        attend.put("Date", today());
        attend.put("Status", status);
        backend.list("attends").add(attend);
        return attend;
    }

    /** Age in whole years, as the app shows it: "3岁". */
    private static String age(JSONObject child) {
        return Period.between(LocalDate.parse(child.getString("BirthDate")), LocalDate.now()).getYears() + "岁";
    }

    /** A field of the record the app sent, its key matched ignoring case. */
    private static Object value(JSONObject sent, String key) {
        for (Map.Entry<String, Object> field : sent.entrySet()) {
            if (field.getKey().equalsIgnoreCase(key) && field.getValue() != null) {
                return field.getValue();
            }
        }
        return null;
    }

    private static String decode(String code) {
        try {
            return new String(Base64.getMimeDecoder().decode(code), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
