/*
 * A full-screen popup for changing an avatar: it inflates its own layout and exposes two choice
 * text views for the caller to attach click handlers to. Tapping the surrounding layout area
 * closes the popup, while taps on the choices do nothing here.
 */
package com.torveren.shahaoya.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torveren.shahaoya.R;

/**
 * 设置头像相关
 */
public class AvatarModifyPopupMenu extends PopupWindow {

    public TextView choiceOne;
    public TextView choiceTwo;
    private View root;
    private View mask;

    public AvatarModifyPopupMenu(Activity mcontext) {
        // Both dimensions are MATCH_PARENT, so the inflated layout covers the whole window and its
        // outer area can act as a tap-to-close mask.
        super(mcontext.getLayoutInflater().inflate(R.layout.avatar_modify_popup_window,null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root = getContentView();
        setPicMenu();
    }

    private void setPicMenu() {
        findViews();
    }

    private void findViews() {
        choiceOne = (TextView) root.findViewById(R.id.avatar_popup_menu_choice_one);
        choiceTwo = (TextView) root.findViewById(R.id.avatar_popup_menu_choice_two);
        mask = root.findViewById(R.id.root_layout);
        // The listener is set only on the root layout, so its switch only ever sees that id.
        mask.setOnClickListener(new StarPopupMenuOnClickListener());
    }

    protected void dimissMenu() {
        if (AvatarModifyPopupMenu.this != null) {
            this.dismiss();
        }
    }

    private class StarPopupMenuOnClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.root_layout:
                    dimissMenu();
                    break;
                default:
                    break;
            }
        }

    }
}
