/*
 * Backend stand-in (see Backend): the school's courses (lessons on a day, at a time, in a room).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CourseApi implements Api {

    @Override
    public void register(final Backend backend) {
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
    }
}
