/*
 * Backend stand-in (see Backend): the kindergarten's terms (each with its weeks, Monday to Sunday,
 * built from its start and end dates) and lesson times, the weekly home-school evaluation of its
 * children (the school's evaluation items, scored 0 to 5, with the teacher's note; one evaluation
 * per child and week) and its notices, read or not by each teacher.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YJTermApi implements Api {
    private static final String ZERO_GUID = "00000000-0000-0000-0000-000000000000";
    private static final int MAX_SCORE = 5;

    private Backend backend;

    @Override
    public void register(final Backend backend) {
        this.backend = backend;

        // The school's terms, newest first, with their weeks ("第N周[MM.dd-MM.dd]"; the current
        // one is the week holding today), and the lesson times of its courses.
        backend.on("Teacher/GetTermList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                List<JSONObject> terms = backend.all("terms", "SchoolGuid", req.schoolGuid());
                terms.sort(new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.getString("StartDate").compareTo(a.getString("StartDate"));
                    }
                });
                LocalDate today = LocalDate.now();
                DateTimeFormatter day = DateTimeFormatter.ofPattern("MM.dd");
                JSONArray data = new JSONArray();
                for (JSONObject term : terms) {
                    boolean current = !today.isBefore(LocalDate.parse(term.getString("StartDate")))
                            && !today.isAfter(LocalDate.parse(term.getString("EndDate")));
                    JSONArray weeks = new JSONArray();
                    int n = 1;
                    for (LocalDate start : weekStarts(term)) {
                        JSONObject week = new JSONObject();
                        week.put("WeekValue", start.toString());
                        week.put("WeekName", "第" + n++ + "周[" + start.format(day) + "-" + start.plusDays(6).format(day) + "]");
                        week.put("IsCurrentWeek", current && start.equals(weekStart(today)));
                        weeks.add(week);
                    }
                    JSONObject item = new JSONObject();
                    item.put("TermGuid", term.getString("TermGuid"));
                    item.put("TermName", term.getString("TermName"));
                    item.put("ClassYear", term.getString("StartDate").substring(0, 4));
                    item.put("IsCurrentTerm", current);
                    item.put("WeekList", weeks);
                    data.add(item);
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", data);
                reply.put("TimeNode", CourseApi.timeNodes(backend, req.schoolGuid()));
                return reply;
            }
        });

        // The children of a class with their evaluation of the week: its items and the score of
        // each (the sum of its details); a child not yet evaluated has the zero GUID and no items.
        backend.on("Teacher/GetExamineList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject theClass = backend.find("classes", "ClassGuid", req.p("classguid"));
                if (theClass == null || !theClass.getString("SchoolGuid").equals(req.schoolGuid())) {
                    return Backend.fail("班级不存在");
                }
                LocalDate week = date(req.p("termweek"));
                if (week == null) {
                    return Backend.fail("周次有误");
                }
                JSONArray data = new JSONArray();
                for (JSONObject child : backend.all("children", "ClassGuid", theClass.getString("ClassGuid"))) {
                    JSONObject record = record(child.getString("MemberGuid"), week);
                    JSONObject row = new JSONObject();
                    row.put("MemberGuid", child.getString("MemberGuid"));
                    row.put("MemberName", child.getString("MemberName"));
                    row.put("Photos", child.getString("Photos"));
                    row.put("MemberExamineGuid", record == null ? ZERO_GUID : record.getString("MemberExamineGuid"));
                    if (record != null) {
                        List<String> names = new ArrayList<>();
                        List<String> scores = new ArrayList<>();
                        for (JSONObject examine : examines(req.schoolGuid())) {
                            int score = 0;
                            for (Object item : examine.getJSONArray("Items")) {
                                JSONObject scored = scored(record, ((JSONObject) item).getString("ExamineItemGuid"));
                                score += scored == null ? 0 : scored.getIntValue("TeacherScoreType");
                            }
                            names.add(examine.getString("ExamineName"));
                            scores.add(String.valueOf(score));
                        }
                        row.put("ExamineName", String.join(",", names));
                        row.put("totalscore", String.join(",", scores));
                    }
                    data.add(row);
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", data);
                return reply;
            }
        });

        // The evaluation form: the school's items with their details, blank for a batch ("Yes")
        // or a child not yet evaluated, else filled from the child's evaluation.
        backend.on("Teacher/GetExamineDetail", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String guid = req.p("MemberExamineGuid");
                JSONObject record = null;
                if (!"Yes".equals(req.p("type")) && guid != null && !guid.isEmpty() && !ZERO_GUID.equals(guid)) {
                    record = backend.find("examinerecords", "MemberExamineGuid", guid);
                    if (record == null || !record.getString("SchoolGuid").equals(req.schoolGuid())) {
                        return Backend.fail("评价记录不存在");
                    }
                }
                JSONArray data = new JSONArray();
                for (JSONObject examine : examines(req.schoolGuid())) {
                    JSONArray details = new JSONArray();
                    for (Object o : examine.getJSONArray("Items")) {
                        JSONObject item = (JSONObject) o;
                        JSONObject scored = record == null ? null : scored(record, item.getString("ExamineItemGuid"));
                        JSONObject detail = new JSONObject();
                        detail.put("ExamineGuid", examine.getString("ExamineGuid"));
                        detail.put("ExamineName", examine.getString("ExamineName"));
                        detail.put("ExamineItemGuid", item.getString("ExamineItemGuid"));
                        detail.put("Detail", item.getString("Detail"));
                        detail.put("MemberExamineItemGuid", scored == null ? ZERO_GUID : scored.getString("MemberExamineItemGuid"));
                        detail.put("TeacherScoreType", scored == null ? 0 : scored.getIntValue("TeacherScoreType"));
                        details.add(detail);
                    }
                    JSONObject group = new JSONObject();
                    group.put("ExamineGuid", examine.getString("ExamineGuid"));
                    group.put("ExamineName", examine.getString("ExamineName"));
                    group.put("TeacherNotes", record == null ? "" : record.getString("TeacherNotes"));
                    group.put("FSMEDetailItemList", details);
                    data.add(group);
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", data);
                return reply;
            }
        });

        // Saves the evaluation of the week for each child named (a batch, "Yes", for several at
        // once): the child's evaluation of that week is replaced, or a new one is made.
        backend.on("Teacher/AddExamine", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                boolean batch = "Yes".equals(req.p("type"));
                JSONArray sent;
                try {
                    sent = JSON.parseArray(req.p("data"));
                } catch (Exception e) {
                    sent = null;
                }
                if (sent == null || sent.isEmpty()) {
                    return Backend.fail("评价数据有误");
                }
                List<JSONObject> saves = new ArrayList<>();
                for (Object o : sent) {
                    JSONObject entry = (JSONObject) o;
                    JSONObject term = backend.find("terms", "TermGuid", text(entry, "termGuid"));
                    if (term == null || !term.getString("SchoolGuid").equals(req.schoolGuid())) {
                        return Backend.fail("学期不存在");
                    }
                    LocalDate week = date(text(entry, "termWeek"));
                    if (week == null || !weekStarts(term).contains(weekStart(week))) {
                        return Backend.fail("周次不在该学期内");
                    }
                    String notes = text(entry, "teacherNotes");
                    if (notes == null || notes.trim().isEmpty()) {
                        return Backend.fail("点评不能为空");
                    }
                    Set<String> members = new LinkedHashSet<>();
                    String guids = text(entry, "memberGuidString");
                    for (String guid : guids == null ? new String[0] : guids.split(",")) {
                        if (guid.trim().isEmpty()) {
                            continue;
                        }
                        JSONObject child = backend.find("children", "MemberGuid", guid.trim());
                        if (child == null || !child.getString("SchoolGuid").equals(req.schoolGuid())) {
                            return Backend.fail("找不到该学员");
                        }
                        members.add(guid.trim());
                    }
                    if (members.isEmpty()) {
                        return Backend.fail("请选择需要评价的学员");
                    }
                    if (!batch && members.size() > 1) {
                        return Backend.fail("批量评价请选择批量处理");
                    }
                    String guid = text(entry, "memberExamineGuid");
                    if (!batch && guid != null && !guid.isEmpty() && !ZERO_GUID.equals(guid)) {
                        JSONObject record = backend.find("examinerecords", "MemberExamineGuid", guid);
                        if (record == null || !record.getString("SchoolGuid").equals(req.schoolGuid())
                                || !members.contains(record.getString("MemberGuid"))) {
                            return Backend.fail("评价记录不存在");
                        }
                    }
                    JSONArray scores = new JSONArray();
                    JSONArray info = array(entry, "examineInfo");
                    for (Object i : info == null ? new JSONArray() : info) {
                        JSONObject item = (JSONObject) i;
                        String itemGuid = text(item, "examineItemGuid");
                        if (ZERO_GUID.equals(itemGuid)) {
                            continue;
                        }
                        if (item(req.schoolGuid(), itemGuid) == null) {
                            return Backend.fail("评价项不存在");
                        }
                        Object score = value(item, "teacherScoreType");
                        int points;
                        try {
                            points = score == null ? 0 : Integer.parseInt(String.valueOf(score));
                        } catch (NumberFormatException e) {
                            points = -1;
                        }
                        if (points < 0 || points > MAX_SCORE) {
                            return Backend.fail("评分需在0到" + MAX_SCORE + "分之间");
                        }
                        JSONObject scored = new JSONObject();
                        scored.put("ExamineItemGuid", itemGuid);
                        scored.put("TeacherScoreType", points);
                        scores.add(scored);
                    }
                    for (String member : members) {
                        JSONObject save = new JSONObject();
                        save.put("MemberGuid", member);
                        save.put("TermGuid", term.getString("TermGuid"));
                        save.put("TermWeek", weekStart(week).toString());
                        save.put("TeacherNotes", notes);
                        save.put("Items", scores);
                        saves.add(save);
                    }
                }
                for (JSONObject save : saves) {
                    JSONObject record = record(save.getString("MemberGuid"), LocalDate.parse(save.getString("TermWeek")));
                    if (record == null) {
                        record = new JSONObject();
                        record.put("MemberExamineGuid", Backend.newGuid());
                        record.put("SchoolGuid", req.schoolGuid());
                        record.put("MemberGuid", save.getString("MemberGuid"));
                        record.put("Items", new JSONArray());
                        backend.list("examinerecords").add(record);
                    }
                    JSONArray items = new JSONArray();
                    for (Object o : save.getJSONArray("Items")) {
                        JSONObject item = (JSONObject) ((JSONObject) o).clone();
                        JSONObject old = scored(record, item.getString("ExamineItemGuid"));
                        item.put("MemberExamineItemGuid", old == null ? Backend.newGuid() : old.getString("MemberExamineItemGuid"));
                        items.add(item);
                    }
                    record.put("TermGuid", save.getString("TermGuid"));
                    record.put("TermWeek", save.getString("TermWeek"));
                    record.put("TeacherNotes", save.getString("TeacherNotes"));
                    record.put("Items", items);
                    record.put("CreateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                }
                return Backend.ok("评价成功");
            }
        });

        // The school's notices, newest first, a page at a time, each marked read or not for the
        // signed-in teacher.
        backend.on("Teacher/GetNewsList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                List<JSONObject> news = backend.all("news", "SchoolGuid", req.schoolGuid());
                news.sort(new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.getString("CreateTime").compareTo(a.getString("CreateTime"));
                    }
                });
                JSONArray data = new JSONArray();
                for (Object o : Backend.page(news, req.i("pageindex", 1))) {
                    JSONObject item = (JSONObject) ((JSONObject) o).clone();
                    item.put("isRead", read(req, item.getString("NewsGuid")) != null);
                    data.add(item);
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", data);
                return reply;
            }
        });

        // Marks a notice of the school read by the signed-in teacher.
        backend.on("Teacher/UpdateNewRead", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject news = backend.find("news", "NewsGuid", req.p("NewsGuid"));
                if (news == null || !news.getString("SchoolGuid").equals(req.schoolGuid())) {
                    return Backend.fail("通知不存在");
                }
                if (read(req, news.getString("NewsGuid")) == null) {
                    JSONObject read = new JSONObject();
                    read.put("NewsGuid", news.getString("NewsGuid"));
                    read.put("ManagerGuid", req.account().getString("ManagerGuid"));
                    backend.list("newsreads").add(read);
                }
                return Backend.ok("");
            }
        });
    }

    /** The Mondays of a term's weeks, from the week of its start to the week of its end. */
    private static List<LocalDate> weekStarts(JSONObject term) {
        List<LocalDate> starts = new ArrayList<>();
        LocalDate end = LocalDate.parse(term.getString("EndDate"));
        for (LocalDate start = weekStart(LocalDate.parse(term.getString("StartDate"))); !start.isAfter(end); start = start.plusDays(7)) {
            starts.add(start);
        }
        return starts;
    }

    private static LocalDate weekStart(LocalDate day) {
        return day.minusDays(day.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
    }

    /** The day a week value starts with (its first ten characters), or null. */
    private static LocalDate date(String value) {
        try {
            return LocalDate.parse(value.substring(0, 10));
        } catch (Exception e) {
            return null;
        }
    }

    /** A child's evaluation of the week holding the day, or null. */
    private JSONObject record(String memberGuid, LocalDate day) {
        for (JSONObject record : backend.all("examinerecords", "MemberGuid", memberGuid)) {
            if (weekStart(LocalDate.parse(record.getString("TermWeek").substring(0, 10))).equals(weekStart(day))) {
                return record;
            }
        }
        return null;
    }

    /** The score an evaluation gives a detail, or null. */
    private static JSONObject scored(JSONObject record, String itemGuid) {
        for (Object item : record.getJSONArray("Items")) {
            if (((JSONObject) item).getString("ExamineItemGuid").equals(itemGuid)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The school's evaluation items in their order. */
    private List<JSONObject> examines(String schoolGuid) {
        List<JSONObject> examines = backend.all("examines", "SchoolGuid", schoolGuid);
        examines.sort(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.getIntValue("Sort") - b.getIntValue("Sort");
            }
        });
        return examines;
    }

    /** A detail of one of the school's evaluation items, or null. */
    private JSONObject item(String schoolGuid, String itemGuid) {
        for (JSONObject examine : examines(schoolGuid)) {
            for (Object item : examine.getJSONArray("Items")) {
                if (((JSONObject) item).getString("ExamineItemGuid").equals(itemGuid)) {
                    return (JSONObject) item;
                }
            }
        }
        return null;
    }

    private JSONObject read(Req req, String newsGuid) {
        for (JSONObject read : backend.all("newsreads", "NewsGuid", newsGuid)) {
            if (read.getString("ManagerGuid").equals(req.account().getString("ManagerGuid"))) {
                return read;
            }
        }
        return null;
    }

    /** A field of what the app sent, its name matched ignoring case. */
    private static Object value(JSONObject sent, String key) {
        for (Map.Entry<String, Object> field : sent.entrySet()) {
            if (field.getKey().equalsIgnoreCase(key) && field.getValue() != null) {
                return field.getValue();
            }
        }
        return null;
    }

    private static String text(JSONObject sent, String key) {
        Object value = value(sent, key);
        return value == null ? null : String.valueOf(value);
    }

    private static JSONArray array(JSONObject sent, String key) {
        Object value = value(sent, key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }
}
