/*
 * Lets the user pick a day and then one activity from that day's list, and returns the chosen
 * activity to the calling screen. onCreate sets the selected time to now, builds the title bar and
 * views, then loads today's activities. Picking a new date stores it in currentData, updates the
 * label and reloads. Each load shows a progress dialog and requests activities for the formatted
 * date. A successful response refills the shared list that backs the adapter, and tapping a row
 * returns that item with RESULT_OK.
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
import com.lorvenix.eduteacher.adapter.FollowDoAdapter;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.DoData;
import com.lorvenix.eduteacher.bean.DoDataBack;
import com.lorvenix.eduteacher.units.DateUtils;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyDateTimePickerDialog;
import com.lorvenix.eduteacher.view.TitleBar;
import com.lorvenix.eduteacher.view.pickerview.TimePickerDialog;
import com.lorvenix.eduteacher.view.pickerview.listener.OnDateSetListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:跟进明细添加参与活动
 */
public class AddFollowUpDetailDoActivity extends BaseFragmentActivity {

    private TitleBar titleBar;
    private ListView listview;
    private ImageView noneView;
    private FollowDoAdapter adapter;
    /**
     * setList clears and refills this same instance rather than reassigning it, because it is the
     * list handed to the adapter and read by the row click handler.
     */
    private List<DoData> doLiat = new ArrayList<>();

    private LinearLayout timeLayout;
    private TextView time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow_up_detail_do);

        // Must be set before initView, because the load started there formats currentData into the
        // request date.
        currentData = DateUtils.getCurrentTime();
        initBar();
        initView();
    }

    private void initView() {
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        listview = (ListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        time = (TextView) findViewById(R.id.time);
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDateTimePickerDialog.mDialogDataShow(AddFollowUpDetailDoActivity.this, getSupportFragmentManager(), currentData, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // The picked time becomes the request date for this load and every later
                        // one, and the initial value the next time the picker opens.
                        currentData = millseconds;
                        time.setText(DateUtils.getCurrentDate(millseconds));
                        getDoData();
                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {

                    }
                });
            }
        });
        // Reassigned before adapter.setList, so the adapter and the click handler share one list
        // instance.
        doLiat = new ArrayList<>();
        adapter = new FollowDoAdapter(this);
        adapter.setList(doLiat);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps whose position is at or beyond the list's current size are ignored.
                if (doLiat != null && doLiat.size() > position) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller reads the chosen activity back under the "do" key. The cast
                    // requires DoData to be Serializable.
                    bundle.putSerializable("do", (Serializable) doLiat.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        getTodayData();
    }


    /**
     * Selected date as a long timestamp. The picker uses it as its starting value, and getDoData
     * uses it as the request date.
     */
    private long currentData;

    private void getTodayData() {
        // The label shows today's date, and the request uses currentData from onCreate, so both
        // refer to today.
        time.setText(DateUtils.getCurrentDate());
        getDoData();
    }

    /**
     * 获取最近的活动数据
     */
    private void getDoData() {
        // The progress dialog is dismissed at the start of onResponse, before the response is
        // checked.
        DialogUtils.dialogShow(this);
        SchoolTeacher.getInstance().getMenuAction().
                GetDoData(AddFollowUpDetailDoActivity.this, DateUtils.getCurrentDate(currentData), new ObjectCallBack(DoDataBack.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        DialogUtils.dialogDismiss();
                        DoDataBack doDataBack = (DoDataBack) response;
                        // A null or unsuccessful response leaves the previously shown list
                        // unchanged.
                        if (doDataBack != null && doDataBack.IsSuccess()) {
                            setList(doDataBack.getData());
                        }
                    }
                });
    }


    /**
     * 加载活动数据
     *
     * @param data 活动的数据
     */
    private void setList(List<DoData> data) {
        // Clearing first means a successful response with null or empty data leaves the list
        // showing no rows.
        doLiat.clear();
        if (data != null && data.size() > 0) {
            doLiat.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                // Closes without calling setResult, so the caller gets RESULT_CANCELED and no
                // data.
                finish();
            }
        });
        titleBar.setBarTitle("参加活动");
    }
}
