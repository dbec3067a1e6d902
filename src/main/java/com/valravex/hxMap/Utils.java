/*
 * Reads an asset file as text and turns a string list into an array.
 */
package com.valravex.hxMap;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Utils {

	/** 读取assets中的文件，文件不存在或为空时返回null */
	public static String loadJSON(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the asset in 4 KB chunks until read returns -1, then decodes all the bytes as
			// UTF-8 at once, so a multi-byte character split across two chunks stays whole.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.size() == 0 ? null : out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public static String[] arrayList2Array(ArrayList<String> list) {
		return list.toArray(new String[list.size()]);
	}
}
