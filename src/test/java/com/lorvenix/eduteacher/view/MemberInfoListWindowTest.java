/*
 * Checks the delete contract of MemberInfoListWindow. A row's delete button reports the member's
 * GUID to onDelete, and the caller removes that member from its own list and passes the list back
 * through setList. The window shows only what the caller hands back.
 */
package com.lorvenix.eduteacher.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.lorvenix.eduteacher.BackendTest;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.adapter.YJLeaveStudentAdapter;
import com.lorvenix.eduteacher.bean.YJMember;
import com.lorvenix.eduteacher.view.MyPopuWindows.MemberInfoListWindow;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MemberInfoListWindowTest extends BackendTest {

    /** LeaveRegisterActivity's delete: the caller drops the member from its own list and hands it back in onDelete. */
    @Test
    public void deleteRemovesJustThatMember() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<YJMember> members = new ArrayList<>();
        for (String guid : new String[]{"m1", "m2", "m3"}) {
            YJMember member = new YJMember();
            member.setMemberGuid(guid);
            member.setMemberName(guid);
            members.add(member);
        }
        final MemberInfoListWindow window = new MemberInfoListWindow(activity, 100);
        window.setList(members);
        window.setCanDelete(true);
        window.setOnSelectListener(new YJLeaveStudentAdapter.OnSelectListener() {
            @Override
            public void onSelect(String guid) {
            }

            @Override
            public void onItemClick(String guid) {
            }

            @Override
            public void onDelete(String guid) {
                for (int i = 0; i < members.size(); i++) {
                    if (guid.equals(members.get(i).getMemberGuid())) {
                        members.remove(i);
                        // The window is refreshed from the caller's list, so the caller's list and
                        // the adapter stay equal.
                        window.setList(members);
                    }
                }
            }
        });
        ListView list = (ListView) window.getContentView().findViewById(R.id.member_list);

        // Position 2 renders m3's row, so its delete click calls onDelete("m3").
        list.getAdapter().getView(2, null, list).findViewById(R.id.delete).performClick();

        // Two rows remain, in their original order, and the caller's own list shrank to match.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("m1", ((YJMember) list.getAdapter().getItem(0)).getMemberGuid());
        assertEquals("m2", ((YJMember) list.getAdapter().getItem(1)).getMemberGuid());
        assertEquals(2, members.size());
    }
}
