package com.lorvenix.eduteacher.view.MyPopuWindows;

import android.content.Context;

import com.lorvenix.eduteacher.adapter.YJLeaveStudentAdapter;
import com.lorvenix.eduteacher.bean.YJMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员名单弹窗（MessageInfoListWindow 的 YJMember 版），从顶部滑下，可删除。
 */
public class MemberInfoListWindow extends SlideListWindow {
    private YJLeaveStudentAdapter.OnSelectListener onSelectListener;
    private YJLeaveStudentAdapter adapter;
    private List<YJMember> list;
    private boolean deleting;

    public MemberInfoListWindow(Context context, int tabHeight) {
        super(context, tabHeight);
        list = new ArrayList<>();
        adapter = new YJLeaveStudentAdapter(mContext);
        adapter.setList(list);
        adapter.setListener(new YJLeaveStudentAdapter.OnSelectListener() {
            @Override
            public void onSelect(String memberGuid) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(memberGuid);
                }
            }

            @Override
            public void onItemClick(String memberGuid) {
                if (onSelectListener != null) {
                    onSelectListener.onItemClick(memberGuid);
                }
            }

            @Override
            public void onDelete(String memberGuid) {
                // 回调之后适配器自己删掉这一行；回调里调用方再 setList 不能先删，否则删两次
                deleting = true;
                if (onSelectListener != null) {
                    onSelectListener.onDelete(memberGuid);
                }
                deleting = false;
            }
        });
        memberListView.setAdapter(adapter);
    }

    /**
     * 复制到自己的列表里：适配器删除时只删这里的，调用方的列表由它自己删
     */
    public void setList(List<YJMember> list) {
        if (list != null && !deleting) {
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void setCanDelete(boolean canDelete) {
        adapter.setCanDelete(canDelete);
    }

    public void setOnSelectListener(YJLeaveStudentAdapter.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
