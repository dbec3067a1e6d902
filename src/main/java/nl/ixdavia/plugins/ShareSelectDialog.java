/*
 * Builds and shows a themed share-target dialog with one entry for each of two apps, whose package
 * names come from string resources. Builder.create() inflates the dialog layout and sets the
 * title. It looks up both apps' icons through the PackageManager and adds two ShareSelectItem rows
 * only when both icons are found, handing them to the dialog. setItemOnClickListener then wires
 * one listener to those rows, so it has an effect only after create() and only when both apps were
 * found.
 */
package nl.ixdavia.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gaoyuanzs.myZhongshan.R;

/**
 * 定制的系统dialog ,分享到左，分享到右
 * <p>
 * Title: ShareSelectDialog.java
 */
public class ShareSelectDialog extends Dialog {

    /**
     * Null until create() finds both apps; otherwise it holds the two items in the order they were
     * added to the layout.
     */
    private ShareSelectItem[] shareSelectItems;

    public ShareSelectDialog(Context context) {
        super(context);
    }

    public ShareSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setShareSelectItems(ShareSelectItem[] shareSelectItems) {
        this.shareSelectItems = shareSelectItems;
    }

    /**
     * Every item gets the same listener, so the listener must tell them apart by view id
     * (id_share_qq or id_share_wx).
     */
    public void setItemOnClickListener(View.OnClickListener onClickListener) {
        // 未安装QQ或微信时没有分享项
        if (shareSelectItems == null) {
            return;
        }
        for (ShareSelectItem item : shareSelectItems) {
            item.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("TAG", "onStop");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("TAG", "onBackPressed");
    }

    public static class Builder {
        private Context context;
        private String title = "分享到...";
        private TextView titleView;
        private LinearLayout content;
        private PackageManager pm;
        private Resources resources;
        private Intent intent;
        /**
         * Takes an Activity and caches its PackageManager and Resources for the icon and string
         * lookups in create().
         */
        public Builder(Activity context) {
            this.context = context;
            pm = context.getPackageManager();
            resources = context.getResources();
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public ShareSelectDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the R.style.Dialog theme instead of the platform default.
            final ShareSelectDialog dialog = new ShareSelectDialog(context, R.style.Dialog);

            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleView = (TextView) layout.findViewById(R.id.title);
            titleView.setText(title);
            content = (LinearLayout) layout.findViewById(R.id.content);

            //创建添加第一个图标的视图
            Drawable qq_icon = null;
            Drawable wx_icon = null;
            // Both lookups share one try block, so if the first package is missing, the second
            // lookup never runs and wx_icon stays null as well.
            try {
                qq_icon = pm.getApplicationIcon(resources.getText(R.string.qq_package_name).toString());
                wx_icon = pm.getApplicationIcon(resources.getText(R.string.wx_package_name).toString());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Entries are shown only when both icons were found. If either app is missing, the
            // content area stays empty and shareSelectItems stays null.
            if(qq_icon!=null && wx_icon !=null) {
                ShareSelectItem qqItem = new ShareSelectItem(context);
                ShareSelectItem wxItem = new ShareSelectItem(context);

                qqItem.setId(R.id.id_share_qq);
                qqItem.setImage(qq_icon);
                qqItem.setText(resources.getText(R.string.qq_name).toString());

                wxItem.setId(R.id.id_share_wx);
                wxItem.setImage(wx_icon);
                wxItem.setText(resources.getText(R.string.wx_name).toString());

                content.addView(qqItem);
                content.addView(wxItem);

                // This array is what setItemOnClickListener iterates over.
                ShareSelectItem[] shareSelectItems = new ShareSelectItem[]{qqItem, wxItem};

                dialog.setShareSelectItems(shareSelectItems);
            }

            dialog.setContentView(layout);
            return dialog;
        }


    }

}
