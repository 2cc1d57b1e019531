/*
 * Adapter for a live-room chat ListView. It holds the caller's message list by reference, and each
 * row shows a level badge and a two-coloured "sender content" text. getView reuses rows through
 * ViewHolder, picks the badge with levelIcon, and builds the text with buildText.
 * notifyDataSetChanged also scrolls to the newest message, so callers add to the list and then
 * call it.
 */
package com.xp.dszb.ui.homepage.msg;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xp.dszb.R;

import java.util.List;

/**
 * 直播间聊天列表：每行是等级徽章加“发送者 内容”，发送者和内容按消息类型着色。
 * 数据变化后列表滚到最后一条。
 */
public class TCChatMsgListAdapter extends BaseAdapter {

    /**
     * These values must match the type codes set on TCChatEntity; no constant exists for 2.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_NOTICE = 1;
    private static final int TYPE_PRAISE = 3;
    private static final int TYPE_PAYING = 4;
    private static final int TYPE_PAID = 5;
    private static final int TYPE_ANCHOR = 6;

    private static final int COLOR_NAME = Color.parseColor("#FFD36F");
    private static final int COLOR_TEXT = Color.WHITE;
    private static final int COLOR_NOTICE = Color.parseColor("#8CE3FF");
    private static final int COLOR_PAY = Color.parseColor("#FF8A8A");
    private static final int COLOR_ANCHOR = Color.parseColor("#FF5D9E");

    private Context context;
    private ListView listView;
    /**
     * The list is the same object the caller passed in, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private List<TCChatEntity> list;

    public TCChatMsgListAdapter(Context context, ListView listView, List<TCChatEntity> list) {
        this.context = context;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and given a ViewHolder; recycled rows reuse the holder stored in
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tc_chat_msg, parent, false);
            holder = new ViewHolder();
            holder.ivLevel = (ImageView) convertView.findViewById(R.id.iv_level);
            holder.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TCChatEntity entity = list.get(position);
        int levelIcon = levelIcon(entity.getIronValueGrade());
        // A level with no badge hides the image with GONE so it takes no space. The else branch
        // must set VISIBLE again because a recycled row may have been hidden.
        if (levelIcon == 0) {
            holder.ivLevel.setVisibility(View.GONE);
        } else {
            holder.ivLevel.setVisibility(View.VISIBLE);
            holder.ivLevel.setImageResource(levelIcon);
        }
        holder.tvMsg.setText(buildText(entity));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Posted so the selection runs after the ListView has processed the data change; with no
        // messages nothing is selected.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (getCount() > 0) {
                    // Selecting the last index scrolls to the newest message; with 10 messages
                    // that is index 9.
                    listView.setSelection(getCount() - 1);
                }
            }
        });
    }

    private CharSequence buildText(TCChatEntity entity) {
        int nameColor;
        int contentColor;
        // The default branch also covers type 2 and any unknown value, giving them the same
        // colours as a text message.
        switch (entity.getType()) {
            case TYPE_NOTICE:
                nameColor = COLOR_NOTICE;
                contentColor = COLOR_NOTICE;
                break;
            case TYPE_PRAISE:
                nameColor = COLOR_NAME;
                contentColor = COLOR_NOTICE;
                break;
            case TYPE_PAYING:
            case TYPE_PAID:
                nameColor = COLOR_NAME;
                contentColor = COLOR_PAY;
                break;
            case TYPE_ANCHOR:
                nameColor = COLOR_ANCHOR;
                contentColor = COLOR_ANCHOR;
                break;
            case TYPE_TEXT:
            default:
                nameColor = COLOR_NAME;
                contentColor = COLOR_TEXT;
                break;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Null name or content becomes "" so the span ranges below are always valid; an empty name
        // gives a zero-length span.
        String name = entity.getSenderName() == null ? "" : entity.getSenderName();
        String content = entity.getContent() == null ? "" : entity.getContent();
        builder.append(name);
        builder.setSpan(new ForegroundColorSpan(nameColor), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 通知的发送者是“通知”两个字，和内容之间加冒号
        if (entity.getType() == TYPE_NOTICE && name.length() > 0) {
            builder.append("：");
        }
        // The content span starts after the name and any colon. Example: a notice from "Tom"
        // builds "Tom：hi", so start is 4 and only "hi" gets the content colour.
        int start = builder.length();
        builder.append(content);
        builder.setSpan(new ForegroundColorSpan(contentColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 等级 1 到 4 对应徽章图片，其他等级（或不是数字）不显示徽章，返回 0
     */
    private int levelIcon(String grade) {
        int level;
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text
            // such as " 2", so each of those gives no badge.
            level = Integer.parseInt(grade);
        } catch (NumberFormatException e) {
            return 0;
        }
        switch (level) {
            case 1:
                return R.drawable.level_01;
            case 2:
                return R.drawable.level_02;
            case 3:
                return R.drawable.level_03;
            case 4:
                return R.drawable.level_04;
            default:
                return 0;
        }
    }

    /**
     * Caches the two child views of a row so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        ImageView ivLevel;
        TextView tvMsg;
    }
}
