/*
 * Lists the courses a teacher teaches on one date and opens a student screen for sign-in or for
 * leave, depending on the type extra. onCreate reads that type, builds the title bar, then
 * initView wires the list and starts the first load for today. Every load goes through
 * getCourseList, whose callbacks pass the result to initListView. initListView refills the shared
 * courseList in place and updates the empty image. The date picker and pull refresh both reload
 * using currentTime, so a picked date sticks for later refreshes.
 */
package com.lorvenix.eduteacher.activity.Manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.MyFragmentActivity;
import com.lorvenix.eduteacher.adapter.SignCourseAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.Course;
import com.lorvenix.eduteacher.bean.SignCourseBack;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 课程列表界面
 */
public class SignCourseActivity extends MyFragmentActivity {

    //当前的日期
    private String currentTime = DateUtils.getCurrentDate("yyyy-MM-dd");
    private List<Course> courseList;
    /**
     * Intent extra key and its two recognised values; a value other than SIGN or LEAVE makes row
     * taps start nothing.
     */
    public static final String TYPE = "type";
    public static final String SIGN = "sign";
    public static final String LEAVE = "leave";
    private String type = "";


    //======UI=========
    private TitleBar myTitleBar;
    private PullToRefreshListView listView;
    private SignCourseAdapter adapter;
    private ImageView noneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_course);
        // Read before initView so the row click handler can use it to decide which student screen
        // a tapped course opens.
        type = getIntent().getStringExtra(TYPE);
        initBar();
        initView();

    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        // initListView mutates this instance and then notifies the adapter, so it must stay the
        // same object handed to setList.
        courseList = new ArrayList<>();
        adapter = new SignCourseAdapter(SignCourseActivity.this);
        adapter.setList(courseList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Hides the empty image while the header spins; initListView decides again when
                // the reply arrives.
                noneView.setVisibility(View.GONE);
                // Mode 1 skips the blocking dialog because the pull header already shows progress.
                getCourseList(1, currentTime);
            }
        });
        // First load, for today, in mode 0 so the blocking dialog appears.
        getCourseList(0, currentTime);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView counts its refresh header as row 0, so the course index is
                // position minus one; the first course arrives as position 1 and reads
                // courseList.get(0).
                if (courseList != null && courseList.size() > position - 1) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Sent under the key "course", which SignCourseStudentActivity reads back from
                    // its extras.
                    bundle.putSerializable("course", (Serializable) courseList.get(position - 1));
                    intent.putExtras(bundle);
                    if (type.equals(LEAVE)) {
                        intent.setClass(SignCourseActivity.this, LeaveCourseStudentActivity.class);
                        startActivity(intent);
                    } else if (type.equals(SIGN)) {
                        intent.setClass(SignCourseActivity.this, SignCourseStudentActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void getCourseList(int mode, String time) {
        // Only mode 0 shows the progress dialog; pull refresh passes mode 1.
        if (mode == 0) {
            DialogUtils.dialogShow(this);
        }
        SchoolTeacher.getInstance().getTeacherAction().GetTeachCourseList(this, time, SchoolTeacher.getInstance().getLoginInfo().getManagerGuid(),
                new ObjectCallBack(SignCourseBack.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Ends the pull header on failure, then clears the rows so the empty image
                        // appears.
                        listView.onRefreshComplete();
                        initListView(null);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        listView.onRefreshComplete();
                        DialogUtils.dialogDismiss();
                        SignCourseBack back = (SignCourseBack) response;
                        if (back != null && back.IsSuccess()) {
                            // A successful response with an empty result clears earlier
                            // courses (see initListView).
                            initListView(back.getResult());
                        } else {
                            initListView(null);
                            // The server's tips text is shown only when a reply object exists; a
                            // null reply just empties the list.
                            if (back != null) {
                                SchoolTeacher.getInstance().showToast(back.getTips());
                            }
                        }
                    }
                });
    }

    /**
     * 初始化标题栏
     */
    private void initBar() {
        myTitleBar = (TitleBar) findViewById(R.id.my_title_bar);
        myTitleBar.setBarTitle("课程列表");
        myTitleBar.setLeftBt(R.string.backimg);
        // This right icon opens the date picker rather than any edit action.
        myTitleBar.setRightRightBt(R.string.writeimg);
        myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        myTitleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                selectDate();
            }
        });
    }

    //==========================================数据初始化=======================================


    /**
     * 列表数据初始化
     */
    private void initListView(List<Course> list) {
        // An empty or failed result clears the old rows, so the empty image shows whenever the
        // current date has no courses.
        courseList.clear();
        if (list != null) {
            courseList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The count is read after notifyDataSetChanged, so it reflects the rows just loaded.
        if (adapter.getCount() > 0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

//=========================================其他设置=============================================


    /**
     * 选择日期
     */
    private void selectDate() {
        MyDateTimePickerDialog.mDialogDataShow(SignCourseActivity.this
                , getSupportFragmentManager(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // A picked date becomes currentTime, so a later pull refresh reloads the
                        // chosen date.
                        currentTime = DateUtils.getCurrentDate(millseconds);
                        // Mode 0, because a picked date has no pull header to show progress.
                        getCourseList(0, currentTime);
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {
                    }
                });
    }

}
