/*
 * Groups four TextView references for one department list row; each field starts null and is set
 * by the holder's user.
 */
package com.lannoren.android.fragment;

import android.widget.TextView;

/**
 * 科室列表ViewHolder
 */
class ViewHolder
{
    public TextView txtDepName = null;
    public TextView txtQuestionCount = null;
    public TextView txtReplyCount = null;
    public TextView txtGoodComment = null;

    public ViewHolder()
    {
    }
}
