// Stand-in for zhy flowlayout's com.zhy.view.flowlayout.TagAdapter (the library is served by no
// registry): gives a TagFlowLayout one view per item of its list; notifyDataChanged rebuilds the tags.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> tagDatas;
    private TagFlowLayout tagFlowLayout;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    void attach(TagFlowLayout layout) {
        tagFlowLayout = layout;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    /** Rebuilds the tag views of the layout this adapter is set on. */
    public void notifyDataChanged() {
        if (tagFlowLayout != null) {
            tagFlowLayout.changeAdapter();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
