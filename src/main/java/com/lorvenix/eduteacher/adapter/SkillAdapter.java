/*
 * Binds SalesTips items to list rows in one of three layouts chosen by each item's sales type: one
 * small picture, three small pictures, or one large picture. getItemViewType maps the sales type
 * to a layout id, and getViewTypeCount tells the list how many recycling pools to keep. getView
 * either inflates a layout and caches its views in a holder, or reuses the cached holder, and then
 * fills in the title, counters, pictures and like indicator. mList and mInflater come from
 * MyBaseAdapter.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.SalesTips;
import com.lorvenix.eduteacher.units.DensityUtils;
import com.lorvenix.eduteacher.units.MyImageLoadingListener;
import com.lorvenix.eduteacher.units.MyLeftImageLoadingListener;
import com.lorvenix.eduteacher.units.ScreenUtils;
import com.lorvenix.eduteacher.view.MyTextView;

public class SkillAdapter extends MyBaseAdapter<SalesTips> {
    /**
     * View type ids handed to the list; they must stay within 0..getViewTypeCount()-1 and match
     * the literal cases 0, 1 and 2 used in getView.
     */
    private final int TYPE_ONE = 0, TYPE_THREE_PIC = 1, TYPE_LARGE = 2;

    public SkillAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // A sales type of 3 gives TYPE_LARGE (2) and 2 gives TYPE_THREE_PIC (1); every other
        // value, such as 1 or 0, falls back to TYPE_ONE (0).
        return mList.get(position).getSalesType() == 3 ? TYPE_LARGE : mList.get(position).getSalesType() == 2 ? TYPE_THREE_PIC : TYPE_ONE;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, so that a recycled
        // view is only handed back to a row of the same layout.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching this row's type gets assigned; the other two stay null and the
        // binding switch below never touches them.
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        int type = getItemViewType(position);
        // A fresh row inflates the layout for its type and stores its child views in a holder set
        // as the view tag, so later binds skip findViewById.
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder1 = new ViewHolder1();
                    convertView = mInflater.inflate(R.layout.skill_item, null);
                    holder1.image = (ImageView) convertView.findViewById(R.id.image);
                    holder1.title = (TextView) convertView.findViewById(R.id.title);
                    holder1.readNum = (TextView) convertView.findViewById(R.id.readnum);
                    holder1.comNumm = (TextView) convertView.findViewById(R.id.comnum);
                    holder1.goodNum = (TextView) convertView.findViewById(R.id.goodnum);
                    holder1.goodimg = (MyTextView) convertView.findViewById(R.id.goodimg);
                    convertView.setTag(holder1);
                    break;
                case 1:
                    holder2 = new ViewHolder2();
                    convertView = mInflater.inflate(R.layout.skill_item_three_pic, null);
                    holder2.onePic = (ImageView) convertView.findViewById(R.id.one_pic);
                    holder2.twoPic = (ImageView) convertView.findViewById(R.id.two_pic);
                    holder2.threePic = (ImageView) convertView.findViewById(R.id.three_pic);
                    holder2.title = (TextView) convertView.findViewById(R.id.title);
                    holder2.readNum = (TextView) convertView.findViewById(R.id.readnum);
                    holder2.comNumm = (TextView) convertView.findViewById(R.id.comnum);
                    holder2.goodNum = (TextView) convertView.findViewById(R.id.goodnum);
                    holder2.goodimg = (MyTextView) convertView.findViewById(R.id.goodimg);
                    // The three pictures share one size derived from the screen width: each is a
                    // third of the width minus 13dp, and its height is two ninths of the width. On
                    // a 1080-pixel-wide screen that is 360 px minus the converted 13dp wide and
                    // 240 px high, with 5dp margins added on every side.
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext) / 3 - DensityUtils.dp2px(mContext, 13)), ScreenUtils.getScreenWidth(mContext) * 2 / 9);
                    p.setMargins(DensityUtils.dp2px(mContext, 5), DensityUtils.dp2px(mContext, 5), DensityUtils.dp2px(mContext, 5), DensityUtils.dp2px(mContext, 5));
                    // One LayoutParams instance is shared by all three pictures; they are sized
                    // only here at inflation, and recycled rows keep that size.
                    holder2.onePic.setLayoutParams(p);
                    holder2.twoPic.setLayoutParams(p);
                    holder2.threePic.setLayoutParams(p);
                    convertView.setTag(holder2);
                    break;
                case 2:
                    holder3 = new ViewHolder3();
                    convertView = mInflater.inflate(R.layout.skill_item_large_pic, null);
                    holder3.largePic = (ImageView) convertView.findViewById(R.id.large_pic);
                    holder3.title = (TextView) convertView.findViewById(R.id.title);
                    holder3.readNum = (TextView) convertView.findViewById(R.id.readnum);
                    holder3.comNumm = (TextView) convertView.findViewById(R.id.comnum);
                    holder3.goodNum = (TextView) convertView.findViewById(R.id.goodnum);
                    holder3.goodimg = (MyTextView) convertView.findViewById(R.id.goodimg);
                    convertView.setTag(holder3);
                    break;
            }
        } else
            switch (type) {
                // The list recycles only views of the same type, so the tag here is the holder
                // created for this type and the cast matches.
                case 0:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case 1:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case 2:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
            }

        SalesTips item = mList.get(position);
        // A null item leaves the row's views as they were.
        if (item != null) {
            switch (type) {
                case 0:
                    holder1.title.setText(item.getSalesTipsTitle());
                    // Each count is concatenated into a string, because setText given a bare int
                    // would treat it as a string resource id.
                    holder1.goodNum.setText(item.getGoodCount() + "");
                    holder1.comNumm.setText(item.getReturnCount() + "");
                    holder1.readNum.setText(item.getLookCount() + "");
                    // Single-picture rows load the first small picture through
                    // MyLeftImageLoadingListener, while the three-picture and large layouts use
                    // MyImageLoadingListener.
                    ImageLoader.getInstance().displayImage(item.getFirstSmallPicture(), holder1.image, new MyLeftImageLoadingListener(holder1.image));
                    // An isGood value of exactly 1 shows the selected icon text in green. Any
                    // other value sets the grey unselected text, which also overwrites the state
                    // left by a recycled row.
                    if (item.getIsGood() == 1) {
                        holder1.goodimg.setTextColor(Color.parseColor("#97c711"));
                        holder1.goodimg.setText(R.string.goodimg_select);
                    } else {
                        holder1.goodimg.setTextColor(Color.parseColor("#999999"));
                        holder1.goodimg.setText(R.string.goodimg);
                    }

                    break;
                case 1:
                    holder2.title.setText(item.getSalesTipsTitle());
                    holder2.goodNum.setText(item.getGoodCount() + "");
                    holder2.comNumm.setText(item.getReturnCount() + "");
                    holder2.readNum.setText(item.getLookCount() + "");
                    ImageLoader.getInstance().displayImage(item.getFirstSmallPicture(), holder2.onePic, new MyImageLoadingListener(holder2.onePic));
                    ImageLoader.getInstance().displayImage(item.getSecondSmallPicture(), holder2.twoPic, new MyImageLoadingListener(holder2.twoPic));
                    ImageLoader.getInstance().displayImage(item.getThirdSmallPicture(), holder2.threePic, new MyImageLoadingListener(holder2.threePic));
                    if (item.getIsGood() == 1) {
                        holder2.goodimg.setTextColor(Color.parseColor("#97c711"));
                        holder2.goodimg.setText(R.string.goodimg_select);
                    } else {
                        holder2.goodimg.setTextColor(Color.parseColor("#999999"));
                        holder2.goodimg.setText(R.string.goodimg);
                    }
                    break;
                case 2:
                    holder3.title.setText(item.getSalesTipsTitle());
                    holder3.goodNum.setText(item.getGoodCount() + "");
                    holder3.comNumm.setText(item.getReturnCount() + "");
                    holder3.readNum.setText(item.getLookCount() + "");
                    // The large layout shows the first large picture instead of a small one.
                    ImageLoader.getInstance().displayImage(item.getFirstLargePicture(), holder3.largePic, new MyImageLoadingListener(holder3.largePic));
                    if (item.getIsGood() == 1) {
                        holder3.goodimg.setTextColor(Color.parseColor("#97c711"));
                        holder3.goodimg.setText(R.string.goodimg_select);
                    } else {
                        holder3.goodimg.setTextColor(Color.parseColor("#999999"));
                        holder3.goodimg.setText(R.string.goodimg);
                    }
                    break;
            }

        }
        return convertView;
    }

    /**
     * Holder for the single-picture layout; ViewHolder2 and ViewHolder3 repeat its text fields and
     * differ only in their picture views.
     */
    static class ViewHolder1 {
        ImageView image;
        TextView title;
        TextView readNum;
        TextView comNumm;
        TextView goodNum;
        MyTextView goodimg;
    }

    static class ViewHolder2 {
        ImageView onePic;
        ImageView twoPic;
        ImageView threePic;
        TextView title;
        TextView readNum;
        TextView comNumm;
        TextView goodNum;
        MyTextView goodimg;
    }

    static class ViewHolder3 {
        ImageView largePic;
        TextView title;
        TextView readNum;
        TextView comNumm;
        TextView goodNum;
        MyTextView goodimg;
    }

}
