/*
 * Backend stand-in (see Backend): log-in, registration, binding a company code, the account's
 * schools, classes and menu, its password and feedback, and the app's newest version.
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
            public JSONObject handle(Req req) throws Exception {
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
                reply.put("version", newestVersion());
                return reply;
            }
        });
        backend.open("Login/Register", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                if (backend.find("accounts", "Mobile", req.p("Mobile")) != null) {
                    return Backend.fail("该手机号已注册");
                }
                JSONObject account = new JSONObject();
                account.put("Mobile", req.p("Mobile"));
                account.put("Pwd", req.p("Pwd"));
                account.put("UserName", req.p("Mobile"));
                account.put("RealName", req.p("Mobile"));
                account.put("ManagerGuid", Backend.newGuid());
                account.put("Sex", "男");
                account.put("Birthdate", "1900-01-01");
                account.put("Email", req.p("Email"));
                account.put("UserIcon", "");
                account.put("Schools", new JSONArray());
                backend.list("accounts").add(account);
                return Backend.ok("注册成功");
            }
        });
        // A company's short code binds the account to every school of that company.
        backend.open("Login/BindCompany", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject account = backend.find("accounts", "Mobile", req.p("Mobile"));
                JSONObject company = backend.find("companies", "ShortCode", req.p("ShortCode"));
                if (account == null) {
                    return Backend.fail("该账号不存在");
                }
                if (company == null) {
                    return Backend.fail("公司代码不存在");
                }
                JSONArray schools = account.getJSONArray("Schools");
                for (JSONObject school : backend.all("schools", "MainCompanyGuid", company.getString("MainCompanyGuid"))) {
                    if (!schools.contains(school.getString("SchoolGuid"))) {
                        schools.add(school.getString("SchoolGuid"));
                    }
                }
                return signIn(account, "绑定成功");
            }
        });
        backend.on("Login/SelectSchool", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject account = req.account();
                if (!account.getJSONArray("Schools").contains(req.p("SchoolGuid"))) {
                    return Backend.fail("您不在该学校任职");
                }
                JSONObject school = backend.find("schools", "SchoolGuid", req.p("SchoolGuid"));
                account.put("CurrentSchoolGuid", school.getString("SchoolGuid"));
                req.session().put("SchoolGuid", school.getString("SchoolGuid"));
                JSONObject reply = Backend.ok("已切换到" + school.getString("SchoolName"));
                reply.put("isOpenFamilySchool", school.getBooleanValue("IsOpenFamilySchool"));
                reply.put("classData", classes(school.getString("SchoolGuid")));
                return reply;
            }
        });
        // The menu of the current school's type, in order.
        backend.on("Login/GetMenu", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray menu = new JSONArray();
                menu.addAll(backend.all("menus", "SoftwareType", req.school().getString("SoftwareType")));
                menu.sort(new java.util.Comparator<Object>() {
                    @Override
                    public int compare(Object a, Object b) {
                        return ((JSONObject) a).getIntValue("SortID") - ((JSONObject) b).getIntValue("SortID");
                    }
                });
                JSONObject reply = Backend.ok("");
                reply.put("data", menu);
                return reply;
            }
        });
        backend.on("Login/UpdatePwd", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject account = req.account();
                if (!account.getString("Pwd").equals(req.p("oldPwd"))) {
                    return Backend.fail("原密码错误");
                }
                account.put("Pwd", req.p("newPwd"));
                return Backend.ok("密码修改成功");
            }
        });
        backend.on("Teacher/AddFeedBack", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject feedback = new JSONObject();
                feedback.put("Mobile", req.account().getString("Mobile"));
                feedback.put("Content", req.p("content"));
                backend.list("feedbacks").add(feedback);
                return Backend.ok("感谢您的反馈");
            }
        });
        backend.on("System/UpdateVersion", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) throws Exception {
                JSONObject reply = Backend.ok("");
                reply.put("version", newestVersion());
                return reply;
            }
        });
    }

    /** The newest version, with the URL and MD5 of its update file when it has one. */
    private JSONArray newestVersion() throws java.io.IOException {
        JSONArray versions = backend.list("versions");
        JSONObject newest = (JSONObject) versions.getJSONObject(versions.size() - 1).clone();
        String file = newest.getString("File");
        if (file != null) {
            byte[] content = java.nio.file.Files.readAllBytes(new java.io.File(Backend.SEED_DIR, "files/" + file).toPath());
            newest.put("UpdateUrl", backend.getAddress() + "files/" + file);
            newest.put("Md5", md5(content));
        }
        JSONArray reply = new JSONArray();
        reply.add(newest);
        return reply;
    }

    private static String md5(byte[] content) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(content)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
