/*
 * Shows the current avatar from a URL passed in, lets the user pick a new image by camera or
 * gallery, previews it and uploads it from the title's right button. A tap on the image opens
 * SelectPhotoDialog, whose choice starts PhotoUtil. The result comes back through
 * onActivityResult, which stores the file in imgFile and shows it. The right button uploads
 * imgFile through MineInfoUtil.alterAvatar and closes the screen on success, and an ALTER_AVATAR
 * event replaces the shown URL.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.mine.util.MineInfoUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.PhotoUtil;
import com.xp.dszb.widget.dialog.SelectPhotoDialog;

import java.io.File;

/**
 * 修改头像
 */
public class EditAvactorAct extends MyTitleBarActivity {
    @BindView(R.id.iv_avactor)
    ImageView ivAvatar;
    private SelectPhotoDialog selectPhotoDialog;
    /**
     * Stays null until a photo comes back; the upload button uses that to tell whether anything
     * was picked.
     */
    File imgFile;
    private PhotoUtil photoUtil;
    /**
     * Remote avatar URL, taken from the bundle or from the latest ALTER_AVATAR event.
     */
    private String avactor;
    private MineInfoUtil mineInfoUtil;

    @Override
    public void initViewAndUtil() {
        GlideUtil.loadImageAppUrl(getActivity(), avactor, ivAvatar);
        photoUtil = new PhotoUtil(getActivity());
        mineInfoUtil = new MineInfoUtil(getActivity());
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_edit_avactor;
    }

    @OnClick(R.id.iv_avactor)
    public void onClick(View view) {
        showSelectPhotoDialog();
    }


    private void showSelectPhotoDialog() {
        // The dialog and its listener are built on the first tap and reused after that.
        if (selectPhotoDialog == null) {
            selectPhotoDialog = new SelectPhotoDialog(getActivity());
            selectPhotoDialog.setSelectPhotoListener(new SelectPhotoDialog.SelectPhotoListener() {

                @Override
                public void takePhoto() {
                    // photoUtil is created in initViewAndUtil; the null checks skip the action if
                    // it does not exist yet.
                    if (photoUtil != null) {
                        photoUtil.takeCamera(true);
                    }
                }

                @Override
                public void selectPhoto() {
                    if (photoUtil != null) {
                        photoUtil.choosePhoto(true);
                    }
                }
            });
        }
        selectPhotoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoUtil != null) {
            // Every activity result is passed on to PhotoUtil; only its onSuccess callback updates
            // imgFile and the preview.
            photoUtil.onActivityResult(requestCode, resultCode, data, new PhotoUtil.OnPhotoBackListener() {
                @Override
                public void onSuccess(Bitmap bitmap, File file) {
                    imgFile = file;
                    // Clearing the view cancels any earlier Glide load of the URL, so that load
                    // cannot finish later and cover the local preview.
                    Glide.with(ivAvatar).clear(ivAvatar);
                    GlideUtil.loadImage(getActivity(), file, ivAvatar);
                }
            });
        }
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的头像", "修改");
        setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upload without a new file; the user is asked to change the avatar first.
                if (imgFile == null) {
                    showToast("请修改头像");
                } else {
                    if (mineInfoUtil != null) {
                        mineInfoUtil.alterAvatar(imgFile, new RequestCallBack() {
                            @Override
                            public void success(Object obj) {
                                finish();
                            }
                        });
                    }
                }
            }
        });
    }

    public static void actionStart(Context context, String avactor) {
        Bundle bundle = new Bundle();
        bundle.putString("avactor", avactor);
        IntentUtil.intentToActivity(context, EditAvactorAct.class, bundle);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The key must match the one written by actionStart.
        avactor = bundle.getString("avactor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        if (event.getId() == MessageEvent.ALTER_AVATAR) {
            // The first element of the event message is taken as the new URL.
            avactor = (String) event.getMessage()[0];
            GlideUtil.loadImageAppUrl(getActivity(), avactor, ivAvatar);
        }
    }
}
