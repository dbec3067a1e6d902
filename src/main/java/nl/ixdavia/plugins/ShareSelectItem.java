/*
 * A LinearLayout row for a share dialog that inflates share_select_item into itself and exposes
 * setters for its icon and label. Both constructors run init(), so the child views exist before
 * any setter is called.
 */
package nl.ixdavia.plugins;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gaoyuanzs.myZhongshan.R;

/**
 * 定制的系统dialog ,分享到左，分享到右
 * Title:   ShareSelectItem.java
 */
public class ShareSelectItem extends LinearLayout {
    private Context context;

    private ImageView imageButton;
    private TextView textView;

    public ShareSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ShareSelectItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Inflating with attachToRoot set to true makes the inflated views children of this row, which
     * is why findViewById on this view can find select_img and select_text right afterwards.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.share_select_item, this, true);
        imageButton = (ImageView)findViewById(R.id.select_img);
        textView = (TextView)findViewById(R.id.select_text);
    }

    public void setImage(Drawable drawable){
        imageButton.setImageDrawable(drawable);
    }

    public void setText(String text){
        textView.setText(text);
    }
}
