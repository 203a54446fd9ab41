// Stand-in for the Facebook SDK's callback manager (Facebook Login can't run here): passes the result
// of the stand-in's sign-in screen to the callback registered with LoginManager.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
