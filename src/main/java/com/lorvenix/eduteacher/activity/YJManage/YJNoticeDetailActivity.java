/*
 * Shows a single notice passed in the launching intent: its title, its creation time formatted
 * with the staff name, and its HTML body. If the extra is missing, it shows a toast and finishes
 * before any view is filled.
 */
package com.lorvenix.eduteacher.activity.YJManage;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.YJNotes;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.TitleBar;

public class YJNoticeDetailActivity extends BaseActivity {
    /**
     * Extra key that YJNoticeActivity uses when it puts the notice into the intent.
     */
    public static final String key = "noteDetail";
    private TitleBar titleBar;

    private TextView title;
    private TextView content;
    private TextView time;

    private YJNotes notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yj_notice_detail);
        notes = (YJNotes) getIntent().getExtras().getSerializable(key);
        // Returning here keeps initBar and initView from running with a null notice.
        if (notes == null) {
            SchoolTeacher.getInstance().showToast("获取公告详情失败");
            finish();
            return;
        }
        initBar();
        initView();
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle(R.string.my_notice);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        title.setText(notes.getTitle());
        // The creation time is formatted with a year-month-day-hour-minute pattern, followed by
        // two spaces and the staff name.
        time.setText(StringUtil.TimeToTime(notes.getCreateTime(), "yyyy年MM月dd日 HH:mm") + "  " + notes.getStaffName());
        // Html.fromHtml renders the body's markup as styled text instead of showing raw tags.
        content.setText(Html.fromHtml(notes.getNewsContent()));
    }
}
