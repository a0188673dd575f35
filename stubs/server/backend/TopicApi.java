/*
 * Backend stand-in (see Backend): the class topics of the family-school link (BBS). Each school's
 * topics belong to one of its classes, or to the whole school (the zero ClassGuid, shown under
 * 全部 only); comments and likes are records of their own, and a topic's counts and the teacher's
 * like are counted from them. Lists put pinned topics first, then the newest. Pictures are seeded
 * as file names in stubs/server/seed/files/; published ones are kept and answered as their URLs.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TopicApi implements Api {
    static final String ALL = "00000000-0000-0000-0000-000000000000";
    private static final List<String> TYPES = Arrays.asList("普通", "活动", "通知", "公告");

    private Backend backend;

    @Override
    public void register(final Backend backend) {
        this.backend = backend;

        // The session school's classes.
        backend.on("BBS/GetClassList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject reply = Backend.ok("");
                reply.put("data", new JSONArray(new ArrayList<Object>(backend.all("classes", "SchoolGuid", req.schoolGuid()))));
                return reply;
            }
        });

        // type 0: a class's topics, or the whole school's (ClassGuid zero); type 1: the teacher's own.
        backend.on("BBS/GetBBSNoteList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                if (!familySchool(req)) {
                    return Backend.fail("该校区暂未开通家校互联");
                }
                String classGuid = req.p("ClassGuid");
                boolean mine = req.i("type", 0) == 1;
                if (!mine && !ALL.equals(classGuid) && !isClass(req, classGuid)) {
                    return Backend.fail("班级不存在");
                }
                List<JSONObject> topics = new ArrayList<>();
                for (JSONObject topic : backend.all("topics", "SchoolGuid", req.schoolGuid())) {
                    if (mine ? topic.getString("UserGuid").equals(me(req))
                            : ALL.equals(classGuid) || topic.getString("ClassGuid").equals(classGuid)) {
                        topics.add(topic);
                    }
                }
                Collections.sort(topics, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        int pinned = b.getIntValue("TopEnable") - a.getIntValue("TopEnable");
                        return pinned != 0 ? pinned : b.getString("CreateTime").compareTo(a.getString("CreateTime"));
                    }
                });
                JSONArray page = new JSONArray();
                for (Object topic : Backend.page(topics, req.i("PageIndex", 1))) {
                    page.add(reply(req, (JSONObject) topic));
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", page);
                return reply;
            }
        });

        // A topic's comments, newest first.
        backend.on("BBS/GetBBSInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject topic = topic(req, req.p("NoteGuid"));
                if (topic == null) {
                    return Backend.fail("动态已删除");
                }
                List<JSONObject> comments = backend.all("topicReturns", "NoteGuid", topic.getString("NoteGuid"));
                Collections.sort(comments, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.getString("ReturnTime").compareTo(a.getString("ReturnTime"));
                    }
                });
                JSONObject reply = Backend.ok("");
                reply.put("data", Backend.page(comments, req.i("pageIndex", 1)));
                return reply;
            }
        });

        // Likes the topic, or takes the teacher's like back.
        backend.on("BBS/UpdateClickOrGoodCount", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject topic = topic(req, req.p("NoteGuid"));
                if (topic == null) {
                    return Backend.fail("动态已删除");
                }
                JSONObject like = like(topic, me(req));
                if (like != null) {
                    backend.list("topicGoods").remove(like);
                    return Backend.ok("已取消点赞");
                }
                like = new JSONObject();
                like.put("NoteGuid", topic.getString("NoteGuid"));
                like.put("UserGuid", me(req));
                backend.list("topicGoods").add(like);
                return Backend.ok("点赞成功");
            }
        });

        backend.on("BBS/AddBBSNoteReturn", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject topic = topic(req, req.p("NoteGuid"));
                if (topic == null) {
                    return Backend.fail("动态已删除");
                }
                String content = req.p("ReturnContent") == null ? "" : req.p("ReturnContent").trim();
                if (content.isEmpty()) {
                    return Backend.fail("请输入评论");
                }
                JSONObject comment = author(req);
                comment.put("ReturnGuid", Backend.newGuid());
                comment.put("NoteGuid", topic.getString("NoteGuid"));
                comment.put("ReturnContent", content);
                comment.put("ReturnTime", now());
                backend.list("topicReturns").add(comment);
                return Backend.ok("评论成功");
            }
        });

        backend.on("BBS/DeteleBBSNote", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject topic = topic(req, req.p("NoteGuid"));
                if (topic == null) {
                    return Backend.fail("动态已删除");
                }
                String noteGuid = topic.getString("NoteGuid");
                backend.list("topics").remove(topic);
                backend.list("topicReturns").removeAll(backend.all("topicReturns", "NoteGuid", noteGuid));
                backend.list("topicGoods").removeAll(backend.all("topicGoods", "NoteGuid", noteGuid));
                return Backend.ok("删除成功");
            }
        });

        backend.on("BBS/DeteleBBSReturn", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject comment = backend.find("topicReturns", "ReturnGuid", req.p("ReturnGuid"));
                if (comment == null || topic(req, comment.getString("NoteGuid")) == null) {
                    return Backend.fail("评论已删除");
                }
                backend.list("topicReturns").remove(comment);
                return Backend.ok("删除成功");
            }
        });

        // Publishes a topic to a class (or the whole school) with its pictures (multipart "file" parts).
        backend.on("BBS/AddBBSNoteInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                if (!familySchool(req)) {
                    return Backend.fail("该校区暂未开通家校互联");
                }
                String classGuid = req.p("ClassGuid");
                if (!ALL.equals(classGuid) && !isClass(req, classGuid)) {
                    return Backend.fail("请选择班级");
                }
                String content = req.p("NoteContent") == null ? "" : req.p("NoteContent").trim();
                if (content.isEmpty()) {
                    return Backend.fail("请输入内容");
                }
                if (!TYPES.contains(req.p("BBSType"))) {
                    return Backend.fail("动态类型不正确");
                }
                List<String> pictures = new ArrayList<>();
                for (Object[] file : req.files) {
                    pictures.add(backend.keepFile((String) file[0], (byte[]) file[1]));
                }
                JSONObject topic = author(req);
                topic.put("NoteGuid", Backend.newGuid());
                topic.put("SchoolGuid", req.schoolGuid());
                topic.put("ClassGuid", classGuid);
                topic.put("NoteTitle", req.p("NoteTitle") == null ? "" : req.p("NoteTitle").trim());
                topic.put("NoteContent", content);
                topic.put("BBSType", req.p("BBSType"));
                topic.put("TopEnable", req.i("TopEnable", 0));
                topic.put("CreateTime", now());
                topic.put("ClickCount", 0);
                topic.put("SmallPictures", String.join(",", pictures));
                topic.put("LargePictures", String.join(",", pictures));
                backend.list("topics").add(topic);
                return Backend.ok("发表成功");
            }
        });
    }

    private boolean familySchool(Req req) {
        return req.school() != null && req.school().getBooleanValue("IsOpenFamilySchool");
    }

    private boolean isClass(Req req, String classGuid) {
        JSONObject found = backend.find("classes", "ClassGuid", classGuid);
        return found != null && found.getString("SchoolGuid").equals(req.schoolGuid());
    }

    /** The teacher signed in, as topics and comments name their author. */
    private static String me(Req req) {
        return req.account().getString("ManagerGuid");
    }

    /** A topic of the session's school, or null. */
    private JSONObject topic(Req req, String noteGuid) {
        JSONObject topic = backend.find("topics", "NoteGuid", noteGuid);
        return topic != null && topic.getString("SchoolGuid").equals(req.schoolGuid()) ? topic : null;
    }

    private JSONObject like(JSONObject topic, String userGuid) {
        for (JSONObject like : backend.all("topicGoods", "NoteGuid", topic.getString("NoteGuid"))) {
            if (like.getString("UserGuid").equals(userGuid)) {
                return like;
            }
        }
        return null;
    }

    /** The signed-in teacher as the author of a new topic or comment (userType 1, teacher). */
    private static JSONObject author(Req req) {
        JSONObject account = req.account();
        JSONObject author = new JSONObject();
        author.put("UserGuid", me(req));
        author.put("MemberGuid", me(req));
        author.put("MemberName", account.getString("RealName"));
        author.put("RealName", account.getString("RealName"));
        author.put("userName", account.getString("RealName"));
        author.put("UserRelation", "");
        author.put("userRelation", "");
        author.put("userType", 1);
        author.put("picture", account.getString("UserIcon"));
        author.put("Picture", account.getString("UserIcon"));
        return author;
    }

    /** The topic as answered: its pictures' URLs, its like and comment counts, the teacher's like. */
    private JSONObject reply(Req req, JSONObject topic) {
        JSONObject reply = (JSONObject) topic.clone();
        reply.put("SmallPictures", urls(topic.getString("SmallPictures")));
        reply.put("LargePictures", urls(topic.getString("LargePictures")));
        reply.put("GoodCount", backend.all("topicGoods", "NoteGuid", topic.getString("NoteGuid")).size());
        reply.put("isgood", like(topic, me(req)) != null ? 1 : 0);
        reply.put("ReturnCount", backend.all("topicReturns", "NoteGuid", topic.getString("NoteGuid")).size());
        return reply;
    }

    /** "a.png,b.png" as the URLs the stand-in serves them at; kept files are URLs already. */
    private String urls(String files) {
        StringBuilder urls = new StringBuilder();
        for (String file : (files == null ? "" : files).split(",")) {
            if (file.length() > 0) {
                urls.append(urls.length() > 0 ? "," : "")
                        .append(file.contains("://") ? file : backend.getAddress() + "files/" + file);
            }
        }
        return urls.toString();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
