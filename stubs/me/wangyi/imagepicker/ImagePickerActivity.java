// Stand-in for wangyi imagepicker's picker screen (the library is served by no registry): a grid of
// the device's images (MediaStore), newest first, shown through the app's ImageLoader. Taps select
// images up to the limit (in single mode a tap returns the image at once); "完成" returns the
// selection as an ArrayList<Image> in "extra_image_list" with RESULT_OK.
package me.wangyi.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.wangyi.imagepicker.model.Image;

public class ImagePickerActivity extends Activity {

    private final List<String> paths = new ArrayList<>();
    private final ArrayList<Image> selected = new ArrayList<>();
    private int mode;
    private int selectLimit;
    private TextView doneView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra(ImagePicker.EXTRA_MODE, ImagePicker.MODE_SINGLE);
        selectLimit = getIntent().getIntExtra(ImagePicker.EXTRA_SELECT_LIMIT, 1);
        int unit = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneView = new TextView(this);
        doneView.setGravity(Gravity.END);
        doneView.setPadding(unit * 2, unit * 2, unit * 2, unit * 2);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        root.addView(doneView);

        final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                FrameLayout cell = new FrameLayout(ImagePickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                ImageView imageView = new ImageView(ImagePickerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(cellSize, cellSize));
                if (ImagePicker.currentLoader != null) {
                    ImagePicker.currentLoader.displayImage(ImagePickerActivity.this, paths.get(position), imageView);
                }
                TextView check = new TextView(ImagePickerActivity.this);
                check.setTextColor(Color.WHITE);
                check.setText(indexOf(paths.get(position)) >= 0 ? "●" : "○");
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClick(paths.get(position));
                    }
                });
                return cell;
            }
        };
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadImages();
        updateDone();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    paths.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private void onImageClick(String path) {
        int index = indexOf(path);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() < selectLimit) {
            selected.add(new Image(path));
        }
        if (mode == ImagePicker.MODE_SINGLE && !selected.isEmpty()) {
            finishWithSelection();
            return;
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText("完成(" + selected.size() + "/" + selectLimit + ")");
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(ImagePicker.EXTRA_IMAGE_LIST, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
