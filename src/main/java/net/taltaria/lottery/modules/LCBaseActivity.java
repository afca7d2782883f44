/*
 * Base activity for screens that share a title bar. It wires the bt_back view to a listener, hides
 * header views by id, and finishes the screen when the back view is clicked. It can also ask at
 * runtime for manifest permissions that are not yet granted. A subclass passes itself to
 * setBackButton, so the click reaches onClick here.
 */
package net.taltaria.lottery.modules;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talrofen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带公共标题栏的基础界面
 */
public class LCBaseActivity extends Activity implements View.OnClickListener {

	/** 标题栏的返回按钮交给 listener */
	public void setBackButton(View.OnClickListener listener) {
		// findViewById returns null if the current layout has no bt_back, for example before
		// setContentView; then nothing is wired.
		View back = findViewById(R.id.bt_back);
		if (back != null) {
			back.setOnClickListener(listener);
		}
	}

	public void hideHeaderButton(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view is handled; clicks from other ids are ignored here.
		if (v.getId() == R.id.bt_back) {
			finish();
		}
	}

	/** 申请清单里声明、还没有授予的权限 */
	protected void checkAllPermissions() {
		List<String> missing = new ArrayList<String>();
		try {
			String[] permissions = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			for (String permission : permissions) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					missing.add(permission);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, nothing is requested.
			return;
		}
		if (!missing.isEmpty()) {
			// Request code 1 comes back with the result in onRequestPermissionsResult.
			requestPermissions(missing.toArray(new String[missing.size()]), 1);
		}
	}
}
