// Stand-in for the RongCloud IM SDK (io.rong): an entry of the chat input's plugin board.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, Object extension);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
