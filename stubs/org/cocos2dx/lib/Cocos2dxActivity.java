// Stand-in for cocos2d-x's Cocos2dxActivity. The engine is not rebuilt and nothing is rendered: this
// loads the game's native library, readies Cocos2dxHelper and shows onCreateView()'s view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			System.loadLibrary(getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA).metaData.getString("android.app.lib_name"));
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Cocos2dxHelper.init(this);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	protected boolean isShowPurchasingIAB() {
		return false;
	}

	// There is no GL thread here: the runnable runs on the main thread.
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
