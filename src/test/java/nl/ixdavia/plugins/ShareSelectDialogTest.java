/*
 * Checks ShareSelectDialog on a phone set up with ShareExample.install. With both packages
 * installed, it lists two items, each with a label and an icon, and it passes the tapped view to
 * the item listener; with only com.tencent.mobileqq installed, it lists none. A ShareSelectItem is
 * also built from an empty attribute set to check setText.
 */
package nl.ixdavia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaoyuanzs.myZhongshan.R;
import com.gaoyuanzs.myZhongshan.example.ShareExample;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareSelectDialogTest {
	/**
	 * The listener fills this with each clicked view's id; JUnit makes a new instance for each
	 * test, so the list starts empty.
	 */
	List<Integer> clicked = new ArrayList<Integer>();

	/**
	 * Builds the dialog over a bare activity and shows it; install must be called first, since the
	 * items depend on which packages are present.
	 */
	ShareSelectDialog dialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareSelectDialog dialog = new ShareSelectDialog.Builder(activity).setTitle("分享到朋友").create();
		dialog.setItemOnClickListener(v -> clicked.add(v.getId()));
		dialog.show();
		return dialog;
	}

	@Test
	public void withQqAndWeChatTheDialogOffersBoth() {
		ShareExample.install("com.tencent.mobileqq", "com.tencent.mm");
		ShareSelectDialog dialog = dialog();
		assertEquals("分享到朋友", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		ViewGroup items = (ViewGroup) dialog.findViewById(R.id.content);
		assertEquals(2, items.getChildCount());
		View wx = dialog.findViewById(R.id.id_share_wx);
		assertEquals("QQ", ((TextView) dialog.findViewById(R.id.id_share_qq).findViewById(R.id.select_text)).getText());
		assertEquals("微信", ((TextView) wx.findViewById(R.id.select_text)).getText());
		assertNotNull(((ImageView) wx.findViewById(R.id.select_img)).getDrawable());
		wx.performClick();
		assertEquals(R.id.id_share_wx, (int) clicked.get(0));
	}

	@Test
	public void withoutWeChatThereAreNoItems() {
		// Even with com.tencent.mobileqq installed, the dialog builds no item.
		ShareExample.install("com.tencent.mobileqq");
		ShareSelectDialog dialog = dialog();
		assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.content)).getChildCount());
	}

	@Test
	public void anItemInflatedFromXmlTakesItsText() {
		ShareSelectItem item = new ShareSelectItem(Robolectric.buildActivity(Activity.class).setup().get(),
				Robolectric.buildAttributeSet().build());
		item.setText("QQ");
		assertEquals("QQ", ((TextView) item.findViewById(R.id.select_text)).getText());
	}
}
