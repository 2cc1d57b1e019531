/*
 * Full-screen page that plays one video URL with the JZVD player and lets the user save that same
 * video into the public Downloads folder. actionStart packs the name and URL into a bundle and
 * initData reads them back. initViewAndUtil then styles the status bar and hands the URL to the
 * player, so the URL has to be set before setup. A back press goes to the player first, and
 * pausing releases every player.
 */
package com.xp.dszb.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.http.okhttp.OkHttpUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.http.api.BaseCloudApi;

import java.io.File;

/**
 * 播放视频
 */

public class PlayVideoAct extends MyTitleBarActivity {
    @BindView(R.id.videoPlayer)
    JzvdStd videoPlayer;

    private String videoUrl;
    private String name;

    @Override
    public void initViewAndUtil() {
        initTitle();
        initVideoSetting();
    }

    @Override
    public void initNetLink() {
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
        setStatusBarWhiteFont();
        setStatusBarColor(R.color.black);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Reads the same keys that actionStart writes into the bundle.
        videoUrl = savedInstanceState.getString("videoUrl");
        name=savedInstanceState.getString("name");
    }

    private void initVideoSetting() {
        //将播放器播放进度设置为不保存（退出时进度不保存）
        Jzvd.SAVE_PROGRESS = false;
        videoPlayer.titleTextView.setVisibility(View.GONE);
        // Uses the URL read in initData, so initData must have run before this setup.
        videoPlayer.setUp(new JZDataSource(videoUrl), 0);
    }

    public static void actionStart(Context context, String name, String videoUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("name", name);
        IntentUtil.intentToActivity(context, PlayVideoAct.class, bundle);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player has consumed the press, and in that case the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player on pause, so playback stops when the screen leaves the foreground;
        // with progress saving off, a later setup starts from the beginning.
        Jzvd.releaseAllVideos();
    }

    @OnClick({R.id.left_layout_play, R.id.ll_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_layout_play:
                finish();
                break;
            case R.id.ll_down:
                downFile();
                break;
        }
    }

    public void downFile(){
        if(TextUtils.isEmpty(videoUrl)){
            showToast("下载视频地址不存在");
            return;
        }
        //获取公共下载目录的路径
        String filePathRoot = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        //获取文件后缀名
        String suffixName=getSuffixName(videoUrl);
        String fileName="";
        // Without a name, the current time in milliseconds becomes the file name, for example
        // 1234567890.mp4.
        if(TextUtils.isEmpty(name)){
            fileName=System.currentTimeMillis()+suffixName;
        }else{
            fileName=name+suffixName;
        }
        File file = new File(filePathRoot+"/"+fileName);
        // A file of the same name blocks the download, so tapping download again for the same
        // video only shows a toast.
        if (file.exists()) {
            showToast("文件已经存在");
        }else{
            showToast("开始下载");
            // The stored URL goes through BaseCloudApi.getFileUrl before download, and the success
            // toast comes only from the response callback.
            OkHttpUtil.downFile(BaseCloudApi.getFileUrl(videoUrl), filePathRoot, fileName, new OkHttpUtil.OkHtttpCallBack() {
                @Override
                public void onResponse(File file) {
                    showToast("保存成功");
                }
            });
        }

    }

    /**
     * Takes everything after the last dot, so "v/clip.mp4" yields ".mp4"; empty input yields null.
     */
    public String getSuffixName(String filePath){
        String suffixName=null;
        if(!TextUtils.isEmpty(filePath)){
            suffixName="."+filePath.substring(filePath.lastIndexOf(".")+1);
        }
        return suffixName;
    }

}
