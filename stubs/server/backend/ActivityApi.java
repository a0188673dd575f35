/*
 * Backend stand-in (see Backend): the activity centre (the school's activities, their applicants,
 * approving and rejecting them) and the class albums. Pictures are seeded as file names in
 * stubs/server/seed/files/ and answered as the URLs they are served at.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityApi implements Api {

    private Backend backend;

    @Override
    public void register(final Backend backend) {
        this.backend = backend;

        // The session's school's activities, a page at a time.
        backend.on("Teacher/GetDoList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                List<JSONObject> activities = new ArrayList<>();
                for (JSONObject activity : backend.all("activities", "SchoolGuid", req.schoolGuid())) {
                    activities.add(reply(activity));
                }
                JSONObject reply = Backend.ok("");
                reply.put("dtDodata", Backend.page(activities, req.i("pageIndex", 1)));
                return reply;
            }
        });

        // One activity, its accepted members and its pending applicants in the teacher's classes.
        backend.on("Teacher/GetDoMemberInfoData", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject activity = activity(req, req.p("DoGuid"));
                if (activity == null) {
                    return Backend.fail("活动不存在");
                }
                List<String> classes = Arrays.asList(String.valueOf(req.p("classguids")).split(","));
                JSONArray members = new JSONArray();
                JSONArray applicants = new JSONArray();
                for (JSONObject apply : backend.all("activityApplies", "DoGuid", activity.getString("DoGuid"))) {
                    if (classes.contains(apply.getString("ClassGuid"))) {
                        if ("1".equals(apply.getString("DoStatus"))) {
                            members.add(apply);
                        } else if ("0".equals(apply.getString("DoStatus"))) {
                            applicants.add(apply);
                        }
                    }
                }
                JSONObject reply = Backend.ok("");
                reply.put("dtDoInfo", new JSONArray(Collections.<Object>singletonList(reply(activity))));
                reply.put("dtMemberGuidData", members);
                reply.put("dtapplyData", applicants);
                return reply;
            }
        });

        backend.on("Teacher/ApplyDoMake", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return review(req, "1");
            }
        });

        backend.on("Teacher/ApplyDoInvalid", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return review(req, "2");
            }
        });

        // The class albums of the session's school, newest first.
        backend.on("Teacher/GetClassPhotoList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                List<JSONObject> albums = new ArrayList<>();
                for (JSONObject album : backend.all("classPhotos", "SchoolGuid", req.schoolGuid())) {
                    JSONObject reply = (JSONObject) album.clone();
                    reply.put("SmallPictures", urls(album.getString("SmallPictures")));
                    reply.put("LargePictures", urls(album.getString("LargePictures")));
                    albums.add(reply);
                }
                Collections.sort(albums, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.getString("CreateTime").compareTo(a.getString("CreateTime"));
                    }
                });
                JSONObject reply = Backend.ok("");
                reply.put("dtClassPhotoData", Backend.page(albums, req.i("PageIndex", 1)));
                return reply;
            }
        });
    }

    /** An activity of the session's school, or null. */
    private JSONObject activity(Req req, String doGuid) {
        JSONObject activity = backend.find("activities", "DoGuid", doGuid);
        return activity != null && activity.getString("SchoolGuid").equals(req.schoolGuid()) ? activity : null;
    }

    /** The activity as answered: its pictures' URLs and the count of members accepted. */
    private JSONObject reply(JSONObject activity) {
        JSONObject reply = (JSONObject) activity.clone();
        JSONObject pictures = backend.find("activityPictures", "DoGuid", activity.getString("DoGuid"));
        reply.put("Pictures", pictures == null ? "" : urls(pictures.getString("Pictures")));
        reply.put("DoMemberCount", accepted(activity.getString("DoGuid")));
        return reply;
    }

    private int accepted(String doGuid) {
        int count = 0;
        for (JSONObject apply : backend.all("activityApplies", "DoGuid", doGuid)) {
            if ("1".equals(apply.getString("DoStatus"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Approves ("1") or rejects ("2") the pending applications of ApplyDoMembers (a JSON array of
     * MessageInfo) to the activity doGuid; an approval past the activity's limit is refused.
     */
    private JSONObject review(Req req, String status) {
        JSONObject activity = activity(req, req.p("doGuid"));
        if (activity == null) {
            return Backend.fail("活动不存在");
        }
        JSONArray members = JSON.parseArray(req.p("ApplyDoMembers"));
        if (members == null || members.isEmpty()) {
            return Backend.fail("请选择报名申请");
        }
        List<JSONObject> applies = new ArrayList<>();
        for (Object member : members) {
            JSONObject apply = backend.find("activityApplies", "ApplyDoGuid", field((JSONObject) member, "ApplyDoGuid"));
            if (apply == null || !apply.getString("DoGuid").equals(activity.getString("DoGuid"))) {
                return Backend.fail("报名申请不存在");
            }
            if (!"0".equals(apply.getString("DoStatus"))) {
                return Backend.fail("该申请已审核");
            }
            applies.add(apply);
        }
        int limit = activity.getIntValue("MemberCount");
        if ("1".equals(status) && limit > 0 && accepted(activity.getString("DoGuid")) + applies.size() > limit) {
            return Backend.fail("报名人数已满");
        }
        for (JSONObject apply : applies) {
            apply.put("DoStatus", status);
        }
        return Backend.ok("1".equals(status) ? "审核通过" : "已拒绝申请");
    }

    /** A field of a JSON object the app wrote from its bean's getters (keys matched ignoring case). */
    private static String field(JSONObject object, String name) {
        for (String key : object.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return object.getString(key);
            }
        }
        return null;
    }

    /** "a.png,b.png" as the URLs the stand-in serves them at. */
    private String urls(String files) {
        StringBuilder urls = new StringBuilder();
        for (String file : files.split(",")) {
            if (file.length() > 0) {
                urls.append(urls.length() > 0 ? "," : "").append(backend.getAddress()).append("files/").append(file);
            }
        }
        return urls.toString();
    }
}
