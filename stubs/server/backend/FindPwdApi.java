/*
 * Backend stand-in (see Backend): the SMS codes the app sends (SendVCode, kept for the mobile as an
 * SMS gateway would, none is sent) and finding a lost password in three steps (FindPwd): the mobile,
 * then the code, then the new password, each step answering a check token the next one needs.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

public class FindPwdApi implements Api {
    private Backend backend;

    @Override
    public void register(final Backend backend) {
        this.backend = backend;
        // The app makes the code itself; the last one sent to a mobile is the one that counts.
        backend.open("Login/SendVCode", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                backend.list("vcodes").removeAll(backend.all("vcodes", "Mobile", req.p("Mobile")));
                JSONObject sent = new JSONObject();
                sent.put("Mobile", req.p("Mobile"));
                sent.put("VCode", req.p("vcode"));
                backend.list("vcodes").add(sent);
                return Backend.ok("发送成功");
            }
        });
        backend.open("Login/FindPwd", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String mobile = req.p("mobile");
                JSONObject account = backend.find("accounts", "Mobile", mobile);
                if (account == null) {
                    return Backend.fail("该手机号未注册");
                }
                int step = req.i("step", 0);
                if (step == 1) {
                    return token(mobile, 1);
                }
                JSONObject check = backend.find("checktokens", "Token", req.p("CheckToken"));
                if (check == null || !mobile.equals(check.getString("Mobile")) || check.getIntValue("Step") != step - 1) {
                    return Backend.fail("验证已失效，请重新找回密码");
                }
                if (step == 2) {
                    JSONObject sent = backend.find("vcodes", "Mobile", mobile);
                    if (sent == null || !sent.getString("VCode").equals(req.p("VCode"))) {
                        return Backend.fail("验证码错误");
                    }
                    backend.list("vcodes").remove(sent);
                    backend.list("checktokens").remove(check);
                    return token(mobile, 2);
                }
                String newPwd = req.p("NewPwd");
                if (newPwd == null || newPwd.isEmpty()) {
                    return Backend.fail("请输入新密码");
                }
                backend.list("checktokens").remove(check);
                account.put("Pwd", newPwd);
                return Backend.ok("密码修改成功");
            }
        });
    }

    /** A new check token for the mobile, good for the step after the given one. */
    private JSONObject token(String mobile, int step) {
        JSONObject check = new JSONObject();
        check.put("Token", Backend.newGuid().replace("-", ""));
        check.put("Mobile", mobile);
        check.put("Step", step);
        backend.list("checktokens").add(check);
        JSONObject reply = Backend.ok("");
        reply.put("CheckToken", check.getString("Token"));
        reply.put("Mobile", mobile);
        return reply;
    }
}
