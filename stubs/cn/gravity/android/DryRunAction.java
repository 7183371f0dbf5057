// Stand-in for the Gravity Engine SDK's DryRunAction: the postback action a dry run result reports.
package cn.gravity.android;

public enum DryRunAction {
    PAY
}
