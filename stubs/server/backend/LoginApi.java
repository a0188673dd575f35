/*
 * Backend stand-in (see Backend): log-in and the account's schools and classes.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class LoginApi implements Api {
    private Backend backend;

    @Override
    public void register(final Backend backend) {
        this.backend = backend;
        backend.open("Login/login", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject account = "true".equals(req.p("demo"))
                        ? backend.find("accounts", "Demo", true)
                        : backend.find("accounts", "Mobile", req.p("mobile"));
                if (account == null) {
                    return Backend.fail("该账号不存在");
                }
                if (!account.getBooleanValue("Demo") && !account.getString("Pwd").equals(req.p("Pwd"))) {
                    return Backend.fail("密码错误");
                }
                JSONObject reply = signIn(account, "登录成功");
                JSONArray versions = backend.list("versions");
                reply.put("version", new JSONArray(versions.subList(versions.size() - 1, versions.size())));
                return reply;
            }
        });
    }

    /** Opens a session in the account's current school: its LoginInfo, schools and classes. */
    JSONObject signIn(JSONObject account, String tips) {
        JSONArray schools = account.getJSONArray("Schools");
        if (schools == null || schools.isEmpty()) {
            JSONObject reply = Backend.fail("该账号还未绑定学校，请先绑定");
            reply.put("Code", 1004);
            return reply;
        }
        if (!schools.contains(account.getString("CurrentSchoolGuid"))) {
            account.put("CurrentSchoolGuid", schools.getString(0));
        }
        JSONObject school = backend.find("schools", "SchoolGuid", account.getString("CurrentSchoolGuid"));
        JSONObject session = backend.newSession(account, school.getString("SchoolGuid"));

        JSONObject loginInfo = new JSONObject();
        for (String key : new String[]{"ManagerGuid", "RealName", "UserName", "Mobile", "UserIcon", "Email", "Sex", "Birthdate"}) {
            loginInfo.put(key, account.getString(key));
        }
        loginInfo.put("CurrentAccessToken", session.getString("token"));
        loginInfo.put("CurrentSchoolGuid", school.getString("SchoolGuid"));
        loginInfo.put("CurrentSchoolName", school.getString("SchoolName"));
        loginInfo.put("SoftwareType", school.getString("SoftwareType"));
        loginInfo.put("IsOpenFamilySchool", school.getBooleanValue("IsOpenFamilySchool"));

        JSONArray schoolList = new JSONArray();
        for (Object guid : schools) {
            JSONObject info = (JSONObject) backend.find("schools", "SchoolGuid", guid).clone();
            info.put("ManagerGuid", account.getString("ManagerGuid"));
            schoolList.add(info);
        }
        JSONObject reply = Backend.ok(tips);
        reply.put("loginInfo", loginInfo);
        reply.put("data", schoolList);
        reply.put("classData", classes(school.getString("SchoolGuid")));
        return reply;
    }

    JSONArray classes(String schoolGuid) {
        return new JSONArray(new java.util.ArrayList<Object>(backend.all("classes", "SchoolGuid", schoolGuid)));
    }
}
