/*
 * Shows follow-up records in two tabs, all records and visits, each held in its own fragment.
 * onCreate first looks up fragments saved under the tags "allRecord" and "visit", so a recreated
 * activity reuses them instead of adding copies, and then selects tab 1. setSelectTab colours the
 * tab labels, hides every fragment that exists, adds the chosen fragment the first time it is
 * needed, shows it, and commits all of this as one transaction. When isYouJiao is true the tab
 * header is hidden, so only the all-records tab can be seen.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.other.BaseActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.fragment.FollowListAllRecordFragment;
import com.lorvenix.eduteacher.fragment.FollowListVisitFragment;
import com.lorvenix.eduteacher.view.TitleBar;

/**
 * 跟进记录展示页面
 */
public class NewFollowListActivity extends BaseActivity {
    private TitleBar titleBar;

    private LinearLayout titleLayout;

    private TextView allRecord;

    private TextView visit;

    private FollowListAllRecordFragment followListAllRecordFragment;

    private FollowListVisitFragment followListVisitFragment;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_follow_list);
        initView();
        initBar();
        // The fragment manager must be assigned before setSelectTab runs, because setSelectTab
        // opens its transaction on this manager.
        fragmentManager = getFragmentManager();
        followListAllRecordFragment = (FollowListAllRecordFragment) fragmentManager.findFragmentByTag("allRecord");
        followListVisitFragment = (FollowListVisitFragment) fragmentManager.findFragmentByTag("visit");
        setSelectTab(1);
    }

    private void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        if (SchoolTeacher.getInstance().isYouJiao()) {
            titleLayout.setVisibility(View.GONE);
        }
        allRecord = (TextView) findViewById(R.id.all_record);
        visit = (TextView) findViewById(R.id.visit);
        allRecord.setOnClickListener(listener);
        visit.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.all_record) {
                setSelectTab(1);

            } else if (v.getId() == R.id.visit) {
                setSelectTab(2);
            }
        }
    };

    /**
     * Tab 1 is all records and tab 2 is visits. Any other value only hides both fragments and
     * commits, leaving the content area empty.
     */
    private void setSelectTab(int tabIndex) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setButton(tabIndex);
        hideFragments(transaction);
        switch (tabIndex) {
            case 1:
                // Fragments are created lazily and added once with their tag, so switching back to
                // a tab that has already been opened only shows it again.
                if (followListAllRecordFragment == null) {
                    followListAllRecordFragment = new FollowListAllRecordFragment();
                    transaction.add(R.id.id_content, followListAllRecordFragment, "allRecord");
                }
                transaction.show(followListAllRecordFragment);
                break;
            case 2:
                if (followListVisitFragment == null) {
                    followListVisitFragment = new FollowListVisitFragment();
                    transaction.add(R.id.id_content, followListVisitFragment, "visit");
                }
                transaction.show(followListVisitFragment);
                break;
        }
        transaction.commit();

    }

    /**
     * Exactly one label gets the theme colour and the other goes grey, so the highlight follows
     * the selected tab.
     */
    private void setButton(int i) {
        switch (i) {
            case 1:
                allRecord.setTextColor(getResources().getColor(R.color.theme_bg));
                visit.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            case 2:
                allRecord.setTextColor(getResources().getColor(R.color.text_grey));
                visit.setTextColor(getResources().getColor(R.color.theme_bg));
                break;
        }
    }

    /**
     * Hiding every fragment that exists before showing one keeps a single fragment visible.
     * Fragments that are still null have not been added yet and are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (followListAllRecordFragment != null) {
            transaction.hide(followListAllRecordFragment);
        }
        if (followListVisitFragment != null) {
            transaction.hide(followListVisitFragment);
        }
    }

    private void initBar(){
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setBarTitle("跟进记录");
    }
}
