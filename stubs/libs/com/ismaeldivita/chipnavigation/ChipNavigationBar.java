/*
 * Stand-in for ChipNavigationBar (com.ismaeldivita:chip-navigation-bar), which no registry here
 * serves: a bottom bar with one text chip for each item of the menu resource given as
 * app:cnb_menuResource. Only the members the app calls.
 */
package com.ismaeldivita.chipnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class ChipNavigationBar extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }

    private OnItemSelectedListener listener;

    public ChipNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("cnb_menuResource", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        int menuRes = a.getResourceId(0, 0);
        a.recycle();
        Menu menu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            // Each chip shows only the item's title as text; the library's chips show the item's
            // icon and add the title only for the selected one.
            TextView chip = new TextView(context);
            chip.setId(menu.getItem(i).getItemId());
            chip.setText(menu.getItem(i).getTitle());
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(0, 24, 0, 24);
            chip.setOnClickListener(v -> {
                setItemSelected(v.getId(), true);
                if (listener != null) listener.onItemSelected(v.getId());
            });
            addView(chip, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setItemSelected(int id, boolean selected) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean on = selected && getChildAt(i).getId() == id;
            getChildAt(i).setBackgroundColor(on ? Color.rgb(21, 101, 192) : Color.TRANSPARENT);
            ((TextView) getChildAt(i)).setTextColor(on ? Color.WHITE : Color.DKGRAY);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
