/*
 * Registers two packages with icons on Robolectric's package manager, builds a bare Activity and
 * shows a ShareSelectDialog over it. It prints the title and the label of every item the dialog
 * built, and clicks each item so that its listener prints the clicked view's id as a resource
 * entry name. install is public and static so that ShareSelectDialogTest can set up the same
 * phone.
 */
package com.gaoyuanzs.myZhongshan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gaoyuanzs.myZhongshan.R;

import nl.ixdavia.plugins.ShareSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ShareSelectDialog on a phone (Robolectric's) with QQ and WeChat installed: shows it and prints its items. */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {

	/** installs apps with an icon on Robolectric's package manager: WeChat's green, the others blue */
	public static void install(String... packageNames) {
		for (String packageName : packageNames) {
			// Only packageName is set; installPackage alone makes the package manager report the
			// package as present.
			PackageInfo app = new PackageInfo();
			app.packageName = packageName;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.setApplicationIcon(packageName, new ColorDrawable("com.tencent.mm".equals(packageName) ? 0xff00aa00 : 0xff1e88e5));
		}
	}

	@Test
	public void run() {
		// The packages are installed before the dialog is created, because the items it shows
		// depend on which packages are installed.
		install("com.tencent.mobileqq", "com.tencent.mm");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareSelectDialog dialog = new ShareSelectDialog.Builder(activity).setTitle("分享到...").create();
		dialog.setItemOnClickListener(v -> System.out.println("clicked: " + activity.getResources().getResourceEntryName(v.getId())));
		dialog.show();
		System.out.println("title: " + ((TextView) dialog.findViewById(R.id.title)).getText());
		ViewGroup items = (ViewGroup) dialog.findViewById(R.id.content);
		// Each click runs the listener, so every "item:" line is followed by its "clicked:" line.
		for (int i = 0; i < items.getChildCount(); i++) {
			System.out.println("item: " + ((TextView) items.getChildAt(i).findViewById(R.id.select_text)).getText());
			items.getChildAt(i).performClick();
		}
	}
}
