// Stand-in for the Gravity Engine SDK's GEConfig: the context and access token the SDK is started with.
package cn.gravity.android;

import android.content.Context;

public class GEConfig {
    public final Context context;
    public final String accessToken;

    private GEConfig(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static GEConfig getInstance(Context context, String accessToken) {
        return new GEConfig(context, accessToken);
    }
}
