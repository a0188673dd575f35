/*
 * Backend stand-in (see Backend): course feedback. The courses that take feedback and their members,
 * the score items of each school type, the feedback written for a member, the replies under it
 * (parents' and the teacher's), and the notes that tell the teacher of a parent's reply.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FeedbackApi implements Api {
    private Backend backend;

    @Override
    public void register(final Backend backend) {
        this.backend = backend;

        // The courses of the session's school that take feedback, latest first, a page at a time.
        backend.on("Teacher/GetFeedBackList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                List<JSONObject> courses = backend.all("feedbackCourses", "SchoolGuid", req.schoolGuid());
                sort(courses, "CourseTime", true);
                JSONObject reply = Backend.ok("");
                reply.put("data", Backend.page(courses, req.i("pageindex", 1)));
                return reply;
            }
        });

        // The members of a course; Status 1 once their feedback is written.
        backend.on("Teacher/GetMemberCourse", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject course = course(req, req.p("courseGuid"));
                if (course == null) {
                    return Backend.fail("找不到该课程");
                }
                JSONArray members = new JSONArray();
                for (JSONObject member : backend.all("feedbackMembers", "CourseGuid", course.getString("CourseGuid"))) {
                    JSONObject row = (JSONObject) member.clone();
                    row.put("Status", backend.find("feedbacks", "MemberCourseGuid", member.getString("MemberCourseGuid")) != null ? 1 : 0);
                    members.add(row);
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", members);
                return reply;
            }
        });

        // The score items of the session's school type.
        backend.on("Teacher/GetScoreInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject reply = Backend.ok("");
                reply.put("data", scoreItems(req));
                return reply;
            }
        });

        // A member's feedback: the course, the comment and the grades in dtmember (training: one row
        // with the grades as a JSON string; early education: one row per score item), and the
        // replies in dtrc.
        backend.on("Teacher/GetFeedBackInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject member = member(req, req.p("membercourseGuid"));
                if (member == null) {
                    return Backend.fail("找不到学员信息");
                }
                JSONObject course = backend.find("feedbackCourses", "CourseGuid", member.getString("CourseGuid"));
                JSONObject feedback = backend.find("feedbacks", "MemberCourseGuid", member.getString("MemberCourseGuid"));
                JSONArray grades = feedback != null ? feedback.getJSONArray("Grades") : new JSONArray();

                JSONObject row = new JSONObject();
                row.put("MemberCourseGuid", member.getString("MemberCourseGuid"));
                row.put("MemberName", member.getString("MemberName"));
                row.put("LessonName", course.getString("LessonName"));
                row.put("Teachers", course.getString("TeacherNames"));
                row.put("RoomName", course.getString("ClassroomName"));
                row.put("CourseTime", course.getString("CourseTime"));
                row.put("FeedBackInfo", feedback != null ? feedback.getString("FeedBackInfo") : "");
                row.put("FeedbackGrade", grades.toJSONString());
                JSONArray rows = new JSONArray();
                if ("1".equals(req.school().getString("SoftwareType")) && !grades.isEmpty()) {
                    for (Object grade : grades) {
                        JSONObject item = (JSONObject) row.clone();
                        item.put("ItemName", ((JSONObject) grade).getString("FeedBackName"));
                        item.put("Score", ((JSONObject) grade).getIntValue("Grade"));
                        item.put("MaxPoint", ((JSONObject) grade).getIntValue("MaxPoint"));
                        rows.add(item);
                    }
                } else {
                    rows.add(row);
                }
                List<JSONObject> replies = backend.all("feedbackReplies", "MemberCourseGuid", member.getString("MemberCourseGuid"));
                sort(replies, "CreateTime", false);
                JSONObject reply = Backend.ok("");
                reply.put("dtmember", rows);
                reply.put("dtrc", new JSONArray(new ArrayList<Object>(replies)));
                return reply;
            }
        });

        // Writes (or rewrites) the feedback of each member in mfdata. Training sends the grades as
        // JSON objects joined by commas without the brackets, early education as a JSON array.
        backend.on("Teacher/UpdateFeedBackInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray submitted;
                try {
                    submitted = JSON.parseArray(req.p("mfdata"));
                } catch (Exception e) {
                    return Backend.fail("提交的数据有误");
                }
                if (submitted == null || submitted.isEmpty()) {
                    return Backend.fail("提交的数据有误");
                }
                List<JSONObject> written = new ArrayList<>();
                for (Object one : submitted) {
                    JSONObject entry = (JSONObject) one;
                    JSONObject member = member(req, field(entry, "MemberCourseGuid"));
                    if (member == null) {
                        return Backend.fail("找不到学员信息");
                    }
                    String text = field(entry, "FeedBackInfo");
                    if (text == null || text.isEmpty()) {
                        return Backend.fail("请输入老师评语");
                    }
                    Object gradeJson = field(entry, "FeedbackGradeJson", Object.class);
                    JSONArray grades = new JSONArray();
                    try {
                        JSONArray items = gradeJson instanceof JSONArray ? (JSONArray) gradeJson
                                : JSON.parseArray("[" + gradeJson + "]");
                        for (Object item : items) {
                            JSONObject grade = new JSONObject(true);
                            grade.put("FeedBackName", field((JSONObject) item, "FeedBackName"));
                            grade.put("Grade", Integer.parseInt(field((JSONObject) item, "Grade")));
                            grade.put("MaxPoint", Integer.parseInt(field((JSONObject) item, "MaxPoint")));
                            grades.add(grade);
                        }
                    } catch (Exception e) {
                        return Backend.fail("打分项有误");
                    }
                    if (grades.isEmpty()) {
                        return Backend.fail("打分项有误");
                    }
                    JSONObject feedback = new JSONObject();
                    feedback.put("MemberCourseGuid", member.getString("MemberCourseGuid"));
                    feedback.put("FeedBackInfo", text);
                    feedback.put("Grades", grades);
                    feedback.put("CreateTime", now());
                    written.add(feedback);
                }
                for (JSONObject feedback : written) {
                    JSONObject old = backend.find("feedbacks", "MemberCourseGuid", feedback.getString("MemberCourseGuid"));
                    if (old != null) {
                        backend.list("feedbacks").remove(old);
                    }
                    backend.list("feedbacks").add(feedback);
                }
                return Backend.ok("提交成功");
            }
        });

        // The teacher's reply under a member's feedback.
        backend.on("Teacher/AddCommentReply", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject member = member(req, req.p("membercourseGuid"));
                if (member == null) {
                    return Backend.fail("找不到学员信息");
                }
                if (backend.find("feedbacks", "MemberCourseGuid", member.getString("MemberCourseGuid")) == null) {
                    return Backend.fail("该学员还未评价");
                }
                String content = req.p("replycontent");
                if (content == null || content.trim().isEmpty()) {
                    return Backend.fail("请输入回复内容");
                }
                JSONObject account = req.account();
                JSONObject reply = new JSONObject();
                reply.put("ReplyGuid", Backend.newGuid());
                reply.put("MemberCourseGuid", member.getString("MemberCourseGuid"));
                reply.put("UserType", 1);
                reply.put("RealName", account.getString("RealName"));
                reply.put("UserName", account.getString("UserName"));
                reply.put("UserRelation", "");
                reply.put("ReplyContent", content);
                reply.put("UserIcon", account.getString("UserIcon"));
                reply.put("CreateTime", now());
                backend.list("feedbackReplies").add(reply);
                return Backend.ok("回复成功");
            }
        });

        // The teacher's notes of parents' replies in the session's school, latest first, a page at
        // a time.
        backend.on("Teacher/GetNotesData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                List<JSONObject> notes = new ArrayList<>();
                for (JSONObject note : backend.all("feedbackNotes", "ManagerGuid", req.account().getString("ManagerGuid"))) {
                    JSONObject reply = backend.find("feedbackReplies", "ReplyGuid", note.getString("ReplyGuid"));
                    if (member(req, reply.getString("MemberCourseGuid")) == null) {
                        continue;
                    }
                    JSONObject row = new JSONObject();
                    row.put("NotesGuid", note.getString("NotesGuid"));
                    row.put("SourceGuid", reply.getString("MemberCourseGuid"));
                    row.put("IsRead", note.getIntValue("IsRead"));
                    row.put("MemberName", reply.getString("RealName"));
                    row.put("UserRelation", reply.getString("UserRelation"));
                    row.put("userIcon", reply.getString("UserIcon"));
                    row.put("createTime", reply.getString("CreateTime"));
                    row.put("ReplyContent", reply.getString("ReplyContent"));
                    notes.add(row);
                }
                sort(notes, "createTime", true);
                JSONObject reply = Backend.ok("");
                reply.put("data", Backend.page(notes, req.i("pageIndex", 1)));
                return reply;
            }
        });

        // Marks one of the teacher's notes read.
        backend.on("Teacher/UpdateRead", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject note = backend.find("feedbackNotes", "NotesGuid", req.p("NotesGuid"));
                if (note == null || !note.getString("ManagerGuid").equals(req.account().getString("ManagerGuid"))) {
                    return Backend.fail("找不到该消息");
                }
                note.put("IsRead", 1);
                return Backend.ok("");
            }
        });
    }

    /** A course of the session's school that takes feedback, or null. */
    private JSONObject course(Req req, String courseGuid) {
        JSONObject course = backend.find("feedbackCourses", "CourseGuid", courseGuid);
        return course != null && course.getString("SchoolGuid").equals(req.schoolGuid()) ? course : null;
    }

    /** A member of a course of the session's school, or null. */
    private JSONObject member(Req req, String memberCourseGuid) {
        JSONObject member = backend.find("feedbackMembers", "MemberCourseGuid", memberCourseGuid);
        return member != null && course(req, member.getString("CourseGuid")) != null ? member : null;
    }

    private JSONArray scoreItems(Req req) {
        JSONArray items = new JSONArray();
        for (JSONObject item : backend.all("feedbackScoreItems", "SoftwareType", req.school().getString("SoftwareType"))) {
            JSONObject row = new JSONObject(true);
            row.put("FeedBackName", item.getString("FeedBackName"));
            row.put("Grade", item.getIntValue("Grade"));
            row.put("MaxPoint", item.getIntValue("MaxPoint"));
            items.add(row);
        }
        return items;
    }

    /** A key of the app's JSON, whose case follows its beans' getters, matched ignoring case. */
    private static String field(JSONObject json, String key) {
        Object value = field(json, key, Object.class);
        return value == null ? null : String.valueOf(value);
    }

    private static <T> T field(JSONObject json, String key, Class<T> type) {
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key)) {
                return type.cast(entry.getValue());
            }
        }
        return null;
    }

    private static void sort(List<JSONObject> list, final String key, final boolean latestFirst) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int order = a.getString(key).compareTo(b.getString(key));
                return latestFirst ? -order : order;
            }
        });
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
