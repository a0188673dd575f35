/*
 * Backend stand-in (see Backend): the enrolment tips (招生技巧) of the BBS service, the same for every
 * school: their pages (seed/files), read counts, likes (one per account) and comments. A tip's
 * GoodCount and ReturnCount are counted from its likes and comments; isGood tells whether the
 * signed-in account has liked it.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SkillApi implements Api {
    private static final String ZERO_GUID = "00000000-0000-0000-0000-000000000000";
    private Backend backend;

    @Override
    public void register(final Backend backend) {
        this.backend = backend;
        // Newest first, 10 a page.
        backend.on("BBS/GetSalesTipsPageList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray tips = new JSONArray();
                for (Object tip : newestFirst(backend.list("salestips"))) {
                    tips.add(reply((JSONObject) tip, req));
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", Backend.page(tips, req.i("PageIndex", 1)));
                return reply;
            }
        });
        backend.on("BBS/UpdateLookCount", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject tip = backend.find("salestips", "SalesTipsGuid", req.p("SalesTipsGuid"));
                if (tip == null) {
                    return Backend.fail("该招生技巧不存在");
                }
                tip.put("LookCount", tip.getIntValue("LookCount") + 1);
                return Backend.ok("");
            }
        });
        backend.on("BBS/UpdateGoodCount", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String guid = req.p("SalesTipsGuid");
                if (backend.find("salestips", "SalesTipsGuid", guid) == null) {
                    return Backend.fail("该招生技巧不存在");
                }
                if (liked(guid, req)) {
                    return Backend.fail("您已经赞过了");
                }
                JSONObject good = new JSONObject();
                good.put("SalesTipsGuid", guid);
                good.put("ManagerGuid", req.account().getString("ManagerGuid"));
                backend.list("salestipsgoods").add(good);
                return Backend.ok("点赞成功");
            }
        });
        // A comment, or a reply to one when ParentGuid names a comment of the same tip.
        backend.on("BBS/AddSalesTipsReturn", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String guid = req.p("SalesTipsGuid");
                if (backend.find("salestips", "SalesTipsGuid", guid) == null) {
                    return Backend.fail("该招生技巧不存在");
                }
                String content = req.p("ReturnContent");
                if (content == null || content.trim().isEmpty()) {
                    return Backend.fail("请输入内容");
                }
                String parentGuid = req.p("ParentGuid");
                JSONObject parent = null;
                if (parentGuid != null && !parentGuid.isEmpty() && !ZERO_GUID.equals(parentGuid)) {
                    parent = backend.find("salestipsreturns", "ReturnGuid", parentGuid);
                    if (parent == null || !guid.equals(parent.getString("SalesTipsGuid"))) {
                        return Backend.fail("回复的评论不存在");
                    }
                }
                JSONObject account = req.account();
                JSONObject comment = new JSONObject();
                comment.put("ReturnGuid", Backend.newGuid());
                comment.put("SalesTipsGuid", guid);
                comment.put("ReturnContent", content.trim());
                comment.put("UserGuid", account.getString("ManagerGuid"));
                comment.put("UserName", account.getString("UserName"));
                comment.put("UserIcon", account.getString("UserIcon"));
                comment.put("ParentGuid", parent == null ? ZERO_GUID : parent.getString("ReturnGuid"));
                comment.put("ReturnUserGuid", parent == null ? ZERO_GUID : parent.getString("UserGuid"));
                comment.put("RturnUserName", parent == null ? "" : parent.getString("UserName"));
                comment.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
                backend.list("salestipsreturns").add(comment);
                return Backend.ok("评论成功");
            }
        });
        // A tip's comments, newest first, 10 a page.
        backend.on("BBS/GetReturnPageList", new Backend.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String guid = req.p("SalesTipsGuid");
                if (backend.find("salestips", "SalesTipsGuid", guid) == null) {
                    return Backend.fail("该招生技巧不存在");
                }
                JSONObject reply = Backend.ok("");
                reply.put("data", Backend.page(newestFirst(backend.all("salestipsreturns", "SalesTipsGuid", guid)), req.i("pageIndex", 1)));
                return reply;
            }
        });
    }

    /** A tip as the app reads it: file names made URLs, its counts and the account's like. */
    private JSONObject reply(JSONObject tip, Req req) {
        JSONObject reply = (JSONObject) tip.clone();
        String guid = tip.getString("SalesTipsGuid");
        reply.put("SalesTipInfoUrl", urls(tip.getString("SalesTipInfoUrl")));
        reply.put("SalesTipsImage", urls(tip.getString("SalesTipsImage")));
        reply.put("SmallSalesTipsImg", urls(tip.getString("SmallSalesTipsImg")));
        reply.put("GoodCount", backend.all("salestipsgoods", "SalesTipsGuid", guid).size());
        reply.put("ReturnCount", backend.all("salestipsreturns", "SalesTipsGuid", guid).size());
        reply.put("isGood", liked(guid, req) ? 1 : 0);
        return reply;
    }

    private boolean liked(String guid, Req req) {
        String manager = req.account().getString("ManagerGuid");
        for (JSONObject good : backend.all("salestipsgoods", "SalesTipsGuid", guid)) {
            if (manager.equals(good.getString("ManagerGuid"))) {
                return true;
            }
        }
        return false;
    }

    /** Comma-separated seed file names as the URLs the stand-in serves them at. */
    private String urls(String names) {
        StringBuilder urls = new StringBuilder();
        if (names != null) {
            for (String name : names.split(",")) {
                if (!name.isEmpty()) {
                    urls.append(urls.length() > 0 ? "," : "").append(backend.getAddress()).append("files/").append(name);
                }
            }
        }
        return urls.toString();
    }

    /** By CreateTime, the later added first among equal times. */
    private static List<Object> newestFirst(List<?> records) {
        List<Object> sorted = new ArrayList<Object>(records);
        Collections.reverse(sorted);
        Collections.sort(sorted, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return ((JSONObject) b).getString("CreateTime").compareTo(((JSONObject) a).getString("CreateTime"));
            }
        });
        return sorted;
    }
}
