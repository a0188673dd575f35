/*
 * Builds a plain-text ACTION_SEND intent and opens the system chooser. The title goes in as the
 * subject, and the url is appended to the body on its own line.
 */
package com.lorvenix.eduteacher.units;

import android.content.Context;
import android.content.Intent;

/**
 * 分享：没有接微信 SDK，用系统分享（ACTION_SEND）让用户选择微信等应用
 */
public class ShareUtils {

    public static void showWeChat(Context ctx, String title, String text, String url, String imageUrl) {
        String content = text != null ? text : "";
        if (url != null && url.length() > 0) {
            // When text is null, the body is just a newline followed by the url.
            content = content + "\n" + url;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        ctx.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
