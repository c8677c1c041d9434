// Stand-in for the intentanimation library (maes.tech.intentanim), which no registry serves:
// plays the activity transition that the app names, with the app's own anim resources.
package maes.tech.intentanim;

import android.app.Activity;
import android.content.Context;

import com.mobile.androidapprecharge.R;

public class CustomIntent {

    public static void customType(Context context, String animationType) {
        if (!(context instanceof Activity)) return;
        if ("right-to-left".equals(animationType)) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
