/*
 * Shows one sales tip handed over in the launching intent: its page in an embedded web view, its
 * comment count, a like button, a comment box and a share action. Opening the screen reports a
 * view to the server. Successful view, like and comment requests each send a local broadcast
 * carrying the tip's guid. The screen listens for the comment broadcast itself, so the count is
 * raised by the receiver rather than in the send callback. That receiver is registered in onCreate
 * and removed in onDestroy, and tapping the comment icon or count opens SkillInfoReturnActivity
 * for the same tip.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.bean.SalesTips;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.ShareUtils;
import com.lorvenix.eduteacher.view.MyTextView;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.WebViewLayout;

import java.util.Locale;

import okhttp3.Call;

import org.xml.sax.XMLReader;

public class SkillInfoActivity extends BaseActivity {

    private SalesTips info;
    private MyTextView commentimg;
    private MyTextView goodImg;
    private TextView goodNum;
    private TextView commentNum;
    private WebViewLayout webViewLayout;
    private TitleBar titleBar;
    private TextView comTextview;
    private TextView send;
    /**
     * True while a like request is in flight. It blocks repeated taps from sending another request
     * until the callback clears it on success or error.
     */
    private boolean isAddingGood = false;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.goodimg) {
                // A like is sent only when the tip allows it and no request is already pending.
                if (info.canAddGood()&&!isAddingGood) {
                    isAddingGood = true;
                    addGood();
                }
            } else if (v.getId() == R.id.comnum || v.getId() == R.id.commentimg) {
                // Both the comment icon and the count open the comment list, keyed by the tip's
                // guid.
                Intent intent = new Intent(SkillInfoActivity.this, SkillInfoReturnActivity.class);
                intent.putExtra("SalesTipsGuid", info.getSalesTipsGuid());
                startActivity(intent);
            }else if(v.getId() == R.id.send){
                String content = comTextview.getEditableText().toString().trim();
                if(content!=null&&content.length()>0){
                    SendReturn(content);
                    // The box is cleared as soon as the request is sent, before its result is
                    // known.
                    comTextview.setText("");
                }else{
                    SchoolTeacher.getInstance().showToast("请输入内容");
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_info);
        info = (SalesTips) getIntent().getSerializableExtra("SalesTips");
        // Without a tip nothing can be shown, so the screen closes before the receiver is
        // registered or any view is bound.
        if (info == null) {
            SchoolTeacher.getInstance().showToast("无法获取详细信息");
            finish();
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorvenix.eduteacher.SkillAddCOMMENTComment");
        // Registered before the views are set up, so a comment broadcast for this tip, whether
        // sent from this screen or by any other sender of that action, raises the count shown
        // here.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        initBar();
        initView();
    }


    private void initView() {

        commentimg = (MyTextView) findViewById(R.id.commentimg);
        goodImg = (MyTextView) findViewById(R.id.goodimg);
        goodNum = (TextView) findViewById(R.id.goodnum);
        commentNum = (TextView) findViewById(R.id.comnum);
        webViewLayout = (WebViewLayout) findViewById(R.id.my_webview_layout);
        comTextview = (TextView)findViewById(R.id.com_textview);
        // The tip's URL loads in the web view, and the comment count starts from the value carried
        // in the intent.
        webViewLayout.setUrl(info.getSalesTipInfoUrl());
        commentimg.setOnClickListener(listener);
        commentNum.setOnClickListener(listener);
        commentNum.setText(info.getReturnCount() + "");
        send =(TextView)findViewById(R.id.send);
        send.setOnClickListener(listener);
        // Each opening of the screen reports one view of the tip.
        AddRead(info.getSalesTipsGuid());
        setGoodImg();
    }

    private void setComment(){
        commentNum.setText(info.getReturnCount() + "");
    }

    private void setGoodImg() {
        // Only a liked state changes the icon, switching it to the selected glyph in green; an
        // unliked tip keeps the layout's default look. The method is called again after a
        // successful like to switch the icon.
        if (info.getIsGood() == 1) {
            goodImg.setText(R.string.goodimg_select);
            goodImg.setTextColor(Color.parseColor("#97c711"));
        }
        goodImg.setOnClickListener(listener);
    }

    private void addGood() {

        SchoolTeacher.getInstance().getSkillAction().UpdateGoodCount(this, info.getSalesTipsGuid(), new ObjectCallBack(BaseResult.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                isAddingGood = false;
            }

            @Override
            public void onResponse(Object response, int id) {
                BaseResult baseResult = (BaseResult) response;
                isAddingGood = false;
                if (baseResult != null) {
                    if (baseResult.IsSuccess()) {
                        // The like is recorded locally first, so setGoodImg below switches the
                        // icon, and the broadcast tells any receiver registered for SkillAddGood
                        // which guid was liked.
                        info.setIsGood(1);
                        Intent intent = new Intent();
                        intent.setAction("com.lorvenix.eduteacher.SkillAddGood");
                        intent.putExtra("SalesTipsGuid", info.getSalesTipsGuid());
                        LocalBroadcastManager.getInstance(SkillInfoActivity.this).sendBroadcast(intent);
                        setGoodImg();
                    } else {
                        // On a refused like the server's tip text is shown and the icon is left
                        // unchanged. isAddingGood was already reset, so the user may tap again.
                        SchoolTeacher.getInstance().showToast(baseResult.getTips());
                    }
                } else {
                    SchoolTeacher.getInstance().showToast("点赞失败");
                }
            }
        });
    }

    private BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, and the guid check limits the increment to this
            // tip. For example, a count of 3 becomes 4 for a matching guid and stays 3 otherwise.
            if(intent.getAction().equals("com.lorvenix.eduteacher.SkillAddCOMMENTComment")){
                String skillGuid= intent.getStringExtra("SalesTipsGuid");
                if(skillGuid!=null&&skillGuid.equals(info.getSalesTipsGuid())){
                    info.setReturnCount(info.getReturnCount() + 1);
                    setComment();
                }
            }
        }
    };

    /**
     * 提交用户评论
     *
     */
    public void SendReturn(String content) {
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getSkillAction().AddSalesTipsReturn(
                this,
                info.getSalesTipsGuid(),
                content,
                "00000000-0000-0000-0000-000000000000",
                "00000000-0000-0000-0000-000000000000",
                "00000000-0000-0000-0000-000000000000",
                new ObjectCallBack(BaseResult.class) {


            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                if (result != null) {
                    if (result.IsSuccess()) {
                        // The receiver for the broadcast below raises the comment count and
                        // shows the new number.
                        Intent intent1 = new Intent();
                        intent1.setAction("com.lorvenix.eduteacher.SkillAddCOMMENTComment");
                        intent1.putExtra("SalesTipsGuid", info.getSalesTipsGuid());
                        LocalBroadcastManager.getInstance(SkillInfoActivity.this).sendBroadcast(intent1);
                        setComment();
                    }
                    // The server's tip text is shown whether or not the comment was accepted, and
                    // a null result shows nothing.
                    SchoolTeacher.getInstance().showToast(result.getTips());
                }
            }
        });
    }

    public void AddRead(String guid) {
        SchoolTeacher.getInstance().getSkillAction().UpdateLookCount(this, guid, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                BaseResult result = (BaseResult) response;
                if (result != null) {
                    // A view is broadcast only when the server accepts it, and failures are
                    // silent.
                    if (result.IsSuccess()) {
                        Intent intent = new Intent();
                        intent.setAction("com.lorvenix.eduteacher.SkillAddRead");
                        intent.putExtra("SalesTipsGuid", info.getSalesTipsGuid());
                        LocalBroadcastManager.getInstance(SkillInfoActivity.this).sendBroadcast(intent);
                    }
                }
            }
        });
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("招生技巧");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightRightBt(R.string.shareimg);
        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                String text = null;
                if (info.getSalesTipInfoUrl() != null) {
                    // For the share text, the tip's URL string is run through Html.fromHtml. The
                    // handler deletes the last character of the output whenever it is called for
                    // an img tag.
                    text = Html.fromHtml(info.getSalesTipInfoUrl(), null, new Html.TagHandler() {
                        @Override
                        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                            if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
                                int len = output.length();
                                output.replace(len - 1, len, "");
                            }
                        }
                    }).toString();
                    // Text is cut to its first 50 characters and then trimmed, so an 80-character
                    // string yields at most 50.
                    if (text.length() > 50) {
                        text = text.substring(0, 50).trim();
                    }
                }
                // When the URL is null no text was built, and the tip's title is shared as the
                // text instead.
                if (text == null) {
                    text = info.getSalesTipsTitle();
                }
                ShareUtils.showWeChat(SkillInfoActivity.this, info.getSalesTipsTitle(), text, info.getSalesTipInfoUrl(), info.getFirstSmallPicture());

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
