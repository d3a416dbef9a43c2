/*
 * Lets the user browse the file system from "/" and return a chosen path to the caller.
 * listDirectory rebuilds two parallel lists, names and full paths at matching indexes, and gives
 * both to FileListAdapter. returnSelectedPath sends selectedPath under "filepath" with result code
 * 2 and closes the screen.
 */
package com.veldalin.clock.chart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.veldalin.clock.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FormFiles extends Activity {

	String selectedPath;
	private ListView fileListView;
	private final String rootPath = "/";
	private List fileNames = null;
	List filePaths = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmfiles);
		fileListView = (ListView) findViewById(R.id.frmfiles_listview);
		listDirectory(rootPath);
		fileListView.setOnItemClickListener(new FileItemClickListener(this));
	}

	final void returnSelectedPath() {
		Intent intent = new Intent();
		intent.putExtra("filepath", this.selectedPath);
		setResult(2, intent);
		FormFiles.this.finish();
	}

	final void listDirectory(String path) {
		fileNames = new ArrayList();
		filePaths = new ArrayList();
		File root = new File(path);
		// Below the root, index 0 is a "back" entry whose path is the parent directory.
		if (!rootPath.equals(path)) {
			fileNames.add("back");
			filePaths.add(root.getParent());
		}

		File[] files = root.listFiles();
		// 无法读取的目录返回null
		if (files != null) {
			for (File f : files) {
				fileNames.add(f.getName());
				filePaths.add(f.getPath());
			}
		}

		fileListView.setAdapter(new FileListAdapter(this, fileNames,
				filePaths));
	}

}
