/*
 * Shows one image from the "imgUrl" intent extra, loaded with Glide, as the target of a
 * shared-element transition, and closes when the root layout is tapped.
 */
package com.xp.dszb.ui.CuiYouQuanPage;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.utils.GlideUtil;

public class DetailActivity extends MyTitleBarActivity {


    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @Override
    protected int layoutResID() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void initViewAndUtil() {
        ImageView iv = findViewById(R.id.iv);
        String url=getIntent().getStringExtra("imgUrl");
        // Shared-element transitions pair views by name, so the screen that opens this one must
        // give its image the same name, "ABC".
        ViewCompat.setTransitionName(iv, "ABC");
        GlideUtil.loadImage(this, url, iv);
        // Tapping anywhere on the root layout finishes the activity, which plays the return
        // transition.
        rootView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initNetLink() {

    }
}
