/*
 * Backend stand-in (see Backend): the signed-in teacher's own profile. SetUserInfo changes one field
 * of the account (userCode 2 birthday, 3 sex, 4 name, 5 e-mail) and UploadPic keeps an uploaded
 * picture (picType 1: the account's new photo) and answers its URL in tips; the next log-in returns
 * the new values.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProfileApi implements Api {
    /** The account key each userCode changes, by code. */
    private static final String[] FIELDS = {null, null, "Birthdate", "Sex", "UserName", "Email"};

    @Override
    public void register(final Backend backend) {
        backend.on("Teacher/SetUserInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                int code = req.i("userCode", 0);
                String value = req.p("userdata") == null ? "" : req.p("userdata").trim();
                if (code < 2 || code >= FIELDS.length) {
                    return Backend.fail("不支持修改该项");
                }
                if (value.isEmpty()) {
                    return Backend.fail("修改内容不能为空");
                }
                if (code == 2 && !value.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    return Backend.fail("生日格式不正确");
                }
                if (code == 3 && !value.equals("男") && !value.equals("女")) {
                    return Backend.fail("性别只能是男或女");
                }
                if (code == 5 && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return Backend.fail("邮箱格式不正确");
                }
                req.account().put(FIELDS[code], value);
                return Backend.ok("修改成功");
            }
        });
        backend.on("Teacher/UploadPic", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                if (req.files.isEmpty()) {
                    return Backend.fail("请选择图片");
                }
                List<String> urls = new ArrayList<>();
                for (Object[] file : req.files) {
                    urls.add(backend.keepFile((String) file[0], (byte[]) file[1]));
                }
                if (req.i("picType", 0) == 1) {
                    req.account().put("UserIcon", urls.get(0));
                }
                return Backend.ok(String.join(",", urls));
            }
        });
    }
}
