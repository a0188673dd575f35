/*
 * Lists the students of a course with avatar, name and a status label, and switches between two
 * modes held in selectState. In normal mode, the status label of a student with doStatus 0 is
 * clickable and reports the member GUID and position to the OnItemSelectListener. In select mode,
 * those students show a check marker instead, and tapping the row toggles their select flag.
 * Students with any other status cannot be picked in either mode. setSelectState switches the mode
 * and redraws every row.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.activity.Manage.SignCourseStudentActivity;
import com.lorvenix.eduteacher.bean.CourseMember;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.view.CircleImageView;
import com.lorvenix.eduteacher.view.MyTextView;

public class SignCourseStudentAdapter extends MyBaseAdapter<CourseMember> {

    /**
     * False means normal mode. It is changed only through setSelectState, which also refreshes the
     * list.
     */
    private boolean selectState = false;

    public SignCourseStudentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if( convertView == null ) {
            convertView = mInflater.inflate(R.layout.sign_course_student_item, null);
            holder = new ViewHolder();

            holder.memberImg = (CircleImageView) convertView.findViewById(R.id.member_img);
            holder.memberName = (TextView) convertView.findViewById(R.id.member_name);
            holder.selectImg = (MyTextView) convertView.findViewById(R.id.select_img);
            holder.state = (TextView) convertView.findViewById(R.id.state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CourseMember member = mList.get(position);

        if (member != null) {
            holder.memberName.setText(member.getRealName());
            ImageLoader.getInstance().displayImage(member.getMemberPic(), holder.memberImg, new MyHeadLoadingListener(holder.memberImg));

            holder.state.setText(member.getStateString());
            // Status 0 gets the bordered white background; any other status gets plain theme
            // white.
            if (member.getDoStatus() == 0) {
                holder.state.setBackgroundResource(R.drawable.round_white_bold);
            } else {
                holder.state.setBackgroundResource(R.color.theme_white);
            }

            if (selectState) {
                // The status click is cleared in select mode, so a tap there cannot fire the item
                // listener while students are being chosen.
                holder.state.setOnClickListener(null);

                if (member.getDoStatus() == 0) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    if (member.isSelect()) {
                        // The marker colour shows the flag: green when selected, light grey when
                        // not.
                        holder.selectImg.setTextColor(Color.parseColor("#97c711"));
                    } else {
                        holder.selectImg.setTextColor(Color.parseColor("#eeeeee"));
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (member.isSelect()) {
                                member.setSelect(false);
                            } else {
                                member.setSelect(true);
                            }

                            // Redraws so that the marker colour follows the toggled flag. For
                            // example, tapping an unselected row sets the flag to true, and the
                            // next bind colours the marker green.
                            notifyDataSetChanged();
                        }
                    });
                } else{
                    holder.selectImg.setVisibility(View.GONE);

                    // Row and status listeners are cleared in every branch that does not set them,
                    // because a recycled view keeps the listeners of its previous row.
                    convertView.setOnClickListener(null);
                }
            } else {
                holder.selectImg.setVisibility(View.GONE);

                convertView.setOnClickListener(null);

                if (member.getDoStatus() == 0) {
                    holder.state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are ignored while no listener has been set.
                            if (listener != null) {
                                listener.onItemSelect(member.getMemberGuid(), position);
                            }
                        }
                    });
                } else{
                    holder.state.setOnClickListener(null);
                }
            }
        }

        return convertView;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
        notifyDataSetChanged();
    }

    public boolean getSelectState() {
        return selectState;
    }

    class ViewHolder {
        private CircleImageView memberImg;
        private TextView memberName;
        private MyTextView selectImg;
        private TextView state;
    }

    /**
     * The owner sets this through setListener; it may stay null.
     */
    private SignCourseStudentActivity.OnItemSelectListener listener;

    public void setListener(SignCourseStudentActivity.OnItemSelectListener listener) {
        this.listener = listener;
    }
}
