/*
 * Binds forum posts (BBSDetail) to rows showing the author's avatar and name, post text, pin
 * marker, type badge, pictures, like and comment counters, and a delete control. Clicks go through
 * OnViewClickListener, which starts a like request, opens the post detail or shows the shared
 * delete dialog; tapping the row itself also opens the detail screen. Tags on the row's views
 * carry the guids and items that the click handlers read back. Like and delete results are not
 * applied to mList here; on success each sends a local broadcast carrying the topic guid.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.Task.ObjectCallBack;
import com.lorvenix.eduteacher.activity.Topic.TopPicAdapter;
import com.lorvenix.eduteacher.activity.Topic.TopicInfo;
import com.lorvenix.eduteacher.activity.other.ImagePagerActivity;
import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.BBSDetail;
import com.lorvenix.eduteacher.bean.BaseResult;
import com.lorvenix.eduteacher.units.DialogUtils;
import com.lorvenix.eduteacher.units.MyHeadLoadingListener;
import com.lorvenix.eduteacher.units.MyImageLoadingListener;
import com.lorvenix.eduteacher.units.StringUtil;
import com.lorvenix.eduteacher.view.MyTextView;
import com.lorvenix.eduteacher.view.MyTipsDialog;
import com.lorvenix.eduteacher.view.NoScrollGridView;

public class TopicAdapter extends MyBaseAdapter<BBSDetail> {
    /**
     * One confirmation dialog is created with the adapter and reused for every delete; showDialog
     * replaces its title, text and listener before each show.
     */
    private MyTipsDialog deleteDialog;

    public TopicAdapter(Context context) {
        super(context);
        deleteDialog = new MyTipsDialog(context);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A view without a holder tag is inflated afresh, so only views that already carry a
        // holder are reused.
        if (view == null || view.getTag() == null) {
            view = mInflater.inflate(R.layout.topicitem, null);
            holder = new ViewHolder();
            holder.userimg = (ImageView) view.findViewById(R.id.userimg);
            holder.name = (TextView) view.findViewById(R.id.username);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.context = (TextView) view.findViewById(R.id.context);
            holder.picone = (ImageView) view.findViewById(R.id.imgone);
            holder.top = (ImageView) view.findViewById(R.id.top);
            holder.type = (ImageView) view.findViewById(R.id.type);
            holder.gridview = (NoScrollGridView) view.findViewById(R.id.imglots);

            holder.collay = (LinearLayout) view.findViewById(R.id.collay);
            holder.colimg = (TextView) view.findViewById(R.id.colimg);
            holder.coltx = (TextView) view.findViewById(R.id.coltx);

            holder.comlay = (LinearLayout) view.findViewById(R.id.comlay);
            holder.comimg = (TextView) view.findViewById(R.id.comimg);
            holder.comtx = (TextView) view.findViewById(R.id.comtx);
            holder.goodlay = (LinearLayout) view.findViewById(R.id.goodlay);
            holder.goodimg = (TextView) view.findViewById(R.id.goodimg);
            holder.goodtx = (TextView) view.findViewById(R.id.goodtx);
            holder.delete = (MyTextView) view.findViewById(R.id.delete);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        final BBSDetail item = mList.get(i);
        // A new listener is built on every bind so that it carries this row's position. Like and
        // delete read their guid from the clicked view's tag, while the comment tap uses the
        // position.
        OnViewClickListener mListener = new OnViewClickListener(i, view);
        // Null or empty text hides the text view, so the row keeps no blank line for it.
        if (item.getNoteContent() != null && item.getNoteContent().length() > 0) {
            holder.context.setVisibility(View.VISIBLE);
            holder.context.setText(item.getNoteContent());
        } else {
            holder.context.setVisibility(View.GONE);
        }
        // A topEnable of 0 hides the pin marker; any other value shows it.
        if (item.getTopEnable() == 0) {
            holder.top.setVisibility(View.GONE);
        } else {
            holder.top.setVisibility(View.VISIBLE);
        }
        // A null type or "普通" hides the badge, and "活动", "通知" and "公告" each pick their own
        // drawable. Any other type shows the badge with whatever image the view already held.
        if (item.getBBSType() != null && !item.getBBSType().equals("普通")) {
            holder.type.setVisibility(View.VISIBLE);
            if (item.getBBSType().equals("活动")) {
                holder.type.setImageResource(R.drawable.huodong);
            } else if (item.getBBSType().equals("通知")) {
                holder.type.setImageResource(R.drawable.tongzhi);
            } else if (item.getBBSType().equals("公告")) {
                holder.type.setImageResource(R.drawable.gonggao);
            }
        } else {
            holder.type.setVisibility(View.GONE);
        }
        holder.name.setText(item.getShowName());
        if (item.getSmallPictureList() != null && item.getSmallPictureList().size() > 0) {
            // Exactly one picture is shown centred in a single image view, and tapping it opens
            // the image pager on the first large picture if one exists. Two or more pictures go
            // into the grid instead.
            if (item.getSmallPictureList().size() == 1) {
                holder.picone.setScaleType(ImageView.ScaleType.CENTER);
                ImageLoader.getInstance().displayImage(item.getSmallPictureList().get(0), holder.picone, new MyImageLoadingListener(holder.picone));
                holder.picone.setVisibility(View.VISIBLE);
                holder.gridview.setVisibility(View.GONE);
                holder.picone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getLargePictureList() != null && item.getLargePictureList().size() > 0)
                            ImagePagerActivity.startImagePage(mContext, null, item.getLargePictureList().get(0), null, 0, null);
                    }
                });
            } else {
                holder.picone.setVisibility(View.GONE);
                holder.gridview.setVisibility(View.VISIBLE);
                // A new TopPicAdapter is built on every bind with both picture lists, so the grid
                // always shows this row's pictures.
                holder.adapter = new TopPicAdapter(mContext, item.getSmallPictureList(), item.getLargePictureList());
                holder.gridview.setAdapter(holder.adapter);
                // The transparent selector removes the grid's pressed highlight.
                holder.gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            holder.picone.setVisibility(View.GONE);
            holder.gridview.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(item.getPicture(), holder.userimg, new MyHeadLoadingListener(holder.userimg));
        // The member guid is stored under the person_id key so it does not occupy the plain tag
        // slot.
        holder.userimg.setTag(R.id.person_id, item.getMemberGuid());
        holder.userimg.setOnClickListener(mListener);
        holder.collay.setTag(item.getNoteGuid());
        holder.collay.setOnClickListener(mListener);
        // An isgood value of 1 shows the selected text in orange; any other value shows the grey
        // unselected text.
        if (item.getIsgood() == 1) {
            holder.goodimg.setTextColor(Color.parseColor("#ff9900"));
            holder.goodimg.setText(R.string.goodimg_select);
        } else {
            holder.goodimg.setTextColor(Color.parseColor("#999999"));
            holder.goodimg.setText(R.string.goodimg);
        }
        // A count of zero shows the labels "赞" and "评论" instead of a number.
        if (item.getGoodCount() > 0) {
            holder.goodtx.setText(item.getGoodCount() + "");
        } else {
            holder.goodtx.setText("赞");
        }
        holder.goodlay.setTag(item.getNoteGuid());
        holder.goodlay.setOnClickListener(mListener);
        holder.time.setText(StringUtil.TimeToTime(item.getCreateTime(), null, "yyyy-MM-dd HH:mm"));
        holder.comlay.setTag(R.id.community_id, item.getNoteGuid());
        if (item.getReturnCount() > 0) {
            holder.comtx.setText(item.getReturnCount() + "");
        } else {
            holder.comtx.setText("评论");
        }
        holder.comlay.setOnClickListener(mListener);
        // The row is tagged with its current item, and the click handler reads the item back from
        // the view. The detail screen therefore opens with the item most recently bound to that
        // row.
        view.setTag(R.id.community_id, item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToInfo((BBSDetail) view.getTag(R.id.community_id));
            }
        });

        // The delete view carries the note guid as its plain tag and the user relation under the
        // topicname key. The click handler passes both to showDialog, where the relation appears
        // in the confirmation text.
        holder.delete.setTag(item.getNoteGuid());
        holder.delete.setTag(R.id.topicname, item.getUserRelation());
        holder.delete.setOnClickListener(mListener);

        return view;
    }


    /**
     * Opens TopicInfo with the whole BBSDetail as the "topicGuid" extra; putExtra accepts it only
     * because the type is serializable or parcelable.
     */
    public void goToInfo(BBSDetail item) {
        Intent intent = new Intent(mContext, TopicInfo.class);
        intent.putExtra("topicGuid", item);
        mContext.startActivity(intent);
    }

    /**
     * Sends the like request for a topic. On success it broadcasts "com.lorvenix.teacher.AddGood"
     * locally with the guid instead of changing the item here. On failure it shows the server's
     * tips text, or "操作失败" when no result arrived.
     */
    public void AddGood(final String topicGuid) {
        SchoolTeacher.getInstance().getTopicAction().UpdateClickOrGoodCount(mContext, topicGuid, new ObjectCallBack(BaseResult.class){
            @Override
            public void onResponse(Object response, int id) {
                BaseResult mResult = (BaseResult) response;
                if (mResult != null) {
                    if (mResult.IsSuccess()) {
                        Intent broadcast = new Intent("com.lorvenix.teacher.AddGood");
                        broadcast.putExtra("topicGuid", topicGuid);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
                    } else {
                        SchoolTeacher.getInstance().showToast(mResult.getTips());
                    }
                } else {
                    SchoolTeacher.getInstance().showToast("操作失败");
                }
            }
        });
    }

    class ViewHolder {
        TextView name;
        TextView time;
        TextView context;
        ImageView picone;
        ImageView userimg;
        ImageView top;
        ImageView type;
        MyTextView delete;
        TopPicAdapter adapter;
        NoScrollGridView gridview;
        LinearLayout collay;
        TextView colimg;
        TextView coltx;
        LinearLayout comlay;
        TextView comimg;
        TextView comtx;
        LinearLayout goodlay;
        TextView goodimg;
        TextView goodtx;
    }

    /**
     * Routes clicks by view id: the like area sends a like, the comment area opens the detail of
     * the row at the stored position, and the delete control asks for confirmation.
     */
    public class OnViewClickListener implements View.OnClickListener {
        private int position;
        private BBSDetail detail;

        public OnViewClickListener(int position, View convertView) {
            this.position = position;
            this.detail = (BBSDetail) getItem(position);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goodlay:
                    AddGood((String) v.getTag());
                    break;
                case R.id.comlay:
                    goToInfo(mList.get(position));
                    break;
                case R.id.delete:
                    showDialog(v, (String) v.getTag(R.id.topicname), (String) v.getTag());
                    break;

            }

        }
    }

    /**
     * Shows a progress dialog while the delete request runs, and the callback dismisses it first
     * so it closes on every outcome. On success a local "com.lorvenix.teacher.DeleteBBS" broadcast
     * carries the guid. The server's tips are shown whether or not the delete succeeded, and a
     * null result shows "删除失败".
     */
    private void deleteBBS(final String topicGuid) {
        DialogUtils.dialogShow(mContext);
        SchoolTeacher.getInstance().getTopicAction().DeteleBBSNote(mContext, topicGuid, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult mResult=(BaseResult) response;
                if (mResult != null) {
                    if (mResult.IsSuccess()) {
                        Intent intent = new Intent("com.lorvenix.teacher.DeleteBBS");
                        intent.putExtra("topicGuid", topicGuid);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                    SchoolTeacher.getInstance().showToast(mResult.getTips());
                } else {
                    SchoolTeacher.getInstance().showToast("删除失败");
                }
            }
        });
    }

    /**
     * Confirming runs deleteBBS for the guid captured here, and cancelling does nothing. The
     * listener is replaced on each call, so the dialog always deletes the most recently chosen
     * topic.
     */
    private void showDialog(View v, String name, final String topicGuid) {
        deleteDialog.setTitle("提示");
        deleteDialog.setContent("删除“" + name + "”的此条动态？");
        deleteDialog.setDialogListener(new MyTipsDialog.DialogListener() {
            @Override
            public void dialogSure(String sure) {
                deleteBBS(topicGuid);
            }

            @Override
            public void dialogCancle(String cancle) {

            }
        });
        deleteDialog.show(v);
    }
}
