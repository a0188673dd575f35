/*
 * Shows YJMember entries as rows with avatar and name, plus an optional select mark and delete
 * button switched by the canSelect and canDelete flags. Taps on the row or the select mark reach
 * the registered OnSelectListener as onSelect while selection is on, and as onItemClick otherwise.
 * A delete tap reports the member GUID through onDelete and then removes the row from the
 * adapter's own list. The select mark reflects each YJMember's hasSelect flag, which this adapter
 * only reads, so callers update the flag and refresh.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.YJMember;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.view.CircleImageView;
import com.lorvenix.eduteacher.view.MyTextView;

public class YJLeaveStudentAdapter extends MyBaseAdapter<YJMember> {

    /**
     * setCanSelect stores this flag without redrawing, unlike setCanDelete, so callers must call
     * notifyDataSetChanged for visible rows to change.
     */
    private boolean canSelect;
    private boolean canDelete;
    private OnSelectListener listener;

    public YJLeaveStudentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.duty_item, null);
            vh = new ViewHolder();
            vh.userImage = (CircleImageView) convertView.findViewById(R.id.user_image);
            vh.userName = (TextView) convertView.findViewById(R.id.user_name);
            vh.selectImg = (MyTextView) convertView.findViewById(R.id.selectimg);
            vh.delete = (MyTextView) convertView.findViewById(R.id.delete);
            vh.selectImg.setVisibility(View.VISIBLE);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        YJMember temp = mList.get(position);
        ImageLoader.getInstance().displayImage(temp.getPhotos(), vh.userImage, new MyHeadLoadingListener(vh.userImage));
        vh.userName.setText(temp.getMemberName());
        if (canSelect) {
            vh.selectImg.setVisibility(View.VISIBLE);
            // Colour and icon follow the member's hasSelect flag: green with the select glyph,
            // grey with the unselect glyph.
            if (mList.get(position).isHasSelect()) {
                vh.selectImg.setTextColor(Color.parseColor("#97c711"));
                vh.selectImg.setText(R.string.select);
            } else {
                vh.selectImg.setTextColor(Color.parseColor("#666666"));
                vh.selectImg.setText(R.string.unselect);
            }
        } else {
            vh.selectImg.setVisibility(View.GONE);
        }
        if (canDelete) {
            vh.delete.setVisibility(View.VISIBLE);
            // The handler captures the position from this bind and removes that entry; the
            // following notifyDataSetChanged rebinds every row so later rows pick up their shifted
            // positions. With no listener set, the tap neither reports nor removes anything.
            vh.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDelete(mList.get(position).getMemberGuid());
                        mList.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            vh.delete.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind because a recycled view must capture its new
        // row's position.
        vh.selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (canSelect) {
                        listener.onSelect(mList.get(position).getMemberGuid());
                    } else {
                        listener.onItemClick(mList.get(position).getMemberGuid());
                    }
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (canSelect) {
                        listener.onSelect(mList.get(position).getMemberGuid());
                    } else {
                        listener.onItemClick(mList.get(position).getMemberGuid());
                    }
                }
            }
        });
        return convertView;
    }

    public void setCanSelect(boolean isSelected) {
        this.canSelect = isSelected;
    }


    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public boolean getCanSelect() {
        return this.canSelect;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    /**
     * Unlike setCanSelect, this redraws at once so delete buttons appear or vanish immediately.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
        notifyDataSetChanged();
    }

    /**
     * Every callback carries only the member GUID, not a list position.
     */
    public interface OnSelectListener {
        void onSelect(String memberGuid);

        void onItemClick(String memberGuid);

        void onDelete(String memberGuid);

    }

    static class ViewHolder {
        private CircleImageView userImage;
        private TextView userName;

        private MyTextView selectImg;

        private MyTextView delete;

    }
}
