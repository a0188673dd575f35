/*
 * Hides the soft keyboard using the window token of the given EditText. Flag 0 hides it no matter
 * how it was opened, and a view with no window token hides nothing.
 */
package com.lorvenix.eduteacher.units;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText et, Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
}
