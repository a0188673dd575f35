/*
 * Renders each class name in its own calssname row. The row whose classGuid equals currentClass is
 * drawn in a highlight color, and all other rows in a second fixed color.
 */
package com.lorvenix.eduteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.bean.BBSClassList;

public class ClassListAdp extends MyBaseAdapter<BBSClassList> {

    public ClassListAdp(Context context) {
        super(context);
    }

    private String currentClass;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is ignored, so each returned view is
        // fresh.
        View inflate = mInflater.inflate(R.layout.calssname,null);
        TextView textView = (TextView)inflate.findViewById(R.id.classname);
        textView.setText(mList.get(i).getClassName());
        if (currentClass != null && currentClass.equals(mList.get(i).getClassGuid()))
            textView.setTextColor(Color.parseColor("#6ab252"));
        else
            textView.setTextColor(Color.parseColor("#ffffff"));
        return inflate;
    }

    /**
     * Only stores the guid; rows already on screen keep their colors until they are bound again.
     */
    public void setCurrentClass(String currentClass) {
        this.currentClass = currentClass;
    }
}
