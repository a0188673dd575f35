/*
 * Backend stand-in (see Backend): the students of the training school and the early-education
 * centre ("members": potential, enrolled or left, MemberStatus "0"/"1"/"2"), their follow-up
 * records ("follows"), the options of the student form, and SMS to their mobiles.
 * Times are kept in the server's format "yyyy-MM-ddTHH:mm:ss"; 1900-01-01 means "none".
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class StudentApi implements Api {
    static final String NONE = "1900-01-01T00:00:00";
    static final String ZERO_GUID = "00000000-0000-0000-0000-000000000000";
    private static final DateTimeFormatter SERVER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The day of each month on which its second star sign begins. */
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private Backend backend;

    @Override
    public void register(final Backend backend) {
        this.backend = backend;
        // The categories (tabs) of a list screen.
        backend.on("Teacher/GetSearchData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject reply = Backend.ok("");
                reply.put("data", new JSONArray(new ArrayList<Object>(backend.all("searchitems", "FunType", req.p("funtype")))));
                return reply;
            }
        });
        // One page of the school's students: by status (-1 any), category and name or mobile, newest first.
        backend.on("Teacher/GetMemberData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String status = req.p("memberstatus");
                String code = req.p("searchcode");
                String keyword = req.p("searchdata") == null ? "" : req.p("searchdata").trim();
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject member : backend.all("members", "SchoolGuid", req.schoolGuid())) {
                    if ((status == null || "-1".equals(status) || status.equals(member.getString("MemberStatus")))
                            && inCategory(member, code)
                            && (keyword.isEmpty() || member.getString("MemberName").contains(keyword)
                            || member.getString("Mobile").contains(keyword))) {
                        found.add(member);
                    }
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", Backend.page(newestFirst(found), req.i("pageindex", 1)));
                return reply;
            }
        });
        backend.on("Teacher/GetMemberInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject member = member(req, req.p("memberGuid"));
                if (member == null) {
                    return Backend.fail("该学员不存在");
                }
                JSONObject reply = Backend.ok("");
                JSONArray data = new JSONArray();
                data.add(member);
                reply.put("data", data);
                return reply;
            }
        });
        // A student's follow-up records, newest first.
        backend.on("Teacher/GetFollowByMemberData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject member = member(req, req.p("memberGuid"));
                if (member == null) {
                    return Backend.fail("该学员不存在");
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", Backend.page(newestFirst(backend.all("follows", "MemberGuid", member.getString("MemberGuid"))),
                        req.i("pageIndex", 1)));
                return reply;
            }
        });
        // The options of the student form; member types are those of the status type asked for.
        backend.on("Teacher/GetMemberTypeString", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String school = req.schoolGuid();
                JSONObject reply = Backend.ok("");
                reply.put("dtMemberType", new JSONArray(new ArrayList<Object>(
                        filter(backend.all("membertypes", "SchoolGuid", school), "statusType", req.p("type")))));
                reply.put("dtMemberLevel", new JSONArray(new ArrayList<Object>(backend.all("memberlevels", "SchoolGuid", school))));
                reply.put("dtMemberSource", new JSONArray(new ArrayList<Object>(backend.all("membersources", "SchoolGuid", school))));
                reply.put("dtArea", new JSONArray(new ArrayList<Object>(backend.all("memberareas", "SchoolGuid", school))));
                reply.put("dtMemberParam", backend.list("memberparams"));
                JSONArray staff = new JSONArray();
                for (Object item : backend.list("accounts")) {
                    JSONObject account = (JSONObject) item;
                    if (account.getJSONArray("Schools").contains(school)) {
                        JSONObject one = new JSONObject();
                        one.put("ManagerGuid", account.getString("ManagerGuid"));
                        one.put("RealName", account.getString("RealName"));
                        staff.add(one);
                    }
                }
                reply.put("dtMemberMKT", staff);
                return reply;
            }
        });
        // A new student starts as a potential one; the reply's data is its MemberGuid.
        backend.on("Teacher/AddMember", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject info = JSON.parseObject(req.p("memberInfo"));
                if (info == null || text(info, "memberName", "realName").isEmpty()) {
                    return Backend.fail("姓名不能为空");
                }
                JSONObject member = new JSONObject();
                member.put("MemberGuid", Backend.newGuid());
                member.put("SchoolGuid", req.schoolGuid());
                member.put("MemberStatus", "0");
                member.put("StatusType", "0");
                for (String key : new String[]{"nickName", "Sex", "Mobile", "QQ", "Email", "GuardianName", "Guardianship",
                        "Address", "HukouAddress", "IntentionLesson", "SourceName", "MemberTypeName", "LevelName", "mktStaffName",
                        "ParamName", "FollowContent", "Marks", "memberPic", "memberPic_thumb", "photos", "Zodiac", "Atom"}) {
                    member.put(key, "");
                }
                for (String key : new String[]{"SourceGuid", "memberTypeGuid", "LevelGuid", "GuardianGuid", "areaGuid", "mktStaffGuid"}) {
                    member.put(key, ZERO_GUID);
                }
                member.put("doStatus", "0");
                member.put("BirthDate", NONE);
                member.put("AdvisorNames", req.account().getString("RealName"));
                member.put("CreateTime", now());
                member.put("LastFollowTime", NONE);
                member.put("NextFollowTime", NONE);
                fill(req, member, info);
                backend.list("members").add(member);
                JSONObject reply = Backend.ok("添加成功");
                reply.put("data", member.getString("MemberGuid"));
                return reply;
            }
        });
        backend.on("Teacher/UpdateMember", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject info = JSON.parseObject(req.p("memberInfo"));
                JSONObject member = info == null ? null : member(req, text(info, "memberGuid"));
                if (member == null) {
                    return Backend.fail("该学员不存在");
                }
                if (text(info, "memberName", "realName").isEmpty()) {
                    return Backend.fail("姓名不能为空");
                }
                fill(req, member, info);
                for (JSONObject follow : backend.all("follows", "MemberGuid", member.getString("MemberGuid"))) {
                    follow.put("MemberName", member.getString("MemberName"));
                }
                return Backend.ok("修改成功");
            }
        });
        backend.on("Teacher/GetFollowType", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject reply = Backend.ok("");
                reply.put("data", backend.list("followtypes"));
                return reply;
            }
        });
        // A follow-up record, with the visit, trial course and activity it books (visitway "v,c,a,");
        // the student's last follow time and content (and next follow time, when given) follow it.
        backend.on("Teacher/AddFollowData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject member = member(req, req.p("memberGuid"));
                if (member == null) {
                    return Backend.fail("该学员不存在");
                }
                String typeGuid = nonNull(req.p("followtypeGuid"));
                JSONObject type = backend.find("followtypes", "paramGuid", typeGuid);
                if (!typeGuid.isEmpty() && type == null) {
                    return Backend.fail("该跟进方式不存在");
                }
                String courseGuid = nonNull(req.p("courseGuid"));
                JSONObject course = backend.find("courses", "CourseGuid", courseGuid);
                if (!courseGuid.isEmpty() && (course == null || !course.getString("SchoolGuid").equals(req.schoolGuid()))) {
                    return Backend.fail("该课程不存在");
                }
                String doGuid = nonNull(req.p("doGuid"));
                JSONObject activity = backend.find("activities", "DoGuid", doGuid);
                if (!doGuid.isEmpty() && (activity == null || !activity.getString("SchoolGuid").equals(req.schoolGuid()))) {
                    return Backend.fail("该活动不存在");
                }
                String visit = serverTime(req.p("Visitdate"));
                String next = serverTime(req.p("NextFollowTime"));
                String way = type == null ? "" : type.getString("paramName");

                JSONObject follow = new JSONObject();
                follow.put("MemberFollowGuid", Backend.newGuid());
                follow.put("SchoolGuid", req.schoolGuid());
                follow.put("MemberGuid", member.getString("MemberGuid"));
                follow.put("MemberName", member.getString("MemberName"));
                follow.put("memberpic", member.getString("memberPic"));
                follow.put("memberPic_thumb", member.getString("memberPic_thumb"));
                follow.put("memberTypeGuid", member.getString("memberTypeGuid"));
                follow.put("statusType", member.getString("StatusType"));
                follow.put("paramGuid", typeGuid);
                follow.put("followType", way);
                follow.put("way", way);
                follow.put("FollowContent", nonNull(req.p("content")));
                follow.put("notes", nonNull(req.p("notes")));
                follow.put("CreateTime", now());
                follow.put("NextFollowTime", next);
                follow.put("doStatus", 0);
                follow.put("creatorGuid", req.account().getString("ManagerGuid"));
                follow.put("VisitWay", (NONE.equals(visit) ? "0," : "1,") + (course == null ? "0," : "1,") + (activity == null ? "0," : "1,"));
                follow.put("visitTime", visit);
                follow.put("CourseGuid", courseGuid);
                follow.put("courseDate", course == null ? NONE : course.getString("CourseDate"));
                follow.put("DoGuid", doGuid);
                follow.put("startTime", activity == null ? NONE : activity.getString("StartTime"));
                follow.put("memberVisitGuid", NONE.equals(visit) && course == null && activity == null ? "" : Backend.newGuid());
                follow.put("visitContent", "");
                follow.put("confirmVisitTime", NONE);
                backend.list("follows").add(follow);

                member.put("LastFollowTime", follow.getString("CreateTime"));
                member.put("FollowContent", follow.getString("FollowContent"));
                if (!NONE.equals(next)) {
                    member.put("NextFollowTime", next);
                }
                return Backend.ok("添加成功");
            }
        });
        // The school's activities on a day, by start time.
        backend.on("Teacher/GetDoData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                List<JSONObject> day = new ArrayList<>();
                for (JSONObject activity : backend.all("activities", "SchoolGuid", req.schoolGuid())) {
                    if (activity.getString("StartTime").startsWith(nonNull(req.p("date")))) {
                        day.add(activity);
                    }
                }
                Collections.sort(day, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return a.getString("StartTime").compareTo(b.getString("StartTime"));
                    }
                });
                JSONObject reply = Backend.ok("");
                reply.put("data", new JSONArray(new ArrayList<Object>(day)));
                return reply;
            }
        });
        // Sends the text to each mobile ("p1,p2,"); a number that is not a mobile cannot take an SMS
        // and is answered in errorNumber.
        backend.on("Teacher/SendMore", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String content = nonNull(req.p("content")).trim();
                if (content.isEmpty()) {
                    return Backend.fail("短信内容不能为空");
                }
                List<String> failed = new ArrayList<>();
                for (String mobile : nonNull(req.p("mobiles")).split(",")) {
                    if (mobile.trim().isEmpty()) {
                        continue;
                    }
                    if (!mobile.trim().matches("1[3-9]\\d{9}")) {
                        failed.add(mobile.trim());
                        continue;
                    }
                    JSONObject sms = new JSONObject();
                    sms.put("SchoolGuid", req.schoolGuid());
                    sms.put("Mobile", mobile.trim());
                    sms.put("Content", content);
                    sms.put("SendTime", now());
                    backend.list("sms").add(sms);
                }
                JSONObject reply = Backend.ok("发送成功");
                reply.put("errorNumber", String.join(",", failed));
                return reply;
            }
        });
    }

    /** A student of the session's school, or null. */
    private JSONObject member(Req req, String memberGuid) {
        JSONObject member = backend.find("members", "MemberGuid", memberGuid);
        return member != null && member.getString("SchoolGuid").equals(req.schoolGuid()) ? member : null;
    }

    /** Search codes of "xueyuanliebiao": 001 all, 002 to follow today, 003 never followed, 004 added in the last 7 days. */
    private static boolean inCategory(JSONObject member, String code) {
        if ("002".equals(code)) {
            return member.getString("NextFollowTime").startsWith(LocalDate.now().toString());
        } else if ("003".equals(code)) {
            return member.getString("LastFollowTime").startsWith("1900");
        } else if ("004".equals(code)) {
            return member.getString("CreateTime").compareTo(LocalDate.now().minusDays(7).toString()) >= 0;
        }
        return true;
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

    private static List<JSONObject> filter(List<JSONObject> list, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : list) {
            if (item.getString(key).equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * Copies the form (MemberInfo of the training school, MemberInfoZJ of the early-education
     * centre) onto the student, with the names of the options it picked by GUID.
     */
    private void fill(Req req, JSONObject member, JSONObject info) {
        String school = req.schoolGuid();
        member.put("MemberName", text(info, "memberName", "realName"));
        copy(info, member, "Sex", "sex");
        copy(info, member, "Mobile", "phone", "mobile");
        copy(info, member, "GuardianName", "guardianName", "guardian");
        copy(info, member, "IntentionLesson", "intentionLesson");
        copy(info, member, "nickName", "nickname");
        if (has(info, "hukouAddress")) {
            member.put("HukouAddress", text(info, "hukouAddress"));
            member.put("Address", text(info, "hukouAddress"));
        }
        if (has(info, "address")) {
            member.put("Address", text(info, "address"));
        }
        if (has(info, "birthDate")) {
            String birth = text(info, "birthDate");
            member.put("BirthDate", birth.length() >= 10 ? birth.substring(0, 10) + "T00:00:00" : NONE);
            LocalDate day = LocalDate.parse(member.getString("BirthDate").substring(0, 10));
            boolean none = day.getYear() == 1900;
            member.put("Zodiac", none ? "" : "属" + ANIMALS.charAt(Math.floorMod(day.getYear() - 4, 12)));
            member.put("Atom", none ? "" : SIGNS[day.getDayOfMonth() < SIGN_START[day.getMonthValue() - 1]
                    ? day.getMonthValue() - 1 : day.getMonthValue()]);
        }
        if (has(info, "guardianship")) {
            JSONObject relation = backend.find("memberparams", "paramGuid", text(info, "guardianship"));
            member.put("Guardianship", relation == null ? "" : relation.getString("paramName"));
        }
        if (has(info, "sourceGuid")) {
            JSONObject source = option("membersources", "SourceGuid", text(info, "sourceGuid"), school);
            member.put("SourceGuid", source == null ? ZERO_GUID : source.getString("SourceGuid"));
            member.put("SourceName", source == null ? "" : source.getString("SourceName"));
        }
        String typeGuid = has(info, "doStatus") ? text(info, "doStatus") : text(info, "memberTypeGuid");
        if (has(info, "doStatus") || has(info, "memberTypeGuid")) {
            JSONObject type = option("membertypes", "memberTypeGuid", typeGuid, school);
            member.put("memberTypeGuid", type == null ? ZERO_GUID : type.getString("memberTypeGuid"));
            member.put("MemberTypeName", type == null ? "" : type.getString("memberTypeName"));
            if (has(info, "doStatus")) {
                member.put("doStatus", type == null ? "0" : type.getString("paramGuid"));
            }
        }
        String levelGuid = has(info, "importantLevel") ? text(info, "importantLevel") : text(info, "levelGuid");
        if (has(info, "importantLevel") || has(info, "levelGuid")) {
            JSONObject level = option("memberlevels", "levelGuid", levelGuid, school);
            member.put("LevelGuid", level == null ? ZERO_GUID : level.getString("levelGuid"));
            member.put("LevelName", level == null ? "" : level.getString("description"));
        }
        if (has(info, "areaGuid")) {
            JSONObject area = option("memberareas", "detailGuid", text(info, "areaGuid"), school);
            member.put("areaGuid", area == null ? ZERO_GUID : area.getString("detailGuid"));
        }
        if (has(info, "mktStaffGuid")) {
            JSONObject staff = backend.find("accounts", "ManagerGuid", text(info, "mktStaffGuid"));
            boolean ofSchool = staff != null && staff.getJSONArray("Schools").contains(school);
            member.put("mktStaffGuid", ofSchool ? staff.getString("ManagerGuid") : ZERO_GUID);
            member.put("mktStaffName", ofSchool ? staff.getString("RealName") : "");
        }
    }

    /** An option of the school's form by its GUID, or null (the zero GUID or "0" picks none). */
    private JSONObject option(String collection, String key, String guid, String school) {
        for (JSONObject item : backend.all(collection, key, guid)) {
            if (school.equals(item.getString("SchoolGuid"))) {
                return item;
            }
        }
        return null;
    }

    private static void copy(JSONObject info, JSONObject member, String to, String... from) {
        for (String key : from) {
            if (has(info, key)) {
                member.put(to, text(info, key));
                return;
            }
        }
    }

    /** The form's keys come from the app's getters, so they are matched ignoring case. */
    private static boolean has(JSONObject info, String key) {
        for (Map.Entry<String, Object> field : info.entrySet()) {
            if (field.getKey().equalsIgnoreCase(key) && field.getValue() != null) {
                return true;
            }
        }
        return false;
    }

    /** The first of the keys the form holds, trimmed, or "". */
    private static String text(JSONObject info, String... keys) {
        for (String key : keys) {
            for (Map.Entry<String, Object> field : info.entrySet()) {
                if (field.getKey().equalsIgnoreCase(key) && field.getValue() != null) {
                    return String.valueOf(field.getValue()).trim();
                }
            }
        }
        return "";
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** "yyyy-MM-dd HH:mm" as the app shows it, in the server's format; empty is none. */
    private static String serverTime(String shown) {
        if (shown == null || shown.trim().isEmpty()) {
            return NONE;
        }
        return shown.trim().replace(' ', 'T') + (shown.trim().length() == 16 ? ":00" : "");
    }

    private static String now() {
        return LocalDateTime.now().format(SERVER);
    }
}
