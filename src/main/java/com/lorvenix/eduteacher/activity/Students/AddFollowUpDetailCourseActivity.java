/*
 * Lists the trial courses held on one day and hands the tapped one back to its caller. On start it
 * shows today's date and requests the courses for currentData, which is now; picking another day
 * updates currentData and reloads. Each response replaces the shared list in place and toggles an
 * empty-state image. Tapping a row returns that TeachCourse under "course" with RESULT_OK and
 * finishes, which AddFollowUpDetailActivity reads in onActivityResult.
 */
package com.lorvenix.eduteacher.activity.Students;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.other.BaseFragmentActivity;
import com.lorvenix.eduteacher.adapter.FollowCourseAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.TeachCourse;
import com.lorvenix.eduteacher.bean.TeachCourseBack;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddFollowUpDetailCourseActivity extends BaseFragmentActivity {

    private TitleBar titleBar;

    private ListView listview;
    private FollowCourseAdapter adapter;
    /**
     * The same list object is given to the adapter, so setList must change it in place rather than
     * replace it.
     */
    private List<TeachCourse> courseList;

    private LinearLayout timeLayout;

    private TextView time;
    /**
     * Milliseconds of the day being shown; requests send it formatted as a date.
     */
    private long currentData;

    private ImageView noneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow_up_detail_do);
        currentData = DateUtils.getCurrentTime();
        initBar();
        initView();
        getTodayData();
    }

    private void initView() {
        timeLayout = (LinearLayout)findViewById(R.id.time_layout);

        listview = (ListView)findViewById(R.id.listview);
        noneView = (ImageView)findViewById(R.id.noneview);

        adapter = new FollowCourseAdapter(AddFollowUpDetailCourseActivity.this);
        courseList = new ArrayList<>();
        adapter.setList(courseList);
        listview.setAdapter(adapter);

        time = (TextView)findViewById(R.id.time);

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a date picker seeded with the shown day; picking a date reloads that day's
                // courses, and cancelling changes nothing.
                MyDateTimePickerDialog.mDialogDataShow(AddFollowUpDetailCourseActivity.this, getSupportFragmentManager(), currentData, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        currentData = millseconds;
                        time.setText(DateUtils.getCurrentDate(currentData));
                        getDoData();
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {

                    }
                });
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check keeps a click from indexing past the list.
                if(courseList != null && courseList.size() > position) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The key "course" must match what AddFollowUpDetailActivity reads in
                    // onActivityResult.
                    bundle.putSerializable("course",(Serializable) courseList.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    private void getTodayData(){
        time.setText(DateUtils.getCurrentDate());
        getDoData();
    }

    private void getDoData() {
        DialogUtils.dialogShow(AddFollowUpDetailCourseActivity.this);
        // The courses are requested for the day in currentData.
        SchoolTeacher.getInstance().getMenuAction().GetTeachCourse(AddFollowUpDetailCourseActivity.this, DateUtils.getCurrentDate(currentData), new ObjectCallBack(TeachCourseBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                TeachCourseBack result = (TeachCourseBack)response;
                // A null or failed result leaves the previous list and the empty-state image
                // unchanged.
                if(result != null && result.IsSuccess()) {
                    setList(result.getData());
                }
            }
        });
    }

    /**
     * Clears and refills the shared list, then shows noneView when it is empty, including when
     * data is null.
     */
    private void setList(List<TeachCourse> data){
        courseList.clear();
        if(data != null && data.size() > 0){
            courseList.addAll(data);
        }
        adapter.notifyDataSetChanged();
        if(courseList.size() < 1){
            noneView.setVisibility(View.VISIBLE);
        }else{
            noneView.setVisibility(View.GONE);
        }
    }

    private void initBar(){
        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setBarTitle("体验试听");
    }
}
