/*
 * Lets the user pick files under external storage and returns their paths to the caller. open
 * starts it for a result, with the caller's bundle under "extras"; onCreate wires the list and the
 * confirm button, then show(root) lists the top folder. show redraws the screen from three pieces
 * of state: current, the sorted files list, and selected. selected holds full paths, so a choice
 * survives moving between folders. Tapping a folder calls show on it, tapping a file toggles its
 * path and redraws current, and back climbs one level until it reaches root.
 */
package com.fs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.frame.dept.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 文件选择：从外部存储根目录浏览，点目录进入，点文件选中/取消，返回键回上一级；
 * 结果为 RESULT_OK，"select_result" 为所选路径，并带回调用方的 extras
 */
public class FileSelector extends AppCompatActivity {

    public static final String EXTRA_RESULT = "select_result";

    /**
     * Starting folder; pressing back here leaves the screen instead of climbing further.
     */
    private File root;
    private File current;
    /**
     * Kept in the same order as the adapter's rows, so a tapped position indexes straight into it.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Full paths of chosen files; a path appears at most once, because a tap removes it when
     * present and adds it only otherwise.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView mPath;
    private Button mConfirm;

    public static void open(Activity activity, int requestCode, Bundle extras) {
        Intent intent = new Intent(activity, FileSelector.class);
        intent.putExtra("extras", extras);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_selector);
        mPath = findViewById(R.id.file_path);
        mConfirm = findViewById(R.id.file_confirm);
        ListView list = findViewById(R.id.file_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    show(file);
                    return;
                }
                // remove returns false when the path was not chosen, so the one call both
                // unselects and detects the add case.
                if (!selected.remove(file.getPath())) {
                    selected.add(file.getPath());
                }
                // Redraws the same folder so the tick mark and the count on the confirm button
                // follow the toggle.
                show(current);
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtras(getIntent().getBundleExtra("extras"));
                data.putStringArrayListExtra(EXTRA_RESULT, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    private void show(File dir) {
        current = dir;
        mPath.setText(dir.getPath());
        mConfirm.setText("确定(" + selected.size() + ")");
        files.clear();
        // listFiles gives null when dir cannot be read, which leaves the list empty rather than
        // failing.
        File[] children = dir.listFiles();
        if (children != null) {
            // 目录在前，再按名称排序
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    if (lhs.isDirectory() != rhs.isDirectory()) {
                        return lhs.isDirectory() ? -1 : 1;
                    }
                    // Names compare ignoring case, so c/, b.txt, A/ and a.txt end up as A/, c/,
                    // a.txt, b.txt.
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
            files.addAll(Arrays.asList(children));
        }
        adapter.clear();
        for (File file : files) {
            if (file.isDirectory()) {
                // Folders get a trailing slash and never a tick, since only files can be chosen.
                adapter.add(file.getName() + "/");
            } else {
                adapter.add((selected.contains(file.getPath()) ? "✓ " : "") + file.getName());
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (current.equals(root)) {
            super.onBackPressed();
        } else {
            // Children are listed from their parent, so getParentFile walks back along the path
            // taken and ends at root.
            show(current.getParentFile());
        }
    }
}
