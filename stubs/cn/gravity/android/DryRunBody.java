// Stand-in for the Gravity Engine SDK's DryRunBody: access token, pay trace id and action of a dry run.
package cn.gravity.android;

public class DryRunBody {
    public final String accessToken;
    public final String traceId;
    public DryRunAction action;

    public DryRunBody(String accessToken, String traceId) {
        this.accessToken = accessToken;
        this.traceId = traceId;
    }

    public void setAction(DryRunAction action) {
        this.action = action;
    }
}
