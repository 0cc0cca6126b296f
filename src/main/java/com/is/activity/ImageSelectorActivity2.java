/*
 * Shows every image in the media store as a grid and returns the chosen paths. start passes max,
 * mode and the caller's extras; onCreate reads them, loads all paths once through loadImages, then
 * builds the grid adapter and the click handler. The adapter and the click handler share selected:
 * taps change it, notifyDataSetChanged repaints the highlight, updateConfirm refreshes the count,
 * and done sends the list back with the extras. In any mode other than MULTIPLE, a null mode
 * included, the first tap returns at once.
 */
package com.is.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.is.model.Image;
import com.is.model.SelectMode;
import com.is.model.SelectorSource;
import com.quavitia.frame.dept.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出媒体库中的所有图片，单选点一下即返回，多选最多 max 张后点确定；
 * 结果为 RESULT_OK，"select_result" 为所选路径，并带回调用方的 extras
 */
public class ImageSelectorActivity2 extends AppCompatActivity {

    public static final String EXTRA_RESULT = "select_result";

    /**
     * Read from the intent, 1 when absent; it is only checked in MULTIPLE mode.
     */
    private int max;
    private SelectMode mode;
    private Bundle extras;
    private List<Image> images;
    /**
     * Paths in tap order; the adapter tests membership here to paint each cell.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private BaseAdapter adapter;
    private Button mConfirm;

    public static void start(Activity activity, int max, SelectMode mode, boolean showCamera, boolean enablePreview, boolean enableCrop, int requestCode, Bundle extras) {
        Intent intent = new Intent(activity, ImageSelectorActivity2.class);
        intent.putExtra("max", max);
        intent.putExtra("mode", mode);
        intent.putExtra("extras", extras);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        max = getIntent().getIntExtra("max", 1);
        mode = (SelectMode) getIntent().getSerializableExtra("mode");
        extras = getIntent().getBundleExtra("extras");
        images = loadImages().getAllImage().getImages();

        GridView grid = findViewById(R.id.image_grid);
        mConfirm = findViewById(R.id.image_confirm);
        // The button only appears in MULTIPLE mode, since other modes finish on the first tap.
        mConfirm.setVisibility(mode == SelectMode.MULTIPLE ? View.VISIBLE : View.GONE);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells arrive already sized, so only new ones get layout params and
                // padding.
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    // Each cell is a third of the screen width; a 1080 px wide screen gives 360 px
                    // squares.
                    int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
                    iv = new ImageView(ImageSelectorActivity2.this);
                    iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    iv.setPadding(8, 8, 8, 8);
                }
                String path = images.get(position).getPath();
                // The 8 px padding leaves the background showing around the picture, so a chosen
                // image gets a blue frame; the color is set again on every bind because cells are
                // reused.
                iv.setBackgroundColor(selected.contains(path) ? Color.BLUE : Color.TRANSPARENT);
                Glide.with(ImageSelectorActivity2.this).load(new File(path)).centerCrop().into(iv);
                return iv;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position).getPath();
                if (mode != SelectMode.MULTIPLE) {
                    selected.add(path);
                    done();
                    return;
                }
                // With max 3 and three chosen, tapping a chosen image removes it, while tapping a
                // fourth shows the toast and returns before any repaint.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < max) {
                    selected.add(path);
                } else {
                    Toast.makeText(ImageSelectorActivity2.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                    return;
                }
                adapter.notifyDataSetChanged();
                updateConfirm();
            }
        });
        updateConfirm();
    }

    private SelectorSource loadImages() {
        SelectorSource source = new SelectorSource();
        // Only the DATA column is read, newest first by DATE_ADDED, and each row's path becomes an
        // Image; a null cursor yields an empty source.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                source.addImage(new Image(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))));
            }
            cursor.close();
        }
        return source;
    }

    private void updateConfirm() {
        // Shows chosen over limit; two picked out of nine reads 确定(2/9).
        mConfirm.setText("确定(" + selected.size() + "/" + max + ")");
    }

    private void done() {
        // Used by both the confirm button and the single-mode tap; the caller gets its own extras
        // back beside the path list.
        Intent data = new Intent();
        data.putExtras(extras);
        data.putStringArrayListExtra(EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
