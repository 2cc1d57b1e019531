/*
 * Screen for writing a text post with up to nine images, uploading the images to Alibaba OSS and
 * then sending the post. pathList is the single list of chosen local files: the picker, the camera
 * and the image viewer (ShowImgActivity) write to it, and refreshImgGridView rebuilds the grid
 * tiles from it. Tapping publish calls getUploadConfig, which fetches OSS credentials and starts
 * one upload per path. Each successful upload bumps uploadIndex, and the last one calls push on
 * the UI thread. push rebuilds the same object names to form public URLs and submits them with the
 * text. A rules dialog appears on first launch and again on demand.
 */
package com.xp.dszb.ui.CuiYouQuanPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.OSSConfigBean;
import com.xp.dszb.ui.main.fgm.CuiYouQuanFgm;
import com.xp.dszb.ui.main.util.CuiYouQuanUtil;
import com.xp.dszb.utils.PhotoUtil;
import com.xp.dszb.utils.SkinUtil;
import com.xp.dszb.widget.XCYToast;
import com.xp.dszb.widget.dialog.SelectPhotoDialog;
import com.xp.dszb.widget.dialog.XCYDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.wangyi.imagepicker.ImagePicker;
import me.wangyi.imagepicker.model.Image;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends MyTitleBarActivity {



    @BindView(R.id.gv)
    GridView gv;
    @BindView(R.id.ll_pop)
    LinearLayout llPop;
    /**
     * Loading dialog for uploads; uploadFile creates it on first use and then reuses it.
     */
    XCYDialog dialog;
    /**
     * First-run flag, loaded from SharedPreferences in initViewAndUtil.
     */
    boolean isFirst=true;

    /**
     * Grid model: one tile per entry in pathList, in the same order, followed by the add tile when
     * there are fewer than nine images.
     */
    private List<ImgBean> imgList = new ArrayList<>();
    private GridViewItemAdapter adapter;
    /**
     * Chosen local file paths. Their order sets the order of the URLs in the post and the object
     * names made by objectName, so it must not change between upload and push.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    private int type = 1;
    /**
     * Number of uploads that have succeeded in the current publish attempt; uploadFile compares it
     * with pathList.size() to detect the last upload.
     */
    private int uploadIndex=0;
    /**
     * Request code for the storage-permission request. Permission results arrive in
     * onRequestPermissionsResult, not onActivityResult, so it does not clash with the picker's
     * code 100.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 100;
    private static final String[] PERMISSION_EXTERNAL_STORAGE = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    private PhotoUtil photoUtil;
    private SelectPhotoDialog selectPhotoDialog;
    private XCYDialog xcyDialog;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Post text, captured when publish is tapped and read later by push.
     */
    private String content;
    private CuiYouQuanUtil cuiYouQuanUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();


    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(R.color.touming);

    }

    @Override
    public void initViewAndUtil() {
        // The rules dialog appears only while the stored flag is true. The flag is then written as
        // false, and commit saves it before the method continues. Later the rules are shown only
        // through llPop.
        SharedPreferences sp = getSharedPreferences("isFirst",MODE_PRIVATE);
        isFirst=sp.getBoolean("isFirst",true);
        photoUtil = new PhotoUtil(getActivity());
        cuiYouQuanUtil=new CuiYouQuanUtil(this);
        if(isFirst) {
            showPop();
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isFirst", false);
            editor.commit();
        }
        StatusBarUtil.setTranslucent(this, 0);
        setStatusBarBlackFont();
        initImgGridView();
        llBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llPop.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showPop();
            }
        });

        // Only the write permission is checked, but both storage permissions are requested
        // together.
        verifyStoragePermissions(this);
    }
    private void verifyStoragePermissions(Activity activity) {
        int permissionWrite = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSION_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * The counter is reset first, so a retry after a failed upload starts counting from zero.
     * Every path is uploaded with the same config. With an empty pathList no upload starts, so
     * the post is pushed at once.
     */
    private void getUploadConfig() {
        uploadIndex=0;
        cuiYouQuanUtil.getUploadConfig("1", new RequestCallBack() {
            @Override
            public void success(Object obj) {

                JSONObject data= (JSONObject) ((JSONObject)obj).opt("data");
                final OSSConfigBean ossConfigBean= (OSSConfigBean) GsonUtil.gsonToBean(data,OSSConfigBean.class);
                // All uploads start together without waiting for each other; the counting in
                // uploadFile, not this loop, decides when push runs.
                for(int i=0;i<pathList.size();i++){
                    String path=pathList.get(i);
                    uploadFile(path,ossConfigBean);
                }
                if(pathList.isEmpty()){
                    push(null,ossConfigBean);
                }

            }
        });
    }

    /**
     * Sends the post with the image URLs joined by commas and no trailing comma. For example,
     * three images give "u1,u2,u3". Object names are file names; a name that an earlier path
     * already has gets its own index as a prefix, so two paths with the same file name resolve to
     * different URLs.
     */
    private void push(OSS oss,OSSConfigBean ossConfigBean){
        StringBuilder stringBuilder=new StringBuilder();
        if(pathList!=null&&pathList.size()>0) {
            for (int i = 0; i < pathList.size(); i++) {
                File file = new File(pathList.get(i));
                // objectName is called again here. Because pathList is unchanged, it gives the
                // same name that uploadFile used, so each URL points at the uploaded object.
                String value = oss.presignPublicObjectURL(ossConfigBean.getBucket(), objectName(file));
                stringBuilder.append(value);
                if(i<pathList.size()-1) {
                    stringBuilder.append(",");
                }
            }
        }
        // Only a single-image post sends pixel size. The file is decoded again to read it. If that
        // runs out of memory, the retry uses inSampleSize 2, which halves each side. A 4000x3000
        // photo then reports 2000x1500.
        if(pathList!=null&&pathList.size()==1){
            String imgUrl=pathList.get(0);
            Bitmap bitMap=null;
            try {
                bitMap = BitmapFactory.decodeFile(imgUrl);
            }catch (OutOfMemoryError e){
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    bitMap = BitmapFactory.decodeFile(imgUrl, options);
                }catch (Exception ee){
                    System.out.println("exception:"+ee);
                }
            }
            // Both stay 0 when decoding returned null, for example for a file the decoder cannot
            // read.
            int img_width=0;
            int img_height=0;
            if(bitMap!=null) {
                img_width = bitMap.getWidth();
                img_height = bitMap.getHeight();
            }
            cuiYouQuanUtil.pushQuanZi(content, stringBuilder.toString(), img_width + "", img_height + "", new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    if (obj != null) {
                        try {
                            ((JSONObject) obj).getString("desc");
                            // Static flag that tells the feed fragment to reload when it is shown
                            // again.
                            CuiYouQuanFgm.isRefreshLoad=true;
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new XCYToast(getActivity(), e.getMessage()).show(0);
                        }
                    }
                }
            });
        }else{
            // With zero or several images, width and height are sent as empty strings.
            cuiYouQuanUtil.pushQuanZi(content,stringBuilder.toString(),"","", new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    if (obj != null) {
                        try {
                            ((JSONObject) obj).getString("desc");
                            CuiYouQuanFgm.isRefreshLoad=true;
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new XCYToast(getActivity(), e.getMessage()).show(0);
                        }
                    }
                }
            });
        }
    }
    /**
     * indexOf finds the first matching entry. With paths "/a/x.jpg" and "/b/x.jpg", the first
     * keeps "x.jpg" and the second becomes "1_x.jpg". If the same path appears twice, both entries
     * resolve to index 0 and get the same plain name. If the path is not in the list, the index is
     * -1, the loop does not run and the plain name is returned.
     */
    private String objectName(File file){
        int index=pathList.indexOf(file.getPath());
        for(int i=0;i<index;i++){
            if(new File(pathList.get(i)).getName().equals(file.getName())){
                return index+"_"+file.getName();
            }
        }
        return file.getName();
    }

    /**
     * Each call builds its own OSS client from the fetched credentials. The client of whichever
     * upload finishes last is passed to push, which uses it only to form URLs.
     */
    private void uploadFile(String path,final OSSConfigBean ossConfigBean){
        if(dialog==null){
            dialog=new XCYDialog(this);
        }
        // One dialog instance serves every upload, so the first success or failure dismisses it
        // while other uploads may still be running.
        dialog.showLoading("正在发布");
        final OSS oss=cuiYouQuanUtil.initOSS(ossConfigBean.getAccessKeyId(),ossConfigBean.getAccessKeySecret(),ossConfigBean.getEndpoint(),ossConfigBean.getBucket());
        File file=new File(path);
        String filename = objectName(file);
        String filePath = file.getPath();
        cuiYouQuanUtil.upLoadFile(filename, filePath, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                if(dialog!=null) {
                    dialog.dismiss();
                }
                System.out.println("上传成功");
                boolean allDone;
                // The callback can arrive on a background thread, so the increment and the
                // comparison happen together under a lock on the activity. Exactly one callback
                // then sees the final count: with three files, only the one that raises the count
                // to 3 starts push.
                synchronized (PublishActivity.this) {
                    uploadIndex++;
                    allDone = uploadIndex==pathList.size();
                }
                if(allDone){
                    System.out.println("上传完成");
                    // push updates views and finishes the activity, so it is posted to the UI
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            push(oss,ossConfigBean);
                        }
                    });
                }
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if(dialog!=null) {
                    dialog.dismiss();
                }
                new XCYToast(PublishActivity.this, "上传失败，请重试").show(0);
                System.out.println("上传失败");
            }
        });
    }

    /**
     * Builds a dialog that lists three posting rules, numbered from 1, with a button that closes
     * it. If the current skin defines colorPrimary, the button background uses that color.
     */
    private void showPop(){
        List<String> list=new ArrayList<>();
        list.add("不得发布涉及敏感政治、民族、宗教及社会事件");
        list.add("禁止发布商业广告、个人及企业微信号、手机 号、QQ号等联系方式");
        list.add("禁止发布其他法律禁止内容");
       final View rootView=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_fabu_guize,null);
        NoScrollRecyclerView rv=rootView.findViewById(R.id.rv);
        RelativeLayout rl_btn=rootView.findViewById(R.id.rl_btn);
        // This local dialog is separate from the upload dialog field of the same name.
        final XCYDialog dialog = new XCYDialog(this);
        dialog.showWithView(rootView, false, false);
        if(SkinUtil.getInstance(this).isColor("colorPrimary")){
            rl_btn.setBackgroundColor(SkinUtil.getInstance(this).getColor("colorPrimary"));
        }
        // Scrolling is turned off so the list's full height is laid out inside the dialog.
        new LayoutManagerTool.Builder(getActivity(), rv).canScroll(false).build().linearLayoutMgr();
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.item_fabu_guize, list) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                TextView tv_num=helper.getView(R.id.tv_num);
                // The number badge uses the skin's drawable only when the skin provides one;
                // otherwise the layout's own background stays.
                if(SkinUtil.getInstance(getActivity()).isDrawable("fabu_guize_item_num_bg")){
                    tv_num.setBackground(SkinUtil.getInstance(getActivity()).getDrawable("fabu_guize_item_num_bg"));
                }
                TextView tv_content=helper.getView(R.id.tv_content);
                // position is zero-based, so the first rule is labelled "1".
                tv_num.setText((position+1)+"");
                tv_content.setText(item);
            }

        };
        rv.setAdapter(adapter);
        rl_btn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(dialog!=null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void initImgGridView(){
        // The grid starts with only the add tile, whose path is null.
        imgList.add(new ImgBean(R.mipmap.fabu_img_add,null));
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridViewItemAdapter(this,R.layout.fabu_item_grid_view,imgList);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Image tiles come before the add tile and follow pathList in order, so a tile's
                // position is also its index in pathList, which the viewer receives as "index".
                ImgBean obj=imgList.get(position);
                String path=obj.getPath();
                if(path!=null){
                    Intent intent=new Intent(PublishActivity.this,ShowImgActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putStringArrayList("list",pathList);
                    intent.putExtras(bundle);
                    intent.putExtra("index",position);
                    // The viewer's result comes back under request code 123 and replaces pathList
                    // in onActivityResult.
                    startActivityForResult(intent,123);
                }else {
                    showSelectPhotoDialog();
                }
            }
        });
    }

    /**
     * Rebuilds the tiles from the list. At 9 or more images there is no add tile. Below that, the
     * add tile is appended; for example, 3 paths give 4 tiles. An empty list leaves only the add
     * tile.
     */
    private void refreshImgGridView(List<String> list){
        if(list.size()>=9){
            imgList.clear();
            for(String path:list){
                imgList.add(new ImgBean(-1,path));
            }
        }else if(list!=null){
            imgList.clear();
            for(String path:list){
                imgList.add(new ImgBean(-1,path));
            }
            imgList.add(new ImgBean(R.mipmap.fabu_img_add,null));
        }
        // The adapter wraps imgList itself, so notifying it is enough to redraw the grid after the
        // list is refilled.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void initNetLink() {

    }

    /**
     * The selection dialog and its listener are created once and reused on later taps.
     */
    private void showSelectPhotoDialog(){
        if(selectPhotoDialog==null){
            selectPhotoDialog=new SelectPhotoDialog(getActivity());
            selectPhotoDialog.setSelectPhotoListener(new SelectPhotoDialog.SelectPhotoListener(){

                @Override
                public void takePhoto() {

                    if (photoUtil != null) {
                        photoUtil.takeCamera(false);
                    }
                }

                @Override
                public void selectPhoto() {
                    new ImagePicker()
                            .mode(1)
                            .imageLoader(new MyImageLoader())
                            .selectLimit(9)
                            .requestCode(100)
                            .start(getActivity());

                }
            });
        }
        selectPhotoDialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the picker, 1 is the camera result handled by PhotoUtil and 123 is the image
        // viewer. Each branch updates pathList and then rebuilds the grid from it.
        if(requestCode == 100 ) {
            if(resultCode ==RESULT_OK ){
                // The picker returns the selected images under "extra_image_list"; their paths are
                // added after those already chosen.
                ArrayList<Image> images = data.getParcelableArrayListExtra("extra_image_list");
                for(Image image:images){
                    pathList.add(image.getPath());
                }
                refreshImgGridView(pathList);
            }
        }else if(requestCode == 1) {
            if (photoUtil != null) {
                photoUtil.onActivityResult(requestCode, resultCode, data,
                        new PhotoUtil.OnPhotoBackListener() {
                            @Override
                            public void onSuccess(Bitmap bitmap, File file) {
                                pathList.add(file.getPath());
                                refreshImgGridView(pathList);
                            }
                        });
            }
        }else if(requestCode == 123){
            // If the viewer returns no data, the current list is kept.
            if(data!=null){
                System.out.println(data.getStringArrayListExtra("pathList"));
                ArrayList<String> pathList_itemShow=data.getStringArrayListExtra("pathList");
                pathList.clear();
                // From here on, pathList is the list returned by the viewer. The old list object
                // is cleared first.
                pathList=pathList_itemShow;
                refreshImgGridView(pathList);
            }
        }
    }

    @OnClick({R.id.ll_push})
    public void OnClick(View v){
        switch(v.getId()){
            // Text is required but images are optional. Empty text shows a toast and nothing is
            // uploaded.
            case R.id.ll_push:
                content=etContent.getText().toString();
                if(content.length()>0) {
                    getUploadConfig();
                }else{
                    new XCYToast(this,"请输入内容").show(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Grid tile model: the add tile has a drawable id and a null path, and image tiles have id -1
     * and a file path.
     */
    class ImgBean{
        private int id;
        private String path;
        public ImgBean(int id,String path){
            this.id=id;
            this.path=path;
        }
        public void setId(int id){
            this.id=id;
        }
        public void setPath(String path){
            this.path=path;
        }
        public int getId(){
            return this.id;
        }
        public String getPath(){
            return this.path;
        }
    }


    /**
     * Draws the tiles: image tiles decode their file at full size on every bind, and the add tile
     * shows its drawable resource.
     */
    class GridViewItemAdapter extends ArrayAdapter<ImgBean> {
        private LayoutInflater inflater;
        private int resource;

        public GridViewItemAdapter(@NonNull Context context, int resource, @NonNull List<ImgBean> objects) {
            super(context, resource, objects);
            this.inflater=LayoutInflater.from(context);
            this.resource=resource;
        }

        @Override
        public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ImgBean obj=getItem(position);
            // Recycled views are reused, so the image is always set, both in the path branch and
            // in the resource branch, and an old image never shows on a reused tile.
            if(convertView==null){
                convertView=inflater.inflate(resource,null);
            }
            ImageView iv=convertView.findViewById(R.id.iv);
            String path=obj.getPath();
            if(path!=null){
                Bitmap bitmap=BitmapFactory.decodeFile(obj.getPath());
                iv.setImageBitmap(bitmap);
            }else{
                iv.setImageResource(obj.getId());
            }
            return convertView;
        }
    }
}
