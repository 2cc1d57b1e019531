/*
 * Lists the server addresses from BaseCloudApi in a ListView and marks the one in use with a
 * check. Tapping a row saves that address through SharedPreferencesTool, calls
 * BaseCloudApi.refreshIP, tells the user to restart, and closes the screen. items, ips and names
 * are indexed together, so the row position maps straight to ips[position].
 */
package com.xp.dszb.ui.common.act;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.base.SharedPreferencesTool;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.http.api.BaseCloudApi;

/**
 * 选择服务器（调试用）：列出 BaseCloudApi 的服务器，点选的地址存入偏好，启动时 BaseCloudApi.refreshIP 读取
 */
public class SelectServiceAct extends MyTitleBarActivity {

    @BindView(R.id.lv_service)
    ListView lvService;

    @Override
    protected int layoutResID() {
        return R.layout.act_select_service;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "选择服务器");
    }

    @Override
    public void initViewAndUtil() {
        // ips and names are read as parallel arrays, so names must have at least as many entries
        // as ips.
        final String[] ips = BaseCloudApi.getIpArray();
        String[] names = BaseCloudApi.getIpNameArray();
        String[] items = new String[ips.length];
        for (int i = 0; i < ips.length; i++) {
            // 当前使用的服务器前加 ✓
            items[i] = (ips[i].equals(BaseCloudApi.getIP()) ? "✓ " : "") + names[i] + "  " + ips[i];
        }
        lvService.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        lvService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The address is stored under BaseCloudApi.SELECTED_SERVER, and refreshIP is
                // called right after it is written.
                new SharedPreferencesTool(getApplicationContext(), BaseCloudApi.SELECTED_SERVER).setParam(BaseCloudApi.SELECTED_SERVER, ips[position]);
                BaseCloudApi.refreshIP(getApplicationContext());
                showToast("已切换到" + ips[position] + "，重启应用后生效");
                finish();
            }
        });
    }

    @Override
    public void initNetLink() {
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, SelectServiceAct.class);
    }
}
