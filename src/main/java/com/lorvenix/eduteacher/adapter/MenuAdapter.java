/*
 * Draws home_menu_item cells from Menu beans. The icon is text set on a MyTextView and coloured
 * from the bean's colour string, and the menu name goes in a TextView. Cells are recycled through
 * a ViewHolder stored in the view tag.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.Menu;
import com.lorvenix.eduteacher.view.MyTextView;

/**
 * 首页菜单格子：图标 + 名称
 */
public class MenuAdapter extends MyBaseAdapter<Menu> {

    public MenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_menu_item, null);
            holder = new ViewHolder();
            holder.icon = (MyTextView) convertView.findViewById(R.id.menu_icon);
            holder.name = (TextView) convertView.findViewById(R.id.menu_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Menu menu = mList.get(position);
        holder.icon.setText(menu.getMenuIco());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        // getIcoColor must therefore hold a colour such as #RRGGBB.
        holder.icon.setTextColor(Color.parseColor(menu.getIcoColor()));
        holder.name.setText(menu.getMenuName());
        return convertView;
    }

    class ViewHolder {
        MyTextView icon;
        TextView name;
    }
}
